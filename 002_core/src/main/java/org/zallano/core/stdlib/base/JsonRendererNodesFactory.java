/*
 * Builds the nodes for the JSON renderer methods renderDocument and renderValue, each called with
 * a receiver and one argument. Each node evaluates both child expressions and then dispatches on
 * the receiver: a VmTyped receiver goes to eval and any other value goes to fallback. The state_
 * bits record which of these two cases has been met so far. A value that matches no recorded case
 * drops to the interpreter, where its bit is set and its case is run. Bits are only ever ORed in
 * and are never cleared.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(JsonRendererNodes.class)
public final class JsonRendererNodesFactory {
  /**
   * Node for renderDocument; eval and fallback come from JsonRendererNodes.renderDocument, and
   * only the choice between them is made here.
   */
  @GeneratedBy(JsonRendererNodes.renderDocument.class)
  public static final class renderDocumentNodeGen
      extends JsonRendererNodes.renderDocument {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 means eval(VmTyped, Object) is active and bit 0b10 means fallback is active, while 0
     * means no call has run yet; CompilationFinal lets compiled code treat the value as a
     * constant, so each write is preceded by a deoptimizing transfer.
     */
    @CompilerDirectives.CompilationFinal
    private int state_;

    private renderDocumentNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only while the eval bit is unset and the receiver is a VmTyped, so a VmTyped
     * arriving at a node that holds only the fallback bit is sent on to specialization to activate
     * eval instead of being run by fallback; state 0b10 with a VmTyped gives false, state 0b11
     * gives true.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_;
      // Both children run, receiver first, before any dispatch, so the argument is evaluated even
      // when fallback will handle the call.
      Object receiverValue_ = receiverNode_.executeGeneric(frame);
      Object arg1Value = arg1Node_.executeGeneric(frame);
      // A state of 0 means nothing is specialized yet, so the call goes straight to
      // specialization.
      if (state != 0) {
        // Eval is tried before fallback, so once both bits are set a VmTyped receiver always
        // reaches eval.
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, Object) */) {
          if (receiverValue_ instanceof VmTyped) {
            VmTyped receiverValue = (VmTyped) receiverValue_;
            return eval(receiverValue, arg1Value);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value)) {
            return fallback(receiverValue_, arg1Value);
          }
        }
      }
      // No active case fits this value; leave compiled code and invalidate it, because state_ is
      // about to change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value);
    }

    /**
     * Picks the case from the receiver's type, records its bit in state_ and runs it; a first
     * non-VmTyped receiver sets state to 0b10, and a later VmTyped raises it to 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value) {
      int state = state_;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        state = state | 0b1 /* add-active eval(VmTyped, Object) */;
        state_ = state;
        return eval(receiverValue, arg1Value);
      }
      {
        state = state | 0b10 /* add-active fallback(Object, Object) */;
        state_ = state;
        return fallback(receiverValue_, arg1Value);
      }
    }

    /**
     * The constructor is private, so this is the only way to build the node; it never returns
     * null.
     */
    @NeverDefault
    public static JsonRendererNodes.renderDocument create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new renderDocumentNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for renderValue, with the same state bits, guard and receiver dispatch as the
   * renderDocument node above.
   */
  @GeneratedBy(JsonRendererNodes.renderValue.class)
  public static final class renderValueNodeGen
      extends JsonRendererNodes.renderValue {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_;

    private renderValueNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * As in the renderDocument node, this is false only when eval is inactive and the receiver is
     * a VmTyped.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_;
      Object receiverValue_ = receiverNode_.executeGeneric(frame);
      Object arg1Value = arg1Node_.executeGeneric(frame);
      // An unspecialized node skips both checks and goes to the interpreter.
      if (state != 0) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, Object) */) {
          if (receiverValue_ instanceof VmTyped) {
            VmTyped receiverValue = (VmTyped) receiverValue_;
            return eval(receiverValue, arg1Value);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value)) {
            return fallback(receiverValue_, arg1Value);
          }
        }
      }
      // Reached on a value outside the active cases; compiled code is dropped before
      // executeAndSpecialize writes state_.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value);
    }

    /**
     * A null receiver fails the instanceof test and takes the fallback branch, like any other
     * non-VmTyped value.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value) {
      int state = state_;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        state = state | 0b1 /* add-active eval(VmTyped, Object) */;
        state_ = state;
        return eval(receiverValue, arg1Value);
      }
      {
        state = state | 0b10 /* add-active fallback(Object, Object) */;
        state_ = state;
        return fallback(receiverValue_, arg1Value);
      }
    }

    /**
     * The only construction path for this node, since the constructor is private.
     */
    @NeverDefault
    public static JsonRendererNodes.renderValue create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new renderValueNodeGen(receiverNode, arg1Node);
    }
  }
}
