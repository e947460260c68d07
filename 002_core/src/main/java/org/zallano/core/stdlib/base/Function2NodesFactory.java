/*
 * Runs the two-argument apply call on a receiver. Each call first evaluates the receiver and both
 * argument expressions, then sends the call to eval when the receiver is a VmFunction and to the
 * inherited fallback otherwise. The state bits record which of these two cases has already been
 * seen, and executeGeneric uses them for its fast path. A case not yet recorded drops to
 * executeAndSpecialize, which sets the matching bit and then runs the case. The constructor is
 * private, so instances come only from create.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(Function2Nodes.class)
public final class Function2NodesFactory {
  @GeneratedBy(Function2Nodes.apply.class)
  public static final class applyNodeGen extends Function2Nodes.apply {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;

    /**
     * Bit 0b1 marks the eval case as used and bit 0b10 the fallback case. Zero means no call has
     * run yet. Bits are only ever added, never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private applyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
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

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value,
        Object arg2Value) {
      // Refuses the fallback for a VmFunction receiver while the eval bit is still clear. After
      // only non-function calls (state 0b10), such a receiver therefore reaches
      // executeAndSpecialize and turns state into 0b11, instead of being sent to fallback.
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
      if (state != 0) /* is-active */ {
        if ((state & 0b1) != 0 && receiverValue_ instanceof VmFunction) {
          VmFunction receiverValue = (VmFunction) receiverValue_;
          return eval(receiverValue, arg1Value_, arg2Value_);
        }
        if ((state & 0b10) != 0 && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state;
      if (receiverValue instanceof VmFunction) {
        state = state | 0b1;
        this.state = state;
        return eval((VmFunction) receiverValue, arg1Value, arg2Value);
      }
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static Function2Nodes.apply create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new applyNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
