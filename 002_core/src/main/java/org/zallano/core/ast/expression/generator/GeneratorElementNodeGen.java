package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;

import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;

/**
 * Specialized node that dispatches on the runtime kind of the parent object and records each
 * kind it has seen in stateBits, so compiled code only checks kinds already met.
 */
@GeneratedBy(GeneratorElementNode.class)
@SuppressWarnings("unused")
public final class GeneratorElementNodeGen extends GeneratorElementNode {

  /**
   * One bit per specialization: 0b1 dynamic, 0b10 listing, 0b100 Dynamic class, 0b1000 Listing
   * class, 0b10000 fallback. Bits are only ever added, never cleared.
   */
  @CompilerDirectives.CompilationFinal private int stateBits;

  private GeneratorElementNodeGen(ObjectMember element, boolean isFrameStored) {
    super(element, isFrameStored);
  }

  @Override
  public void execute(VirtualFrame frame, Object parent, ObjectData objectData) {
    int state = stateBits;
    // Zero means nothing has run yet, so the first call always goes through executeAndSpecialize.
    if (state != 0 /* is-non-empty */) {
      if ((state & 0b1) != 0 /* is-exact-state_0 parent-dynamic */
          && parent instanceof VmDynamic) {
        VmDynamic parentAsDynamic__ = (VmDynamic) parent;
        evalDynamic(frame, parentAsDynamic__, objectData);
        return;
      }
      if ((state & 0b10) != 0 /* is-exact-state_0 parent-listing */
          && parent instanceof VmListing parentAsListing__) {
        evalListing(frame, parentAsListing__, objectData);
        return;
      }
      // 0b1100 is the union of both class bits; one instanceof check covers both identity tests
      // below.
      if ((state & 0b1100) != 0 /* is-exact-state_0 parent-dynamicClass listingClass */
          && parent instanceof VmClass parentAsClass__) {
        if ((state & 0b100) != 0 /* is-exact-state_0 parent-dynamicClass */
            && parentAsClass__ == BaseModule.getDynamicClass()) {
          evalDynamicClass(frame, parentAsClass__, objectData);
          return;
        }
        if ((state & 0b1000) != 0 /* is-exact-state_0 parent-listingClass */
            && parentAsClass__ == BaseModule.getListingClass()) {
          evalListingClass(frame, parentAsClass__, objectData);
          return;
        }
      }
      // The fallback bit alone is not enough: fallbackGuard must also reject values that a
      // specific case could handle but has not yet been enabled for.
      if ((state & 0b10000) != 0 /* is-exact-state_0 fallback-guard */
          && fallbackGuard(state, parent, objectData)) {
        fallback(frame, parent, objectData);
        return;
      }
    }
    // Reached when no enabled bit matches; compiled code is discarded because stateBits is about
    // to change and it is marked CompilationFinal.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    executeAndSpecialize(frame, parent, objectData);
  }

  /**
   * Sets the bit for the first matching case before evaluating it, so the next execute call takes
   * the fast path. Check order must match execute.
   */
  private void executeAndSpecialize(VirtualFrame frame, Object parent, ObjectData objectData) {
    int state = stateBits;
    if (parent instanceof VmDynamic) {
      state = state | 0b1; /* set is-exact-state_0 parent-dynamic */
      this.stateBits = state;
      VmDynamic parentAsDynamic__ = (VmDynamic) parent;
      evalDynamic(frame, parentAsDynamic__, objectData);
      return;
    }
    if (parent instanceof VmListing) {
      state = state | 0b10 /* set is-exact-state_0 parent-listing */;
      this.stateBits = state;
      VmListing parentAsListing__ = (VmListing) parent;
      evalListing(frame, parentAsListing__, objectData);
      return;
    }
    if (parent instanceof VmClass) {
      VmClass parentAsClass__ = (VmClass) parent;
      if (parentAsClass__ == BaseModule.getDynamicClass()) {
        state = state | 0b100 /* set is-exact-state_0 parent-dynamicClass */;
        this.stateBits = state;
        evalDynamicClass(frame, parentAsClass__, objectData);
        return;
      }
      if (parentAsClass__ == BaseModule.getListingClass()) {
        state = state | 0b1000 /* set is-exact-state_0 parent-listingClass */;
        this.stateBits = state;
        evalListingClass(frame, parentAsClass__, objectData);
        return;
      }
    }
    state = state | 0b10000 /* set is-exact-state_0 fallback-guard */;
    this.stateBits = state;
    fallback(frame, parent, objectData);
  }

  /**
   * Returns false for any parent a dedicated case owns, so such a parent specializes that case
   * instead of sticking to fallback. Class identity is rejected regardless of bits, since those
   * cases share the instanceof test in execute.
   */
  private boolean fallbackGuard(int state, Object parent, ObjectData objectData) {
    if ((state & 0b1) == 0 /* is-not-exact-state_0 parent-dynamic */
        && parent instanceof VmDynamic) {
      return false;
    }
    if ((state & 0b10) == 0 /* is-not-exact-state_0 parent-listing */
        && parent instanceof VmListing) {
      return false;
    }
    if (parent instanceof VmClass) {
      VmClass parentAsClass__ = (VmClass) parent;
      if (parentAsClass__ == BaseModule.getDynamicClass()) {
        return false;
      }
      if (parentAsClass__ == BaseModule.getListingClass()) {
        return false;
      }
    }
    return true;
  }

  @NeverDefault
  public static GeneratorElementNode create(ObjectMember element, boolean isFrameStored) {
    return new GeneratorElementNodeGen(element, isFrameStored);
  }
}
