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
   * Node for sin with a VmTyped receiver and a Long or Double argument. Any other pairing goes to
   * fallback. The bits in state_0_ are only ever set, never cleared, so a node moves from
   * uninitialized (0) toward more general paths and never back.
   */
  @GeneratedBy(MathNodes.sin.class)
  public static final class sinNodeGen extends MathNodes.sin {

    /**
     * Each execution evaluates both children exactly once, receiver first, then the argument.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    // bit 0: eval(long) active, bit 1: eval(double) active, bit 2: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sinNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Exactly 0b001 takes the long path and exactly 0b010 the double path. Anything else takes
      // the generic path, including 0 before the first run and 0b011 after both types were seen.
      // For 0b011, state & 0b110 is 0b010, so the first test fails.
      int state = state_0_;
      if (((state & 0b110)) == 0 /* only-active eval(long) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      } else if (((state & 0b101)) == 0 /* only-active eval(double) */ && state != 0) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    private Object executeGeneric_long0(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      long arg1__;
      // If the argument is not a long, the exception carries the value already computed. That
      // value goes straight to specialization, so the argument child is not evaluated a second
      // time.
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // state_0_ is compilation-final, so compiled code must be invalidated before the state
        // changes. Otherwise it would keep running the stale path.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      // Reached only for a non-VmTyped receiver. Specializing adds the fallback bit, so later runs
      // leave the long-only path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeGeneric_double1(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeGeneric_generic2(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      // With state 0 nothing has been specialized yet, so every check is skipped and the call goes
      // straight to specialization.
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
          VmTyped receiver_ = (VmTyped) receiver__;
          if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
            long arg1__ = (long) arg1_;
            return eval(receiver_, arg1__);
          } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
            double arg1__ = (double) arg1_;
            return eval(receiver_, arg1__);
          }
        }
        // The guard stops fallback from taking arguments that an inactive specialization should
        // handle. Those reach specialization instead and set their own bit.
        if ((state_ & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state_, receiver__, arg1_)) {
          return fallback(receiver__, arg1_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // Fallback can return a non-double, so this goes through the generic path. expectDouble
      // throws UnexpectedResultException if the result is not a Double.
      if (((state & 0b100)) != 0 /* is-active fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      // The receiver is evaluated here, before the argument, keeping the same order as
      // executeGeneric.
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      // Fallback is known to be inactive here. With state 0 both tests fail, and the generic
      // helper specializes.
      if (((state & 0b10)) == 0 /* only-active eval(long) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_long3(state, frameValue, receiver__);
      } else if (((state & 0b1)) == 0 /* only-active eval(double) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_double4(state, frameValue, receiver__);
      } else {
        return executeFloat_generic5(state, frameValue, receiver__);
      }
    }

    private double executeFloat_long3(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      long arg1__;
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Even after specializing, the result must be a Double to be returned as double. Otherwise
        // expectDouble throws and hands the value back to the caller.
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    private double executeFloat_double4(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    /**
     * No state != 0 check is needed here. The fallback bit is clear, and if no other bit is set
     * the type checks fail and execution falls through to specialization.
     */
    private double executeFloat_generic5(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      if (((state_ & 0b11)) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
          long arg1__ = (long) arg1_;
          return eval(receiver_, arg1__);
        } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
          double arg1__ = (double) arg1_;
          return eval(receiver_, arg1__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1_));
    }

    /**
     * Records which path handles these values, then computes the result in the same call. Long is
     * tested before Double. A VmTyped receiver with any other argument, or any non-VmTyped
     * receiver, sets the fallback bit. Bits already set are kept, so a node that has seen both
     * Long and Double ends at 0b011.
     */
    private Object executeAndSpecialize(Object receiver__, Object arg1__) {
      int state = state_0_;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if (arg1__ instanceof Long) {
          long arg1__cast1 = (long) arg1__;
          state_0_ = state = state | 0b1 /* add is-active eval(long) */;
          return eval(receiver_, arg1__cast1);
        }
        if (arg1__ instanceof Double) {
          double arg1__cast2 = (double) arg1__;
          state_0_ = state = state | 0b10 /* add is-active eval(double) */;
          return eval(receiver_, arg1__cast2);
        }
      }
      state_0_ = state = state | 0b100 /* add is-active fallback */;
      return fallback(receiver__, arg1__);
    }

    /**
     * Returns false only for a VmTyped receiver whose argument matches a specialization whose bit
     * is still clear. With state 0b100, a VmTyped receiver and a Long argument give false, so
     * specialization runs and the state becomes 0b101.
     */
    private boolean fallbackGuard_(int state, Object receiver__, Object arg1__) {
      if (receiver__ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not eval(long) */ && (arg1__ instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(double) */ && (arg1__ instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Always returns a new node, never null, as NeverDefault declares.
     */
    @NeverDefault
    public static MathNodes.sin create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sinNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same dispatch and state scheme as sinNodeGen, calling the cos eval and fallback.
   */
  @GeneratedBy(MathNodes.cos.class)
  public static final class cosNodeGen extends MathNodes.cos {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    // bit 0: eval(long) active, bit 1: eval(double) active, bit 2: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private cosNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if (((state & 0b110)) == 0 /* only-active eval(long) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      } else if (((state & 0b101)) == 0 /* only-active eval(double) */ && state != 0) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    private Object executeGeneric_long0(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      long arg1__;
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeGeneric_double1(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeGeneric_generic2(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
          VmTyped receiver_ = (VmTyped) receiver__;
          if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
            long arg1__ = (long) arg1_;
            return eval(receiver_, arg1__);
          } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
            double arg1__ = (double) arg1_;
            return eval(receiver_, arg1__);
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state_, receiver__, arg1_)) {
          return fallback(receiver__, arg1_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      if (((state & 0b100)) != 0 /* is-active fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      if (((state & 0b10)) == 0 /* only-active eval(long) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_long3(state, frameValue, receiver__);
      } else if (((state & 0b1)) == 0 /* only-active eval(double) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_double4(state, frameValue, receiver__);
      } else {
        return executeFloat_generic5(state, frameValue, receiver__);
      }
    }

    private double executeFloat_long3(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      long arg1__;
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    private double executeFloat_double4(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    private double executeFloat_generic5(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      if (((state_ & 0b11)) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
          long arg1__ = (long) arg1_;
          return eval(receiver_, arg1__);
        } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
          double arg1__ = (double) arg1_;
          return eval(receiver_, arg1__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1_));
    }

    private Object executeAndSpecialize(Object receiver__, Object arg1__) {
      int state = state_0_;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if (arg1__ instanceof Long) {
          long arg1__cast1 = (long) arg1__;
          state_0_ = state = state | 0b1 /* add is-active eval(long) */;
          return eval(receiver_, arg1__cast1);
        }
        if (arg1__ instanceof Double) {
          double arg1__cast2 = (double) arg1__;
          state_0_ = state = state | 0b10 /* add is-active eval(double) */;
          return eval(receiver_, arg1__cast2);
        }
      }
      state_0_ = state = state | 0b100 /* add is-active fallback */;
      return fallback(receiver__, arg1__);
    }

    private boolean fallbackGuard_(int state, Object receiver__, Object arg1__) {
      if (receiver__ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not eval(long) */ && (arg1__ instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(double) */ && (arg1__ instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static MathNodes.cos create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new cosNodeGen(receiverNode, arg1Node);
    }
  }
}
