package org.zallano.core.stdlib.analyze;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTyped;

/**
 * Truffle-specialized node for the analyze module's importGraph; it caches which argument shapes
 * it has seen in a bit set.
 */
@GeneratedBy(AnalyzeNodes.class)
public final class AnalyzeNodesFactory {
  @GeneratedBy(AnalyzeNodes.importGraph.class)
  public static final class importGraphNodeGen extends AnalyzeNodes.importGraph {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 marks the eval(VmTyped, VmSet) specialization as seen, bit 0b10 the fallback; bits
     * are only ever added, never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private importGraphNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Fallback applies unless eval is not yet active and the values are a VmTyped and a VmSet, so
     * such a pair that reaches here first still specializes eval.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-active eval(VmTyped, VmSet) */
          && receiverValue instanceof VmTyped && arg1Value instanceof VmSet) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      // Both children are always evaluated, receiver first, before any type test.
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // Zero means no specialization has run yet, so the first call always goes through
      // executeAndSpecialize.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, VmSet) */
            && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmSet) {
            VmSet arg1Value__ = (VmSet) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        // When both bits are set, a VmTyped and VmSet pair has already returned through eval
        // above. The guard therefore passes only other pairs here.
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Compiled code must not respecialize; deoptimize so the new state bit is picked up by a
      // fresh compilation.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * This runs only in the interpreter, after the invalidation in executeGeneric.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      // These are the same type tests as the fast path, so a pair specialized here takes eval
      // there on later calls.
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmSet) {
          VmSet arg1Value_ = (VmSet) arg1Value;
          // Writing the bit before calling eval keeps the state set even if eval throws.
          this.state_ = state = state | 0b1 /* add-active eval(VmTyped, VmSet) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // Any other pair lands here, so this node never throws UnsupportedSpecializationException.
      this.state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * create never returns null.
     */
    @NeverDefault
    public static AnalyzeNodes.importGraph create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new importGraphNodeGen(receiverNode, arg1Node);
    }
  }
}
