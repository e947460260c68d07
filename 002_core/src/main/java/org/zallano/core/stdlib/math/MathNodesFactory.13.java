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
  // Generated node for MathNodes.max, which dispatches on the runtime types of its receiver and
  // arguments.
  @GeneratedBy(MathNodes.max.class)
  public static final class maxNodeGen extends MathNodes.max {
    /**
     * Receiver and both arguments are child nodes. They are evaluated in the order receiver, arg1,
     * arg2 on every path.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * Bit set of activated specializations: 0b1 is (Long, Long), 0b10 is (Long, Double), 0b100 is
     * (Double, Long), 0b1000 is (Double, Double) and 0b10000 is the fallback. Bits are only ever
     * added, never cleared. Compiled code treats the value as a constant, so every write is
     * preceded by transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Private. Instances are obtained through create.
     */
    private maxNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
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
     * Returns false when the values match a specialization whose bit is still clear. Such values
     * then go to executeAndSpecialize, which activates that specialization, instead of being taken
     * by the fallback. Values matching an already active specialization were handled before this
     * guard is reached.
     */
    private boolean fallbackGuard_(
        int stateBits,
        Object receiverNodeValue,
        Object arg1NodeValue,
        Object arg2NodeValue) {
      if (receiverNodeValue instanceof VmTyped) {
        if (arg1NodeValue instanceof Long) {
          if (((stateBits & 0b1)) == 0 /* is-not Long(Int).max(VmTyped, Long, Long) */ && arg2NodeValue instanceof Long) {
            return false;
          } else if (((stateBits & 0b10)) == 0 /* is-not Long(Int).max(VmTyped, Long, Double) */ && arg2NodeValue instanceof Double) {
            return false;
          }
        }
        if (arg1NodeValue instanceof Double) {
          if (((stateBits & 0b100)) == 0 /* is-not Double(Float).max(VmTyped, Double, Long) */ && arg2NodeValue instanceof Long) {
            return false;
          } else if (((stateBits & 0b1000)) == 0 /* is-not Double(Float).max(VmTyped, Double, Double) */ && arg2NodeValue instanceof Double) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = state_0_;
      // Each branch is taken only when exactly one specialization bit is set. For example, state
      // 0b10 gives 0b10 & 0b11101 == 0, so the (Long, Double) path is used. State 0b11 matches no
      // branch and goes to the generic path, as does state 0 and any state with the fallback bit.
      if (((stateBits & 0b11110)) == 0 /* only-active Long(Int).max(VmTyped, Long, Long) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_long_long0(stateBits, frameValue);
      } else if (((stateBits & 0b11101)) == 0 /* only-active Long(Int).max(VmTyped, Long, Double) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_long_double1(stateBits, frameValue);
      } else if (((stateBits & 0b11011)) == 0 /* only-active Double(Float).max(VmTyped, Double, Long) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_double_long2(stateBits, frameValue);
      } else if (((stateBits & 0b10111)) == 0 /* only-active Double(Float).max(VmTyped, Double, Double) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_double_double3(stateBits, frameValue);
      } else {
        return executeGeneric_generic4(stateBits, frameValue);
      }
    }

    private Object executeGeneric_long_long0(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg2 is still evaluated here so that every child runs exactly once and in order, even
        // when arg1 had an unexpected type, before the node re-specializes with the boxed values.
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        // ex.getResult() carries the value arg1 actually produced, so it is passed on instead of
        // evaluating arg1 again.
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      // The dispatch in executeGeneric selects this method only when this bit is set.
      assert ((stateBits & 0b1) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) */);
      // The receiver is evaluated generically, so its type is checked here. Anything other than
      // VmTyped re-specializes, which can end in the fallback.
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeGeneric_long_double1(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      assert ((stateBits & 0b10) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeGeneric_double_long2(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      assert ((stateBits & 0b100) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeGeneric_double_double3(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      assert ((stateBits & 0b1000) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeGeneric_generic4(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      // State 0 means nothing has been activated yet, so the first execution always falls through
      // to executeAndSpecialize.
      if ((stateBits) != 0 /* is-active */) {
        // Tests all four specialization bits together first, so a state holding only the fallback
        // bit skips straight to the fallback check.
        if (((stateBits & 0b1111)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) || Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            // The Long branch is taken only when arg1 is a Long. A Long arg1 never reaches the
            // Double branch below, even if no Long specialization matches arg2.
            if (((stateBits & 0b11)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) || Long(Int).max(VmTyped, Long, Double) */ && arg1NodeValue_ instanceof Long) {
              long arg1NodeValue__ = (long) arg1NodeValue_;
              if (((stateBits & 0b1)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) */ && arg2NodeValue_ instanceof Long) {
                long arg2NodeValue__ = (long) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              } else if (((stateBits & 0b10)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */ && arg2NodeValue_ instanceof Double) {
                double arg2NodeValue__ = (double) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              }
            } else if (((stateBits & 0b1100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */ && arg1NodeValue_ instanceof Double) {
              double arg1NodeValue__ = (double) arg1NodeValue_;
              if (((stateBits & 0b100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */ && arg2NodeValue_ instanceof Long) {
                long arg2NodeValue__ = (long) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              } else if (((stateBits & 0b1000)) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */ && arg2NodeValue_ instanceof Double) {
                double arg2NodeValue__ = (double) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              }
            }
          }
        }
        // The fallback only takes values that no specialization, active or not, would accept. See
        // fallbackGuard_.
        if (((stateBits & 0b10000)) != 0 /* is-active fallback */ && fallbackGuard_(stateBits, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int stateBits = state_0_;
      // With the fallback active, the result type is not fixed. The generic path is used, and
      // expectDouble raises UnexpectedResultException if the value is not a Double, so the caller
      // can switch to executeGeneric.
      if (((stateBits & 0b10000)) != 0 /* is-active fallback */) {
        // The cast unboxes the Double returned by expectDouble.
        return (double) (VmTypesGen.expectDouble(executeGeneric(frameValue)));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Bit 0b1 (Long, Long) is ignored on the double-returning paths. For example, state 0b11
      // still selects the (Long, Double) path here, because only bits 0b10, 0b100 and 0b1000 are
      // tested.
      if (((stateBits & 0b1100)) == 0 /* only-active Long(Int).max(VmTyped, Long, Double) */ 
          && ((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        return executeFloat_long_double5(stateBits, frameValue, receiverNodeValue_);
      } else if (((stateBits & 0b1010)) == 0 /* only-active Double(Float).max(VmTyped, Double, Long) */ 
          && ((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        return executeFloat_double_long6(stateBits, frameValue, receiverNodeValue_);
      } else if (((stateBits & 0b0110)) == 0 /* only-active Double(Float).max(VmTyped, Double, Double) */ 
          && ((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        return executeFloat_double_double7(stateBits, frameValue, receiverNodeValue_);
      } else {
        return executeFloat_generic8(stateBits, frameValue, receiverNodeValue_);
      }
    }

    private double executeFloat_long_double5(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        // The re-specialized result is boxed, so expectDouble turns a non-Double result into
        // UnexpectedResultException for the caller.
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      assert ((stateBits & 0b10) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (double) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    private double executeFloat_double_long6(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      assert ((stateBits & 0b100) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (double) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    private double executeFloat_double_double7(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      assert ((stateBits & 0b1000) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (double) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    private double executeFloat_generic8(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      // (Long, Long) is deliberately absent here. Such values re-specialize through
      // executeAndSpecialize, and the boxed result is then checked by expectDouble.
      if (((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if (((stateBits & 0b10)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */ && arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            if (arg2NodeValue_ instanceof Double) {
              double arg2NodeValue__ = (double) arg2NodeValue_;
              return (double) eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
            }
          } else if (((stateBits & 0b1100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */ && arg1NodeValue_ instanceof Double) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            if (((stateBits & 0b100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */ && arg2NodeValue_ instanceof Long) {
              long arg2NodeValue__ = (long) arg2NodeValue_;
              return (double) eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
            } else if (((stateBits & 0b1000)) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */ && arg2NodeValue_ instanceof Double) {
              double arg2NodeValue__ = (double) arg2NodeValue_;
              return (double) eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
            }
          }
        }
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int stateBits = state_0_;
      // As in executeFloat, any fallback activity sends execution through executeGeneric, and
      // expectLong rejects a result that is not a Long.
      if (((stateBits & 0b10000)) != 0 /* is-active fallback */) {
        return (long) (VmTypesGen.expectLong(executeGeneric(frameValue)));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Only the (Long, Long) specialization can serve an executeInt caller, so both arguments are
      // requested as longs. Any other type re-specializes.
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return (long) (VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (long) (VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      // Checked at run time rather than asserted, because this path is entered for any state
      // without the fallback bit, including state 0.
      if (((stateBits & 0b1)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (long) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (long) (VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    /**
     * Runs only in the interpreter, after invalidation. Specializations are tried in the order
     * (Long, Long), (Long, Double), (Double, Long), (Double, Double). The new bit is stored before
     * eval runs, so the next execution already takes the widened path. Any receiver that is not a
     * VmTyped, or any argument that is not a Long or Double, including null, activates the
     * fallback instead.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int stateBits = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            stateBits = stateBits | 0b1 /* add-active Long(Int).max(VmTyped, Long, Long) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          } else if (arg2NodeValue instanceof Double) {
            double arg2NodeValue_ = (double) arg2NodeValue;
            stateBits = stateBits | 0b10 /* add-active Long(Int).max(VmTyped, Long, Double) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        } else if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            stateBits = stateBits | 0b100 /* add-active Double(Float).max(VmTyped, Double, Long) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          } else if (arg2NodeValue instanceof Double) {
            double arg2NodeValue_ = (double) arg2NodeValue;
            stateBits = stateBits | 0b1000 /* add-active Double(Float).max(VmTyped, Double, Double) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      // Reached for every combination that none of the four specializations accepts. Once this bit
      // is set, executeFloat and executeInt always delegate to executeGeneric.
      stateBits = stateBits | 0b10000 /* add-active fallback */;
      this.state_0_ = stateBits;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static MathNodes.max create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new maxNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

}
