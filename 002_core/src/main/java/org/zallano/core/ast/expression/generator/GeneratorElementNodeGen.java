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
 * Specialized node that dispatches on the runtime kind of the generated value and records each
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
  public void execute(VirtualFrame frame, Object value, ObjectData objectData) {
    int state = stateBits;
    // Zero means nothing has run yet, so the first call always goes through executeAndSpecialize.
    if (state != 0 /* is-non-empty */) {
      if ((state & 0b1) != 0 /* is-exact-state_0 value-dynamic */
          && value instanceof VmDynamic) {
        VmDynamic valueAsDynamic__ = (VmDynamic) value;
        evalDynamic(frame, valueAsDynamic__, objectData);
        return;
      }
      if ((state & 0b10) != 0 /* is-exact-state_0 value-listing */
          && value instanceof VmListing valueAsListing__) {
        evalListing(frame, valueAsListing__, objectData);
        return;
      }
      // 0b1100 is the union of both class bits; one instanceof check covers both identity tests
      // below.
      if ((state & 0b1100) != 0 /* is-exact-state_0 value-dynamicClass listingClass */
          && value instanceof VmClass valueAsClass__) {
        if ((state & 0b100) != 0 /* is-exact-state_0 value-dynamicClass */
            && valueAsClass__ == BaseModule.getDynamicClass()) {
          evalDynamicClass(frame, valueAsClass__, objectData);
          return;
        }
        if ((state & 0b1000) != 0 /* is-exact-state_0 value-listingClass */
            && valueAsClass__ == BaseModule.getListingClass()) {
          evalListingClass(frame, valueAsClass__, objectData);
          return;
        }
      }
      // The fallback bit alone is not enough: fallbackGuard must also reject values that a
      // specific case could handle but has not yet been enabled for.
      if ((state & 0b10000) != 0 /* is-exact-state_0 fallback-guard */
          && fallbackGuard(state, value, objectData)) {
        fallback(frame, value, objectData);
        return;
      }
    }
    // Reached when no enabled bit matches; compiled code is discarded because stateBits is about
    // to change and it is marked CompilationFinal.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    executeAndSpecialize(frame, value, objectData);
  }

  /**
   * Sets the bit for the first matching case before evaluating it, so the next execute call takes
   * the fast path. Check order must match execute.
   */
  private void executeAndSpecialize(VirtualFrame frame, Object value, ObjectData objectData) {
    int state = stateBits;
    if (value instanceof VmDynamic) {
      state = state | 0b1; /* set is-exact-state_0 value-dynamic */
      this.stateBits = state;
      VmDynamic valueAsDynamic__ = (VmDynamic) value;
      evalDynamic(frame, valueAsDynamic__, objectData);
      return;
    }
    if (value instanceof VmListing) {
      state = state | 0b10 /* set is-exact-state_0 value-listing */;
      this.stateBits = state;
      VmListing valueAsListing__ = (VmListing) value;
      evalListing(frame, valueAsListing__, objectData);
      return;
    }
    if (value instanceof VmClass) {
      VmClass valueAsClass__ = (VmClass) value;
      if (valueAsClass__ == BaseModule.getDynamicClass()) {
        state = state | 0b100 /* set is-exact-state_0 value-dynamicClass */;
        this.stateBits = state;
        evalDynamicClass(frame, valueAsClass__, objectData);
        return;
      }
      if (valueAsClass__ == BaseModule.getListingClass()) {
        state = state | 0b1000 /* set is-exact-state_0 value-listingClass */;
        this.stateBits = state;
        evalListingClass(frame, valueAsClass__, objectData);
        return;
      }
    }
    state = state | 0b10000 /* set is-exact-state_0 fallback-guard */;
    this.stateBits = state;
    fallback(frame, value, objectData);
  }

  /**
   * Returns false for any value a dedicated case owns, so such a value specializes that case
   * instead of sticking to fallback. Class identity is rejected regardless of bits, since those
   * cases share the instanceof test in execute.
   */
  private boolean fallbackGuard(int state, Object value, ObjectData objectData) {
    if ((state & 0b1) == 0 /* is-not-exact-state_0 value-dynamic */
        && value instanceof VmDynamic) {
      return false;
    }
    if ((state & 0b10) == 0 /* is-not-exact-state_0 value-listing */
        && value instanceof VmListing) {
      return false;
    }
    if (value instanceof VmClass) {
      VmClass valueAsClass__ = (VmClass) value;
      if (valueAsClass__ == BaseModule.getDynamicClass()) {
        return false;
      }
      if (valueAsClass__ == BaseModule.getListingClass()) {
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
