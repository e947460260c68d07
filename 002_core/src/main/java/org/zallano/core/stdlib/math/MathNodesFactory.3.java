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
 * Factory holding one specializing node class per math operation; each node evaluates a receiver
 * and a single argument and picks a typed path from the argument's runtime type.
 */
@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {

  /**
   * Node for MathNodes.exp. The receiver must be a VmTyped and the argument a Long or a Double to
   * reach eval; any other combination goes to fallback.
   */
  @GeneratedBy(MathNodes.exp.class)
  public static final class expNodeGen extends MathNodes.exp {
    /** arg0 */
    @Node.Child private ExpressionNode receiverNode_;
    /** arg1 */
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit set of specializations seen so far: 0b1 Long, 0b10 Double, 0b100 Fallback. Bits are only
     * ever added, never cleared, so a node that has seen both numeric types stays at 0b11 or
     * higher.
     */
    private @CompilerDirectives.CompilationFinal int state_0_;

    private expNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false when the receiver is a VmTyped and the argument is a Long or Double whose bit
     * is not yet set. That case must reach executeAndSpecialize so the typed specialization is
     * activated instead of fallback absorbing it.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue_, Object arg1NodeValue_) {
      if (receiverNodeValue_ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not Long */ && arg1NodeValue_ instanceof Long) {
          return false;
        } else if ((state & 0b10) == 0 /* is-not Double */
            && arg1NodeValue_ instanceof Double) {
          return false;
        } else {
          return true;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // Picks a single-type path only when exactly one numeric bit is set. For example, 0b1 takes
      // the long path, 0b10 the double path, and 0b11, 0b100 or 0 take the generic path.
      if ((state & 0b110) == 0b0 /* only-active Long */ && state != 0 /* is-active */) {
        return executeGeneric_long0(state, frame);
      } else if ((state & 0b101) == 0b0 /* only-active Double */ && state != 0 /* is-active */) {
        return executeGeneric_double1(state, frame);
      } else {
        return executeGeneric_generic2(state, frame);
      }
    }

    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        // The argument is read as a primitive. If the child produces some other type, the boxed
        // value it already computed is handed on so the child is not evaluated twice.
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        // Deoptimizes compiled code before the compilation-final state is changed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // The long path is entered only when the Long bit is set, so a failure here means the
      // dispatch in executeGeneric and this path disagree.
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // A receiver that is not a VmTyped is not covered by the current state, so it respecializes
      // and ends up in fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_double1(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Covers mixed or empty state. The receiver is always evaluated before the argument, as on the
     * typed paths.
     */
    private Object executeGeneric_generic2(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      // A state of 0 means nothing has run yet. It skips all checks and goes straight to
      // executeAndSpecialize.
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // Fallback is used only for inputs that no active or activatable typed specialization
        // accepts.
        if ((state & 0b100) != 0 /* is-active Fallback */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      // Once fallback is active, the result type is not known statically. expectDouble throws
      // UnexpectedResultException when the value is not a Double.
      if ((state & 0b100) != 0 /* is-active Fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // Long-only state (0b1) takes the long path and Double-only state (0b10) takes the double
      // path. A state of 0b11 or 0 goes to the generic path.
      if ((state & 0b10) == 0 /* is-not Double */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else if ((state & 0b1) == 0 /* is-not Long */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_double4(state, frame, receiverNodeValue_);
      } else {
        return executeFloat_generic5(state, frame, receiverNodeValue_);
      }
    }

    private double executeFloat_long3(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The caller asked for a double, so a non-double result of respecialization surfaces as
        // UnexpectedResultException carrying that result.
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private double executeFloat_double4(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private double executeFloat_generic5(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Runs in the interpreter. It records which specialization matched and evaluates it at once.
     * Long is tested before Double, and only one bit is added per call.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          // OR-ing keeps earlier bits: a node that saw a Long and then a Double ends at 0b11.
          this.state_0_ = state = state | 0b1 /* add-active Long */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        } else if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active Double */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached for a non-VmTyped receiver or for an argument that is neither Long nor Double.
      this.state_0_ = state = state | 0b100 /* add-active Fallback */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * The node starts with state 0, so its first execution always goes through
     * executeAndSpecialize.
     */
    @NeverDefault
    public static MathNodes.exp create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new expNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.sqrt. It has the same dispatch and state rules as expNodeGen, with the same
   * receiver and argument requirements for eval.
   */
  @GeneratedBy(MathNodes.sqrt.class)
  public static final class sqrtNodeGen extends MathNodes.sqrt {
    /** arg0 */
    @Node.Child private ExpressionNode receiverNode_;
    /** arg1 */
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bits as in expNodeGen: 0b1 Long, 0b10 Double, 0b100 Fallback. They are only ever added.
     */
    private @CompilerDirectives.CompilationFinal int state_0_;

    private sqrtNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps a VmTyped receiver with a Long or Double argument out of fallback until that type's
     * bit is set, so respecialization can activate it.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue_, Object arg1NodeValue_) {
      if (receiverNodeValue_ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not Long */ && arg1NodeValue_ instanceof Long) {
          return false;
        } else if ((state & 0b10) == 0 /* is-not Double */
            && arg1NodeValue_ instanceof Double) {
          return false;
        } else {
          return true;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // The single-type paths apply only to state 0b1 or 0b10. Any other non-zero state, or 0,
      // uses the generic path.
      if ((state & 0b110) == 0b0 /* only-active Long */ && state != 0 /* is-active */) {
        return executeGeneric_long0(state, frame);
      } else if ((state & 0b101) == 0b0 /* only-active Double */ && state != 0 /* is-active */) {
        return executeGeneric_double1(state, frame);
      } else {
        return executeGeneric_generic2(state, frame);
      }
    }

    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_double1(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic2(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // Fallback applies only when no typed specialization could take these values.
        if ((state & 0b100) != 0 /* is-active Fallback */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      // With fallback active, the value comes from executeGeneric. A non-Double value makes
      // expectDouble throw UnexpectedResultException.
      if ((state & 0b100) != 0 /* is-active Fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      if ((state & 0b10) == 0 /* is-not Double */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else if ((state & 0b1) == 0 /* is-not Long */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_double4(state, frame, receiverNodeValue_);
      } else {
        return executeFloat_generic5(state, frame, receiverNodeValue_);
      }
    }

    private double executeFloat_long3(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private double executeFloat_double4(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private double executeFloat_generic5(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Adds the bit for the matching case and evaluates it. Long is checked before Double, and
     * fallback is taken for everything else.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state = state | 0b1 /* add-active Long */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        } else if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active Double */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state_0_ = state = state | 0b100 /* add-active Fallback */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static MathNodes.sqrt create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sqrtNodeGen(receiverNode, arg1Node);
    }
  }
}
