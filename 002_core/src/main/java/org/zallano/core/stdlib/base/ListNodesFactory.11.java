package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;

/**
 * Holds node classes for list built-ins. Each one caches in state_0_ which argument shapes it has
 * met and dispatches on that.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  @GeneratedBy(ListNodes.sort.class)
  public static final class sortNodeGen extends ListNodes.sort {

    @Child private ExpressionNode receiverNode_;
    /**
     * Bit 0b1 means eval is active and bit 0b10 means fallback is active. A value of 0 means the
     * node has not run yet.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The receiver is evaluated before the state check, so the child runs exactly once per call
      // whichever path follows.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // A state of 0 means the node has never executed. The first call always goes through
      // executeAndSpecialize.
      if (state_0 != 0 /* is-state_0 eval(VmList) */ ) {
        if (receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Reaching this point means the current specialization state does not cover the values.
      // Compiled code built on the old state is invalidated before the state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        // Bits only accumulate, and the field is compilation-final. Each new bit therefore happens
        // in the interpreter after invalidation, never inside compiled code.
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
        return eval(receiverNodeValue_);
      }
      // Sort declares no fallback, so a receiver that is not a VmList fails here with an
      // UnsupportedSpecializationException naming the receiver node and value.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /**
     * Never returns null. The generated node is always a fresh instance owning the given child.
     */
    @NeverDefault
    public static ListNodes.sort create(ExpressionNode receiverNode) {
      return new sortNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.sortBy.class)
  public static final class sortByNodeGen extends ListNodes.sortBy {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // Returns false only when eval has not been activated yet and the values fit eval. That way
      // the first matching call enables eval rather than being absorbed by fallback.
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Both children are evaluated before dispatch, receiver first, so side effects keep source
      // order on every path.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Nonzero means at least one of eval or fallback was enabled on an earlier call.
      if (state_0 != 0 /* is-state_0 eval(VmList, VmFunction) || fallback(Object, Object) */ ) {
        // Eval is tried before fallback, so values that fit eval never reach fallback once eval is
        // active.
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // Fallback runs only when its guard admits the values. Otherwise control falls through to
        // respecialization below.
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Everything eval rejects lands here: a non-list receiver, or a list paired with a
      // non-function argument.
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.sortBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortByNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ListNodes.sortWith.class)
  public static final class sortWithNodeGen extends ListNodes.sortWith {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, VmFunction) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.sortWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortWithNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ListNodes.add.class)
  public static final class addNodeGen extends ListNodes.add {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private addNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // Add accepts any argument value, so only the receiver type decides between eval and
      // fallback.
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, Object) */
          && ((receiverNodeValue instanceof VmList))) {
        return false;
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, Object) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, Object) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          // The argument is passed through unchecked. Eval takes Object for the element.
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      // Any VmList receiver enables eval regardless of the argument. Everything else, including
      // null, is recorded as fallback.
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, Object) */;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.add create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new addNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ListNodes.replaceOrNull.class)
  public static final class replaceOrNullNodeGen extends ListNodes.replaceOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceOrNullNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * Returns false only when eval is not yet active but would accept these values. That forces a
     * respecialization that enables eval instead of sending eval-shaped inputs to fallback.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, long, Object) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof Long))) {
        return false;
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = this.state_0_;
      // The int-typed fast path is taken only while eval is the sole active specialization (bit
      // 0b1 set, fallback bit 0b10 clear). Once fallback has been seen, every later call uses the
      // generic path.
      if ((state_0 & 0b10) == 0 /* only-active eval(VmList, long, Object) */
          && state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // The int from executeInt widens to the long parameter, so 3 becomes 3L. If the child
        // yields something other than an int, the exception carries the boxed value and this path
        // is left.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The third argument is still evaluated before respecializing, so every child runs exactly
        // once, in order, even when the fast path is abandoned.
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        // ex.getResult() is the value the child actually produced. Respecialization decides from
        // it whether eval or fallback handles this call.
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      // This holds because the fast path is entered only when state is nonzero and the fallback
      // bit is clear, which leaves 0b1 as the only possible bit.
      assert (state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // A receiver that is not a VmList sets the fallback bit during respecialization. From then
      // on the dispatcher always routes this node to the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Evaluates every child as Object and tests types explicitly. This serves the uninitialized
     * state and any state where fallback is active.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          // The generic execute of the index child returns a boxed Long. Only that type matches
          // eval; an Integer or any other type goes to the fallback check.
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      int state_0 = state_0_;
      // Eval needs both a VmList receiver and a Long index. Any other combination, including a
      // list with a non-Long index, is recorded as fallback.
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        long arg1NodeValue_ = (long) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, long, Object) */;
        return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue);
      }
      // State bits are only ever OR-ed in, never cleared. A node that has seen both shapes keeps
      // both branches for its lifetime.
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static ListNodes.replaceOrNull create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceOrNullNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(ListNodes.replace.class)
  public static final class replaceNodeGen extends ListNodes.replace {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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

    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, long, Object) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof Long))) {
        return false;
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = this.state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmList, long, Object) */
          && state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      assert (state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        long arg1NodeValue_ = (long) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, long, Object) */;
        return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static ListNodes.replace create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
