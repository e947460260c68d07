/*
 * Implements the nullable property as a self-specializing Truffle node with a single receiver
 * expression. Once its bit is set, a VmTyped receiver goes straight to eval. Any other receiver,
 * or the first call, drops to the interpreter. There, executeAndSpecialize either enables eval or
 * throws, because this node has no fallback.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(TypeNodes.class)
public final class TypeNodesFactory {
  @GeneratedBy(TypeNodes.nullable.class)
  public static final class nullableNodeGen extends TypeNodes.nullable {
    @Node.Child private ExpressionNode receiverNode_;

    /**
     * Bit 0b1 marks eval(VmTyped) as active; this is the only bit this node uses.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private nullableNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Zero state skips the check and goes to specialization on the first call.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped) */
            && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          return eval(receiverValue__);
        }
      }
      // A non-VmTyped receiver also arrives here every time, since no bit covers it.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmTyped executeAndSpecialize(Object receiverValue) {
      int state = state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        this.state_ = state = state | 0b1 /* add-active eval(VmTyped) */;
        return eval(receiverValue_);
      }
      // Thrown for any receiver that is not VmTyped, including null; state_ stays unchanged, so a
      // later call tries again.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverValue});
    }

    /**
     * Only entry point for creating the node.
     */
    @NeverDefault
    public static TypeNodes.nullable create(ExpressionNode receiverNode) {
      return new nullableNodeGen(receiverNode);
    }
  }
}
