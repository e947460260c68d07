package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;

/**
 * Holds the node classes that dispatch the list operations foldBack, foldIndexed, reduce,
 * reduceOrNull, groupBy, min, minOrNull, max and maxOrNull. Each class chooses between the typed
 * eval and the untyped fallback by checking runtime types and recording which of the two paths it
 * has taken.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {
  @GeneratedBy(ListNodes.foldBack.class)
  public static final class foldBackNodeGen extends ListNodes.foldBack {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @Node.Child
    private ExpressionNode arg2Node_;
    /**
     * Bit 0b1 means the typed eval path is active and bit 0b10 means the fallback path is active.
     * Bits are only ever added, so after one list call and one non-list call the value is 0b11 and
     * stays that way. Because it is CompilationFinal, compiled code treats it as a constant. Any
     * write must therefore be preceded by transferToInterpreterAndInvalidate, or compiled code
     * would keep using the old value.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private foldBackNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // All three children are evaluated, in the order receiver, arg1, arg2, before any type
      // check. Their side effects and errors happen even when the call later falls back.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      // A zero state means this node has not run yet, so both checks are skipped and it goes
      // straight to specialization.
      if ((state_0 != 0)) {
        // The eval path needs both a VmList receiver and a VmFunction second argument. The first
        // argument stays an untyped Object, so any value passes through unchecked.
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, Object, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg2NodeValue_ instanceof VmFunction) {
            VmFunction arg2NodeValue__ = (VmFunction) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue__);
          }
        }
        // The eval path is tried first, so a call whose types match eval never reaches fallback
        // once eval is active.
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      // Reaching this point means the recorded state does not cover the current types. Compiled
      // code is invalidated here because state_0_ is about to change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Runs only in the interpreter. It adds exactly one state bit and runs the matching path on
     * the values already evaluated, so no child is evaluated twice.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg2NodeValue instanceof VmFunction) {
          VmFunction arg2NodeValue_ = (VmFunction) arg2NodeValue;
          {
            // The local copy is updated and then written back. A fallback bit that was set earlier
            // is kept.
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, Object, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue, arg2NodeValue_);
          }
        }
      }
      {
        // Any other combination of types, including null values, is sent to fallback, so this path
        // never throws an unsupported-specialization error.
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /**
     * While eval is not yet active, this returns false for values that eval could handle. That
     * sends them to executeAndSpecialize, so eval gets enabled even after fallback was recorded
     * first. Once eval is active, this returns true for every input.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, Object, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg2NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * This never returns null. A new node is built on every call, and the child nodes passed in
     * become owned by it.
     */
    @NeverDefault
    public static ListNodes.foldBack create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldBackNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * This uses the same two-bit dispatch as foldBack: eval for a VmList receiver with a VmFunction
   * second argument, and fallback for anything else.
   */
  @GeneratedBy(ListNodes.foldIndexed.class)
  public static final class foldIndexedNodeGen extends ListNodes.foldIndexed {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @Node.Child
    private ExpressionNode arg2Node_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private foldIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The receiver, arg1 and arg2 are evaluated in that order before dispatch, whatever their
      // types turn out to be.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, Object, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg2NodeValue_ instanceof VmFunction) {
            VmFunction arg2NodeValue__ = (VmFunction) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      // State does not cover these types, so compiled code is invalidated before state_0_ is
      // written.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg2NodeValue instanceof VmFunction) {
          VmFunction arg2NodeValue_ = (VmFunction) arg2NodeValue;
          {
            // Bits only accumulate. A node that has seen both a list and a non-list receiver ends
            // at 0b11.
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, Object, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue, arg2NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /**
     * This returns false for inputs that eval could handle while eval is still inactive, so that
     * executeAndSpecialize enables eval instead of fallback taking those inputs.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, Object, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg2NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.foldIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldIndexedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * This uses the two-argument form of the dispatch: eval needs a VmList receiver and a VmFunction
   * arg1, and every other pair goes to fallback.
   */
  @GeneratedBy(ListNodes.reduce.class)
  public static final class reduceNodeGen extends ListNodes.reduce {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private reduceNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
      int state_0 = state_0_;
      // The receiver is evaluated before arg1, and both are evaluated before any type check.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on the first call or on a new type combination. Compiled code is invalidated
      // because state_0_ changes next.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * This runs in the interpreter and sets a single bit for the path it takes. Earlier bits are
     * preserved.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /**
     * While eval has not been enabled, this keeps matching types out of fallback so they can
     * trigger eval specialization.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.reduce create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * The dispatch here is the same as in reduce: eval for a VmList with a VmFunction, fallback
   * otherwise.
   */
  @GeneratedBy(ListNodes.reduceOrNull.class)
  public static final class reduceOrNullNodeGen extends ListNodes.reduceOrNull {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private reduceOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A zero state skips both checks on the first execution.
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // State is missing for these types, so compiled code is invalidated before the state is
      // updated.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /**
     * This returns false for inputs that eval could handle until eval is active, so specialization
     * picks eval rather than fallback for them.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.reduceOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * The dispatch here is the same as in reduce: eval for a VmList with a VmFunction, fallback
   * otherwise.
   */
  @GeneratedBy(ListNodes.groupBy.class)
  public static final class groupByNodeGen extends ListNodes.groupBy {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private groupByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // Fallback is used only when the recorded state allows it and the guard confirms that eval
        // should not be chosen instead.
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // The types are not covered by the current state, so compiled code is invalidated before
      // state_0_ is written.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /**
     * While eval is inactive, this returns false for a VmList paired with a VmFunction so those
     * inputs enable eval.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.groupBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new groupByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Only bit 0b1 is used here. There is no fallback, so a receiver that is not a VmList always
   * ends in an exception.
   */
  @GeneratedBy(ListNodes.min.class)
  public static final class minNodeGen extends ListNodes.min {
    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        // A receiver that is not a VmList falls through to executeAndSpecialize even after eval is
        // active, and is rejected there.
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Reached on the first call or on a receiver that is not a VmList. Compiled code is
      // invalidated either way.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      // This is the only outcome for a receiver that is not a VmList, including null. The receiver
      // node and its value are passed so the error can point at the offending expression. State is
      // left unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.min create(ExpressionNode receiverNode) {
      return new minNodeGen(receiverNode);
    }
  }

  /**
   * Only bit 0b1 is used. A receiver that is not a VmList has no fallback and always throws.
   */
  @GeneratedBy(ListNodes.minOrNull.class)
  public static final class minOrNullNodeGen extends ListNodes.minOrNull {
    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          // The result of eval is returned unchanged.
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      // A receiver that is not a VmList, including null, throws here with the receiver node and
      // its value, and no state bit is set.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.minOrNull create(ExpressionNode receiverNode) {
      return new minOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Only bit 0b1 is used. A receiver that is not a VmList always throws.
   */
  @GeneratedBy(ListNodes.max.class)
  public static final class maxNodeGen extends ListNodes.max {
    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Compiled code is invalidated on the first call and again on every receiver that is not a
      // VmList, because state never covers such a receiver.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      // A receiver that is not a VmList, including null, is rejected with its node and value, and
      // state_0_ is not written.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.max create(ExpressionNode receiverNode) {
      return new maxNodeGen(receiverNode);
    }
  }

  /**
   * Only bit 0b1 is used. A receiver that is not a VmList always throws.
   */
  @GeneratedBy(ListNodes.maxOrNull.class)
  public static final class maxOrNullNodeGen extends ListNodes.maxOrNull {
    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Compiled code is invalidated on the first call and on every receiver that is not a VmList.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      // A receiver that is not a VmList, including null, is rejected with its node and value, and
      // state_0_ is not written.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.maxOrNull create(ExpressionNode receiverNode) {
      return new maxOrNullNodeGen(receiverNode);
    }
  }
}
