package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmSet;

// Specialized node implementations for the SetNodes builtins. Each node records in state_0_
// which paths it has taken (bit 0b1: eval, bit 0b10: fallback) and dispatches to eval for the
// expected argument types, otherwise to fallback.
@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {

  /**
   * Node for SetNodes.fold with receiver, arg1 and arg2 children. eval needs a VmSet receiver and
   * a VmFunction arg2; any other types go to fallback.
   */
  @GeneratedBy(SetNodes.fold.class)
  public static final class foldNodeGen extends SetNodes.fold {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;
    private @Child ExpressionNode arg2Node_;

    /**
     * Bit set of paths taken: 0b1 eval, 0b10 fallback. Compiled code treats it as a constant, so
     * each change must go through transferToInterpreterAndInvalidate.
     */
    private @CompilerDirectives.CompilationFinal int state_0_;

    private foldNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {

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
     * Returns false only while eval is still unrecorded and the values match eval's types, so
     * executeAndSpecialize can claim them for eval. Once 0b1 is set, matching values are already
     * taken by the eval check above.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg2Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Read once per call so every check below sees the same bits even if executeAndSpecialize
      // sets a new bit during this call.
      int state_ = this.state_0_;
      // All three children are evaluated before any state check, so each argument is evaluated
      // exactly once whichever path runs.
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      // A state of 0 means no path has run yet; it skips both checks and goes straight to
      // specialization.
      if (state_ != 0) {
        // With bit 0b1 set, a VmSet receiver and a VmFunction arg2 go to eval; arg1 is passed
        // unchecked, so eval takes any value as its first argument.
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value__ = (VmFunction) arg2Value_;
            return this.eval(receiverValue__, arg1Value_, arg2Value__);
          }
        }
        // With bit 0b10 set, fallback runs only when fallbackGuard_ allows it, so values that
        // match eval never reach fallback once eval is active.
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_, arg2Value_))) {
          return this.fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Reaching here means the recorded bits do not cover these values; compiled code is
      // invalidated so it can be rebuilt with the new state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Runs in the interpreter only. It ORs in a bit and never clears one, so state_0_ only grows:
     * 0 -> 0b1 or 0b10 -> 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          // State is written before eval runs, so the bit stays set even if eval throws.
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      // Every other combination is recorded as fallback, so this node never throws
      // UnsupportedSpecializationException.
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static SetNodes.fold create(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new foldNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }

  /**
   * Same dispatch as foldNodeGen, for SetNodes.foldBack: a VmSet receiver with a VmFunction arg2
   * goes to eval, anything else to fallback.
   */
  @GeneratedBy(SetNodes.foldBack.class)
  public static final class foldBackNodeGen extends SetNodes.foldBack {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;
    private @Child ExpressionNode arg2Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private foldBackNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {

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
     * Returns false only while eval is unrecorded and the values fit eval, so executeAndSpecialize
     * routes them to eval.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg2Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value__ = (VmFunction) arg2Value_;
            return this.eval(receiverValue__, arg1Value_, arg2Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_, arg2Value_))) {
          return this.fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Reached on the first call or on values the recorded bits do not cover; compiled code is
      // dropped before the state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static SetNodes.foldBack create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldBackNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }

  /**
   * Same dispatch as foldNodeGen, for SetNodes.foldIndexed: a VmSet receiver with a VmFunction
   * arg2 goes to eval, anything else to fallback.
   */
  @GeneratedBy(SetNodes.foldIndexed.class)
  public static final class foldIndexedNodeGen extends SetNodes.foldIndexed {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;
    private @Child ExpressionNode arg2Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private foldIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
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

    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg2Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value__ = (VmFunction) arg2Value_;
            return this.eval(receiverValue__, arg1Value_, arg2Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_, arg2Value_))) {
          return this.fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static SetNodes.foldIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldIndexedNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }

  /**
   * Node for SetNodes.reduce with two children. Here the function is arg1, so the eval check tests
   * arg1Value_ for VmFunction.
   */
  @GeneratedBy(SetNodes.reduce.class)
  public static final class reduceNodeGen extends SetNodes.reduce {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private reduceNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {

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
     * Returns false only while eval is unrecorded and the receiver is a VmSet with a VmFunction
     * arg1, so those values go to eval and not fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg1Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // Zero state skips both checks; the first call always specializes.
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_))) {
          return this.fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value_);
        }
      }
      // Any receiver that is not a VmSet, or an arg1 that is not a VmFunction, records 0b10 and is
      // handled by fallback.
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static SetNodes.reduce create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * Same dispatch as reduceNodeGen, for SetNodes.reduceOrNull; the function is arg1.
   */
  @GeneratedBy(SetNodes.reduceOrNull.class)
  public static final class reduceOrNullNodeGen extends SetNodes.reduceOrNull {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private reduceOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {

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

    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg1Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_))) {
          return this.fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static SetNodes.reduceOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceOrNullNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * Same dispatch as reduceNodeGen, for SetNodes.groupBy; the function is arg1.
   */
  @GeneratedBy(SetNodes.groupBy.class)
  public static final class groupByNodeGen extends SetNodes.groupBy {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private groupByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {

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

    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg1Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_))) {
          return this.fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static SetNodes.groupBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new groupByNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * Node for SetNodes.min with only a receiver. There is no fallback path, so only bit 0b1 is
   * used.
   */
  @GeneratedBy(SetNodes.min.class)
  public static final class minNodeGen extends SetNodes.min {

    private @Child ExpressionNode receiverNode_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private minNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Only a VmSet receiver with bit 0b1 set takes the fast path; everything else goes back to
      // the interpreter.
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return this.eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private Object executeAndSpecialize(Object receiverValue) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        this.state_0_ = state_ = state_ | 0b1;
        return this.eval(receiverValue_);
      }
      // A receiver that is not a VmSet leaves the state unchanged and throws on every call, so
      // such calls always go through transferToInterpreterAndInvalidate first.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.min create(ExpressionNode receiverNode) {
      return new minNodeGen(receiverNode);
    }

  }

  /**
   * Same dispatch as minNodeGen, for SetNodes.minOrNull: a VmSet receiver goes to eval, anything
   * else throws UnsupportedSpecializationException.
   */
  @GeneratedBy(SetNodes.minOrNull.class)
  public static final class minOrNullNodeGen extends SetNodes.minOrNull {

    private @Child ExpressionNode receiverNode_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private minOrNullNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return this.eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private Object executeAndSpecialize(Object receiverValue) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        this.state_0_ = state_ = state_ | 0b1;
        return this.eval(receiverValue_);
      }
      // The state is not changed before throwing, so a later VmSet receiver can still specialize
      // to eval.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.minOrNull create(ExpressionNode receiverNode) {
      return new minOrNullNodeGen(receiverNode);
    }

  }
}
