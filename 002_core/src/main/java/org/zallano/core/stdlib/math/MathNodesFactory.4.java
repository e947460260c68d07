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

/**
 * Holds the node classes for the MathNodes built-ins. Each keeps a bit set of the argument shapes
 * it has seen and widens that set as new shapes arrive.
 */
@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {

  /**
   * Every path calls eval(VmTyped, long) or eval(VmTyped, double) when it can. Any other receiver
   * or argument goes to fallback.
   */
  @GeneratedBy(MathNodes.cbrt.class)
  public static final class cbrtNodeGen extends MathNodes.cbrt {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // Bit 1: long specialization active, bit 2: double specialization active, bit 4: fallback active.
    @CompilerDirectives.CompilationFinal private int state_0_;

    private cbrtNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    /** Defines a guard that must be true, for the fallback to be executed. */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // Returns false only for a VmTyped receiver with a Long or Double argument whose bit is not
      // set yet. That input must reach executeAndSpecialize and switch on its own case, so
      // fallback never takes a shape that a specialization accepts.
      if (receiverNodeValue instanceof VmTyped) {
        if ((state_0 & 0b1) == 0
            && (arg1NodeValue instanceof Long)) {
          return false;
        }
        if ((state_0 & 0b10) == 0
            && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The state is read once so all of the checks below see the same value.
      int state_0 = state_0_;
      // This branch runs only when the long bit is the one bit set, for example 0b001. Then 0b010
      // takes the double path, and 0b011 or any state with the fallback bit takes the generic
      // path. State 0 also goes to the generic path, which then specializes.
      if ((state_0 & 0b110) == 0b0
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      if ((state_0 & 0b101) == 0b0
          && state_0 != 0) {
        return executeGeneric_double1(state_0, frameValue);
      }
      return executeGeneric_generic2(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue;
      try {
        // The child is asked for a primitive to avoid boxing. If it produces something else, the
        // value it carries is passed on, so the child is not evaluated a second time.
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Invalidating before the state changes discards compiled code that assumed the old state.
        // Without this, compiled code would keep running under the stale assumption.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      // This holds because executeGeneric only routes here when the long bit is set.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      // A receiver that is not VmTyped cannot use eval. Re-specializing sets the fallback bit, and
      // later calls take the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    private Object executeGeneric_double1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    private Object executeGeneric_generic2(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // State 0 means nothing has executed yet, so no case may be tried until executeAndSpecialize
      // has set a bit.
      if ((state_0) != 0) {
        if ((state_0 & 0b11) != 0
            && (receiverNodeValue_ instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state_0 & 0b1) != 0
              && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0
              && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // This is checked after the typed cases, so a Long or Double whose bit is already set
        // still reaches eval even when the fallback bit is set too.
        if ((state_0 & 0b100) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // This point is reached on first execution, or when the arguments match no active case.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Once fallback is active the result may not be a double. The result goes through
      // executeGeneric, and expectDouble throws UnexpectedResultException when it is not a double.
      if ((state_0 & 0b100) != 0) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      // The receiver is evaluated once here and passed down, so no path evaluates it twice.
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      // Same routing as executeGeneric, minus the fallback bit, which is already excluded above.
      // State 0 falls through to executeFloat_generic5 and then to executeAndSpecialize.
      if ((state_0 & 0b10) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_long3(state_0, frameValue, receiverNodeValue);
      }
      if ((state_0 & 0b1) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_double4(state_0, frameValue, receiverNodeValue);
      }
      return executeFloat_generic5(state_0, frameValue, receiverNodeValue);
    }

    private double executeFloat_long3(int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      long arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Specialization returns an Object, so it has to be narrowed back to the double this
        // method promises.
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    private double executeFloat_double4(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    private double executeFloat_generic5(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      // The fallback bit is never set here, because executeFloat handled that case earlier. Only
      // the two typed cases are tried.
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b11) != 0
          && (receiverNodeValue instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if ((state_0 & 0b1) != 0
            && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0
            && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      // Bits are only ever ORed in and never cleared, so the node widens monotonically. For
      // example, a Long call then a Double call leaves 0b011, and every later call takes the
      // generic path.
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        // Long is checked before Double, and a boxed argument is either one or the other, so at
        // most one typed case fires.
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          // The bit is stored before eval runs. If eval throws, the specialization still counts as
          // active.
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Anything else, including a null receiver or argument, activates fallback. From then on
      // executeFloat routes through executeGeneric.
      state_0 = state_0 | 0b100;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static MathNodes.cbrt create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new cbrtNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same state layout and routing as cbrtNodeGen, but calls the log eval overloads.
   */
  @GeneratedBy(MathNodes.log.class)
  public static final class logNodeGen extends MathNodes.log {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // Bit 1: long specialization active, bit 2: double specialization active, bit 4: fallback active.
    @CompilerDirectives.CompilationFinal private int state_0_;

    private logNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    /** Defines a guard that must be true, for the fallback to be executed. */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // Same rule as cbrtNodeGen: fallback must not take a VmTyped receiver with a Long or Double
      // argument whose bit is still unset.
      if (receiverNodeValue instanceof VmTyped) {
        if ((state_0 & 0b1) == 0
            && (arg1NodeValue instanceof Long)) {
          return false;
        }
        if ((state_0 & 0b10) == 0
            && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // A single long or double bit picks the unboxed path. State 0, mixed bits or the fallback
      // bit go generic.
      if ((state_0 & 0b110) == 0b0
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      if ((state_0 & 0b101) == 0b0
          && state_0 != 0) {
        return executeGeneric_double1(state_0, frameValue);
      }
      return executeGeneric_generic2(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    private Object executeGeneric_double1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    private Object executeGeneric_generic2(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0) != 0) {
        if ((state_0 & 0b11) != 0
            && (receiverNodeValue_ instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state_0 & 0b1) != 0
              && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0
              && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b100) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // With fallback active the result may be non-double, so expectDouble narrows it or throws
      // UnexpectedResultException.
      if ((state_0 & 0b100) != 0) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b10) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_long3(state_0, frameValue, receiverNodeValue);
      }
      if ((state_0 & 0b1) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_double4(state_0, frameValue, receiverNodeValue);
      }
      return executeFloat_generic5(state_0, frameValue, receiverNodeValue);
    }

    private double executeFloat_long3(int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      long arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    private double executeFloat_double4(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    private double executeFloat_generic5(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b11) != 0
          && (receiverNodeValue instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if ((state_0 & 0b1) != 0
            && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0
            && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      // Bits only accumulate, and each is stored before eval, so a throwing eval keeps its case
      // active.
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b100;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static MathNodes.log create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new logNodeGen(receiverNode, arg1Node);
    }
  }
}
