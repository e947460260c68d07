/*
 * Evaluates a parent expression and builds a literal of elements and entries on top of its value,
 * choosing a handling method from the value's runtime kind. Kinds handled are a listing, a
 * dynamic, null, a function, and the Listing or Dynamic class itself; anything else goes to a
 * fallback. An int bitmask records which of these cases have been seen. The fast paths only test
 * cases whose bit is set, and any miss falls back to executeAndSpecialize, which sets the bit for
 * the matching case. A function parent also needs an AmendFunctionNode child, which is created
 * once, on first use.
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
import org.zallano.core.runtime.VmNull;
import org.zallano.core.util.Nullable;

/**
 * Construct instances through create; the constructor is private and create is its only caller
 * here.
 */
@GeneratedBy(ElementsEntriesLiteralNode.class)
public final class ElementsEntriesLiteralNodeGen extends ElementsEntriesLiteralNode {

  /**
   * Child node whose value becomes the parent of the literal; executeGeneric evaluates it first,
   * then dispatches on the result.
   */
  @Node.Child private ExpressionNode parentNode;
  /**
   * Bitmask of active cases: 0b1 listing, 0b10 dynamic, 0b100 null, 0b1000 function, 0b10000
   * Listing class, 0b100000 Dynamic class, 0b1000000 fallback. Zero means nothing has run yet, so
   * every first call goes to executeAndSpecialize. Bits are only ever added.
   */
  @CompilerDirectives.CompilationFinal private int state;

  /**
   * Stays null until a function parent first passes checkIsValidFunctionAmendment; the function
   * fast path tests for null as well as for its state bit.
   */
  @Node.Child private AmendFunctionNode amendFunctionNode;

  private ElementsEntriesLiteralNodeGen(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ObjectMember[] elements,
      ExpressionNode[] keyNodes,
      ObjectMember[] values,
      ExpressionNode parentNode) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        properties,
        elements,
        keyNodes,
        values);
    this.parentNode = parentNode;
  }

  /**
   * Lets the base class reach the parent expression held in this node's child field.
   */
  @Override
  protected ExpressionNode getParentNode() {
    return this.parentNode;
  }

  /**
   * Returns true only when no case would take parentValue. For listing, dynamic and null, only
   * cases whose bit is still clear are checked, since a set bit with a matching type has already
   * returned earlier. The function and class checks run whatever the bits say, because those paths
   * can fall through after a failed inner test. Example: state 0b1000000 and a VmDynamic parent
   * gives false here, so the caller specializes and state becomes 0b1000010.
   */
  private boolean fallbackGuard(int state, VirtualFrame frame, Object parentValue) {
    if (((state & 0b1)) == 0
        && parentValue instanceof VmListing) {
      {
        if (checkIsValidListingAmendment()) {
          return false;
        }
      }
    }
    if (((state & 0b10)) == 0
        && parentValue instanceof VmDynamic) {
      {
        return false;
      }
    }
    if (((state & 0b100)) == 0
        && parentValue instanceof VmNull) {
      {
        return false;
      }
    }
    {
      // A function parent whose amendment check fails still reaches the fallback.
      if (parentValue instanceof VmFunction) {
        VmFunction functionValue = (VmFunction) parentValue;
        if (checkIsValidFunctionAmendment(functionValue)) {
          return false;
        }
      }
    }
    {
      // Only the Listing class itself is excluded, and only when the listing amendment check
      // passes; any other class falls to the fallback.
      if (parentValue instanceof VmClass) {
        VmClass classValue = (VmClass) parentValue;
        if (classValue == BaseModule.getListingClass()
            && checkIsValidListingAmendment()) {
          return false;
        }
      }
    }
    {
      if (parentValue instanceof VmClass) {
        VmClass classValue = (VmClass) parentValue;
        if (classValue == BaseModule.getDynamicClass()) {
          return false;
        }
      }
    }
    // No case matches, so reusing the active fallback is valid without respecializing.
    return true;
  }

  /**
   * Same dispatch as executeGeneric, but the caller supplies the parent value instead of this node
   * evaluating parentNode.
   */
  @Override
  protected Object executeWithParent(VirtualFrame frame, Object parentValue) {
    int state = this.state;
    if (state != 0 /* is-active */) {
      if (((state & 0b1)) != 0 /* is-state_0 evalListing(VirtualFrame, VmListing) */
          && parentValue instanceof VmListing) {
        VmListing listingValue = (VmListing) parentValue;
        // The listing check is not repeated on the fast path; with assertions enabled this
        // confirms it still gives the same answer as when the bit was set.
        assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
        return evalListing(frame, listingValue);
      }
      if (((state & 0b10)) != 0 /* is-state_0 evalDynamic(VirtualFrame, VmDynamic) */
          && parentValue instanceof VmDynamic) {
        VmDynamic parentValue_ = (VmDynamic) parentValue;
        return evalDynamic(frame, parentValue_);
      }
      if (((state & 0b100)) != 0 /* is-state_0 evalNull(VirtualFrame, VmNull) */
          && parentValue instanceof VmNull) {
        VmNull parentValue_ = (VmNull) parentValue;
        return evalNull(frame, parentValue_);
      }
      if (((state & 0b1000)) != 0 /* is-state_0 evalFunction(VirtualFrame, VmFunction, AmendFunctionNode) */
          && parentValue instanceof VmFunction) {
        VmFunction functionValue = (VmFunction) parentValue;
        AmendFunctionNode amendFunctionNode__ = this.amendFunctionNode;
        // A null child means the function case was never set up on this node, so control goes on
        // to the later checks.
        if (amendFunctionNode__ != null
            && checkIsValidFunctionAmendment(functionValue)) {
          return evalFunction(frame, functionValue, amendFunctionNode__);
        }
      }
      // One test of the class type covers both class cases before comparing against the specific
      // Listing and Dynamic classes.
      if (((state & 0b110000)) != 0 /* is-state_0 evalListingClass(VirtualFrame, VmClass) || evalDynamicClass(VirtualFrame, VmClass) */
          && parentValue instanceof VmClass) {
        VmClass classValue = (VmClass) parentValue;
        if (((state & 0b10000)) != 0 /* is-state_0 evalListingClass(VirtualFrame, VmClass) */
            && classValue == BaseModule.getListingClass()) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          return evalListingClass(frame, classValue);
        }
        if (((state & 0b100000)) != 0 /* is-state_0 evalDynamicClass(VirtualFrame, VmClass) */
            && classValue == BaseModule.getDynamicClass()) {
          return evalDynamicClass(frame, classValue);
        }
      }
      // The fallback's result is discarded and null is returned.
      if (((state & 0b1000000)) != 0  /* is-state_0 fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) */
          && fallbackGuard(state, frame, parentValue)) {
        fallback(parentValue);
        return null;
      }
    }
    // A value no active case accepts invalidates any compiled version of this node and continues
    // in the interpreter, so the new state is compiled next time.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frame, parentValue);
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    int state = this.state;
    Object parentValue = this.parentNode.executeGeneric(frame);
    if (state != 0 /* is-active */) {
      if (((state & 0b1)) != 0 /* is-state_0 evalListing(VirtualFrame, VmListing) */
          && parentValue instanceof VmListing) {
        VmListing listingValue = (VmListing) parentValue;
        assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
        return evalListing(frame, listingValue);
      }
      if (((state & 0b10)) != 0 /* is-state_0 evalDynamic(VirtualFrame, VmDynamic) */
          && parentValue instanceof VmDynamic) {
        VmDynamic parentValue_ = (VmDynamic) parentValue;
        return evalDynamic(frame, parentValue_);
      }
      if (((state & 0b100)) != 0 /* is-state_0 evalNull(VirtualFrame, VmNull) */
          && parentValue instanceof VmNull) {
        VmNull parentValue_ = (VmNull) parentValue;
        return evalNull(frame, parentValue_);
      }
      if (((state & 0b1000)) != 0 /* is-state_0 evalFunction(VirtualFrame, VmFunction, AmendFunctionNode) */
          && parentValue instanceof VmFunction) {
        VmFunction functionValue = (VmFunction) parentValue;
        AmendFunctionNode amendFunctionNode__ = this.amendFunctionNode;
        if (amendFunctionNode__ != null
            && checkIsValidFunctionAmendment(functionValue)) {
          return evalFunction(frame, functionValue, amendFunctionNode__);
        }
      }
      if (((state & 0b110000)) != 0 /* is-state_0 evalListingClass(VirtualFrame, VmClass) || evalDynamicClass(VirtualFrame, VmClass) */
          && parentValue instanceof VmClass) {
        VmClass classValue = (VmClass) parentValue;
        if (((state & 0b10000)) != 0 /* is-state_0 evalListingClass(VirtualFrame, VmClass) */
            && classValue == BaseModule.getListingClass()) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          return evalListingClass(frame, classValue);
        }
        if (((state & 0b100000)) != 0 /* is-state_0 evalDynamicClass(VirtualFrame, VmClass) */
            && classValue == BaseModule.getDynamicClass()) {
          return evalDynamicClass(frame, classValue);
        }
      }
      if (((state & 0b1000000)) != 0  /* is-state_0 fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) */
          && fallbackGuard(state, frame, parentValue)) {
        fallback(parentValue);
        return null;
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frame, parentValue);
  }

  /**
   * Tries the cases in a fixed order, sets the bit of the first that accepts the value, stores the
   * state, then runs that case. Example: state 0b100 and a VmDynamic parent gives 0b110 and
   * evalDynamic. The order matters, because a VmListing that fails the listing check ends in the
   * fallback instead.
   */
  private Object executeAndSpecialize(VirtualFrame frame, Object parentValue) {
    int state = this.state;
    if (parentValue instanceof VmListing) {
      VmListing listingValue = (VmListing) parentValue;
      if (checkIsValidListingAmendment()) {
        state = state | 0b1 /* add-state_0 evalListing(VirtualFrame, VmListing) */;
        this.state = state;
        return evalListing(frame, listingValue);
      }
    }
    if (parentValue instanceof VmDynamic) {
      VmDynamic parentValue_ = (VmDynamic) parentValue;
      state = state | 0b10 /* add-state_0 evalDynamic(VirtualFrame, VmDynamic) */;
      this.state = state;
      return evalDynamic(frame, parentValue_);
    }
    if (parentValue instanceof VmNull) {
      VmNull parentValue_ = (VmNull) parentValue;
      state = state | 0b100 /* add-state_0 evalNull(VirtualFrame, VmNull) */;
      this.state = state;
      return evalNull(frame, parentValue_);
    }
    // The function case is the only one that needs per-node setup, a child node built from the
    // current frame.
    if (parentValue instanceof VmFunction) {
      VmFunction functionValue = (VmFunction) parentValue;
      if (checkIsValidFunctionAmendment(functionValue)) {
        // insert adopts the new node as a child of this node before it is published.
        AmendFunctionNode amendFunctionNode__ = this.insert((createAmendFunctionNode(frame)));
        Objects.requireNonNull(amendFunctionNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // The fence makes the new child's writes visible before the field store, so another thread
        // reading the field without locking sees a fully built node. The field is also written
        // before the state bit.
        VarHandle.storeStoreFence();
        this.amendFunctionNode = amendFunctionNode__;
        state = state | 0b1000 /* add-state_0 evalFunction(VirtualFrame, VmFunction, AmendFunctionNode) */;
        this.state = state;
        return evalFunction(frame, functionValue, amendFunctionNode__);
      }
    }
    if (parentValue instanceof VmClass) {
      VmClass classValue = (VmClass) parentValue;
      if (classValue == BaseModule.getListingClass()
          && checkIsValidListingAmendment()) {
        state = state | 0b10000 /* add-state_0 evalListingClass(VirtualFrame, VmClass) */;
        this.state = state;
        return evalListingClass(frame, classValue);
      }
      // Unlike the Listing class, the Dynamic class has no further check.
      if (classValue == BaseModule.getDynamicClass()) {
        state = state | 0b100000 /* add-state_0 evalDynamicClass(VirtualFrame, VmClass) */;
        this.state = state;
        return evalDynamicClass(frame, classValue);
      }
    }
    {
      // Reached for any value not taken above, including a listing or function that failed its
      // amendment check; the fallback bit then lets later such values skip respecialization.
      state = state | 0b1000000 /* add-state_0 fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) || fallback(Object) */;
      this.state = state;
      fallback(parentValue);
      return null;
    }
  }

  /**
   * Factory for this node. It is marked as never returning null, which holds because it always
   * returns a new instance.
   */
  @NeverDefault
  public static ElementsEntriesLiteralNode create(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ObjectMember[] elements,
      ExpressionNode[] keyNodes,
      ObjectMember[] values,
      ExpressionNode parentNode) {
    return new ElementsEntriesLiteralNodeGen(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        properties,
        elements,
        keyNodes,
        values,
        parentNode);
  }

}
