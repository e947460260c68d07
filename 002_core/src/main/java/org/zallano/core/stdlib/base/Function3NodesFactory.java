/*
 * Dispatches the three-argument apply call. executeGeneric evaluates the receiver and then arg1 to
 * arg3, each once and in that order, before choosing between the VmFunction case (eval) and the
 * inherited fallback. The state field remembers which of the two cases have occurred. A case not
 * yet recorded goes through executeAndSpecialize, which records the case and then runs it.
 * Instances are built only through create.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(Function3Nodes.class)
public final class Function3NodesFactory {
  @GeneratedBy(Function3Nodes.apply.class)
  public static final class applyNodeGen extends Function3Nodes.apply {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    @Node.Child private ExpressionNode arg3Node;

    @CompilerDirectives.CompilationFinal private int state;

    private applyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
      this.arg3Node = arg3Node;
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

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value,
        Object arg2Value, Object arg3Value) {
      // Returns false only for a VmFunction receiver while the eval bit is clear, so that receiver
      // forces respecialization rather than falling back.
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
      // With state 0 no check is tried, so the very first call always goes to
      // executeAndSpecialize.
      if (state != 0) /* is-active */ {
        if ((state & 0b1) != 0 && receiverValue_ instanceof VmFunction) {
          VmFunction receiverValue = (VmFunction) receiverValue_;
          return eval(receiverValue, arg1Value_, arg2Value_, arg3Value_);
        }
        if ((state & 0b10) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_, arg3Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
        }
      }
      // The state field is compilation-final, so compiled code must be left and invalidated here.
      // Otherwise code built on the old bits would keep skipping the case about to be added.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value,
        Object arg3Value) {
      int state = this.state;
      // Only the receiver's type decides the case, and the three arguments pass through unchanged
      // in either case. For example, a first call with a VmFunction receiver moves state from 0 to
      // 0b1.
      if (receiverValue instanceof VmFunction) {
        state = state | 0b1;
        this.state = state;
        return eval((VmFunction) receiverValue, arg1Value, arg2Value, arg3Value);
      }
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue, arg1Value, arg2Value, arg3Value);
    }

    @NeverDefault
    public static Function3Nodes.apply create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node, ExpressionNode arg3Node) {
      return new applyNodeGen(receiverNode, arg1Node, arg2Node, arg3Node);
    }
  }
}
