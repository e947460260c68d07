/*
 * Applies a member predicate to members the parent already has. For each non-property member of a
 * Dynamic, Mapping or Listing parent, it reads the member's value and evaluates the predicate in a
 * copy of the current frame whose first argument is that value. If the result is true, the shared
 * member is added under that key to the ObjectData being built. A class parent, which means a new
 * object, goes to the fallback: Dynamic, Listing and Mapping classes add nothing there, and any
 * other parent raises an error.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;

/**
 * A member predicate {@code [[condition]] = value} or {@code [[condition]] { ... }}: defines the
 * member for every element and entry of the parent whose value satisfies the condition, which is
 * evaluated with {@code this} bound to that value.
 */
public abstract class GeneratorPredicateMemberNode extends GeneratorMemberNode {
  /**
   * Evaluated once per candidate member, each time against a fresh copy of the frame.
   */
  @Child protected ExpressionNode predicateNode;
  protected final ObjectMember member;
  /**
   * Passed on to ObjectData.addMember; when true, the added member captures the materialized
   * generator frame.
   */
  protected final boolean isFrameStored;

  protected GeneratorPredicateMemberNode(
      ExpressionNode predicateNode, ObjectMember member, boolean isFrameStored) {
    super(member.getSourceSection());
    this.predicateNode = predicateNode;
    this.member = member;
    this.isFrameStored = isFrameStored;
  }

  @Specialization
  protected void evalDynamic(VirtualFrame frame, VmDynamic parent, ObjectData data) {
    addMatchingMembers(frame, parent, data);
  }

  @Specialization
  protected void evalMapping(VirtualFrame frame, VmMapping parent, ObjectData data) {
    addMatchingMembers(frame, parent, data);
  }

  @Specialization
  protected void evalListing(VirtualFrame frame, VmListing parent, ObjectData data) {
    addMatchingMembers(frame, parent, data);
  }

  @TruffleBoundary
  private void addMatchingMembers(VirtualFrame frame, VmObjectLike parent, ObjectData data) {
    // The copy gets the same descriptor and slot count as the running frame, so the predicate sees
    // the same locals.
    var slotCount = frame.getFrameDescriptor().getNumberOfSlots();
    for (var entry : parent.collectMembers().entrySet()) {
      // Properties are skipped; only elements and entries are tested against the predicate.
      if (entry.getValue().isProp()) continue;
      var key = entry.getKey();
      var value = parent.readMember(key);
      // Cloned so that putting the candidate value into argument 0 leaves the running frame's
      // arguments unchanged for later iterations and for the caller.
      var arguments = frame.getArguments().clone();
      arguments[0] = value;
      var predicateFrame =
          VmUtils.copyFrame(frame, arguments, frame.getFrameDescriptor(), slotCount);
      var result = predicateNode.executeGeneric(predicateFrame);
      // Anything but a Boolean, null included, is reported as a type mismatch at the predicate
      // expression.
      if (!(result instanceof Boolean matches)) {
        throw exceptionBuilder()
            .withLocation(predicateNode)
            .typeMismatch(result, BaseModule.getBooleanClass())
            .build();
      }
      // A key the body has already defined keeps its member, and the predicate member only fills
      // keys with no member yet. This means addMember never raises a duplicate-definition error
      // here. The member is added with the outer frame, not the predicate's copy.
      if (matches && !data.hasMember(key)) data.addMember(frame, key, member, isFrameStored);
    }
  }

  @TruffleBoundary
  @Fallback
  protected void fallback(Object parent, ObjectData data) {
    // A class parent comes from `new`; any other value is resolved to its runtime class, which is
    // used for the check and for the error message.
    var clazz = parent instanceof VmClass vmClass ? vmClass : VmUtils.getClass(parent);
    // `new Dynamic { [[...]] ... }`: a new object has no members for the predicate to match
    if (parent instanceof VmClass
        && (clazz.isDynamicClass() || clazz.isListingClass() || clazz.isMappingClass())) {
      return;
    }
    throw exceptionBuilder()
        .evalError("objectCannotHaveMemberPredicate", clazz)
        .withSourceSection(member.getHeaderSection())
        .build();
  }
}
