/*
 * Builds the executable node for the one-argument apply method. It evaluates a receiver and an
 * argument expression, then dispatches on the receiver's type through the state bits. A VmFunction
 * receiver runs eval, and any other receiver runs the fallback method that the parent class
 * supplies. A path is taken directly only after executeAndSpecialize has recorded it. The private
 * constructor leaves create as the way to build the node.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(Function1Nodes.class)
public final class Function1NodesFactory {
  @GeneratedBy(Function1Nodes.apply.class)
  public static final class applyNodeGen extends Function1Nodes.apply {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * Bit 0b1 marks the VmFunction path as active and bit 0b10 the fallback path. Bits are only
     * ever added, never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private applyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      // A VmFunction receiver must reach executeAndSpecialize while bit 0b1 is unset, so that it
      // activates the eval path instead of being taken by the fallback.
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
      // Both children have already run, receiver first, so the slow path below reuses their values
      // and does not evaluate them again. For example, with state 0b10 a VmFunction receiver fails
      // the first check and the fallback guard, so executeAndSpecialize sets 0b1 and the state
      // becomes 0b11.
      if (state != 0) /* is-active */ {
        if ((state & 0b1) != 0 && receiverValue_ instanceof VmFunction) {
          VmFunction receiverValue = (VmFunction) receiverValue_;
          return eval(receiverValue, arg1Value_);
        }
        if ((state & 0b10) != 0 && fallbackGuard(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // state is compilation-final, so compiled code must be discarded before it changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmFunction) {
        state = state | 0b1;
        this.state = state;
        return eval((VmFunction) receiverValue, arg1Value);
      }
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static Function1Nodes.apply create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new applyNodeGen(receiverNode, arg1Node);
    }
  }
}
