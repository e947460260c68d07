/*
 * Dispatches applyToList on a receiver and one argument. executeGeneric evaluates both child
 * expressions, then calls eval only when the receiver is a VmFunction and the argument is a
 * VmList, and otherwise calls the inherited fallback. The state bits record which of the two cases
 * have occurred. A call whose case is not yet recorded goes through executeAndSpecialize, which
 * records the case and runs it.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;

@GeneratedBy(FunctionNodes.class)
public final class FunctionNodesFactory {
  @GeneratedBy(FunctionNodes.applyToList.class)
  public static final class applyToListNodeGen extends FunctionNodes.applyToList {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * 0b1 records that eval has been used, 0b10 that fallback has been used, and 0 means no call
     * yet.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private applyToListNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      // Both types must match for this guard to refuse the fallback. A VmFunction receiver with a
      // non-list argument still falls back; a VmFunction with a VmList while the eval bit is clear
      // is sent to respecialize.
      if ((state & 0b1) == 0b0 && (receiverValue instanceof VmFunction && arg1Value instanceof VmList)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node.executeGeneric(frameValue);
      if (state != 0) /* is-active */ {
        // Both values are type-checked on every call, even when the eval bit is set, because
        // either child can produce a different kind of value later.
        if ((state & 0b1) != 0 && receiverValue_ instanceof VmFunction && arg1Value_ instanceof VmList) {
          VmFunction receiverValue = (VmFunction) receiverValue_;
          VmList arg1Value = (VmList) arg1Value_;
          return eval(receiverValue, arg1Value);
        }
        if ((state & 0b10) != 0 && fallbackGuard(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // The state field is compilation-final, so compiled code is invalidated before the state is
      // changed.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      // The same two-type test as the fast path. For example, a function receiver with a non-list
      // argument sets 0b10, not 0b1.
      if (receiverValue instanceof VmFunction && arg1Value instanceof VmList) {
        state = state | 0b1;
        this.state = state;
        return eval((VmFunction) receiverValue, (VmList) arg1Value);
      }
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static FunctionNodes.applyToList create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new applyToListNodeGen(receiverNode, arg1Node);
    }
  }
}
