/*
 * Returns the value of the slot given at construction through the parent's typed eval methods,
 * specializing on the kind of value seen. One int, state_, records for each typed read (int,
 * float, bool, Object) whether it is active or excluded, plus whether the catch-all read is
 * active. executeGeneric and the three typed execute methods take the active read's fast path. On
 * FrameSlotTypeException they retire that read and call executeAndSpecialize, which activates the
 * next read not yet excluded and ends in evalGeneric when none is left. Transitions go one way
 * only: a read, once excluded, is never reactivated.
 */
package org.zallano.core.ast.frame;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.FrameSlotTypeException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(ReadFrameSlotNode.class)
public final class ReadFrameSlotNodeGen extends ReadFrameSlotNode {

  /**
   * Uses the same bits as the enclosing-slot variant: low bit int active, then int excluded,
   * generic active, float active, float excluded, bool active, bool excluded, Object active,
   * Object excluded. It is compilation-final, so every write follows
   * transferToInterpreterAndInvalidate.
   */
  private @CompilerDirectives.CompilationFinal int state_;

  /**
   * Reachable only through create; slot goes unchanged to the parent.
   */
  private ReadFrameSlotNodeGen(SourceSection sourceSection, int slot) {
    super(sourceSection, slot);
  }

  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int state = state_;
    // Masks all five active bits at once; zero means the node is still unspecialized.
    if ((state & 0b10101101) != 0 /* is-active _int || _generic || _float || bool || _Object */) {
      if ((state & 0b1) != 0 /* is-active _int */) {
        try {
          return evalInt(frameValue);
        } catch (FrameSlotTypeException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          state = state_;
          state = state & 0xfffffffe /* remove-active _int */;
          state = state | 0b00000010 /* add-excluded _int */;
          state_ = state;
          // The recursion cannot repeat int, because its excluded bit is now set.
          return executeAndSpecialize(frameValue);
        }
      } else if ((state & 0b1000) != 0 /* is-active _float */) {
        try {
          return evalFloat(frameValue);
        } catch (FrameSlotTypeException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          state = state_;
          state = state & 0xfffffff7 /* remove-active _float */;
          state = state | 0b00010000 /* add-excluded _float */;
          state_ = state;
          // Example: state 0b1010 (int excluded, float active) and a boolean in the slot gives
          // 0b10010, and executeAndSpecialize then adds bool active.
          return executeAndSpecialize(frameValue);
        }
      } else if ((state & 0b100000) != 0 /* is-active bool */) {
        try {
          return evalBoolean(frameValue);
        } catch (FrameSlotTypeException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          state = state_;
          state = state & 0xffffffdf /* remove-active bool */;
          state = state | 0b01000000 /* add-excluded bool */;
          state_ = state;
          return executeAndSpecialize(frameValue);
        }
      } else if ((state & 0b10000000) != 0 /* is-active _Object */) {
        try {
          return evalObject(frameValue);
        } catch (FrameSlotTypeException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          state = state_;
          state = state & 0xffffff7f /* remove-active _Object */;
          state = state | 0b100000000 /* add-excluded _Object */;
          state_ = state;
          return executeAndSpecialize(frameValue);
        }
      } else if ((state & 0b100) != 0 /* is-active _generic */) {
        // Catch-all path, which never throws a slot type error and so has no catch.
        return evalGeneric(frameValue);
      }
    }
    // No active bit: the first call, or an unreachable mix. The node leaves compiled code before
    // changing state_.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue);
  }

  @Override
  public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = state_;
    // The boxed reads go through executeGeneric, and expectBoolean checks the boxed result.
    if ((state & 0b10000100) != 0 /* is-active _generic || _Object */) {
      return VmTypesGen.expectBoolean(executeGeneric(frameValue));
    } else if ((state & 0b100000) != 0 /* is-active bool */) {
      try {
        return evalBoolean(frameValue);
      } catch (FrameSlotTypeException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        state = state_;
        state = state & 0xffffffdf /* remove-active bool */;
        state = state | 0b01000000 /* add-excluded bool */;
        state_ = state;
        // The value chosen by respecialization may not be a boolean, so it still goes through
        // expectBoolean.
        return VmTypesGen.expectBoolean(executeAndSpecialize(frameValue));
      }
    } else {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(frameValue));
    }
  }

  @Override
  public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = state_;
    // Only float, Object or generic serve this method directly; any other state respecializes.
    if ((state & 0b10000100) != 0 /* is-active _generic || _Object */) {
      return VmTypesGen.expectDouble(executeGeneric(frameValue));
    } else if ((state & 0b1000) != 0 /* is-active _float */) {
      try {
        return evalFloat(frameValue);
      } catch (FrameSlotTypeException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        state = state_;
        state = state & 0xfffffff7 /* remove-active _float */;
        state = state | 0b00010000 /* add-excluded _float */;
        state_ = state;
        return VmTypesGen.expectDouble(executeAndSpecialize(frameValue));
      }
    } else {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(frameValue));
    }
  }

  @Override
  public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = state_;
    // The result is a long, so a boxed value is checked by expectLong.
    if ((state & 0b10000100) != 0 /* is-active _generic || _Object */) {
      return VmTypesGen.expectLong(executeGeneric(frameValue));
    } else if ((state & 0b1) != 0 /* is-active _int */) {
      try {
        return evalInt(frameValue);
      } catch (FrameSlotTypeException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        state = state_;
        state = state & 0xfffffffe /* remove-active _int */;
        state = state | 0b00000010 /* add-excluded _int */;
        state_ = state;
        return VmTypesGen.expectLong(executeAndSpecialize(frameValue));
      }
    } else {
      // Also covers the case where only float or bool is active, since neither serves a long
      // result directly.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(frameValue));
    }
  }

  /**
   * Picks and records the next read, then performs it at once. Setting the active bit before the
   * eval means a failed eval can remove the bit that was just added.
   */
  private Object executeAndSpecialize(VirtualFrame frameValue) {
    int state = state_;
    // The generic bit blocks every typed branch, so once generic is active all later calls land in
    // the else branch.
    if ((state & 0b100) == 0 /* is-not-active _generic */
        && (state & 0b10) == 0 /* is-not-excluded _int */) {
      state = state | 0b00000001 /* add-active _int */;
      state_ = state;
      try {
        return evalInt(frameValue);
      } catch (FrameSlotTypeException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        state = state_;
        state = state & 0xfffffffe /* remove-active _int */;
        state = state | 0b00000010 /* add-excluded _int */;
        state_ = state;
        return executeAndSpecialize(frameValue);
      }
    } else if ((state & 0b100) == 0 /* is-not-active _generic */
        && (state & 0b10000) == 0 /* is-not-excluded _float */) {
      state = state | 0b00001000 /* add-active _float */;
      state_ = state;
      try {
        return evalFloat(frameValue);
      } catch (FrameSlotTypeException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        state = state_;
        state = state & 0xfffffff7 /* remove-active _float */;
        state = state | 0b00010000 /* add-excluded _float */;
        state_ = state;
        return executeAndSpecialize(frameValue);
      }
    } else if ((state & 0b100) == 0 /* is-not-active _generic */
        && (state & 0b1000000) == 0 /* is-not-excluded bool */) {
      state = state | 0b00100000 /* add-active bool */;
      state_ = state;
      try {
        return evalBoolean(frameValue);
      } catch (FrameSlotTypeException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        state = state_;
        state = state & 0xffffffdf /* remove-active bool */;
        state = state | 0b01000000 /* add-excluded bool */;
        state_ = state;
        return executeAndSpecialize(frameValue);
      }
    } else if ((state & 0b100) == 0 /* is-not-active _generic */
        && (state & 0b100000000) == 0 /* is-not-excluded _Object */) {
      state = state | 0b10000000 /* add-active _Object */;
      state_ = state;
      try {
        return evalObject(frameValue);
      } catch (FrameSlotTypeException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        state = state_;
        state = state & 0xffffff7f /* remove-active _Object */;
        state = state | 0b100000000 /* add-excluded _Object */;
        state_ = state;
        return executeAndSpecialize(frameValue);
      }
    } else {
      // The mask keeps the excluded bits and the generic bit while dropping every typed active
      // bit, so only one path stays active.
      state = state & 0xffffff56 /* remove-active _int, _float, bool, _Object */;
      state = state | 0b00000100 /* add-active _generic */;
      state_ = state;
      return evalGeneric(frameValue);
    }
  }

  /**
   * The returned node is declared never to be null.
   */
  @NeverDefault
  public static ReadFrameSlotNode create(SourceSection sourceSection, int slot) {
    return new ReadFrameSlotNodeGen(sourceSection, slot);
  }
}
