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

/*
 * Generated node classes for the logarithm functions log2 and log10, which specialize on the
 * receiver and argument types at run time.
 */
@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {

  @GeneratedBy(MathNodes.log2.class)
  public static final class log2NodeGen extends MathNodes.log2 {

    /**
     * Bit set of enabled specializations: 0b1 is a long argument, 0b10 a double argument, 0b100
     * the fallback. Bits are only ever ORed in, never cleared. A node that first sees a Long and
     * later a Double ends at 0b11 and stays on the generic path from then on.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    private log2NodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Returns false when a VmTyped receiver comes with a Long or Double whose bit is still clear.
     * Such input must go through executeAndSpecialize to enable its own case instead of taking the
     * fallback. With state 0b100, a VmTyped receiver and a Long argument, this gives false and the
     * state becomes 0b101.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (((receiverNodeValue) instanceof VmTyped)) {
        if ((state & 0b1) == 0 /* is-not long */ && (arg1NodeValue instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not double */ && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // True only for state 0b1, where the long bit is the sole bit set. State 0 means nothing is
      // enabled yet and goes to the generic path, which specializes.
      if ((state & 0b110) == 0 /* is-not double && is-not fallback */
          && ((state) != 0)) {
        return executeGeneric_long0(state, frame);
      } else {
        // True only for state 0b10. Any mix of bits, such as 0b11 or 0b101, takes the generic
        // path.
        if ((state & 0b101) == 0 /* is-not long && is-not fallback */
            && ((state) != 0)) {
          return executeGeneric_double1(state, frame);
        } else {
          return executeGeneric_generic2(state, frame);
        }
      }
    }

    private Object executeGeneric_long0(int state_, VirtualFrame frame) {
      int state = state_;
      // The receiver is always evaluated before the argument, on every path.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        // A non-long result arrives as UnexpectedResultException.
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        // state_0_ is CompilationFinal, so compiled code treats it as a constant. Invalidating
        // discards that code before the state can change, so the new bits take effect.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The exception carries the value the argument already produced, so the argument is not
        // evaluated a second time.
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // The dispatch in executeGeneric only routes here when the long bit is set.
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        // A receiver that is not VmTyped is sent to executeAndSpecialize, which enables the
        // fallback bit.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    private Object executeGeneric_double1(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    private Object executeGeneric_generic2(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // Both children are evaluated boxed, so any mix of enabled cases can be tested here.
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      // With state 0, every check below is skipped and execution goes straight to
      // executeAndSpecialize.
      if ((state) != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
            && ((receiverNodeValue_) instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
          if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // The fallback is taken only if the guard agrees that no unenabled typed case would match.
        // Otherwise the node specializes further.
        if ((state & 0b100) != 0 /* is-state_0 fallback */
            && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      // Once the fallback is enabled the result may not be a double. The value is produced
      // generically, and the caller is left to handle a non-double result through
      // UnexpectedResultException.
      if ((state & 0b100) != 0 /* is-state_0 fallback */) {
        return (double) VmTypesGen.expectDouble(executeGeneric(frame));
      }
      // The receiver is evaluated once here and passed down, so the helpers below never evaluate
      // it again.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // True only when the long bit alone is set. State 0 falls through to executeFloat_generic5,
      // which specializes.
      if ((state & 0b10) == 0 /* is-not state_0 double */
          && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else {
        if ((state & 0b1) == 0 /* is-not state_0 long */
            && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
          return executeFloat_double4(state, frame, receiverNodeValue_);
        } else {
          return executeFloat_generic5(state, frame, receiverNodeValue_);
        }
      }
    }

    private double executeFloat_long3(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The result of specialization may not be a double, so it is checked before being returned
        // as one.
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_double4(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_generic5(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      // With state 0 neither case matches, so execution specializes below.
      if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
          && ((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Only this method writes state_0_. It runs after invalidation, in the interpreter.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (((receiverNodeValue) instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = ((VmTyped) (receiverNodeValue));
        // Long is tested before Double. A VmTyped receiver with any other argument type, or any
        // receiver that is not VmTyped, goes to the fallback.
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state = state | 0b1 /* set-state_0 long */;
          // The state is stored before eval runs, so the case stays enabled even if eval throws.
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state = state | 0b10 /* set-state_0 double */;
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // The fallback bit is added on top of the existing bits. Earlier typed cases stay enabled
      // and are still tried first on the generic path.
      state = state | 0b100 /* set-state_0 fallback */;
      state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static MathNodes.log2 create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new log2NodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same state bits, dispatch order and specialization rules as log2NodeGen. Calls go to the eval
   * and fallback of MathNodes.log10.
   */
  @GeneratedBy(MathNodes.log10.class)
  public static final class log10NodeGen extends MathNodes.log10 {

    /**
     * 0b1 is long, 0b10 is double, 0b100 is fallback. Bits are only ever set.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    private log10NodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Returns false when a VmTyped receiver has a Long or Double whose bit is still clear, so that
     * input specializes instead of using the fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (((receiverNodeValue) instanceof VmTyped)) {
        if ((state & 0b1) == 0 /* is-not long */ && (arg1NodeValue instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not double */ && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      if ((state & 0b110) == 0 /* is-not double && is-not fallback */
          && ((state) != 0)) {
        return executeGeneric_long0(state, frame);
      } else {
        if ((state & 0b101) == 0 /* is-not long && is-not fallback */
            && ((state) != 0)) {
          return executeGeneric_double1(state, frame);
        } else {
          return executeGeneric_generic2(state, frame);
        }
      }
    }

    private Object executeGeneric_long0(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        // Invalidates compiled code that assumed state_0_ fixed, then specializes with the value
        // already computed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    private Object executeGeneric_double1(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    private Object executeGeneric_generic2(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      // State 0 skips to executeAndSpecialize.
      if ((state) != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
            && ((receiverNodeValue_) instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
          if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state & 0b100) != 0 /* is-state_0 fallback */
            && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      // With the fallback enabled, the generic result is checked to be a double before returning.
      if ((state & 0b100) != 0 /* is-state_0 fallback */) {
        return (double) VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      if ((state & 0b10) == 0 /* is-not state_0 double */
          && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else {
        if ((state & 0b1) == 0 /* is-not state_0 long */
            && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
          return executeFloat_double4(state, frame, receiverNodeValue_);
        } else {
          return executeFloat_generic5(state, frame, receiverNodeValue_);
        }
      }
    }

    private double executeFloat_long3(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_double4(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private double executeFloat_generic5(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
          && ((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (((receiverNodeValue) instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = ((VmTyped) (receiverNodeValue));
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state = state | 0b1 /* set-state_0 long */;
          // The state is stored before eval, so an exception from eval keeps the long case
          // enabled.
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state = state | 0b10 /* set-state_0 double */;
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state = state | 0b100 /* set-state_0 fallback */;
      state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static MathNodes.log10 create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new log10NodeGen(receiverNode, arg1Node);
    }
  }
}
