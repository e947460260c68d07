/*
 * Creates a Dynamic, Mapping or Listing from a body whose member map is fully known when the node
 * is built. Every run reuses that same map; only the captured frame and the parent differ. A
 * parent object is amended, while a parent class (the Mapping, Dynamic or Listing class from
 * BaseModule) yields a new object on that class's prototype. Validity guards from the base class
 * decide which combinations are allowed, and other parents match no specialization here.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.util.Nullable;

/** An object body with entries whose keys are literals (and possibly properties). */
@ImportStatic(BaseModule.class)
@NodeChild(value = "parentNode", type = ExpressionNode.class)
public abstract class ConstantEntriesLiteralNode extends SpecializedObjectLiteralNode {
  protected ConstantEntriesLiteralNode(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> members) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        members);
  }

  @Specialization(guards = "checkIsValidMappingAmendment()")
  protected Object evalMapping(VirtualFrame frame, VmMapping parent) {
    // A Mapping takes no length argument, unlike Dynamic and Listing, which carry an element
    // count.
    return new VmMapping(frame.materialize(), parent, members);
  }

  @Specialization
  protected Object evalDynamic(VirtualFrame frame, VmDynamic parent) {
    // Entries with constant keys add no elements, so the length stays that of the parent.
    return new VmDynamic(frame.materialize(), parent, members, parent.getLength());
  }

  @Specialization(guards = "checkIsValidListingAmendment()")
  protected Object evalListing(VirtualFrame frame, VmListing parent) {
    // The entries' indices are checked against the parent's length before the listing is built.
    checkMaxListingMemberIndex(parent.getLength());
    return new VmListing(frame.materialize(), parent, members, parent.getLength());
  }

  @Specialization(guards = {"parent == getMappingClass()", "checkIsValidMappingAmendment()"})
  protected Object evalMappingClass(VirtualFrame frame, VmClass parent) {
    return new VmMapping(frame.materialize(), parent.getPrototype(), members);
  }

  @Specialization(guards = "parent == getDynamicClass()")
  protected Object evalDynamicClass(VirtualFrame frame, VmClass parent) {
    // A new Dynamic starts with no elements, so its length is 0.
    return new VmDynamic(frame.materialize(), parent.getPrototype(), members, 0);
  }

  /** A new Listing has no elements, so any entry is out of range. */
  @TruffleBoundary
  @Specialization(
      guards = {
        "parent == getListingClass()",
        "checkIsValidListingAmendment()",
        "checkMaxListingMemberIndex(0)"
      })
  protected void evalListingClass(VmClass parent) {
    // The same length-0 check is both a guard and this body; this path returns no Listing.
    checkMaxListingMemberIndex(0);
  }
}
