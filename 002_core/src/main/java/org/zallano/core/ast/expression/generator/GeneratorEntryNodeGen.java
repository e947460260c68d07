/*
 * Evaluates one keyed entry of an object generator by dispatching on the runtime kind of the
 * parent. The parent can be a dynamic object, a mapping, a listing, or the dynamic, mapping or
 * listing class itself, and anything else goes to fallback. execute tries only the cases whose bit
 * is already set in stateBits. On a miss it drops to the interpreter, invalidates compiled code
 * and calls executeAndSpecialize, which sets the bit for the case it picks and then runs that
 * case. Bits are only ever ORed in, never cleared, so the set of accepted parent kinds only grows
 * for the life of the node.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;

@GeneratedBy(GeneratorEntryNode.class)
@SuppressWarnings("unused")
public final class GeneratorEntryNodeGen extends GeneratorEntryNode {

  /**
   * Bit 0 is dynamic, bit 1 mapping, bit 2 listing, bits 3 to 5 the dynamic, mapping and listing
   * class identities, and bit 6 fallback. CompilationFinal lets compiled code treat the value as a
   * constant, which is why the only writer, executeAndSpecialize, runs after
   * transferToInterpreterAndInvalidate.
   */
  @CompilerDirectives.CompilationFinal private int stateBits;

  private GeneratorEntryNodeGen(ExpressionNode keyNode, ObjectMember member, boolean isFrameStored) {
    super(keyNode, member, isFrameStored);
  }

  @Override
  public void execute(VirtualFrame frame, Object parent, ObjectData objectData) {
    int state = stateBits;
    // Zero means no case has run yet, so the very first call always goes straight to
    // specialization.
    if (state != 0 /* is-non-empty */) {
      if ((state & 0b1) != 0 /* is-exact-state_0 parent-dynamic */
          && parent instanceof VmDynamic) {
        VmDynamic parentAsDynamic__ = (VmDynamic) parent;
        evalDynamic(frame, parentAsDynamic__, objectData);
        return;
      }
      if ((state & 0b10) != 0 /* is-exact-state_0 parent-mapping */
          && parent instanceof VmMapping parentAsMapping__) {
        evalMapping(frame, parentAsMapping__, objectData);
        return;
      }
      if ((state & 0b100) != 0 /* is-exact-state_0 parent-listing */
          && parent instanceof VmListing parentAsListing__) {
        evalListing(frame, parentAsListing__, objectData);
        return;
      }
      // One combined mask lets a VmClass parent skip the class checks unless a class-identity case
      // is active. For example, with state 0b10000 the outer test passes, the dynamic-class check
      // is skipped, and only the mapping-class comparison runs.
      if ((state & 0b111000) != 0 /* is-exact-state_0 parent-dynamicClass mappingClass listingClass */
          && parent instanceof VmClass parentAsClass__) {
        if ((state & 0b1000) != 0 /* is-exact-state_0 parent-dynamicClass */
            && parentAsClass__ == BaseModule.getDynamicClass()) {
          evalDynamicClass(frame, parentAsClass__, objectData);
          return;
        }
        if ((state & 0b10000) != 0 /* is-exact-state_0 parent-mappingClass */
            && parentAsClass__ == BaseModule.getMappingClass()) {
          evalMappingClass(frame, parentAsClass__, objectData);
          return;
        }
        if ((state & 0b100000) != 0 /* is-exact-state_0 parent-listingClass */
            && parentAsClass__ == BaseModule.getListingClass()) {
          evalListingClass(frame, parentAsClass__, objectData);
          return;
        }
      }
      // A parent whose case bit is still unset fails fallbackGuard and falls through to
      // respecialization rather than taking fallback.
      if ((state & 0b1000000) != 0 /* is-exact-state_0 fallback-guard */
          && fallbackGuard(state, parent, objectData)) {
        fallback(parent, objectData);
        return;
      }
    }
    // Compiled code that assumed the old bits is discarded before stateBits widens, so the next
    // compilation includes the new case.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    executeAndSpecialize(frame, parent, objectData);
  }

  /**
   * Picks the first matching case in the same order execute tests them, ORs its bit into
   * stateBits, stores it, then runs that case. For example, a VmMapping parent on a node with
   * state 0b1 leaves state 0b11.
   */
  private void executeAndSpecialize(VirtualFrame frame, Object parent, ObjectData objectData) {
    int state = stateBits;
    if (parent instanceof VmDynamic) {
      state = state | 0b1 /* set is-exact-state_0 parent-dynamic */;
      this.stateBits = state;
      VmDynamic parentAsDynamic__ = (VmDynamic) parent;
      evalDynamic(frame, parentAsDynamic__, objectData);
      return;
    }
    if (parent instanceof VmMapping) {
      state = state | 0b10 /* set is-exact-state_0 parent-mapping */;
      this.stateBits = state;
      VmMapping parentAsMapping__ = (VmMapping) parent;
      evalMapping(frame, parentAsMapping__, objectData);
      return;
    }
    if (parent instanceof VmListing) {
      state = state | 0b100 /* set is-exact-state_0 parent-listing */;
      this.stateBits = state;
      VmListing parentAsListing__ = (VmListing) parent;
      evalListing(frame, parentAsListing__, objectData);
      return;
    }
    // Only the exact class objects returned by BaseModule qualify. Any other VmClass falls through
    // to fallback.
    if (parent instanceof VmClass) {
      VmClass parentAsClass__ = (VmClass) parent;
      if (parentAsClass__ == BaseModule.getDynamicClass()) {
        state = state | 0b1000 /* set is-exact-state_0 parent-dynamicClass */;
        this.stateBits = state;
        evalDynamicClass(frame, parentAsClass__, objectData);
        return;
      }
      if (parentAsClass__ == BaseModule.getMappingClass()) {
        state = state | 0b10000 /* set is-exact-state_0 parent-mappingClass */;
        this.stateBits = state;
        evalMappingClass(frame, parentAsClass__, objectData);
        return;
      }
      if (parentAsClass__ == BaseModule.getListingClass()) {
        state = state | 0b100000 /* set is-exact-state_0 parent-listingClass */;
        this.stateBits = state;
        evalListingClass(frame, parentAsClass__, objectData);
        return;
      }
    }
    // Reached for every parent not matched above, including null, because instanceof is false for
    // null.
    state = state | 0b1000000 /* set is-exact-state_0 fallback-guard */;
    this.stateBits = state;
    fallback(parent, objectData);
  }

  /**
   * Any parent that a dedicated case accepts is rejected here, so fallback only ever sees values no
   * other case handles. The three class identities are excluded unconditionally.
   */
  private boolean fallbackGuard(int state, Object parent, ObjectData objectData) {
    // A type test is skipped once its bit is set, because execute would already have routed such a
    // parent to that case before consulting the guard.
    if ((state & 0b1) == 0 /* is-not-exact-state_0 parent-dynamic */
        && parent instanceof VmDynamic) {
      return false;
    }
    if ((state & 0b10) == 0 /* is-not-exact-state_0 parent-mapping */
        && parent instanceof VmMapping) {
      return false;
    }
    if ((state & 0b100) == 0 /* is-not-exact-state_0 parent-listing */
        && parent instanceof VmListing) {
      return false;
    }
    if (parent instanceof VmClass) {
      VmClass parentAsClass__ = (VmClass) parent;
      if (parentAsClass__ == BaseModule.getDynamicClass()) {
        return false;
      }
      if (parentAsClass__ == BaseModule.getMappingClass()) {
        return false;
      }
      if (parentAsClass__ == BaseModule.getListingClass()) {
        return false;
      }
    }
    return true;
  }

  /**
   * The constructor is private, so this is the only way to build the node. NeverDefault tells the
   * DSL that the returned node is never null.
   */
  @NeverDefault
  public static GeneratorEntryNode create(ExpressionNode keyNode, ObjectMember member, boolean isFrameStored) {
    return new GeneratorEntryNodeGen(keyNode, member, isFrameStored);
  }
}
