/*
 * Returns a slot's value through the parent's typed eval methods and picks one of those reads at
 * run time from the values it actually meets; slot and levelsUp go straight to the parent. The int
 * field state_ holds an active bit and an excluded bit for each typed read (int, float, bool,
 * Object), plus an active bit for the catch-all read, and every public execute method branches on
 * it. A typed read that throws FrameSlotTypeException is switched off, marked excluded and handed
 * to executeAndSpecialize. That method tries the next read not yet excluded, in the order int,
 * float, bool, Object, and falls back to evalGeneric once all four are excluded.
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

@GeneratedBy(ReadEnclosingFrameSlotNode.class)
public final class ReadEnclosingFrameSlotNodeGen extends ReadEnclosingFrameSlotNode {

  /**
   * Bit layout: 0b1 int active, 0b10 int excluded, 0b100 generic active, 0b1000 float active,
   * 0b10000 float excluded, 0b100000 bool active, 0b1000000 bool excluded, 0b10000000 Object
   * active, 0b100000000 Object excluded. Compiled code treats this value as a constant, so every
   * change to it is preceded by transferToInterpreterAndInvalidate. It starts at 0, so the first
   * execution always goes through executeAndSpecialize.
   */
  private @CompilerDirectives.CompilationFinal int state_;

  /**
   * Private; instances come only from create.
   */
  private ReadEnclosingFrameSlotNodeGen(SourceSection sourceSection, int slot, int levelsUp) {
    super(sourceSection, slot, levelsUp);
  }

  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int state = state_;
    // 0b10101101 is the union of the five active bits. A zero result means no read has been chosen
    // yet, as on the first call, and control drops to the specialize path at the bottom.
    if ((state & 0b10101101) != 0 /* is-active _int || _generic || _float || bool || _Object */) {
      if ((state & 0b1) != 0 /* is-active _int */) {
        try {
          return evalInt(frameValue);
        } catch (FrameSlotTypeException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          // Reloads the field after leaving compiled code, so the edit starts from the stored bits
          // rather than the local copy.
          state = state_;
          state = state & 0xfffffffe /* remove-active _int */;
          state = state | 0b00000010 /* add-excluded _int */;
          state_ = state;
          // Example: with state 0b1 and a double in the slot, this leaves state 0b10, and
          // executeAndSpecialize then activates float, giving 0b1010.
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
        // Generic is tested last and has no catch; once active it takes any value and is never
        // switched off.
        return evalGeneric(frameValue);
      }
    }
    // Reached only when no active bit is set. Invalidating first keeps compiled code from holding
    // on to the old constant state.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue);
  }

  @Override
  public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = state_;
    // When the catch-all or Object read is active, the value comes back boxed, so it goes through
    // executeGeneric and VmTypesGen.expectBoolean checks that it is a boolean.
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
        // After bool is retired, the re-specialized value is boxed and must still pass
        // expectBoolean.
        return VmTypesGen.expectBoolean(executeAndSpecialize(frameValue));
      }
    } else {
      // Neither bool nor a boxed read is active, so executeAndSpecialize chooses a read and its
      // result is checked the same way.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(frameValue));
    }
  }

  @Override
  public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = state_;
    if ((state & 0b10000100) != 0 /* is-active _generic || _Object */) {
      // The same dispatch as executeBoolean, with the boxed value checked by expectDouble.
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
    if ((state & 0b10000100) != 0 /* is-active _generic || _Object */) {
      // This method returns long, so a boxed value is checked with expectLong.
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
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(frameValue));
    }
  }

  /**
   * Callers have already left compiled code. Each branch records its choice in state_ before
   * reading, so a throw can clear that bit again. Every failure sets one more excluded bit, so the
   * recursion ends: after at most four failures the generic branch is reached.
   */
  private Object executeAndSpecialize(VirtualFrame frameValue) {
    int state = state_;
    // A typed read is tried only while generic is inactive and that read is not excluded. The
    // order is int, float, bool, Object, so a slot holding a boolean fails int and float before
    // bool is chosen.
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
      // 0xffffff56 clears the four typed active bits and keeps the excluded ones. After all four
      // reads fail, the state is 0b101010010 (338); the mask leaves it at 338, and adding generic
      // makes it 342.
      state = state & 0xffffff56 /* remove-active _int, _float, bool, _Object */;
      state = state | 0b00000100 /* add-active _generic */;
      state_ = state;
      return evalGeneric(frameValue);
    }
  }

  /**
   * The annotation declares that the result is never the default value null.
   */
  @NeverDefault
  public static ReadEnclosingFrameSlotNode create(SourceSection sourceSection, int slot, int levelsUp) {
    return new ReadEnclosingFrameSlotNodeGen(sourceSection, slot, levelsUp);
  }
}
