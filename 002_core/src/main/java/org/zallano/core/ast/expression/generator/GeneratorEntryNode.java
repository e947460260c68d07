/*
 * Adds a keyed entry to the object data. For Dynamic and Mapping parents, or their classes, the
 * key expression is evaluated and the member is added under it without further checks. Listing
 * parents, and the Listing class, go through addListingEntry, which accepts only an Int index
 * inside the parent's existing elements. Any other parent fails in the fallback before the key is
 * evaluated.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmUtils;

/**
 * An entry {@code [key] = value} in an object body with generators. In a Listing the key must be
 * the index of an existing element.
 */
@ImportStatic(BaseModule.class)
public abstract class GeneratorEntryNode extends GeneratorMemberNode {
  @Child protected ExpressionNode keyNode;
  protected final ObjectMember member;
  protected final boolean isFrameStored;

  protected GeneratorEntryNode(ExpressionNode keyNode, ObjectMember member, boolean isFrameStored) {
    super(member.getSourceSection());
    this.keyNode = keyNode;
    this.member = member;
    this.isFrameStored = isFrameStored;
  }

  @Specialization
  protected void evalDynamic(VirtualFrame frame, VmDynamic parent, ObjectData data) {
    data.addMember(frame, keyNode.executeGeneric(frame), member, isFrameStored);
  }

  @Specialization
  protected void evalMapping(VirtualFrame frame, VmMapping parent, ObjectData data) {
    data.addMember(frame, keyNode.executeGeneric(frame), member, isFrameStored);
  }

  @Specialization
  protected void evalListing(VirtualFrame frame, VmListing parent, ObjectData data) {
    addListingEntry(frame, data);
  }

  @Specialization(guards = "parent == getDynamicClass()")
  protected void evalDynamicClass(VirtualFrame frame, VmClass parent, ObjectData data) {
    data.addMember(frame, keyNode.executeGeneric(frame), member, isFrameStored);
  }

  @Specialization(guards = "parent == getMappingClass()")
  protected void evalMappingClass(VirtualFrame frame, VmClass parent, ObjectData data) {
    data.addMember(frame, keyNode.executeGeneric(frame), member, isFrameStored);
  }

  @Specialization(guards = "parent == getListingClass()")
  protected void evalListingClass(VirtualFrame frame, VmClass parent, ObjectData data) {
    addListingEntry(frame, data);
  }

  /**
   * The key is evaluated before any check, so an error raised while computing the key comes before
   * the type and range errors below.
   */
  private void addListingEntry(VirtualFrame frame, ObjectData data) {
    var key = keyNode.executeGeneric(frame);
    // Only a Long counts as an Int key, so a Float such as 1.0 is rejected even though it is
    // whole.
    if (!(key instanceof Long index)) {
      throw exceptionBuilder()
          .evalError("listingKeyMustBeInt", key)
          .withSourceSection(member.getHeaderSection())
          .build();
    }
    // The valid range is 0 to the parent length minus 1. With a parent length of 3, key 2 passes
    // and key 3 reports the range 0 to 2; with a length of 0, every index fails.
    if (index < 0 || index >= data.getParentLength()) {
      throw exceptionBuilder()
          .evalError("elementIndexOutOfRange", index, 0, data.getParentLength() - 1)
          .withSourceSection(member.getHeaderSection())
          .build();
    }
    // The original boxed key is stored, not the unboxed index.
    data.addMember(frame, key, member, isFrameStored);
  }

  @TruffleBoundary
  @Fallback
  protected void fallback(Object parent, ObjectData data) {
    var clazz = parent instanceof VmClass vmClass ? vmClass : VmUtils.getClass(parent);
    throw exceptionBuilder()
        .evalError("objectCannotHaveEntry", clazz)
        .withSourceSection(member.getHeaderSection())
        .build();
  }
}
