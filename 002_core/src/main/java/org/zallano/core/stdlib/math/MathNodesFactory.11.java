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

  @GeneratedBy(MathNodes.isPowerOfTwo.class)
  public static final class isPowerOfTwoNodeGen extends MathNodes.isPowerOfTwo {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit set of enabled cases: 0b1 is the long case, 0b10 the double case and 0b100 the fallback.
     * Bits are only ever added here, never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private isPowerOfTwoNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * The fallback applies only to values no possible case accepts. A VmTyped receiver with a Long
     * or Double whose case is not yet enabled returns false, so executeAndSpecialize enables that
     * case instead of routing the value to fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if (receiverValue instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not eval(VmTyped, long) */ && arg1Value instanceof Long) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(VmTyped, double) */ && arg1Value instanceof Double) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The fast path is taken only when 0b1 is the sole bit. For example, state 0b11 fails both
      // tests and goes to the generic path.
      if ((state & 0b110) == 0 /* only-active eval(VmTyped, long) */ && state != 0) {
        return this.executeGeneric_long0(state, frameValue);
      }
      if ((state & 0b101) == 0 /* only-active eval(VmTyped, double) */ && state != 0) {
        return this.executeGeneric_double1(state, frameValue);
      }
      return executeGeneric_generic2(state, frameValue);
    }

    private Object executeGeneric_long0(int state,
        VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value;
      try {
        // The int result is widened to long.
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Changing the state invalidates compiled code that assumed the old state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Holds because this path is only chosen when the long bit is set.
      assert (state & 0b1) != 0b0 /* is-state_0 eval(VmTyped, long) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeGeneric_double1(int state,
        VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      double arg1Value;
      try {
        arg1Value = arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      assert (state & 0b10) != 0b0 /* is-state_0 eval(VmTyped, double) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeGeneric_generic2(int stateValue,
        VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0) /* is-active */ {
        // The specific cases are tried before the fallback, so a value matching an enabled case
        // never reaches fallback.
        if ((state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */ && receiverValue instanceof VmTyped ) {
          VmTyped receiverValue_ = (VmTyped) receiverValue;
          if ((state & 0b1) != 0 /* is-state_0 eval(VmTyped, long) */ && arg1Value instanceof Long) {
            long arg1Value_ = (long) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
          if ((state & 0b10) != 0 /* is-state_0 eval(VmTyped, double) */ && arg1Value instanceof Double) {
            double arg1Value_ = (double) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      // No enabled case matched, or the state is still empty.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // Fallback may return a non-boolean. The generic path plus expectBoolean throws
      // UnexpectedResultException in that case instead of casting.
      if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      // Reached only with the long bit set and the double bit clear. The fallback bit was already
      // excluded above.
      if ((state & 0b10) == 0 /* is-not eval(VmTyped, double) */ && (state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */) {
        return executeBoolean_long3(state, frameValue, receiverValue);
      }
      if ((state & 0b1) == 0 /* is-not eval(VmTyped, long) */ && (state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */) {
        return executeBoolean_double4(state, frameValue, receiverValue);
      }
      return executeBoolean_generic5(state, frameValue, receiverValue);
    }

    private boolean executeBoolean_long3(int state,
        VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
      long arg1Value;
      try {
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // expectBoolean throws UnexpectedResultException if the result is not a Boolean.
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, ex.getResult()));
      }
      assert (state & 0b1) != 0b0 /* is-state_0 eval(VmTyped, long) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    private boolean executeBoolean_double4(int state,
        VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
      double arg1Value;
      try {
        arg1Value = arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, ex.getResult()));
      }
      assert (state & 0b10) != 0b0 /* is-state_0 eval(VmTyped, double) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    private boolean executeBoolean_generic5(int stateValue,
        VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
      int state = stateValue;
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */ && receiverValue instanceof VmTyped ) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if ((state & 0b1) != 0 /* is-state_0 eval(VmTyped, long) */ && arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-state_0 eval(VmTyped, double) */ && arg1Value instanceof Double) {
          double arg1Value_ = (double) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    /**
     * Runs in the interpreter after invalidation. It enables the first case that accepts the
     * values, then evaluates them. Long is tested before Double, and any other combination enables
     * the fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state |= 0b1; /* add-state_0 eval(VmTyped, long) */
          // The state is stored before evaluating, so later executions take the matching fast path
          // even if eval throws.
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
        if (arg1Value instanceof Double) {
          double arg1Value_ = (double) arg1Value;
          state |= 0b10; /* add-state_0 eval(VmTyped, double) */
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // This also covers a null receiver or argument, since instanceof is false for null.
      state |= 0b100; /* add-active fallback(Object, Object) */
      state_0_ = state;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Always returns a new node, never null.
     */
    @NeverDefault
    public static MathNodes.isPowerOfTwo create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new isPowerOfTwoNodeGen(receiverNode, arg1Node);
    }
  }
}
