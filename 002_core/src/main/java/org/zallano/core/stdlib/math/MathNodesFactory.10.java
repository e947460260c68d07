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

  @GeneratedBy(MathNodes.gcd.class)
  public static final class gcdNodeGen extends MathNodes.gcd {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    // bit 0: (VmTyped, long, long) specialization active; bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private gcdNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * Returns false only for (VmTyped, Long, Long) inputs while the specialization is still
     * inactive. Such inputs then go to executeAndSpecialize and enable it, instead of being
     * handled by fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0  && receiverNodeValue instanceof VmTyped && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The fast path runs only when the specialization bit alone is set. Once the fallback bit is
      // set, every call goes through the generic path, because state bits are only ever added,
      // never cleared.
      if ((state_0 & 0b10) == 0 && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // state_0_ is CompilationFinal, so compiled code must be discarded before
        // executeAndSpecialize changes it.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The third child is still evaluated before respecializing, so each child runs exactly
        // once per call. ex.getResult() supplies the first argument's value without running its
        // node again.
        Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // Only reached from executeGeneric when bit 0 is set, so the specialization is already
      // active here.
      assert (state_0 & 0b1) != 0;
      if ((receiverValue_ instanceof VmTyped)) {
        return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
      }
      // A receiver that is not VmTyped leads executeAndSpecialize to set the fallback bit. After
      // that, executeGeneric stops using this path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      // With state 0 nothing is active yet, so the first call always specializes.
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped) && (arg1Value_ instanceof Long)) {
          long arg1Value__ = (long) arg1Value_;
          if ((arg2Value_ instanceof Long)) {
            long arg2Value__ = (long) arg2Value_;
            return eval(((VmTyped) receiverValue_), arg1Value__, arg2Value__);
          }
        }
        // The guard keeps inputs the specialization accepts away from the fallback, even when both
        // bits are set.
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        // With the fallback active, the result may not be a long. expectLong then throws
        // UnexpectedResultException carrying the boxed value.
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      } else {
        Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
        long arg1Value_;
        try {
          arg1Value_ = this.arg1Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
          // The caller expects a long, so a non-long result from the fallback is reported through
          // UnexpectedResultException rather than returned.
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_));
        }
        long arg2Value_;
        try {
          arg2Value_ = this.arg2Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
        }
        // Also covers state 0, the first call: bit 0 is clear, so the call falls through to
        // executeAndSpecialize.
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped)) {
          return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Picks the specialization when all three values match its types, otherwise the fallback. It
     * ORs in the chosen bit and stores the state before calling eval or fallback, so the node
     * stays specialized even if that call throws. Both bits can end up set, for example after
     * (VmTyped, 1L, 2L) and then a non-Long argument.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_0 = state_0_;
      if ((receiverValue instanceof VmTyped) && (arg1Value instanceof Long)) {
        long arg1Value_ = (long) arg1Value;
        if ((arg2Value instanceof Long)) {
          long arg2Value_ = (long) arg2Value;
          state_0 |= 0b1;
          this.state_0_ = state_0;
          return eval(((VmTyped) receiverValue), arg1Value_, arg2Value_);
        }
      }
      state_0 |= 0b10;
      this.state_0_ = state_0;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Never returns null.
     */
    @NeverDefault
    public static MathNodes.gcd create(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new gcdNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }
  /**
   * Same state layout and dispatch as gcdNodeGen. Only the eval and fallback inherited from
   * MathNodes.lcm differ.
   */
  @GeneratedBy(MathNodes.lcm.class)
  public static final class lcmNodeGen extends MathNodes.lcm {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    // bit 0: (VmTyped, long, long) specialization active; bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lcmNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * Returns false only for matching inputs while the specialization is inactive, so those inputs
     * enable it instead of reaching fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0  && receiverNodeValue instanceof VmTyped && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The fast path applies only while the specialization bit alone is set. Once the fallback
      // bit is set, the generic path is used for good.
      if ((state_0 & 0b10) == 0 && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Evaluates the remaining child so each child runs once per call. The first argument's
        // value comes from ex.getResult().
        Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // Only reached when bit 0 is set.
      assert (state_0 & 0b1) != 0;
      if ((receiverValue_ instanceof VmTyped)) {
        return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped) && (arg1Value_ instanceof Long)) {
          long arg1Value__ = (long) arg1Value_;
          if ((arg2Value_ instanceof Long)) {
            long arg2Value__ = (long) arg2Value_;
            return eval(((VmTyped) receiverValue_), arg1Value__, arg2Value__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // state_0_ is CompilationFinal, so compiled code is invalidated before executeAndSpecialize
      // changes it.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // With the fallback active, expectLong throws UnexpectedResultException if the result is not
      // a long.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      } else {
        Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
        long arg1Value_;
        try {
          arg1Value_ = this.arg1Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_));
        }
        long arg2Value_;
        try {
          arg2Value_ = this.arg2Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
        }
        // In state 0 this check fails, so the first call specializes.
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped)) {
          return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Bits are only ORed in, and the state is stored before eval or fallback runs, so a throwing
     * call still leaves the node specialized.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_0 = state_0_;
      if ((receiverValue instanceof VmTyped) && (arg1Value instanceof Long)) {
        long arg1Value_ = (long) arg1Value;
        if ((arg2Value instanceof Long)) {
          long arg2Value_ = (long) arg2Value;
          state_0 |= 0b1;
          this.state_0_ = state_0;
          return eval(((VmTyped) receiverValue), arg1Value_, arg2Value_);
        }
      }
      state_0 |= 0b10;
      this.state_0_ = state_0;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Never returns null.
     */
    @NeverDefault
    public static MathNodes.lcm create(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new lcmNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }
}
