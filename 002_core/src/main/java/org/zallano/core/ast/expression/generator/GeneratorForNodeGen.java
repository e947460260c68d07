/*
 * Runs the body of a for-generator by choosing an eval overload for the iterated value. The value
 * can be a listing, mapping, dynamic object, list, map, set, int sequence or bytes, and anything
 * else goes to fallback. parent and objectData pass through unchanged to whichever case runs.
 * execute consults only the cases already recorded in stateBits. An unmatched iterable drops to
 * the interpreter and goes to executeAndSpecialize, which records the new case and runs it.
 * fallbackGuard rejects an iterable of a known kind whose bit is still clear, so that iterable
 * triggers specialization instead of reaching fallback.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.util.Nullable;

/**
 * Dispatches a for-generator on the runtime kind of the iterable, not of the parent. Each kind seen
 * adds one bit and calls the matching eval overload.
 */
@GeneratedBy(GeneratorForNode.class)
@SuppressWarnings("unused")
public final class GeneratorForNodeGen extends GeneratorForNode {

  /**
   * Nine bits are in use: bits 0 to 7 cover listing through bytes in the order execute tests them,
   * and bit 8 is fallback. For example, an iterable that is first a VmList and later a VmSet
   * leaves 0b101000. Bits are only ever added. Because the field is CompilationFinal, each write
   * follows an invalidation of compiled code.
   */
  @CompilerDirectives.CompilationFinal private int stateBits;

  /**
   * Private, so nodes are built only through create, which forwards all eight arguments in the
   * same order. The two unresolved type nodes and the two resolved type nodes may be null.
   */
  private GeneratorForNodeGen(
      SourceSection sourceSection,
      FrameDescriptor generatorDescriptor,
      ExpressionNode iterableNode,
      @Nullable UnresolvedTypeNode unresolvedKeyTypeNode,
      @Nullable UnresolvedTypeNode unresolvedValueTypeNode,
      GeneratorMemberNode[] childNodes,
      @Nullable TypeNode keyTypeNode,
      @Nullable TypeNode valueTypeNode) {
    super(sourceSection, generatorDescriptor, iterableNode, unresolvedKeyTypeNode, unresolvedValueTypeNode, childNodes, keyTypeNode, valueTypeNode);
  }

  @Override
  protected void executeWithIterable(VirtualFrame frame, Object parent, ObjectData objectData, Object iterable) {
    int state = stateBits;
    // With no bits set, every call specializes, so the first iterable seen always passes through
    // executeAndSpecialize.
    if (state != 0 /* is-non-empty */) {
      // The tests run in a fixed order and the first enabled match wins. Each test pairs its bit
      // with an instanceof check, so an iterable whose kind is not yet enabled passes by that case
      // untouched.
      if ((state & 0b1) != 0 /* is-exact-state_0 iterable-listing */
          && iterable instanceof VmListing iterableAsListing__) {
        eval(frame, parent, objectData, iterableAsListing__);
        return;
      }
      if ((state & 0b10) != 0 /* is-exact-state_0 iterable-mapping */
          && iterable instanceof VmMapping iterableAsMapping__) {
        eval(frame, parent, objectData, iterableAsMapping__);
        return;
      }
      if ((state & 0b100) != 0 /* is-exact-state_0 iterable-dynamic */
          && iterable instanceof VmDynamic iterableAsDynamic__) {
        eval(frame, parent, objectData, iterableAsDynamic__);
        return;
      }
      if ((state & 0b1000) != 0 /* is-exact-state_0 iterable-list */
          && iterable instanceof VmList iterableAsList__) {
        eval(frame, parent, objectData, iterableAsList__);
        return;
      }
      if ((state & 0b10000) != 0 /* is-exact-state_0 iterable-map */
          && iterable instanceof VmMap iterableAsMap__) {
        eval(frame, parent, objectData, iterableAsMap__);
        return;
      }
      if ((state & 0b100000) != 0 /* is-exact-state_0 iterable-set */
          && iterable instanceof VmSet iterableAsSet__) {
        eval(frame, parent, objectData, iterableAsSet__);
        return;
      }
      if ((state & 0b1000000) != 0 /* is-exact-state_0 iterable-intSeq */
          && iterable instanceof VmIntSeq iterableAsIntSeq__) {
        eval(frame, parent, objectData, iterableAsIntSeq__);
        return;
      }
      if ((state & 0b10000000) != 0 /* is-exact-state_0 iterable-bytes */
          && iterable instanceof VmBytes iterableAsBytes__) {
        eval(frame, parent, objectData, iterableAsBytes__);
        return;
      }
      // Fallback runs only when its bit is set and the guard confirms that the iterable is not a
      // known kind whose case is still disabled. Otherwise control drops to respecialization
      // below.
      if ((state & 0b100000000) != 0 /* is-exact-state_0 fallback-guard */
          && fallbackGuard(state, parent, objectData, iterable)) {
        fallback(frame, parent, objectData, iterable);
        return;
      }
    }
    // Any miss discards compiled code built on the current bits before stateBits changes. This
    // includes the first call and a known kind arriving after fallback was enabled.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    executeAndSpecialize(frame, parent, objectData, iterable);
  }

  /**
   * Order of the instanceof tests must match execute and fallbackGuard; if they diverge, an iterable
   * could enable one bit but then be dispatched to a different case.
   */
  private void executeAndSpecialize(VirtualFrame frame, Object parent, ObjectData objectData, Object iterable) {
    // Starts from the current bits so the new case is added to the cases already enabled rather
    // than replacing them. The instanceof tests follow the same order as in execute and
    // fallbackGuard, which keeps each bit tied to the overload that execute will later pick for
    // it.
    int state = stateBits;
    if (iterable instanceof VmListing) {
      state = state | 0b1 /* set is-exact-state_0 iterable-listing */;
      this.stateBits = state;
      VmListing iterableAsListing__ = (VmListing) iterable;
      eval(frame, parent, objectData, iterableAsListing__);
      return;
    }
    if (iterable instanceof VmMapping) {
      state = state | 0b10 /* set is-exact-state_0 iterable-mapping */;
      this.stateBits = state;
      VmMapping iterableAsMapping__ = (VmMapping) iterable;
      eval(frame, parent, objectData, iterableAsMapping__);
      return;
    }
    if (iterable instanceof VmDynamic) {
      state = state | 0b100 /* set is-exact-state_0 iterable-dynamic */;
      this.stateBits = state;
      VmDynamic iterableAsDynamic__ = (VmDynamic) iterable;
      eval(frame, parent, objectData, iterableAsDynamic__);
      return;
    }
    if (iterable instanceof VmList) {
      state = state | 0b1000 /* set is-exact-state_0 iterable-list */;
      this.stateBits = state;
      VmList iterableAsList__ = (VmList) iterable;
      eval(frame, parent, objectData, iterableAsList__);
      return;
    }
    if (iterable instanceof VmMap) {
      state = state | 0b10000 /* set is-exact-state_0 iterable-map */;
      this.stateBits = state;
      VmMap iterableAsMap__ = (VmMap) iterable;
      eval(frame, parent, objectData, iterableAsMap__);
      return;
    }
    if (iterable instanceof VmSet) {
      state = state | 0b100000 /* set is-exact-state_0 iterable-set */;
      this.stateBits = state;
      VmSet iterableAsSet__ = (VmSet) iterable;
      eval(frame, parent, objectData, iterableAsSet__);
      return;
    }
    if (iterable instanceof VmIntSeq) {
      state = state | 0b1000000 /* set is-exact-state_0 iterable-intSeq */;
      this.stateBits = state;
      VmIntSeq iterableAsIntSeq__ = (VmIntSeq) iterable;
      eval(frame, parent, objectData, iterableAsIntSeq__);
      return;
    }
    if (iterable instanceof VmBytes) {
      state = state | 0b10000000 /* set is-exact-state_0 iterable-bytes */;
      this.stateBits = state;
      VmBytes iterableAsBytes__ = (VmBytes) iterable;
      eval(frame, parent, objectData, iterableAsBytes__);
      return;
    }
    // Anything that is none of the eight kinds enables fallback for this node from then on. This
    // includes null, because instanceof is false for null.
    state = state | 0b100000000 /* set is-exact-state_0 fallback-guard */;
    this.stateBits = state;
    fallback(frame, parent, objectData, iterable);
  }

  /**
   * Returns false for an iterable of a known kind whose bit is clear, so execute respecializes and
   * enables the proper case instead of calling fallback. With its bit set, such an iterable is
   * dispatched by an earlier case in execute before the guard is consulted. For example, with
   * state 0b100000000 a VmList returns false here and gains bit 3 on the next specialization.
   */
  private boolean fallbackGuard(int state, Object parent, ObjectData objectData, Object iterable) {
    if ((state & 0b1) == 0 /* is-not-exact-state_0 iterable-listing */
        && iterable instanceof VmListing) {
      return false;
    }
    if ((state & 0b10) == 0 /* is-not-exact-state_0 iterable-mapping */
        && iterable instanceof VmMapping) {
      return false;
    }
    if ((state & 0b100) == 0 /* is-not-exact-state_0 iterable-dynamic */
        && iterable instanceof VmDynamic) {
      return false;
    }
    if ((state & 0b1000) == 0 /* is-not-exact-state_0 iterable-list */
        && iterable instanceof VmList) {
      return false;
    }
    if ((state & 0b10000) == 0 /* is-not-exact-state_0 iterable-map */
        && iterable instanceof VmMap) {
      return false;
    }
    if ((state & 0b100000) == 0 /* is-not-exact-state_0 iterable-set */
        && iterable instanceof VmSet) {
      return false;
    }
    if ((state & 0b1000000) == 0 /* is-not-exact-state_0 iterable-intSeq */
        && iterable instanceof VmIntSeq) {
      return false;
    }
    if ((state & 0b10000000) == 0 /* is-not-exact-state_0 iterable-bytes */
        && iterable instanceof VmBytes) {
      return false;
    }
    return true;
  }

  /**
   * The only entry point for construction. The arguments reach the superclass constructor
   * unchanged, and NeverDefault tells the DSL that the returned node is never null.
   */
  @NeverDefault
  public static GeneratorForNode create(
      SourceSection sourceSection,
      FrameDescriptor generatorDescriptor,
      ExpressionNode iterableNode,
      @Nullable UnresolvedTypeNode unresolvedKeyTypeNode,
      @Nullable UnresolvedTypeNode unresolvedValueTypeNode,
      GeneratorMemberNode[] childNodes,
      @Nullable TypeNode keyTypeNode,
      @Nullable TypeNode valueTypeNode) {
    return new GeneratorForNodeGen(
        sourceSection,
        generatorDescriptor,
        iterableNode,
        unresolvedKeyTypeNode,
        unresolvedValueTypeNode,
        childNodes,
        keyTypeNode,
        valueTypeNode);
  }
}
