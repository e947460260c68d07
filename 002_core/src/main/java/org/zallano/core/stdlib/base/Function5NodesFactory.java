/*
 * Dispatches the five-argument apply call. executeGeneric evaluates the receiver and arg1 to arg5
 * once each, in that order, then calls eval when the receiver is a VmFunction and the inherited
 * fallback otherwise. The two cases are tracked as bits in the state field, which is shared by
 * executeGeneric and executeAndSpecialize. The fast path only takes a case whose bit is already
 * set. Everything else goes through executeAndSpecialize, which sets that bit first, so the cases
 * that occur become fast-path cases.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(Function5Nodes.class)
public final class Function5NodesFactory {
  @GeneratedBy(Function5Nodes.apply.class)
  public static final class applyNodeGen extends Function5Nodes.apply {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    @Node.Child private ExpressionNode arg3Node;
    @Node.Child private ExpressionNode arg4Node;
    @Node.Child private ExpressionNode arg5Node;

    /**
     * Compilation-final bit set: 0b1 for eval seen, 0b10 for fallback seen, and 0 before the first
     * call. Bits are added but never removed.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private applyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node,
        ExpressionNode arg3Node, ExpressionNode arg4Node, ExpressionNode arg5Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
      this.arg3Node = arg3Node;
      this.arg4Node = arg4Node;
      this.arg5Node = arg5Node;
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

    @Override
    protected ExpressionNode getArg5Node() {
      return arg5Node;
    }

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value,
        Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value) {
      // False only when the eval bit is clear and the receiver is a VmFunction. That call then
      // respecializes instead of being handed to fallback, keeping VmFunction receivers on eval.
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
      Object arg5Value_ = arg5Node.executeGeneric(frameValue);
      // A zero state skips both checks, so the first call always specializes.
      if (state != 0) /* is-active */ {
        // The eval bit alone is not enough: the receiver is checked again on every call, because a
        // site that has seen a VmFunction can later get another kind of value.
        if ((state & 0b1) != 0 && receiverValue_ instanceof VmFunction) {
          VmFunction receiverValue = (VmFunction) receiverValue_;
          return eval(receiverValue, arg1Value_, arg2Value_, arg3Value_, arg4Value_, arg5Value_);
        }
        if ((state & 0b10) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_, arg3Value_, arg4Value_,
                arg5Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_, arg3Value_, arg4Value_,
              arg5Value_);
        }
      }
      // The node is about to change its state, so any compiled code built on the old,
      // compilation-final value is invalidated and execution continues in the interpreter.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_, arg3Value_, arg4Value_,
          arg5Value_);
    }

    /**
     * Runs the case for the given values after recording it. A site called first with a
     * non-function and later with a VmFunction goes 0 to 0b10 to 0b11, and from then on neither
     * kind of receiver comes back here.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value,
        Object arg3Value, Object arg4Value, Object arg5Value) {
      int state = this.state;
      if (receiverValue instanceof VmFunction) {
        state = state | 0b1;
        this.state = state;
        return eval((VmFunction) receiverValue, arg1Value, arg2Value, arg3Value, arg4Value,
            arg5Value);
      }
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
    }

    @NeverDefault
    public static Function5Nodes.apply create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node, ExpressionNode arg3Node,
        ExpressionNode arg4Node, ExpressionNode arg5Node) {
      return new applyNodeGen(receiverNode, arg1Node, arg2Node, arg3Node, arg4Node, arg5Node);
    }
  }
}
