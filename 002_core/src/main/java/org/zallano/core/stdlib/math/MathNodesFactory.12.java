package org.zallano.core.stdlib.math;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {
  /**
   * Node for min. It specializes on the Long/Double combination of its two arguments and uses the
   * matching eval overload, or fallback for any other input.
   */
  @GeneratedBy(MathNodes.min.class)
  public static final class minNodeGen extends MathNodes.min {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    // Bits 0-3 mark the active (long, long), (long, double), (double, long) and (double, double)
    // specializations; bit 4 marks the fallback.
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Private so that nodes are only built through create.
     */
    private minNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    /**
     * Returns false when the values fit a specialization whose bit is still clear. This sends them
     * to executeAndSpecialize, so the specialization gets activated instead of being hidden behind
     * the fallback. Values fitting an already active specialization are caught before this guard
     * is reached.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value,
        Object arg2Value) {
      if (receiverValue instanceof VmTyped) {
        if (arg1Value instanceof Long) {
          if ((state & 1) == 0 && arg2Value instanceof Long) {
            return false;
          }
          if ((state & 2) == 0 && arg2Value instanceof Double) {
            return false;
          }
        }
        if (arg1Value instanceof Double) {
          if ((state & 4) == 0 && arg2Value instanceof Long) {
            return false;
          }
          if ((state & 8) == 0 && arg2Value instanceof Double) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = this.state_0_;
      // Each test passes only when exactly one of bits 0-4 is set. For example, state 0b00001
      // takes the (long, long) path, while 0b00011 has two active bits, fails every test and falls
      // through to the generic path.
      if ((state & 0b11110) == 0 && state != 0) {
        return executeGeneric_long_long0(state, frame);
      }
      if ((state & 0b11101) == 0 && state != 0) {
        return executeGeneric_long_double1(state, frame);
      }
      if ((state & 0b11011) == 0 && state != 0) {
        return executeGeneric_double_long2(state, frame);
      }
      if ((state & 0b10111) == 0 && state != 0) {
        return executeGeneric_double_double3(state, frame);
      }
      return executeGeneric_generic4(state, frame);
    }

    private Object executeGeneric_long_long0(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      // The receiver is evaluated first and as a plain Object. Its VmTyped check only happens
      // after both arguments, which keeps the evaluation order the same on every path.
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        // state_0_ is compilation-final, so compiled code must be invalidated before
        // executeAndSpecialize changes it.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg2 is still evaluated here so that every child runs exactly once, in receiver, arg1,
        // arg2 order, even when arg1 has the wrong type.
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // Holds because executeGeneric only dispatches here when bit 0 is the only bit set.
      assert (state & 0b00001) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      // A receiver that is not VmTyped cannot use this specialization. Respecializing will add the
      // fallback bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_long_double1(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      assert (state & 0b00010) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_double_long2(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      assert (state & 0b00100) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_double_double3(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      assert (state & 0b01000) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_generic4(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frame);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frame);
      // State 0 means nothing has run yet, so every check is skipped and the node specializes on
      // its first call.
      if (state != 0) {
        if ((state & 0b1111) != 0) {
          if (receiverValue_ instanceof VmTyped) {
            VmTyped receiverValue = (VmTyped) receiverValue_;
            if ((state & 0b11) != 0 && arg1Value_ instanceof Long) {
              long arg1Value = (long) arg1Value_;
              if ((state & 0b1) != 0 && arg2Value_ instanceof Long) {
                long arg2Value = (long) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
              if ((state & 0b10) != 0 && arg2Value_ instanceof Double) {
                double arg2Value = (double) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
            }
            if ((state & 0b1100) != 0 && arg1Value_ instanceof Double) {
              double arg1Value = (double) arg1Value_;
              if ((state & 0b100) != 0 && arg2Value_ instanceof Long) {
                long arg2Value = (long) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
              if ((state & 0b1000) != 0 && arg2Value_ instanceof Double) {
                double arg2Value = (double) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
            }
          }
        }
        // The fallback runs only after every active specialization has failed to match, and only
        // when the guard confirms that no inactive specialization would fit either.
        if ((state & 0b10000) != 0 && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = this.state_0_;
      // Once the fallback is active, the result type is not known ahead of time. The call goes
      // through executeGeneric, and expectDouble throws UnexpectedResultException if the result is
      // not a Double.
      if ((state & 0b10000) != 0) {
        return VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      // Bit 0 is left out of these masks because a (long, long) call cannot give a double. For
      // example, state 0b00011 still takes the (long, double) path, since bit 1 is the only active
      // double-producing bit.
      if ((state & 0b01100) == 0 && (state & 0b01110) != 0) {
        return executeFloat_long_double5(state, frame, receiverValue_);
      }
      if ((state & 0b01010) == 0 && (state & 0b01110) != 0) {
        return executeFloat_double_long6(state, frame, receiverValue_);
      }
      if ((state & 0b00110) == 0 && (state & 0b01110) != 0) {
        return executeFloat_double_double7(state, frame, receiverValue_);
      }
      return executeFloat_generic8(state, frame, receiverValue_);
    }

    private double executeFloat_long_double5(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        // The respecialized result may not be a double. expectDouble then throws
        // UnexpectedResultException so the caller can fall back to a generic execute.
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      // Holds because executeFloat only comes here when bit 1 is the only active bit among bits
      // 1-3.
      assert (state & 0b00010) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    private double executeFloat_double_long6(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      assert (state & 0b00100) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    private double executeFloat_double_double7(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      assert (state & 0b01000) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    private double executeFloat_generic8(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      Object arg1Value_ = this.arg1Node_.executeGeneric(frame);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frame);
      // This path has no (long, long) branch because that combination never produces a double.
      if ((state & 0b01110) != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        if ((state & 0b00010) != 0 && arg1Value_ instanceof Long) {
          long arg1Value = (long) arg1Value_;
          if (arg2Value_ instanceof Double) {
            double arg2Value = (double) arg2Value_;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
        if ((state & 0b01100) != 0 && arg1Value_ instanceof Double) {
          double arg1Value = (double) arg1Value_;
          if ((state & 0b00100) != 0 && arg2Value_ instanceof Long) {
            long arg2Value = (long) arg2Value_;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if ((state & 0b01000) != 0 && arg2Value_ instanceof Double) {
            double arg2Value = (double) arg2Value_;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    @Override
    public long executeInt(VirtualFrame frame) throws UnexpectedResultException {
      int state = this.state_0_;
      // As in executeFloat, an active fallback has no fixed result type, so the result is checked
      // with expectLong.
      if ((state & 0b10000) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frame));
      }
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      // Only the (long, long) specialization can give a long, so both arguments are read as long
      // straight away. A mismatch respecializes through the catch blocks.
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      // Bit 0 is tested here, not asserted, because executeInt may be called while other
      // specializations are active or before any has been activated.
      if ((state & 0b00001) != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    /**
     * Checks the combinations in the same order as the dispatch paths and sets the bit of the
     * first one that matches. Bits are only ever ORed in and never cleared, so a node only widens.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state_0_;
      // A receiver that is not VmTyped, or any argument that is neither Long nor Double (for
      // example, a mix involving another type), skips every branch and activates the fallback.
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValueCasted = (VmTyped) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1ValueCasted = (long) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2ValueCasted = (long) arg2Value;
            {
              state = state | 0b00001;
              // The state is stored before eval is called, so the specialization stays active even
              // if eval throws.
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
          if (arg2Value instanceof Double) {
            double arg2ValueCasted = (double) arg2Value;
            {
              state = state | 0b00010;
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
        }
        if (arg1Value instanceof Double) {
          double arg1ValueCasted = (double) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2ValueCasted = (long) arg2Value;
            {
              state = state | 0b00100;
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
          if (arg2Value instanceof Double) {
            double arg2ValueCasted = (double) arg2Value;
            {
              state = state | 0b01000;
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
        }
      }
      {
        // The fallback bit is set alongside any existing specialization bits. From then on
        // executeGeneric always takes the generic path, because the single-bit tests fail.
        state = state | 0b10000;
        this.state_0_ = state;
        return fallback(receiverValue, arg1Value, arg2Value);
      }
    }

    @NeverDefault
    public static MathNodes.min create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new minNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
