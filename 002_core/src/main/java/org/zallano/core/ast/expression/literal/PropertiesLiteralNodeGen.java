/*
 * Evaluates an object literal that amends a parent value, choosing among evaluation routines by
 * the runtime kind of that parent: typed object, dynamic object, listing, mapping, null, function
 * or class, with a fallback for anything else. The parent comes either from the parentNode child
 * in executeGeneric or from the caller in executeWithParent. Both methods test the active bits of
 * stateBits in one fixed order and call the first routine that matches. When no active case fits,
 * control leaves compiled code and executeAndSpecialize picks a case and sets its bit. It may also
 * cache the parent's class in a short linked list or create the AmendFunctionNode child, so later
 * calls take the fast path. Bits are only ever added, so the set of handled cases only grows.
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
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.util.Nullable;

/**
 * Specialized PropertiesLiteralNode whose stateBits word records which cases have been seen. Bit 0
 * is a cached typed-object class and bit 1 an uncached typed object. Bits 2 to 6 are dynamic,
 * listing, mapping, null and function parents. Bits 7 to 10 are cached typed-object, listing,
 * mapping and dynamic classes, bit 11 an uncached class and bit 12 fallback. For example, a node
 * that has seen a typed object of a fresh valid class and then null holds 0b10_0001.
 */
@GeneratedBy(PropertiesLiteralNode.class)
public final class PropertiesLiteralNodeGen extends PropertiesLiteralNode {

  /**
   * Atomic accessor for a cache-list field, looked up by name through this class's lookup. The
   * string must match the declared field name and type exactly, so renaming the field means
   * changing the string too. executeAndSpecialize uses these accessors for a volatile read of a
   * list head and for a compareAndSet that publishes a new head.
   */
  static final InlineSupport.ReferenceField<EvalTypedObjectCachedData>
      EVAL_TYPED_OBJECT_CACHED_CACHE_UPDATER =
          InlineSupport.ReferenceField.create(
              MethodHandles.lookup(), "evalTypedObjectCached_cache", EvalTypedObjectCachedData.class);
  /**
   * Same accessor for the list of typed-object classes seen as VmClass parents.
   */
  static final InlineSupport.ReferenceField<EvalTypedObjectClassCachedData>
      EVAL_TYPED_OBJECT_CLASS_CACHED_CACHE_UPDATER =
          InlineSupport.ReferenceField.create(
              MethodHandles.lookup(),
              "evalTypedObjectClassCached_cache",
              EvalTypedObjectClassCachedData.class);
  /**
   * Same accessors for the listing-class, mapping-class and dynamic-class lists.
   */
  static final InlineSupport.ReferenceField<EvalListingClassData> EVAL_LISTING_CLASS_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalListingClass_cache", EvalListingClassData.class);
  static final InlineSupport.ReferenceField<EvalMappingClassData> EVAL_MAPPING_CLASS_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalMappingClass_cache", EvalMappingClassData.class);
  static final InlineSupport.ReferenceField<EvalDynamicClassData> EVAL_DYNAMIC_CLASS_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalDynamicClass_cache", EvalDynamicClassData.class);

  /**
   * Evaluates the parent value that executeGeneric dispatches on; executeWithParent bypasses it
   * when the caller already has that value.
   */
  @Node.Child private ExpressionNode parentNode;

  /**
   * Bit set of activated cases, laid out as described on the class. Zero means nothing has run
   * yet, which sends the first call straight to executeAndSpecialize. It is CompilationFinal, so
   * compiled code treats the bits as constants, and every change is preceded by invalidation.
   */
  @CompilerDirectives.CompilationFinal private int stateBits;

  /**
   * Head of at most three entries, each holding the VmClass of a typed-object parent already seen,
   * newest entry first.
   */
  @CompilerDirectives.CompilationFinal
  @InlineSupport.UnsafeAccessedField
  private EvalTypedObjectCachedData evalTypedObjectCached_cache;

  /**
   * Created on the first valid function parent and then used for every later function parent; null
   * until then, which the fast path reads as not yet available.
   */
  @Node.Child private AmendFunctionNode evalFunctionAmendFunctionNode;

  /**
   * Head of at most three class parents that are typed-object classes, newest first.
   */
  @CompilerDirectives.CompilationFinal
  @InlineSupport.UnsafeAccessedField
  private EvalTypedObjectClassCachedData evalTypedObjectClassCached_cache;

  /**
   * Head of at most three listing classes seen as parents.
   */
  @CompilerDirectives.CompilationFinal
  @InlineSupport.UnsafeAccessedField
  private EvalListingClassData evalListingClass_cache;

  /**
   * Head of at most three mapping classes seen as parents.
   */
  @CompilerDirectives.CompilationFinal
  @InlineSupport.UnsafeAccessedField
  private EvalMappingClassData evalMappingClass_cache;

  /**
   * Head of at most three dynamic classes seen as parents.
   */
  @CompilerDirectives.CompilationFinal
  @InlineSupport.UnsafeAccessedField
  private EvalDynamicClassData evalDynamicClass_cache;

  /**
   * Passes the literal's description to PropertiesLiteralNode and keeps the parent expression as a
   * child; stateBits starts at zero and every cache starts empty.
   */
  private PropertiesLiteralNodeGen(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ExpressionNode parentNode) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        properties);
    this.parentNode = parentNode;
  }

  @Override
  protected ExpressionNode getParentNode() {
    return parentNode;
  }

  /**
   * Fast path for a parent value the caller has already evaluated. It runs the same checks as
   * executeGeneric in the same order, so any change to that order must be made in both methods and
   * in executeAndSpecialize. ExplodeLoop unrolls the cache walks, which stay short because each
   * list holds at most three entries.
   */
  @Override
  @ExplodeLoop
  protected Object executeWithParent(VirtualFrame frameValue, Object parentNodeValue_) {
    // Read once, so every test below works on one snapshot even if bits are added meanwhile.
    int state_ = stateBits;
    if (state_ != 0 /* is-active */) {
      // Bits 0 and 1 both handle typed objects: the cached list is tried first, then the uncached
      // case.
      if ((state_ & 0b11) != 0 /* is-state_0 evalTypedObjectCached(VmTyped, VmClass) || evalTypedObjectUncached(VmTyped) */
          && parentNodeValue_ instanceof VmTyped parentNodeValue__) {
        {
          EvalTypedObjectCachedData s1_ = null;
          if ((state_ & 0b1) != 0 /* is-state_0 evalTypedObjectCached(VmTyped, VmClass) */) {
            s1_ = this.evalTypedObjectCached_cache;
            while (s1_ != null) {
              // Identity match on the object's class, so two typed objects of the same class share
              // one entry.
              if (s1_.parentClass == parentNodeValue__.getVmClass()) {
                // Runs only with assertions enabled, to confirm that a class which passed the
                // validity check when it was cached still passes it.
                assert DSLSupport.assertIdempotence(
                    checkIsValidTypedAmendment(s1_.parentClass));
                return evalTypedObjectCached(frameValue, parentNodeValue__, s1_.parentClass);
              }
              s1_ = s1_.next;
            }
          }
          // A typed object whose class is not cached reaches here. If the uncached case is
          // inactive or the check fails, the remaining tests run and the call ends in
          // executeAndSpecialize.
          if ((state_ & 0b10) != 0 /* is-state_0 evalTypedObjectUncached(VmTyped) */
              && checkIsValidTypedAmendment(parentNodeValue__)) {
            return evalTypedObjectUncached(frameValue, parentNodeValue__);
          }
        }
      }
      if ((state_ & 0b100) != 0 /* is-state_0 evalDynamic(VmDynamic) */
          && parentNodeValue_ instanceof VmDynamic parentNodeValue__1) {
        return evalDynamic(frameValue, parentNodeValue__1);
      }
      if ((state_ & 0b1000) != 0 /* is-state_0 evalListing(VmListing) */
          && parentNodeValue_ instanceof VmListing parentNodeValue__2) {
        assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
        return evalListing(frameValue, parentNodeValue__2);
      }
      if ((state_ & 0b10000) != 0 /* is-state_0 evalMapping(VmMapping) */
          && parentNodeValue_ instanceof VmMapping parentNodeValue__3) {
        assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
        return evalMapping(frameValue, parentNodeValue__3);
      }
      if ((state_ & 0b100000) != 0 /* is-state_0 evalNull(VmNull) */
          && parentNodeValue_ instanceof VmNull parentNodeValue__4) {
        return evalNull(frameValue, parentNodeValue__4);
      }
      if ((state_ & 0b1000000) != 0 /* is-state_0 evalFunction(VmFunction, AmendFunctionNode) */
          && parentNodeValue_ instanceof VmFunction parentNodeValue__5) {
        {
          // The child is read into a local once. A null child means it is not ready, and the value
          // falls through to the later tests.
          AmendFunctionNode evalFunctionAmendFunctionNode__1 = this.evalFunctionAmendFunctionNode;
          if (evalFunctionAmendFunctionNode__1 != null) {
            // The function check is repeated on every call, since an existing child says nothing
            // about whether the next function is valid.
            if (checkIsValidFunctionAmendment(parentNodeValue__5)) {
              return evalFunction(frameValue, parentNodeValue__5, evalFunctionAmendFunctionNode__1);
            }
          }
        }
      }
      // Bits 7 to 11 all handle class parents. They are tried as typed-object class, listing
      // class, mapping class and dynamic class, then uncached.
      if ((state_ & 0b1111_1000_0000) != 0 /* is-state_0 evalTypedObjectClassCached(VmClass, VmClass) || evalListingClass(VmClass, VmClass) || evalMappingClass(VmClass, VmClass) || evalDynamicClass(VmClass, VmClass) || evalClassUncached(VmClass) */
          && parentNodeValue_ instanceof VmClass parentNodeValue__6) {
        {
          EvalTypedObjectClassCachedData s1_1 = null;
          if ((state_ & 0b1000_0000)
              != 0 /* is-state_0 evalTypedObjectClassCached(VmClass, VmClass) */) {
            s1_1 = this.evalTypedObjectClassCached_cache;
            while (s1_1 != null) {
              // Classes are compared by identity, so an entry fits only the exact VmClass instance
              // that created it.
              if (parentNodeValue__6 == s1_1.cachedParent) {
                // Assertion-only recheck that the cached class is still a typed-object class that
                // passes the typed check.
                assert DSLSupport.assertIdempotence(
                    ObjectLiteralNode.isTypedObjectClass(s1_1.cachedParent));
                assert DSLSupport.assertIdempotence(
                    checkIsValidTypedAmendment(s1_1.cachedParent));
                return evalTypedObjectClassCached(
                    frameValue, parentNodeValue__6, s1_1.cachedParent);
              }
              s1_1 = s1_1.next;
            }
          }
          EvalListingClassData s2_ = null;
          if ((state_ & 0b1_0000_0000)
              != 0 /* is-state_0 evalListingClass(VmClass, VmClass) */) {
            s2_ = this.evalListingClass_cache;
            while (s2_ != null) {
              if (parentNodeValue__6 == s2_.cachedParent) {
                assert DSLSupport.assertIdempotence(s2_.cachedParent.isListingClass());
                assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
                return evalListingClass(frameValue, parentNodeValue__6, s2_.cachedParent);
              }
              s2_ = s2_.next;
            }
          }
          EvalMappingClassData s3_ = null;
          if ((state_ & 0b10_0000_0000)
              != 0 /* is-state_0 evalMappingClass(VmClass, VmClass) */) {
            s3_ = this.evalMappingClass_cache;
            while (s3_ != null) {
              if (parentNodeValue__6 == s3_.cachedParent) {
                assert DSLSupport.assertIdempotence(s3_.cachedParent.isMappingClass());
                assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
                return evalMappingClass(frameValue, parentNodeValue__6, s3_.cachedParent);
              }
              s3_ = s3_.next;
            }
          }
          EvalDynamicClassData s4_ = null;
          if ((state_ & 0b100_0000_0000)
              != 0 /* is-state_0 evalDynamicClass(VmClass, VmClass) */) {
            s4_ = this.evalDynamicClass_cache;
            while (s4_ != null) {
              if (parentNodeValue__6 == s4_.cachedParent) {
                assert DSLSupport.assertIdempotence(s4_.cachedParent.isDynamicClass());
                return evalDynamicClass(frameValue, parentNodeValue__6, s4_.cachedParent);
              }
              s4_ = s4_.next;
            }
          }
          // Catch-all for class parents not found in any of the four lists.
          if ((state_ & 0b1000_0000_0000)
              != 0 /* is-state_0 evalClassUncached(VmClass) */) {
            return evalClassUncached(frameValue, parentNodeValue__6);
          }
        }
      }
      // Once fallback is active, a value matching none of the earlier tests is passed to fallback
      // and the method returns null.
      if ((state_ & 0b1_0000_0000_0000) != 0 /* is-state_0 fallback(Object) */) {
        fallback(parentNodeValue_);
        return null;
      }
    }
    // No active case fits, so compiled code built on the current bits is invalidated before
    // executeAndSpecialize changes them.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue, parentNodeValue_);
  }

  /**
   * Evaluates the parent expression, then dispatches on its value exactly as executeWithParent
   * does.
   */
  @Override
  @ExplodeLoop
  public Object executeGeneric(VirtualFrame frameValue) {
    // State is read before the parent is evaluated; the checks below use this snapshot.
    int state_ = stateBits;
    Object parentNodeValue_ = this.parentNode.executeGeneric(frameValue);
    {
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b11) != 0 /* is-state_0 evalTypedObjectCached(VmTyped, VmClass) || evalTypedObjectUncached(VmTyped) */
            && parentNodeValue_ instanceof VmTyped parentNodeValue__) {
          {
            EvalTypedObjectCachedData s1_ = null;
            if ((state_ & 0b1) != 0 /* is-state_0 evalTypedObjectCached(VmTyped, VmClass) */) {
              s1_ = this.evalTypedObjectCached_cache;
              while (s1_ != null) {
                if (s1_.parentClass == parentNodeValue__.getVmClass()) {
                  assert DSLSupport.assertIdempotence(
                      checkIsValidTypedAmendment(s1_.parentClass));
                  return evalTypedObjectCached(frameValue, parentNodeValue__, s1_.parentClass);
                }
                s1_ = s1_.next;
              }
            }
            if ((state_ & 0b10) != 0 /* is-state_0 evalTypedObjectUncached(VmTyped) */
                && checkIsValidTypedAmendment(parentNodeValue__)) {
              return evalTypedObjectUncached(frameValue, parentNodeValue__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-state_0 evalDynamic(VmDynamic) */
            && parentNodeValue_ instanceof VmDynamic parentNodeValue__1) {
          return evalDynamic(frameValue, parentNodeValue__1);
        }
        if ((state_ & 0b1000) != 0 /* is-state_0 evalListing(VmListing) */
            && parentNodeValue_ instanceof VmListing parentNodeValue__2) {
          assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
          return evalListing(frameValue, parentNodeValue__2);
        }
        if ((state_ & 0b10000) != 0 /* is-state_0 evalMapping(VmMapping) */
            && parentNodeValue_ instanceof VmMapping parentNodeValue__3) {
          assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
          return evalMapping(frameValue, parentNodeValue__3);
        }
        if ((state_ & 0b100000) != 0 /* is-state_0 evalNull(VmNull) */
            && parentNodeValue_ instanceof VmNull parentNodeValue__4) {
          return evalNull(frameValue, parentNodeValue__4);
        }
        if ((state_ & 0b1000000) != 0 /* is-state_0 evalFunction(VmFunction, AmendFunctionNode) */
            && parentNodeValue_ instanceof VmFunction parentNodeValue__5) {
          {
            AmendFunctionNode evalFunctionAmendFunctionNode__1 =
                this.evalFunctionAmendFunctionNode;
            if (evalFunctionAmendFunctionNode__1 != null) {
              if (checkIsValidFunctionAmendment(parentNodeValue__5)) {
                return evalFunction(
                    frameValue, parentNodeValue__5, evalFunctionAmendFunctionNode__1);
              }
            }
          }
        }
        if ((state_ & 0b1111_1000_0000) != 0 /* is-state_0 evalTypedObjectClassCached(VmClass, VmClass) || evalListingClass(VmClass, VmClass) || evalMappingClass(VmClass, VmClass) || evalDynamicClass(VmClass, VmClass) || evalClassUncached(VmClass) */
            && parentNodeValue_ instanceof VmClass parentNodeValue__6) {
          {
            EvalTypedObjectClassCachedData s1_1 = null;
            if ((state_ & 0b1000_0000)
                != 0 /* is-state_0 evalTypedObjectClassCached(VmClass, VmClass) */) {
              s1_1 = this.evalTypedObjectClassCached_cache;
              while (s1_1 != null) {
                if (parentNodeValue__6 == s1_1.cachedParent) {
                  assert DSLSupport.assertIdempotence(
                      ObjectLiteralNode.isTypedObjectClass(s1_1.cachedParent));
                  assert DSLSupport.assertIdempotence(
                      checkIsValidTypedAmendment(s1_1.cachedParent));
                  return evalTypedObjectClassCached(
                      frameValue, parentNodeValue__6, s1_1.cachedParent);
                }
                s1_1 = s1_1.next;
              }
            }
            EvalListingClassData s2_ = null;
            if ((state_ & 0b1_0000_0000)
                != 0 /* is-state_0 evalListingClass(VmClass, VmClass) */) {
              s2_ = this.evalListingClass_cache;
              while (s2_ != null) {
                if (parentNodeValue__6 == s2_.cachedParent) {
                  assert DSLSupport.assertIdempotence(s2_.cachedParent.isListingClass());
                  assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
                  return evalListingClass(frameValue, parentNodeValue__6, s2_.cachedParent);
                }
                s2_ = s2_.next;
              }
            }
            EvalMappingClassData s3_ = null;
            if ((state_ & 0b10_0000_0000)
                != 0 /* is-state_0 evalMappingClass(VmClass, VmClass) */) {
              s3_ = this.evalMappingClass_cache;
              while (s3_ != null) {
                if (parentNodeValue__6 == s3_.cachedParent) {
                  assert DSLSupport.assertIdempotence(s3_.cachedParent.isMappingClass());
                  assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
                  return evalMappingClass(frameValue, parentNodeValue__6, s3_.cachedParent);
                }
                s3_ = s3_.next;
              }
            }
            EvalDynamicClassData s4_ = null;
            if ((state_ & 0b100_0000_0000)
                != 0 /* is-state_0 evalDynamicClass(VmClass, VmClass) */) {
              s4_ = this.evalDynamicClass_cache;
              while (s4_ != null) {
                if (parentNodeValue__6 == s4_.cachedParent) {
                  assert DSLSupport.assertIdempotence(s4_.cachedParent.isDynamicClass());
                  return evalDynamicClass(frameValue, parentNodeValue__6, s4_.cachedParent);
                }
                s4_ = s4_.next;
              }
            }
            if ((state_ & 0b1000_0000_0000)
                != 0 /* is-state_0 evalClassUncached(VmClass) */) {
              return evalClassUncached(frameValue, parentNodeValue__6);
            }
          }
        }
        if ((state_ & 0b1_0000_0000_0000) != 0 /* is-state_0 fallback(Object) */) {
          fallback(parentNodeValue_);
          return null;
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frameValue, parentNodeValue_);
    }
  }

  /**
   * Slow path. It tests the parent kinds in the same order as the fast path, activates the first
   * case that accepts the value by setting its bit, and runs that case. Cases already active stay
   * active, so a node that has seen a listing and then a mapping keeps both bits 3 and 4. A value
   * that no case accepts activates fallback.
   */
  private Object executeAndSpecialize(VirtualFrame frameValue, Object parentNodeValue) {
    int state_ = stateBits;
    // Typed object: reuse or add an entry in the class cache, otherwise use the uncached case.
    if (parentNodeValue instanceof VmTyped) {
      VmTyped parentNodeValue_ = (VmTyped) parentNodeValue;
      EvalTypedObjectCachedData s1_;
      // retried until the cache entry is published or no entry can be added
      while (true) {
        int count1_ = 0;
        // Volatile read of the list head, so entries published by other threads are seen before
        // deciding to add one.
        s1_ = EVAL_TYPED_OBJECT_CACHED_CACHE_UPDATER.getVolatile(this);
        // Kept for the compareAndSet, which succeeds only if no other thread has replaced the head
        // since this read.
        EvalTypedObjectCachedData s1_original_ = s1_;
        // Counts the entries that do not match; a match stops the walk with s1_ on that entry.
        while (s1_ != null) {
          if (!(s1_.parentClass == parentNodeValue_.getVmClass())) {
            count1_++;
            s1_ = s1_.next;
          } else {
            assert DSLSupport.assertIdempotence(checkIsValidTypedAmendment(s1_.parentClass));
            break;
          }
        }
        if (s1_ != null) {
          break;
        }
        VmClass parentClass = parentNodeValue_.getVmClass();
        // An entry is added only for a class accepted by checkIsValidTypedAmendment, and only
        // while fewer than three exist. Example: with classes A, B and C cached as C to B to A, a
        // fourth class D walks three entries and count1_ reaches 3, so D goes to the uncached
        // case.
        if (parentClass != parentNodeValue_.getVmClass()
            || !checkIsValidTypedAmendment(parentClass)
            || count1_ >= 3) {
          break;
        }
        // The new entry points at the old head and gets its class before it is published, so
        // readers never see an entry without a class.
        s1_ = new EvalTypedObjectCachedData(s1_original_);
        s1_.parentClass = parentClass;
        // On failure another thread has changed the list; the loop reads it again and may find the
        // class that thread added.
        if (EVAL_TYPED_OBJECT_CACHED_CACHE_UPDATER.compareAndSet(this, s1_original_, s1_)) {
          stateBits = state_ = state_ | 0b1 /* add-state_0 evalTypedObjectCached(VmTyped, VmClass) */;
          break;
        }
      }
      // Non-null means a cached entry, either found or just added.
      if (s1_ != null) {
        return evalTypedObjectCached(frameValue, parentNodeValue_, s1_.parentClass);
      }
      {
        // The uncached case is activated only when the object passes the check; otherwise the
        // typed object goes on to the tests below.
        if (checkIsValidTypedAmendment(parentNodeValue_)) {
          stateBits = state_ = state_ | 0b10 /* add-state_0 evalTypedObjectUncached(VmTyped) */;
          return evalTypedObjectUncached(frameValue, parentNodeValue_);
        }
      }
    }
    if (parentNodeValue instanceof VmDynamic) {
      VmDynamic parentNodeValue_1 = (VmDynamic) parentNodeValue;
      // Dynamic objects need no check and no cache.
      stateBits = state_ = state_ | 0b100 /* add-state_0 evalDynamic(VmDynamic) */;
      return evalDynamic(frameValue, parentNodeValue_1);
    }
    if (parentNodeValue instanceof VmListing) {
      VmListing parentNodeValue_2 = (VmListing) parentNodeValue;
      // The listing check takes no argument, so it depends only on this literal. When it fails,
      // the listing goes on to the later type tests and, if none matches, to fallback.
      if (checkIsValidListingAmendment()) {
        stateBits = state_ = state_ | 0b1000 /* add-state_0 evalListing(VmListing) */;
        return evalListing(frameValue, parentNodeValue_2);
      }
    }
    if (parentNodeValue instanceof VmMapping) {
      VmMapping parentNodeValue_3 = (VmMapping) parentNodeValue;
      // Same rule as for listings, using the mapping check.
      if (checkIsValidMappingAmendment()) {
        stateBits = state_ = state_ | 0b10000 /* add-state_0 evalMapping(VmMapping) */;
        return evalMapping(frameValue, parentNodeValue_3);
      }
    }
    if (parentNodeValue instanceof VmNull) {
      VmNull parentNodeValue_4 = (VmNull) parentNodeValue;
      // Null needs no check; it is handled by evalNull.
      stateBits = state_ = state_ | 0b100000 /* add-state_0 evalNull(VmNull) */;
      return evalNull(frameValue, parentNodeValue_4);
    }
    if (parentNodeValue instanceof VmFunction) {
      VmFunction parentNodeValue_5 = (VmFunction) parentNodeValue;
      // Only a function that passes the check causes the child to be created.
      if (checkIsValidFunctionAmendment(parentNodeValue_5)) {
        // The child node is adopted through insert before it is published. The store-store fence
        // then makes its initialised fields visible before the field write and the state bit
        // below.
        AmendFunctionNode evalFunctionAmendFunctionNode__1 =
            this.insert((createAmendFunctionNode(frameValue)));
        // The child is kept as a cached value that may never be null. A null here would be
        // indistinguishable from "not yet created" on the fast path.
        Objects.requireNonNull(
            evalFunctionAmendFunctionNode__1,
            "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        VarHandle.storeStoreFence();
        this.evalFunctionAmendFunctionNode = evalFunctionAmendFunctionNode__1;
        // Later function parents reuse this child through the fast path instead of creating
        // another.
        stateBits = state_ = state_ | 0b1000000 /* add-state_0 evalFunction(VmFunction, AmendFunctionNode) */;
        return evalFunction(frameValue, parentNodeValue_5, evalFunctionAmendFunctionNode__1);
      }
    }
    // Class parent: try the four class caches in the fast path's order, each accepting only a
    // class of its own kind, then the uncached case.
    if (parentNodeValue instanceof VmClass) {
      VmClass parentNodeValue_6 = (VmClass) parentNodeValue;
      EvalTypedObjectClassCachedData s1_1;
      while (true) {
        int count1_1 = 0;
        s1_1 = EVAL_TYPED_OBJECT_CLASS_CACHED_CACHE_UPDATER.getVolatile(this);
        EvalTypedObjectClassCachedData s1_original_1 = s1_1;
        while (s1_1 != null) {
          if (!(parentNodeValue_6 == s1_1.cachedParent)) {
            count1_1++;
            s1_1 = s1_1.next;
          } else {
            assert DSLSupport.assertIdempotence(ObjectLiteralNode.isTypedObjectClass(s1_1.cachedParent));
            assert DSLSupport.assertIdempotence(checkIsValidTypedAmendment(s1_1.cachedParent));
            break;
          }
        }
        if (s1_1 != null) {
          break;
        }
        VmClass typedClassParent = parentNodeValue_6;
        // Only a typed-object class that passes the typed check is cached, and only while fewer
        // than three are cached.
        if (!ObjectLiteralNode.isTypedObjectClass(typedClassParent)
            || !checkIsValidTypedAmendment(typedClassParent)
            || count1_1 >= 3) {
          break;
        }
        s1_1 = new EvalTypedObjectClassCachedData(s1_original_1);
        s1_1.cachedParent = typedClassParent;
        if (EVAL_TYPED_OBJECT_CLASS_CACHED_CACHE_UPDATER.compareAndSet(
            this, s1_original_1, s1_1)) {
          stateBits = state_ = state_ | 0b1000_0000 /* add-state_0 evalTypedObjectClassCached(VmClass, VmClass) */;
          break;
        }
      }
      // A class that was rejected by the typed-object cache, or came beyond its three entries,
      // goes on to the listing cache.
      if (s1_1 != null) {
        return evalTypedObjectClassCached(frameValue, parentNodeValue_6, s1_1.cachedParent);
      }
      EvalListingClassData s2_1;
      while (true) {
        int count2_ = 0;
        s2_1 = EVAL_LISTING_CLASS_CACHE_UPDATER.getVolatile(this);
        EvalListingClassData s2_original_ = s2_1;
        while (s2_1 != null) {
          if (!(parentNodeValue_6 == s2_1.cachedParent)) {
            count2_++;
            s2_1 = s2_1.next;
          } else {
            assert DSLSupport.assertIdempotence(s2_1.cachedParent.isListingClass());
            assert DSLSupport.assertIdempotence(checkIsValidListingAmendment());
            break;
          }
        }
        if (s2_1 != null) {
          break;
        }
        VmClass listingClassParent = parentNodeValue_6;
        // Requires a listing class and a passing listing check, within the three-entry limit.
        if (!listingClassParent.isListingClass()
            || !checkIsValidListingAmendment()
            || count2_ >= 3) {
          break;
        }
        s2_1 = new EvalListingClassData(s2_original_);
        s2_1.cachedParent = listingClassParent;
        if (EVAL_LISTING_CLASS_CACHE_UPDATER.compareAndSet(this, s2_original_, s2_1)) {
          stateBits = state_ = state_ | 0b1_0000_0000 /* add-state_0 evalListingClass(VmClass, VmClass) */;
          break;
        }
      }
      if (s2_1 != null) {
        return evalListingClass(frameValue, parentNodeValue_6, s2_1.cachedParent);
      }
      EvalMappingClassData s3_1;
      while (true) {
        int count3_ = 0;
        s3_1 = EVAL_MAPPING_CLASS_CACHE_UPDATER.getVolatile(this);
        EvalMappingClassData s3_original_ = s3_1;
        while (s3_1 != null) {
          if (!(parentNodeValue_6 == s3_1.cachedParent)) {
            count3_++;
            s3_1 = s3_1.next;
          } else {
            assert DSLSupport.assertIdempotence(s3_1.cachedParent.isMappingClass());
            assert DSLSupport.assertIdempotence(checkIsValidMappingAmendment());
            break;
          }
        }
        if (s3_1 != null) {
          break;
        }
        VmClass mappingClassParent = parentNodeValue_6;
        // Requires a mapping class and a passing mapping check, within the three-entry limit.
        if (!mappingClassParent.isMappingClass()
            || !checkIsValidMappingAmendment()
            || count3_ >= 3) {
          break;
        }
        s3_1 = new EvalMappingClassData(s3_original_);
        s3_1.cachedParent = mappingClassParent;
        if (EVAL_MAPPING_CLASS_CACHE_UPDATER.compareAndSet(this, s3_original_, s3_1)) {
          stateBits = state_ = state_ | 0b10_0000_0000 /* add-state_0 evalMappingClass(VmClass, VmClass) */;
          break;
        }
      }
      if (s3_1 != null) {
        return evalMappingClass(frameValue, parentNodeValue_6, s3_1.cachedParent);
      }
      EvalDynamicClassData s4_1;
      while (true) {
        int count4_ = 0;
        s4_1 = EVAL_DYNAMIC_CLASS_CACHE_UPDATER.getVolatile(this);
        EvalDynamicClassData s4_original_ = s4_1;
        while (s4_1 != null) {
          if (!(parentNodeValue_6 == s4_1.cachedParent)) {
            count4_++;
            s4_1 = s4_1.next;
          } else {
            assert DSLSupport.assertIdempotence(s4_1.cachedParent.isDynamicClass());
            break;
          }
        }
        if (s4_1 != null) {
          break;
        }
        VmClass dynamicClassParent = parentNodeValue_6;
        // Dynamic classes need no amendment check, only the kind test and the three-entry limit.
        if (!dynamicClassParent.isDynamicClass() || count4_ >= 3) {
          break;
        }
        s4_1 = new EvalDynamicClassData(s4_original_);
        s4_1.cachedParent = dynamicClassParent;
        if (EVAL_DYNAMIC_CLASS_CACHE_UPDATER.compareAndSet(this, s4_original_, s4_1)) {
          stateBits = state_ = state_ | 0b100_0000_0000 /* add-state_0 evalDynamicClass(VmClass, VmClass) */;
          break;
        }
      }
      if (s4_1 != null) {
        return evalDynamicClass(frameValue, parentNodeValue_6, s4_1.cachedParent);
      }
      // Reached by any class that no cache accepted. Examples are a fourth typed-object class once
      // three are cached, or a listing class when checkIsValidListingAmendment fails; such classes
      // get no kind-specific path.
      stateBits = state_ = state_ | 0b1000_0000_0000 /* add-state_0 evalClassUncached(VmClass) */;
      return evalClassUncached(frameValue, parentNodeValue_6);
    }
    // Reached by any other value, or by a typed object, listing, mapping or function rejected by
    // its check. Fallback is activated, and null is returned once fallback returns.
    stateBits = state_ = state_ | 0b1_0000_0000_0000 /* add-state_0 fallback(Object) */;
    fallback(parentNodeValue);
    return null;
  }

  /**
   * Factory for the node; NeverDefault declares that the result is never null, which the
   * constructor call guarantees.
   */
  @NeverDefault
  public static PropertiesLiteralNode create(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ExpressionNode parentNode) {
    return new PropertiesLiteralNodeGen(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        properties,
        parentNode);
  }

  /**
   * Cache entry for a typed-object parent's class. next is final and fixed at construction, so a
   * published chain never changes, while parentClass is set once before publication. DenyReplace
   * keeps the entry from being replaced in the node tree.
   */
  @GeneratedBy(PropertiesLiteralNode.class)
  @DenyReplace
  private static final class EvalTypedObjectCachedData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final EvalTypedObjectCachedData next;
    @CompilerDirectives.CompilationFinal VmClass parentClass;

    EvalTypedObjectCachedData(EvalTypedObjectCachedData next) {
      this.next = next;
    }
  }

  /**
   * Same layout, keyed by a class parent that is a typed-object class.
   */
  @GeneratedBy(PropertiesLiteralNode.class)
  @DenyReplace
  private static final class EvalTypedObjectClassCachedData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final EvalTypedObjectClassCachedData next;
    @CompilerDirectives.CompilationFinal VmClass cachedParent;

    EvalTypedObjectClassCachedData(EvalTypedObjectClassCachedData next) {
      this.next = next;
    }
  }

  /**
   * Same layout, keyed by a listing class parent.
   */
  @GeneratedBy(PropertiesLiteralNode.class)
  @DenyReplace
  private static final class EvalListingClassData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final EvalListingClassData next;
    @CompilerDirectives.CompilationFinal VmClass cachedParent;

    EvalListingClassData(EvalListingClassData next) {
      this.next = next;
    }
  }

  /**
   * Same layout, keyed by a mapping class parent.
   */
  @GeneratedBy(PropertiesLiteralNode.class)
  @DenyReplace
  private static final class EvalMappingClassData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final EvalMappingClassData next;
    @CompilerDirectives.CompilationFinal VmClass cachedParent;

    EvalMappingClassData(EvalMappingClassData next) {
      this.next = next;
    }
  }

  /**
   * Same layout, keyed by a dynamic class parent.
   */
  @GeneratedBy(PropertiesLiteralNode.class)
  @DenyReplace
  private static final class EvalDynamicClassData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final EvalDynamicClassData next;
    @CompilerDirectives.CompilationFinal VmClass cachedParent;

    EvalDynamicClassData(EvalDynamicClassData next) {
      this.next = next;
    }
  }
}
