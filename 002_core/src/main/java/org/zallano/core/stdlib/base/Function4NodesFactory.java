/*
 * Dispatches the four-argument apply call on a receiver. executeGeneric evaluates the receiver and
 * arg1 to arg4 in that order, then picks eval for a VmFunction receiver or the inherited fallback
 * for anything else. Which cases have occurred is kept in the shared state bits. Any combination
 * not yet covered is routed through executeAndSpecialize, which adds the bit for the case it takes
 * before running it, so later calls of that kind stay on the fast path.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(Function4Nodes.class)
public final class Function4NodesFactory {
  @GeneratedBy(Function4Nodes.apply.class)
  public static final class applyNodeGen extends Function4Nodes.apply {
    /**
     * All five child expressions are evaluated on every call before any type check, so their side
     * effects happen even when the fallback case is taken.
     */
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    @Node.Child private ExpressionNode arg3Node;
    @Node.Child private ExpressionNode arg4Node;

    /**
     * 0b1 means eval has been used and 0b10 means fallback has been used. Both can be set at once,
     * giving 0b11 for a call site that has seen both kinds of receiver.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private applyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node,
        ExpressionNode arg3Node, ExpressionNode arg4Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
      this.arg3Node = arg3Node;
      this.arg4Node = arg4Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    @Override
    protected ExpressionNode getArg3Node() {
      return arg3Node;
    }

    @Override
    protected ExpressionNode getArg4Node() {
      return arg4Node;
    }

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value,
        Object arg2Value, Object arg3Value, Object arg4Value) {
      // Blocks the fallback when the receiver is a VmFunction but the eval bit is clear. Take
      // state 0b10 and a VmFunction receiver: the first check fails, this guard returns false, and
      // executeAndSpecialize sets state to 0b11.
      if ((state & 0b1) == 0b0 && (receiverValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = arg2Node.executeGeneric(frameValue);
      Object arg3Value_ = arg3Node.executeGeneric(frameValue);
      Object arg4Value_ = arg4Node.executeGeneric(frameValue);
      if (state != 0) /* is-active */ {
        if ((state & 0b1) != 0 && receiverValue_ instanceof VmFunction) {
          VmFunction receiverValue = (VmFunction) receiverValue_;
          return eval(receiverValue, arg1Value_, arg2Value_, arg3Value_, arg4Value_);
        }
        if ((state & 0b10) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_, arg3Value_,
                arg4Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_, arg3Value_, arg4Value_);
        }
      }
      // Reaching here means the current bits do not cover this call. Compiled code is dropped
      // because state is compilation-final and is about to change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_, arg3Value_, arg4Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value,
        Object arg3Value, Object arg4Value) {
      int state = this.state;
      // The receiver alone decides the case, and all four arguments go unchanged to whichever
      // method runs.
      if (receiverValue instanceof VmFunction) {
        state = state | 0b1;
        this.state = state;
        return eval((VmFunction) receiverValue, arg1Value, arg2Value, arg3Value, arg4Value);
      }
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue, arg1Value, arg2Value, arg3Value, arg4Value);
    }

    @NeverDefault
    public static Function4Nodes.apply create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node, ExpressionNode arg3Node,
        ExpressionNode arg4Node) {
      return new applyNodeGen(receiverNode, arg1Node, arg2Node, arg3Node, arg4Node);
    }
  }
}
