/*
 * Evaluates an element literal against the value its parent child node produces, choosing a path
 * by that value's runtime type: a dynamic object, null, a function, the Listing or Dynamic class,
 * or a listing. The bits in state_ record which paths are active. executeGeneric and
 * executeWithParent test the active paths in a fixed order, and if none matches they return to the
 * interpreter and call executeAndSpecialize. That method picks the first path whose guards hold,
 * builds its cached data, sets its bit and evaluates. Dynamic and listing parents cache up to
 * three member maps keyed by parent length before switching to an uncached path, and every other
 * value goes to fallback.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.MethodHandles;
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

@GeneratedBy(ElementsLiteralNode.class)
public final class ElementsLiteralNodeGen extends ElementsLiteralNode {

  /**
   * Atomic accessor for evalDynamicCached_cache. executeAndSpecialize uses it to read the list
   * head with volatile semantics and to swap in a new head by compare-and-set, so two threads
   * specializing at once cannot overwrite each other's entry.
   */
  static final InlineSupport.ReferenceField<EvalDynamicCachedData> EVAL_DYNAMIC_CACHED_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalDynamicCached_cache", EvalDynamicCachedData.class);

  /**
   * Atomic accessor for evalListingCached_cache, used the same way as the dynamic-cache accessor
   * above.
   */
  static final InlineSupport.ReferenceField<EvalListingCachedData> EVAL_LISTING_CACHED_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalListingCached_cache", EvalListingCachedData.class);

  /**
   * Computes the parent value; executeGeneric evaluates it at the start of every call, while
   * executeWithParent receives that value from its caller instead.
   */
  @Node.Child private ExpressionNode parentNode_;

  /**
   * Active paths as bits: 0b1 cached dynamic, 0b10 uncached dynamic, 0b100 null, 0b1000 function,
   * 0b10000 Listing class, 0b100000 Dynamic class, 0b1000000 cached listing, 0b10000000 uncached
   * listing, 0b100000000 fallback. The shown code only ever adds bits, and zero means the first
   * call always goes to executeAndSpecialize.
   */
  @CompilerDirectives.CompilationFinal private int state_;

  /**
   * Head of a newest-first list of member maps for dynamic parents, each built by createMembers
   * for one parent length; the list holds at most three entries.
   */
  @CompilerDirectives.CompilationFinal
  @InlineSupport.UnsafeAccessedField
  private EvalDynamicCachedData evalDynamicCached_cache;

  /**
   * Created and adopted on the first valid function amendment; it is written before bit 0b1000 is
   * set, and the fast path still checks it for null.
   */
  @Node.Child private AmendFunctionNode amendFunctionNode;

  /**
   * Members built once by createMembers(0) and shared by every evaluation whose parent is the
   * Listing class.
   */
  @CompilerDirectives.CompilationFinal private UnmodifiableEconomicMap<Object, ObjectMember> listingClassMembers;

  /**
   * Members built once by createMembers(0) and shared by every evaluation whose parent is the
   * Dynamic class.
   */
  @CompilerDirectives.CompilationFinal private UnmodifiableEconomicMap<Object, ObjectMember> dynamicClassMembers;

  /**
   * Head of a newest-first list of member maps for listing parents, keyed by parent length, with
   * at most three entries.
   */
  @CompilerDirectives.CompilationFinal
  @InlineSupport.UnsafeAccessedField
  private EvalListingCachedData evalListingCached_cache;

  private ElementsLiteralNodeGen(SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ObjectMember[] elements,
      ExpressionNode parentNode) {
    super(sourceSection, language, qualifiedScopeName, isCustomThisScope, parametersDescriptor, parameterTypes, properties, elements);
    this.parentNode_ = parentNode;
  }

  @Override
  protected ExpressionNode getParentNode() {
    return this.parentNode_;
  }

  /**
   * Returns true only when no other path could still take parentValue. A dynamic, null or listing
   * parent blocks fallback while its path is inactive, so it gets specialized instead. Function
   * and class parents re-run their guards on every call. For example, a VmClass that is neither
   * the Listing nor the Dynamic class returns true here.
   */
  private boolean fallbackGuard_(int state, VirtualFrame frame, Object parentValue) {
    if (((state & 0b10)) == 0 && parentValue instanceof VmDynamic) {
      return false;
    }
    if (((state & 0b100)) == 0 && parentValue instanceof VmNull) {
      return false;
    }
    if (parentValue instanceof VmFunction) {
      VmFunction functionParent = (VmFunction) parentValue;
      if (checkIsValidFunctionAmendment(functionParent)) {
        return false;
      }
    }
    if (parentValue instanceof VmClass) {
      VmClass classParent = (VmClass) parentValue;
      if (classParent == BaseModule.getListingClass() && (checkIsValidListingAmendment())
          && checkMaxListingMemberIndex(0)) {
        return false;
      }
      if (classParent == BaseModule.getDynamicClass()) {
        return false;
      }
    }
    if (((state & 0b10000000)) == 0 && parentValue instanceof VmListing && checkIsValidListingAmendment()) {
      return false;
    }
    return true;
  }

  /**
   * Runs the same dispatch as executeGeneric on a parent value supplied by the caller. The cache
   * loops can be unrolled because the lists are short and their fields are compilation-final.
   */
  @Override
  @ExplodeLoop
  protected Object executeWithParent(VirtualFrame frame, Object parentValue) {
    // Copies the state once so that every check in this call sees the same snapshot.
    int state_ = this.state_;
    if (state_ != 0) {
      if ((state_ & 0b11) != 0 && parentValue instanceof VmDynamic) {
        VmDynamic dynamicParent = (VmDynamic) parentValue;
        if ((state_ & 0b1) != 0) {
          EvalDynamicCachedData evalDynamicCached_cache__ = this.evalDynamicCached_cache;
          while (evalDynamicCached_cache__ != null) {
            // A hit needs an exact length match. For example, with entries for lengths 2 and 5, a
            // parent of length 5 uses the members of the length-5 entry.
            if ((dynamicParent.getLength() == (evalDynamicCached_cache__.parentLength_))) {
              return evalDynamicCached(frame, dynamicParent, evalDynamicCached_cache__.parentLength_, evalDynamicCached_cache__.members_);
            }
            evalDynamicCached_cache__ = evalDynamicCached_cache__.next_;
          }
        }
        // Reached when no cached length matched, or when only the uncached bit is set.
        if ((state_ & 0b10) != 0) {
          return evalDynamicUncached(frame, dynamicParent);
        }
      }
      if ((state_ & 0b100) != 0 && parentValue instanceof VmNull) {
        VmNull nullParent = (VmNull) parentValue;
        return evalNull(frame, nullParent);
      }
      if ((state_ & 0b1000) != 0 && parentValue instanceof VmFunction) {
        AmendFunctionNode amendFunctionNode = this.amendFunctionNode;
        if (amendFunctionNode != null) {
          VmFunction functionParent = (VmFunction) parentValue;
          // Re-checked on every call because validity depends on the particular function value,
          // not only on its type.
          if (checkIsValidFunctionAmendment(functionParent)) {
            return evalFunction(frame, functionParent, amendFunctionNode);
          }
        }
      }
      if ((state_ & 0b110000) != 0 && parentValue instanceof VmClass) {
        VmClass classParent = (VmClass) parentValue;
        if ((state_ & 0b10000) != 0) {
          UnmodifiableEconomicMap<Object, ObjectMember> listingClassMembers_ = this.listingClassMembers;
          if (listingClassMembers_ != null && (classParent == BaseModule.getListingClass())) {
            // These guards were checked when the path was specialized and are not re-run here; the
            // assertions only confirm that they still give the same result.
            assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
            assert DSLSupport.assertIdempotence(checkMaxListingMemberIndex(0));
            return evalListingClass(frame, classParent, listingClassMembers_);
          }
        }
        if ((state_ & 0b100000) != 0) {
          UnmodifiableEconomicMap<Object, ObjectMember> dynamicClassMembers_ = this.dynamicClassMembers;
          if (dynamicClassMembers_ != null) {
            if ((classParent == BaseModule.getDynamicClass())) {
              return evalDynamicClass(frame, classParent, dynamicClassMembers_);
            }
          }
        }
      }
      // Listing guards are checked at specialization time; the fast path only asserts them.
      if ((state_ & 0b11000000) != 0 && parentValue instanceof VmListing) {
        VmListing listingParent = (VmListing) parentValue;
        if ((state_ & 0b1000000) != 0) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          EvalListingCachedData evalListingCached_cache__ = this.evalListingCached_cache;
          while (evalListingCached_cache__ != null) {
            if ((listingParent.getLength() == (evalListingCached_cache__.parentLength_))) {
              assert DSLSupport.assertIdempotence(checkMaxListingMemberIndex(evalListingCached_cache__.parentLength_));
              return evalListingCached(frame, listingParent, evalListingCached_cache__.parentLength_, evalListingCached_cache__.members_);
            }
            evalListingCached_cache__ = evalListingCached_cache__.next_;
          }
        }
        if ((state_ & 0b10000000) != 0) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          return evalListingUncached(frame, listingParent);
        }
      }
      // Fallback runs only when its bit is set and no other path could claim the value; if
      // fallback returns, the result is null.
      if ((state_ & 0b100000000) != 0 && fallbackGuard_(state_, frame, parentValue)) {
        fallback(parentValue);
        return null;
      }
    }
    // Leaves compiled code before executeAndSpecialize changes the state and caches that the
    // compiled code relied on.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frame, parentValue);
  }

  @Override
  @ExplodeLoop
  public Object executeGeneric(VirtualFrame frame) {
    int state_ = this.state_;
    // The parent is evaluated before any state check, so it runs once per call even when the call
    // ends in executeAndSpecialize.
    Object parentValue_ = this.parentNode_.executeGeneric(frame);
    if (state_ != 0) {
      if ((state_ & 0b11) != 0 && parentValue_ instanceof VmDynamic) {
        VmDynamic dynamicParent = (VmDynamic) parentValue_;
        if ((state_ & 0b1) != 0) {
          EvalDynamicCachedData evalDynamicCached_cache__ = this.evalDynamicCached_cache;
          while (evalDynamicCached_cache__ != null) {
            if ((dynamicParent.getLength() == (evalDynamicCached_cache__.parentLength_))) {
              return evalDynamicCached(frame, dynamicParent, evalDynamicCached_cache__.parentLength_, evalDynamicCached_cache__.members_);
            }
            evalDynamicCached_cache__ = evalDynamicCached_cache__.next_;
          }
        }
        if ((state_ & 0b10) != 0) {
          return evalDynamicUncached(frame, dynamicParent);
        }
      }
      if ((state_ & 0b100) != 0 && parentValue_ instanceof VmNull) {
        VmNull nullParent = (VmNull) parentValue_;
        return evalNull(frame, nullParent);
      }
      if ((state_ & 0b1000) != 0 && parentValue_ instanceof VmFunction) {
        AmendFunctionNode amendFunctionNode = this.amendFunctionNode;
        if (amendFunctionNode != null) {
          VmFunction functionParent = (VmFunction) parentValue_;
          if (checkIsValidFunctionAmendment(functionParent)) {
            return evalFunction(frame, functionParent, amendFunctionNode);
          }
        }
      }
      if ((state_ & 0b110000) != 0 && parentValue_ instanceof VmClass) {
        VmClass classParent = (VmClass) parentValue_;
        if ((state_ & 0b10000) != 0) {
          UnmodifiableEconomicMap<Object, ObjectMember> listingClassMembers_ = this.listingClassMembers;
          if (listingClassMembers_ != null && (classParent == BaseModule.getListingClass())) {
            assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
            assert DSLSupport.assertIdempotence(checkMaxListingMemberIndex(0));
            return evalListingClass(frame, classParent, listingClassMembers_);
          }
        }
        if ((state_ & 0b100000) != 0) {
          UnmodifiableEconomicMap<Object, ObjectMember> dynamicClassMembers_ = this.dynamicClassMembers;
          if (dynamicClassMembers_ != null) {
            if ((classParent == BaseModule.getDynamicClass())) {
              return evalDynamicClass(frame, classParent, dynamicClassMembers_);
            }
          }
        }
      }
      if ((state_ & 0b11000000) != 0 && parentValue_ instanceof VmListing) {
        VmListing listingParent = (VmListing) parentValue_;
        if ((state_ & 0b1000000) != 0) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          EvalListingCachedData evalListingCached_cache__ = this.evalListingCached_cache;
          while (evalListingCached_cache__ != null) {
            if ((listingParent.getLength() == (evalListingCached_cache__.parentLength_))) {
              assert DSLSupport.assertIdempotence(checkMaxListingMemberIndex(evalListingCached_cache__.parentLength_));
              return evalListingCached(frame, listingParent, evalListingCached_cache__.parentLength_, evalListingCached_cache__.members_);
            }
            evalListingCached_cache__ = evalListingCached_cache__.next_;
          }
        }
        if ((state_ & 0b10000000) != 0) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          return evalListingUncached(frame, listingParent);
        }
      }
      if ((state_ & 0b100000000) != 0 && fallbackGuard_(state_, frame, parentValue_)) {
        fallback(parentValue_);
        return null;
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frame, parentValue_);
  }

  /**
   * Tries the paths in the same order as the fast dispatch and activates the first one whose
   * guards hold, so a value always lands on the path the fast dispatch would test first.
   */
  private Object executeAndSpecialize(VirtualFrame frame, Object parentValue) {
    int state_ = this.state_;
    if (parentValue instanceof VmDynamic) {
      VmDynamic dynamicParent = (VmDynamic) parentValue;
      EvalDynamicCachedData evalDynamicCached_cache__ = null;
      int parentLength;
      // Retry loop. It reads the head, scans for a matching length and, if none is found and the
      // list has fewer than three entries, prepends a new entry by compare-and-set. If another
      // thread changed the head in the meantime, the scan starts over.
      evalDynamicCached_cache_: while (true) {
        int count0_ = 0;
        evalDynamicCached_cache__ = EVAL_DYNAMIC_CACHED_CACHE_UPDATER.getVolatile(this);
        EvalDynamicCachedData evalDynamicCached_cache_ = evalDynamicCached_cache__;
        while (evalDynamicCached_cache__ != null) {
          if ((dynamicParent.getLength() == (evalDynamicCached_cache__.parentLength_))) {
            break evalDynamicCached_cache_;
          }
          evalDynamicCached_cache__ = evalDynamicCached_cache__.next_;
          count0_++;
        }
        if (evalDynamicCached_cache__ == null) {
          parentLength = dynamicParent.getLength();
          // count0_ caps the list: with entries for lengths 1, 2 and 3, a parent of length 4 ends
          // the scan with count0_ equal to 3, so no entry is created.
          if ((dynamicParent.getLength() == parentLength) && (count0_ < (3))) {
            // The new entry links to the old head, so newer lengths are found first.
            evalDynamicCached_cache__ = new EvalDynamicCachedData(evalDynamicCached_cache_);
            evalDynamicCached_cache__.parentLength_ = parentLength;
            evalDynamicCached_cache__.members_ = this.createMembers(parentLength);
            if (!EVAL_DYNAMIC_CACHED_CACHE_UPDATER.compareAndSet(this, evalDynamicCached_cache_, evalDynamicCached_cache__)) {
              continue evalDynamicCached_cache_;
            }
            state_ = state_ | 0b1;
            this.state_ = state_;
          }
        }
        break evalDynamicCached_cache_;
      }
      // A null entry here means the three-entry limit was reached, so this length and any later
      // unmatched length use evalDynamicUncached.
      if (evalDynamicCached_cache__ != null) {
        return evalDynamicCached(frame, dynamicParent, evalDynamicCached_cache__.parentLength_, evalDynamicCached_cache__.members_);
      }
      state_ = state_ | 0b10;
      this.state_ = state_;
      return evalDynamicUncached(frame, dynamicParent);
    }
    if (parentValue instanceof VmNull) {
      VmNull nullParent = (VmNull) parentValue;
      state_ = state_ | 0b100;
      this.state_ = state_;
      return evalNull(frame, nullParent);
    }
    if (parentValue instanceof VmFunction) {
      VmFunction functionParent = (VmFunction) parentValue;
      if (checkIsValidFunctionAmendment(functionParent)) {
        AmendFunctionNode amendFunctionNode = null;
        // insert adopts the new node as a child of this node before it is stored.
        amendFunctionNode = this.insert(createAmendFunctionNode(frame));
        amendFunctionNode = Objects.requireNonNull(amendFunctionNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // Makes sure the child is fully published before the field that points to it, so another
        // thread never sees a half-built value.
        VarHandle.storeStoreFence();
        this.amendFunctionNode = amendFunctionNode;
        state_ = state_ | 0b1000;
        this.state_ = state_;
        return evalFunction(frame, functionParent, amendFunctionNode);
      }
    }
    if (parentValue instanceof VmClass) {
      VmClass classParent = (VmClass) parentValue;
      // The Listing-class path needs a valid listing amendment and checkMaxListingMemberIndex(0),
      // because members are built for length 0.
      if ((classParent == BaseModule.getListingClass()) && (checkIsValidListingAmendment())
          && checkMaxListingMemberIndex(0)) {
        UnmodifiableEconomicMap<Object, ObjectMember> listingClassMembers_ = null;
        listingClassMembers_ = createMembers(0);
        listingClassMembers_ = Objects.requireNonNull(listingClassMembers_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // Publishes the map's contents before the field, as in the function path.
        VarHandle.storeStoreFence();
        this.listingClassMembers = listingClassMembers_;
        state_ = state_ | 0b10000;
        this.state_ = state_;
        return evalListingClass(frame, classParent, listingClassMembers_);
      }
      if (classParent == BaseModule.getDynamicClass()) {
        UnmodifiableEconomicMap<Object, ObjectMember> dynamicClassMembers_ = null;
        dynamicClassMembers_ = createMembers(0);
        dynamicClassMembers_ = Objects.requireNonNull(dynamicClassMembers_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        VarHandle.storeStoreFence();
        this.dynamicClassMembers = dynamicClassMembers_;
        state_ = state_ | 0b100000;
        this.state_ = state_;
        return evalDynamicClass(frame, classParent, dynamicClassMembers_);
      }
    }
    if (parentValue instanceof VmListing) {
      VmListing listingParent = (VmListing) parentValue;
      // The cached listing path is attempted only for valid listing amendments; a failing check
      // skips both listing paths.
      if ((checkIsValidListingAmendment())) {
        EvalListingCachedData evalListingCached_cache__ = null;
        int parentLength;
        evalListingCached_cache_: while (true) {
          int count5_ = 0;
          evalListingCached_cache__ = EVAL_LISTING_CACHED_CACHE_UPDATER.getVolatile(this);
          EvalListingCachedData evalListingCached_cache_ = evalListingCached_cache__;
          while (evalListingCached_cache__ != null) {
            if ((listingParent.getLength() == (evalListingCached_cache__.parentLength_))) {
              assert DSLSupport.assertIdempotence(checkMaxListingMemberIndex(evalListingCached_cache__.parentLength_));
              break evalListingCached_cache_;
            }
            evalListingCached_cache__ = evalListingCached_cache__.next_;
            count5_++;
          }
          if (evalListingCached_cache__ == null) {
            parentLength = listingParent.getLength();
            // A new entry also needs checkMaxListingMemberIndex to pass for this length. If it
            // fails, or if three entries already exist, the code falls through to the uncached
            // path below, which does not apply that index check.
            if ((listingParent.getLength() == parentLength) && (checkMaxListingMemberIndex(parentLength)) && (count5_ < (3))) {
              evalListingCached_cache__ = new EvalListingCachedData(evalListingCached_cache_);
              evalListingCached_cache__.parentLength_ = parentLength;
              evalListingCached_cache__.members_ = this.createMembers(parentLength);
              if (!EVAL_LISTING_CACHED_CACHE_UPDATER.compareAndSet(this, evalListingCached_cache_, evalListingCached_cache__)) {
                continue evalListingCached_cache_;
              }
              state_ = state_ | 0b1000000;
              this.state_ = state_;
            }
          }
          break evalListingCached_cache_;
        }
        if (evalListingCached_cache__ != null) {
          return evalListingCached(frame, listingParent, evalListingCached_cache__.parentLength_, evalListingCached_cache__.members_);
        }
      }
      if ((checkIsValidListingAmendment())) {
        state_ = state_ | 0b10000000;
        this.state_ = state_;
        return evalListingUncached(frame, listingParent);
      }
    }
    // Reached for any other type, for a function that fails its validity check, for a class other
    // than the two checked above, and for a listing whose amendment check fails.
    state_ = state_ | 0b100000000;
    this.state_ = state_;
    fallback(parentValue);
    return null;
  }

  /**
   * Only way to build the node, since the constructor is private; it always returns a new
   * instance.
   */
  @NeverDefault
  public static ElementsLiteralNode create(SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ObjectMember[] elements,
      ExpressionNode parentNode) {
    return new ElementsLiteralNodeGen(sourceSection, language, qualifiedScopeName, isCustomThisScope, parametersDescriptor, parameterTypes, properties, elements, parentNode);
  }

  /**
   * One cache entry for a dynamic parent. next_ is fixed at construction, while the length and
   * members are written before compare-and-set publishes the entry.
   */
  @GeneratedBy(ElementsLiteralNode.class)
  @DenyReplace
  private static final class EvalDynamicCachedData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final ElementsLiteralNodeGen.EvalDynamicCachedData next_;
    @CompilerDirectives.CompilationFinal int parentLength_;
    @CompilerDirectives.CompilationFinal UnmodifiableEconomicMap<Object, ObjectMember> members_;

    EvalDynamicCachedData(ElementsLiteralNodeGen.EvalDynamicCachedData next_) {
        this.next_ = next_;
    }

  }
  /**
   * One cache entry for a listing parent, built and published the same way as the dynamic entry.
   */
  @GeneratedBy(ElementsLiteralNode.class)
  @DenyReplace
  private static final class EvalListingCachedData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final ElementsLiteralNodeGen.EvalListingCachedData next_;
    @CompilerDirectives.CompilationFinal int parentLength_;
    @CompilerDirectives.CompilationFinal UnmodifiableEconomicMap<Object, ObjectMember> members_;

    EvalListingCachedData(ElementsLiteralNodeGen.EvalListingCachedData next_) {
        this.next_ = next_;
    }

  }
}
