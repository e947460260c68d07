package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(Function0Nodes.class)
public final class Function0NodesFactory {
  @GeneratedBy(Function0Nodes.apply.class)
  public static final class applyNodeGen extends Function0Nodes.apply {
    @Node.Child private ExpressionNode receiverNode;

    /**
     * Bit 0b1 marks the VmFunction path as active. There is no fallback, so no other bit exists.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private applyNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The CompilationFinal field is read once into a local, so the checks below all see the same
      // state.
      int state = this.state;
      Object receiverValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path only: a first call, or a receiver of another type, drops to
      // executeAndSpecialize.
      if (state != 0 /* is-active */ && receiverValue_ instanceof VmFunction) {
        VmFunction receiverValue = (VmFunction) receiverValue_;
        return eval(receiverValue);
      }
      // State is about to change, so any compiled code that assumed the old state must be
      // discarded before continuing in the interpreter.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A receiver that is not a VmFunction has no specialization and no fallback, so it ends in
     * UnsupportedSpecializationException naming the receiver node and its value.
     */
    private Object executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmFunction) {
        state = state | 0b1;
        // The bit is stored before eval runs, so the path stays active even if the function
        // throws.
        this.state = state;
        return eval((VmFunction) receiverValue);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static Function0Nodes.apply create(ExpressionNode receiverNode) {
      return new applyNodeGen(receiverNode);
    }
  }
}
