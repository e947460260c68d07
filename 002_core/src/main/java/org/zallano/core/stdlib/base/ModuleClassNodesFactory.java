/*
 * Builds the node for the Module method relativePathTo, called with a receiver and one argument.
 * Eval runs only when both values are VmObjectLike, and any other pair goes to fallback. The
 * state_ bits record which of these cases has been met. A call that matches no recorded case drops
 * to the interpreter, where the needed bit is added.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmObjectLike;

@GeneratedBy(ModuleClassNodes.class)
public final class ModuleClassNodesFactory {
  @GeneratedBy(ModuleClassNodes.relativePathTo.class)
  public static final class relativePathToNodeGen
      extends ModuleClassNodes.relativePathTo {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 marks eval(VmObjectLike, VmObjectLike) as active and 0b10 marks fallback; it is
     * written only after the deoptimizing transfer in executeGeneric.
     */
    @CompilerDirectives.CompilationFinal
    private int state_;

    private relativePathToNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    /**
     * Returns false only when eval is inactive and both values are VmObjectLike, so such a pair is
     * routed to specialization and not to fallback; state 0b10 with two VmObjectLike values gives
     * false, and a VmObjectLike receiver with a non-VmObjectLike argument gives true.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmObjectLike && arg1Value instanceof VmObjectLike) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_;
      Object receiverValue_ = receiverNode_.executeGeneric(frame);
      Object arg1Value_ = arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0 /* is-active eval(VmObjectLike, VmObjectLike) */) {
          // Both values must pass the type check; a VmObjectLike receiver alone is not enough to
          // reach eval.
          if (receiverValue_ instanceof VmObjectLike && arg1Value_ instanceof VmObjectLike) {
            VmObjectLike receiverValue = (VmObjectLike) receiverValue_;
            VmObjectLike arg1Value = (VmObjectLike) arg1Value_;
            return eval(receiverValue, arg1Value);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      // No active case matched, so compiled code is discarded before state_ changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_) {
      int state = state_;
      // A VmObjectLike receiver with a null argument fails this test and sets the fallback bit
      // 0b10.
      if (receiverValue_ instanceof VmObjectLike && arg1Value_ instanceof VmObjectLike) {
        VmObjectLike receiverValue = (VmObjectLike) receiverValue_;
        VmObjectLike arg1Value = (VmObjectLike) arg1Value_;
        state = state | 0b1 /* add-active eval(VmObjectLike, VmObjectLike) */;
        state_ = state;
        return eval(receiverValue, arg1Value);
      }
      {
        state = state | 0b10 /* add-active fallback(Object, Object) */;
        state_ = state;
        return fallback(receiverValue_, arg1Value_);
      }
    }

    @NeverDefault
    public static ModuleClassNodes.relativePathTo create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new relativePathToNodeGen(receiverNode, arg1Node);
    }
  }
}
