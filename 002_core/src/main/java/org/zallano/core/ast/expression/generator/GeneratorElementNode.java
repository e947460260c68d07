/*
 * Adds one element to the object data when the amended value is a Dynamic or Listing object, or
 * the Dynamic or Listing class itself. All four accepted cases call ObjectData.addElement with the
 * same arguments. Any other parent, such as a Mapping or a typed object, reaches the fallback and
 * fails with an error at the element's header.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmUtils;

/** An element in an object body with generators; only Dynamic and Listing have elements. */
@ImportStatic(BaseModule.class)
public abstract class GeneratorElementNode extends GeneratorMemberNode {
  protected final ObjectMember element;
  protected final boolean isFrameStored;

  protected GeneratorElementNode(ObjectMember element, boolean isFrameStored) {
    super(element.getSourceSection());
    this.element = element;
    this.isFrameStored = isFrameStored;
  }

  @Specialization
  protected void evalDynamic(VirtualFrame frame, VmDynamic parent, ObjectData data) {
    data.addElement(frame, element, isFrameStored);
  }

  @Specialization
  protected void evalListing(VirtualFrame frame, VmListing parent, ObjectData data) {
    data.addElement(frame, element, isFrameStored);
  }

  /**
   * Classes are matched by identity with the base module's classes, which ImportStatic makes
   * callable in guards. Any other class falls through to the fallback.
   */
  @Specialization(guards = "parent == getDynamicClass()")
  protected void evalDynamicClass(VirtualFrame frame, VmClass parent, ObjectData data) {
    data.addElement(frame, element, isFrameStored);
  }

  @Specialization(guards = "parent == getListingClass()")
  protected void evalListingClass(VirtualFrame frame, VmClass parent, ObjectData data) {
    data.addElement(frame, element, isFrameStored);
  }

  @TruffleBoundary
  @Fallback
  protected void fallback(VirtualFrame frame, Object parent, ObjectData data) {
    // The error names a class: a class parent is named as is, and any other value is named by its
    // runtime class.
    var clazz = parent instanceof VmClass vmClass ? vmClass : VmUtils.getClass(parent);
    throw exceptionBuilder()
        .evalError("objectCannotHaveElement", clazz)
        .withSourceSection(element.getHeaderSection())
        .build();
  }
}
