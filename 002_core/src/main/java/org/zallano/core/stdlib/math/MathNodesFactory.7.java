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
  @GeneratedBy(MathNodes.asin.class)
  public static final class asinNodeGen extends MathNodes.asin {

    /**
     * Evaluated before arg1Node_ on every path.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0b1: eval(VmTyped, long), bit 0b10: eval(VmTyped, double), bit 0b100: fallback
    @CompilerDirectives.CompilationFinal private int state_0_;

    private asinNodeGen(ExpressionNode receiverNode0, ExpressionNode arg1Node0) {
      receiverNode_ = receiverNode0;
      arg1Node_ = arg1Node0;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The long path is taken only when 0b1 is the sole bit set (state == 0b1). Any mix, such as
      // 0b11 or 0b101, and the uninitialized state 0 go to the generic path.
      if ((state & 0b110) == 0 && state != 0 /* is-active eval(VmTyped, long) */) {
        return executeGeneric_long0(state, frameValue);
      } else if ((state & 0b101) == 0 && state != 0 /* is-active eval(VmTyped, double) */) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    /**
     * Specialized for a long argument. A receiver that is not VmTyped, or a non-long argument,
     * leaves compiled code and respecializes.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Holds because executeGeneric dispatches here only when 0b1 is the single active bit.
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Specialized for a double argument, with the same deoptimizing exits as the long path.
     */
    private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Handles mixed or uninitialized states by checking boxed values against each active bit in
     * turn.
     */
    private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // State 0 means no specialization has run yet, so every check is skipped and the call
      // specializes.
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            // Long is checked before Double. A boxed value is only ever one of them, so the order
            // does not change the result.
            if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
              long arg1NodeValue__ = (long) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
              double arg1NodeValue__ = (double) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // Fallback is used only when the guard confirms no unactivated eval case matches.
        // Otherwise a first Long or Double argument after fallback would never enable its eval
        // bit.
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // The transfer must come before executeAndSpecialize because state_0_ is compilation-final.
      // Writing it from compiled code would leave the compiled code running on the old constant,
      // so it is invalidated first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed entry for callers that want a double. It avoids boxing when only eval cases are
     * active.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // Once fallback is active the result may be any Object, so the call goes through
      // executeGeneric. expectDouble then throws UnexpectedResultException for a non-double
      // result.
      if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      } else {
        // The receiver is evaluated once here and passed down, so the typed helpers evaluate only
        // arg1. This keeps receiver-before-argument order and avoids a second evaluation.
        Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
        // Single-active test without the fallback bit, which was already excluded above: state is
        // exactly 0b1.
        if ((state & 0b10) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, long) */) {
          return executeFloat_long3(state, frameValue, receiverNodeValue_);
        } else if ((state & 0b1) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, double) */) {
          return executeFloat_double4(state, frameValue, receiverNodeValue_);
        } else {
          // Reached with both eval bits set or with state 0.
          return executeFloat_generic5(state, frameValue, receiverNodeValue_);
        }
      }
    }

    private double executeFloat_long3(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // executeAndSpecialize returns Object, so the result is narrowed back to double. A
        // non-double result is rethrown as UnexpectedResultException to the caller.
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_double4(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_generic5(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // With state 0 this check fails, and the call specializes.
      if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      // No fallback bit is set on this path, so any unmatched case specializes rather than calling
      // fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * State bits are only ever ORed in, never cleared, so a node moves from 0 toward 0b111 and
     * never narrows. Long is tested before Double, and anything else, including a non-VmTyped
     * receiver, enables fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state = state | 0b1 /* add-active eval(VmTyped, long) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active eval(VmTyped, double) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state_0_ = state = state | 0b100 /* add-active fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Never returns null, which lets the DSL treat the created node as initialized.
     */
    @NeverDefault
    public static MathNodes.asin create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new asinNodeGen(receiverNode, arg1Node);
    }

    /**
     * Returns false only for a VmTyped receiver with a Long or Double argument whose eval bit is
     * not yet set. Such a call goes to executeAndSpecialize and gains that eval bit instead of
     * landing in fallback. Example: state 0b100 with a Long argument becomes 0b101.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof VmTyped) {
        if ((state & 0b1) == 0  && arg1NodeValue instanceof Long) {
          return false;
        }
        if ((state & 0b10) == 0  && arg1NodeValue instanceof Double) {
          return false;
        }
      }
      return true;
    }
  }

  @GeneratedBy(MathNodes.tan.class)
  public static final class tanNodeGen extends MathNodes.tan {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0b1: eval(VmTyped, long), bit 0b10: eval(VmTyped, double), bit 0b100: fallback
    @CompilerDirectives.CompilationFinal private int state_0_;

    private tanNodeGen(ExpressionNode receiverNode0, ExpressionNode arg1Node0) {
      receiverNode_ = receiverNode0;
      arg1Node_ = arg1Node0;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The long path runs only when the state is exactly 0b1, and the double path only when it is
      // exactly 0b10.
      if ((state & 0b110) == 0 && state != 0 /* is-active eval(VmTyped, long) */) {
        return executeGeneric_long0(state, frameValue);
      } else if ((state & 0b101) == 0 && state != 0 /* is-active eval(VmTyped, double) */) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
              long arg1NodeValue__ = (long) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
              double arg1NodeValue__ = (double) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // Fallback is used only when the guard finds no eval case still waiting to be enabled.
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Deoptimizes before writing the compilation-final state, so compiled code does not keep the
      // stale value.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // Fallback results are Objects, so the call goes through executeGeneric and expectDouble.
      if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      } else {
        // The receiver is evaluated once, before arg1, and is shared by the typed helpers.
        Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
        if ((state & 0b10) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, long) */) {
          return executeFloat_long3(state, frameValue, receiverNodeValue_);
        } else if ((state & 0b1) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, double) */) {
          return executeFloat_double4(state, frameValue, receiverNodeValue_);
        } else {
          return executeFloat_generic5(state, frameValue, receiverNodeValue_);
        }
      }
    }

    private double executeFloat_long3(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_double4(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_generic5(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Bits are only added. Long is preferred over Double, and all other inputs enable fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state = state | 0b1 /* add-active eval(VmTyped, long) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active eval(VmTyped, double) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state_0_ = state = state | 0b100 /* add-active fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static MathNodes.tan create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new tanNodeGen(receiverNode, arg1Node);
    }

    /**
     * Returns false for a VmTyped receiver whose Long or Double argument has no active eval bit,
     * so that case specializes instead of falling back.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof VmTyped) {
        if ((state & 0b1) == 0  && arg1NodeValue instanceof Long) {
          return false;
        }
        if ((state & 0b10) == 0  && arg1NodeValue instanceof Double) {
          return false;
        }
      }
      return true;
    }
  }
}
