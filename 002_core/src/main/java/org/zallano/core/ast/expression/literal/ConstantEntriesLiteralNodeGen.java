/*
 * Amends a parent value with constant entries, choosing among nine cases by the parent's runtime
 * type. A parent can be a mapping, dynamic, listing, null, function, or the Mapping, Dynamic or
 * Listing class itself, and anything else goes to fallback. Each case owns one bit in
 * specializationState_. The execute methods take the first active case whose type and guard match,
 * and otherwise invalidate compiled code and call executeAndSpecialize, which tries the cases in
 * the same order and sets the bit of the first one that fits. The function case also keeps a
 * handler node in amendFunctionNodeCache, which is filled before its bit is set.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.VarHandle;
import java.util.Objects;

import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.util.Nullable;

@GeneratedBy(ConstantEntriesLiteralNode.class)
public final class ConstantEntriesLiteralNodeGen extends ConstantEntriesLiteralNode {

  @Child private ExpressionNode parentNode_;
  /**
   * Bit layout: 0b1 mapping, 0b10 dynamic, 0b100 listing, 0b1000 null, 0b10000 function,
   * 0b100000/0b1000000/0b10000000 for the Mapping/Dynamic/Listing class, 0b100000000 fallback.
   * Example: after a VmMapping and then a VmDynamic parent the state is 0b11, and a later VmNull
   * parent raises it to 0b1011.
   */
  @CompilerDirectives.CompilationFinal private int specializationState_;
  /**
   * Stays null until the first valid function parent arrives. It is adopted into the tree by
   * insert and reused for every later function parent.
   */
  @Child private AmendFunctionNode amendFunctionNodeCache;

  private ConstantEntriesLiteralNodeGen(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> members,
      ExpressionNode parentNode) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        members);
    this.parentNode_ = parentNode;
  }

  @Override
  protected ExpressionNode getParentNode() {
    return parentNode_;
  }

  /**
   * Returns true only when no non-fallback case could accept the value. fallback therefore runs
   * only for values that executeAndSpecialize would also send to fallback. A case whose bit is
   * already active is skipped here, because the fast path would have taken the value before
   * reaching the fallback check.
   */
  private boolean fallbackGuard_(
      int state,
      VirtualFrame frameValue,
      Object parentValue) {
    if (((state & 0b1)) == 0 /* is-not-active evalMapping(VirtualFrame, VmMapping) */
        && parentValue instanceof VmMapping) {
      if (checkIsValidMappingAmendment()) {
        return false;
      }
    }
    if (((state & 0b10)) == 0 /* is-not-active evalDynamic(VirtualFrame, VmDynamic) */
        && parentValue instanceof VmDynamic) {
      return false;
    }
    if (((state & 0b100)) == 0 /* is-not-active evalListing(VirtualFrame, VmListing) */
        && parentValue instanceof VmListing) {
      if (checkIsValidListingAmendment()) {
        return false;
      }
    }
    if (((state & 0b1000)) == 0 /* is-not-active evalNull(VirtualFrame, VmNull) */
        && parentValue instanceof VmNull) {
      return false;
    }
    // Unlike the four checks above, the function and class checks here do not consult their state
    // bits.
    if (parentValue instanceof VmFunction) {
      VmFunction parent = (VmFunction) parentValue;
      if (checkIsValidFunctionAmendment(parent)) {
        return false;
      }
    }
    if (parentValue instanceof VmClass) {
      {
        VmClass parent = (VmClass) parentValue;
        if (parent == BaseModule.getMappingClass() && checkIsValidMappingAmendment()) {
          return false;
        }
      }
      {
        VmClass parent = (VmClass) parentValue;
        if (parent == BaseModule.getDynamicClass()) {
          return false;
        }
      }
      {
        VmClass parent = (VmClass) parentValue;
        // The Listing class also needs checkMaxListingMemberIndex(0) to hold, matching the order
        // of conditions in executeAndSpecialize.
        if (parent == BaseModule.getListingClass()
            && checkIsValidListingAmendment()
            && checkMaxListingMemberIndex(0)) {
          return false;
        }
      }
    }
    // Example: a VmListing parent for which checkIsValidListingAmendment fails passes every test
    // above and reaches this line, so it counts as a fallback value.
    return true;
  }

  @Override
  protected Object executeWithParent(VirtualFrame frameValue, Object parentValue) {
    int state = specializationState_;
    // A zero state means no case has run yet, so every first call ends in executeAndSpecialize.
    if (state != 0) {
      if ((state & 0b1)
              != 0 /* is-active evalMapping(VirtualFrame, VmMapping) */
          && parentValue instanceof VmMapping) {
        VmMapping parent = (VmMapping) parentValue;
        // These guards were true when the case was activated. With assertions enabled,
        // assertIdempotence checks that they still hold, so the fast path can skip evaluating
        // them.
        assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
        return evalMapping(frameValue, parent);
      }
      if ((state & 0b10)
              != 0 /* is-active evalDynamic(VirtualFrame, VmDynamic) */
          && parentValue instanceof VmDynamic) {
        VmDynamic parent = (VmDynamic) parentValue;
        return evalDynamic(frameValue, parent);
      }
      if ((state & 0b100)
              != 0 /* is-active evalListing(VirtualFrame, VmListing) */
          && parentValue instanceof VmListing) {
        VmListing parent = (VmListing) parentValue;
        assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
        return evalListing(frameValue, parent);
      }
      if ((state & 0b1000)
              != 0 /* is-active evalNull(VirtualFrame, VmNull) */
          && parentValue instanceof VmNull) {
        VmNull parent = (VmNull) parentValue;
        return evalNull(frameValue, parent);
      }
      if ((state & 0b10000)
              != 0 /* is-active evalFunction(VirtualFrame, VmFunction, AmendFunctionNode) */
          && parentValue instanceof VmFunction) {
        VmFunction parent = (VmFunction) parentValue;
        AmendFunctionNode handlerNode = this.amendFunctionNodeCache;
        // The null test covers a reader that sees the state bit before the cache store. The guard
        // is evaluated again here because it depends on the specific function value.
        if (handlerNode != null && checkIsValidFunctionAmendment(parent)) {
          return evalFunction(frameValue, parent, handlerNode);
        }
      }
      // The mask 0b11100000 is the union of the three class bits, so a VmClass parent pays for the
      // identity comparisons only when at least one class case is active.
      if ((state & 0b11100000)
              != 0
          /* is-active evalMappingClass(VirtualFrame, VmClass) || evalDynamicClass(VirtualFrame, VmClass) || evalListingClass(VmClass) */
          && parentValue instanceof VmClass) {
        VmClass parent = (VmClass) parentValue;
        // BaseModule classes are compared by identity, so only those exact class objects select
        // these cases.
        if ((state & 0b100000)
                != 0 /* is-active evalMappingClass(VirtualFrame, VmClass) */
            && parent == BaseModule.getMappingClass()) {
          assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
          return evalMappingClass(frameValue, parent);
        }
        if ((state & 0b1000000)
                != 0 /* is-active evalDynamicClass(VirtualFrame, VmClass) */
            && parent == BaseModule.getDynamicClass()) {
          return evalDynamicClass(frameValue, parent);
        }
        if ((state & 0b10000000)
                != 0 /* is-active evalListingClass(VmClass) */
            && parent == BaseModule.getListingClass()) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          assert DSLSupport.assertIdempotence(checkMaxListingMemberIndex(0));
          // evalListingClass returns nothing, so the node yields null for this case.
          evalListingClass(parent);
          return null;
        }
      }
      // Fallback is active only once an unmatched value has been seen. The guard still runs on
      // every call, so a value that fits a not-yet-active case is specialized instead of being
      // treated as a fallback.
      if ((state & 0b100000000)
              != 0 /* is-active fallback(Object) */
          && (fallbackGuard_(state, frameValue, parentValue))) {
        fallback(parentValue);
        return null;
      }
    }
    // Any miss, including a function parent that fails its guard, discards compiled code because
    // the state may be about to change.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue, parentValue);
  }

  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int state = specializationState_;
    // The parent is evaluated once, before the state tests, and the same value is reused if
    // specialization is needed.
    Object parentValue_ = parentNode_.executeGeneric(frameValue);
    if (state != 0) {
      if ((state & 0b1)
              != 0 /* is-active evalMapping(VirtualFrame, VmMapping) */
          && parentValue_ instanceof VmMapping) {
        VmMapping parent = (VmMapping) parentValue_;
        assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
        return evalMapping(frameValue, parent);
      }
      if ((state & 0b10)
              != 0 /* is-active evalDynamic(VirtualFrame, VmDynamic) */
          && parentValue_ instanceof VmDynamic) {
        VmDynamic parent = (VmDynamic) parentValue_;
        return evalDynamic(frameValue, parent);
      }
      if ((state & 0b100)
              != 0 /* is-active evalListing(VirtualFrame, VmListing) */
          && parentValue_ instanceof VmListing) {
        VmListing parent = (VmListing) parentValue_;
        assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
        return evalListing(frameValue, parent);
      }
      if ((state & 0b1000)
              != 0 /* is-active evalNull(VirtualFrame, VmNull) */
          && parentValue_ instanceof VmNull) {
        VmNull parent = (VmNull) parentValue_;
        return evalNull(frameValue, parent);
      }
      if ((state & 0b10000)
              != 0 /* is-active evalFunction(VirtualFrame, VmFunction, AmendFunctionNode) */
          && parentValue_ instanceof VmFunction) {
        VmFunction parent = (VmFunction) parentValue_;
        AmendFunctionNode handlerNode = this.amendFunctionNodeCache;
        if (handlerNode != null && checkIsValidFunctionAmendment(parent)) {
          return evalFunction(frameValue, parent, handlerNode);
        }
      }
      if ((state & 0b11100000)
              != 0
          /* is-active evalMappingClass(VirtualFrame, VmClass) || evalDynamicClass(VirtualFrame, VmClass) || evalListingClass(VmClass) */
          && parentValue_ instanceof VmClass) {
        VmClass parent = (VmClass) parentValue_;
        if ((state & 0b100000)
                != 0 /* is-active evalMappingClass(VirtualFrame, VmClass) */
            && parent == BaseModule.getMappingClass()) {
          assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
          return evalMappingClass(frameValue, parent);
        }
        if ((state & 0b1000000)
                != 0 /* is-active evalDynamicClass(VirtualFrame, VmClass) */
            && parent == BaseModule.getDynamicClass()) {
          return evalDynamicClass(frameValue, parent);
        }
        if ((state & 0b10000000)
                != 0 /* is-active evalListingClass(VmClass) */
            && parent == BaseModule.getListingClass()) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          assert DSLSupport.assertIdempotence(checkMaxListingMemberIndex(0));
          evalListingClass(parent);
          return null;
        }
      }
      if ((state & 0b100000000)
              != 0 /* is-active fallback(Object) */
          && (fallbackGuard_(state, frameValue, parentValue_))) {
        fallback(parentValue_);
        return null;
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue, parentValue_);
  }

  /**
   * Cases are tried in a fixed order, and the first match sets its bit and returns. Bits are only
   * ever added, never removed, so the node accumulates every case it has seen. A type match whose
   * guard fails falls through to later checks and finally to fallback.
   */
  private Object executeAndSpecialize(VirtualFrame frameValue, Object parentValue) {
    int state = specializationState_;
    if (parentValue instanceof VmMapping) {
      VmMapping parent = (VmMapping) parentValue;
      if (checkIsValidMappingAmendment()) {
        state = state | 0b1 /* add-active evalMapping(VirtualFrame, VmMapping) */;
        specializationState_ = state;
        return evalMapping(frameValue, parent);
      }
    }
    if (parentValue instanceof VmDynamic) {
      VmDynamic parent = (VmDynamic) parentValue;
      state = state | 0b10 /* add-active evalDynamic(VirtualFrame, VmDynamic) */;
      specializationState_ = state;
      return evalDynamic(frameValue, parent);
    }
    if (parentValue instanceof VmListing) {
      VmListing parent = (VmListing) parentValue;
      if (checkIsValidListingAmendment()) {
        state = state | 0b100 /* add-active evalListing(VirtualFrame, VmListing) */;
        specializationState_ = state;
        return evalListing(frameValue, parent);
      }
    }
    if (parentValue instanceof VmNull) {
      VmNull parent = (VmNull) parentValue;
      state = state | 0b1000 /* add-active evalNull(VirtualFrame, VmNull) */;
      specializationState_ = state;
      return evalNull(frameValue, parent);
    }
    if (parentValue instanceof VmFunction) {
      VmFunction parent = (VmFunction) parentValue;
      if (checkIsValidFunctionAmendment(parent)) {
        // insert adopts the new node as a child of this node before it is published.
        AmendFunctionNode handlerNode = this.insert(this.createAmendFunctionNode(frameValue));
        // The cache must not hold null, because a null value is what the fast path reads as "not
        // yet initialized".
        Objects.requireNonNull(
            handlerNode,
            "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // The fence orders the handler node's construction before the store to
        // amendFunctionNodeCache, and the cache store comes before the state store. A thread that
        // sees bit 0b10000 therefore finds a fully built handler or, at worst, null, which the
        // null check handles.
        VarHandle.storeStoreFence();
        amendFunctionNodeCache = handlerNode;
        state = state | 0b10000 /* add-active evalFunction(VirtualFrame, VmFunction, AmendFunctionNode) */;
        specializationState_ = state;
        return evalFunction(frameValue, parent, handlerNode);
      }
    }
    if (parentValue instanceof VmClass) {
      {
        VmClass parent = (VmClass) parentValue;
        if (parent == BaseModule.getMappingClass() && checkIsValidMappingAmendment()) {
          state = state | 0b100000 /* add-active evalMappingClass(VirtualFrame, VmClass) */;
          specializationState_ = state;
          return evalMappingClass(frameValue, parent);
        }
      }
      {
        VmClass parent = (VmClass) parentValue;
        if (parent == BaseModule.getDynamicClass()) {
          state = state | 0b1000000 /* add-active evalDynamicClass(VirtualFrame, VmClass) */;
          specializationState_ = state;
          return evalDynamicClass(frameValue, parent);
        }
      }
      {
        VmClass parent = (VmClass) parentValue;
        // The listing class needs both listing checks; if either fails, the value drops to
        // fallback.
        if (parent == BaseModule.getListingClass()
            && checkIsValidListingAmendment()
            && checkMaxListingMemberIndex(0)) {
          state = state | 0b10000000 /* add-active evalListingClass(VmClass) */;
          specializationState_ = state;
          evalListingClass(parent);
          return null;
        }
      }
    }
    {
      // This block is reached by every value not taken by an earlier case, of any type, including
      // the types above when their guards fail.
      state = state | 0b100000000 /* add-active fallback(Object) */;
      specializationState_ = state;
      fallback(parentValue);
      return null;
    }
  }

  /**
   * Creates the node with an empty state and no cached handler, so the first execution always
   * specializes.
   */
  @NeverDefault
  public static ConstantEntriesLiteralNode create(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> members,
      ExpressionNode parentNode) {
    return new ConstantEntriesLiteralNodeGen(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        members,
        parentNode);
  }
}
