/*
 * Builds a self-specializing node for ReleaseNodes.current that evaluates one receiver child and
 * hands a VmTyped result to eval. The int state starts at 0, so the first execution always takes
 * the slow path, which records bit 0x1 and calls eval. From then on executeGeneric calls eval
 * directly whenever the receiver is a VmTyped. A receiver of any other type reaches
 * executeAndSpecialize and fails there.
 */
package org.zallano.core.stdlib.release;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(ReleaseNodes.class)
public final class ReleaseNodesFactory {
  @GeneratedBy(ReleaseNodes.current.class)
  public static final class currentNodeGen extends ReleaseNodes.current {
    private @Child ExpressionNode receiverNode;

    /**
     * Bit 0x1 marks the eval path as enabled. Because it is compilation-final, compiled code
     * treats it as a constant, so every write to it must come after an invalidation.
     */
    private @CompilerDirectives.CompilationFinal int state;

    private currentNodeGen(final ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected final ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public final java.lang.Object executeGeneric(final VirtualFrame frameValue) {
      int state = this.state;
      java.lang.Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-state_0 eval(VmTyped) */ && receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_);
      }
      // The state may be about to change, so compiled code built on the old value is discarded and
      // execution continues in the interpreter.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private java.lang.Object executeAndSpecialize(final java.lang.Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state |= 0x1 /* add-state_0 eval(VmTyped) */;
        this.state = state;
        return eval(receiverValue_);
      }
      // A receiver that is not a VmTyped leaves the state unchanged, and the exception reports the
      // receiver child together with its value.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static ReleaseNodes.current create(final ExpressionNode receiverNode) {
      return new currentNodeGen(receiverNode);
    }
  }
}
