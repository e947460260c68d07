/*
 * Provides the executable nodes for the two renderer methods, renderDocument and renderValue. Each
 * evaluates a receiver child and an argument child, then dispatches either to eval(VmTyped,
 * Object) or to the inherited fallback. A two-bit state field records which of the two paths has
 * been seen. executeGeneric tries the active paths first and otherwise calls executeAndSpecialize,
 * which sets the matching bit. fallbackGuard stops the fallback from handling a VmTyped receiver
 * before eval has been activated, so such a receiver triggers specialization instead. Both classes
 * are identical apart from their superclass.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(PcfRendererNodes.class)
public final class PcfRendererNodesFactory {

  @GeneratedBy(PcfRendererNodes.renderDocument.class)
  public static final class renderDocumentNodeGen extends PcfRendererNodes.renderDocument {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    /**
     * Bit 0b1 marks eval as active and bit 0b10 marks the fallback as active. Both bits can be set
     * together, giving 0b11.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private renderDocumentNodeGen(ExpressionNode receiver, ExpressionNode arg1) {

      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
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
     * Returns false only when eval is not yet active and the receiver is VmTyped. Example: with
     * state 0b10, a VmTyped receiver fails the eval check and this guard, then goes to
     * executeAndSpecialize, which turns the state into 0b11 and calls eval.
     */
    private boolean fallbackGuard(
        int state_, Object receiver__, Object arg1__) {

      if ((state_ & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */
          && (receiver__ instanceof VmTyped)) {
        return false;
      }

      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      // Both children run, receiver first, before any state check. The argument is therefore
      // evaluated even when the call then goes to the fallback.
      Object receiver__ = receiverNode_.executeGeneric(frameValue);
      Object arg1__ = arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        // The eval bit alone is not enough; the receiver must also be VmTyped on this call.
        if ((state_ & 0b1) != 0 /* is-active eval(VmTyped, Object) */ && (receiver__ instanceof VmTyped)) {
          VmTyped receiver___ = (VmTyped) receiver__;
          return eval(receiver___, arg1__);
        }
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiver__, arg1__)) {
          return fallback(receiver__, arg1__);
        }
      }
      // Reached when state is 0, or when no active path accepts these values.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeAndSpecialize(Object receiver, Object arg1) {
      int state_ = state;
      // The VmTyped test comes first, so eval handles every receiver that qualifies, and only
      // other receivers reach the fallback.
      if ((receiver instanceof VmTyped)) {
        VmTyped receiver_ = (VmTyped) receiver;
        state = state_ = state_ | 0b1 /* add-active eval(VmTyped, Object) */;
        return eval(receiver_, arg1);
      }
      // A receiver that is not VmTyped, including null, activates the fallback rather than
      // throwing.
      state = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiver, arg1);
    }

    /**
     * Only factory for this node, because the constructor is private.
     */
    @NeverDefault
    public static PcfRendererNodes.renderDocument create(ExpressionNode receiver, ExpressionNode arg1) {
      return new renderDocumentNodeGen(receiver, arg1);
    }
  }

  /**
   * Same state layout and dispatch order as renderDocumentNodeGen, with eval bound to the
   * renderValue method.
   */
  @GeneratedBy(PcfRendererNodes.renderValue.class)
  public static final class renderValueNodeGen extends PcfRendererNodes.renderValue {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state;

    private renderValueNodeGen(ExpressionNode receiver, ExpressionNode arg1) {

      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard(
        int state_, Object receiver__, Object arg1__) {

      // Example: state 0b10 with a VmTyped receiver returns false, so the call is specialized
      // rather than sent to the fallback.
      if ((state_ & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */
          && (receiver__ instanceof VmTyped)) {
        return false;
      }

      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      Object receiver__ = receiverNode_.executeGeneric(frameValue);
      Object arg1__ = arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        if ((state_ & 0b1) != 0 /* is-active eval(VmTyped, Object) */ && (receiver__ instanceof VmTyped)) {
          VmTyped receiver___ = (VmTyped) receiver__;
          return eval(receiver___, arg1__);
        }
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiver__, arg1__)) {
          return fallback(receiver__, arg1__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeAndSpecialize(Object receiver, Object arg1) {
      int state_ = state;
      if ((receiver instanceof VmTyped)) {
        VmTyped receiver_ = (VmTyped) receiver;
        state = state_ = state_ | 0b1 /* add-active eval(VmTyped, Object) */;
        return eval(receiver_, arg1);
      }
      // Sets 0b10 while keeping any existing eval bit, so the state can reach 0b11.
      state = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiver, arg1);
    }

    @NeverDefault
    public static PcfRendererNodes.renderValue create(ExpressionNode receiver, ExpressionNode arg1) {
      return new renderValueNodeGen(receiver, arg1);
    }
  }
}
