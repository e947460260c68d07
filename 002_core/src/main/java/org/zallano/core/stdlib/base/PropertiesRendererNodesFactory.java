/*
 * Provides the executable nodes for the properties renderDocument and renderValue methods. Each
 * evaluates a receiver and one argument, then calls eval(VmTyped, Object) for VmTyped receivers
 * and the inherited fallback for any other receiver. An int state holds one bit per path and is
 * only ever widened. A call takes the fast path when its values match an active bit. Otherwise it
 * deoptimizes and lets executeAndSpecialize choose the path and set its bit. Both node classes
 * follow the same rules as the PCF renderer nodes.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(PropertiesRendererNodes.class)
public final class PropertiesRendererNodesFactory {

  @GeneratedBy(PropertiesRendererNodes.renderDocument.class)
  public static final class renderDocumentNodeGen extends PropertiesRendererNodes.renderDocument {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    /**
     * Bit 0b1 stands for eval and bit 0b10 for the fallback. A value of 0 means no call has been
     * made yet.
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
     * Sends a VmTyped receiver to specialization instead of the fallback while eval is still
     * inactive. Once bit 0b1 is set, such receivers are matched earlier in executeGeneric, and
     * this guard returns true.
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
      Object receiver__ = receiverNode_.executeGeneric(frameValue);
      // The argument is evaluated here on every call, whichever path follows.
      Object arg1__ = arg1Node_.executeGeneric(frameValue);
      // A nonzero state means at least one path has been activated before.
      if (state_ != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        if ((state_ & 0b1) != 0 /* is-active eval(VmTyped, Object) */ && (receiver__ instanceof VmTyped)) {
          VmTyped receiver___ = (VmTyped) receiver__;
          return eval(receiver___, arg1__);
        }
        // The fallback is used only once its bit is set, and only if the guard allows it.
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiver__, arg1__)) {
          return fallback(receiver__, arg1__);
        }
      }
      // Leaving compiled code first is required, because state is CompilationFinal and is about to
      // change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeAndSpecialize(Object receiver, Object arg1) {
      int state_ = state;
      // A VmTyped receiver always chooses eval, even when the fallback bit is already set.
      if ((receiver instanceof VmTyped)) {
        VmTyped receiver_ = (VmTyped) receiver;
        state = state_ = state_ | 0b1 /* add-active eval(VmTyped, Object) */;
        return eval(receiver_, arg1);
      }
      // Reached for every receiver that is not VmTyped, including null.
      state = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiver, arg1);
    }

    /**
     * Only way to build the node, because the constructor is private.
     */
    @NeverDefault
    public static PropertiesRendererNodes.renderDocument create(ExpressionNode receiver, ExpressionNode arg1) {
      return new renderDocumentNodeGen(receiver, arg1);
    }
  }

  /**
   * Same two-bit state and dispatch as renderDocumentNodeGen, with eval bound to the renderValue
   * method.
   */
  @GeneratedBy(PropertiesRendererNodes.renderValue.class)
  public static final class renderValueNodeGen extends PropertiesRendererNodes.renderValue {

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

      if ((state_ & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */
          && (receiver__ instanceof VmTyped)) {
        return false;
      }

      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      // Receiver first, then argument, both before any check.
      Object receiver__ = receiverNode_.executeGeneric(frameValue);
      Object arg1__ = arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        // The bit test comes before instanceof, so a node that has only seen the fallback skips
        // straight to the fallback check.
        if ((state_ & 0b1) != 0 /* is-active eval(VmTyped, Object) */ && (receiver__ instanceof VmTyped)) {
          VmTyped receiver___ = (VmTyped) receiver__;
          return eval(receiver___, arg1__);
        }
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiver__, arg1__)) {
          return fallback(receiver__, arg1__);
        }
      }
      // Example: the first call has state 0, skips both checks and lands here.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    private Object executeAndSpecialize(Object receiver, Object arg1) {
      int state_ = state;
      if ((receiver instanceof VmTyped)) {
        VmTyped receiver_ = (VmTyped) receiver;
        // Keeps an existing 0b10 bit, for example turning 0b10 into 0b11.
        state = state_ = state_ | 0b1 /* add-active eval(VmTyped, Object) */;
        return eval(receiver_, arg1);
      }
      state = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
      // Calls the fallback in the same invocation that activated it.
      return fallback(receiver, arg1);
    }

    @NeverDefault
    public static PropertiesRendererNodes.renderValue create(ExpressionNode receiver, ExpressionNode arg1) {
      return new renderValueNodeGen(receiver, arg1);
    }
  }
}
