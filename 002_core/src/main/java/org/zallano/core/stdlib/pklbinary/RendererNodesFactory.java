/*
 * Provides the self-specializing nodes for RendererNodes.renderDocument and
 * RendererNodes.renderValue, built on one shared pattern. Each node runs its receiver child and
 * its argument child, then branches on a two-bit state_. With 0b1, a VmTyped receiver goes to eval
 * together with the unnarrowed argument; with 0b10, every other receiver goes to fallback.
 * Anything without an active branch drops out of compiled code into executeAndSpecialize, which
 * records the case and returns its result. After both bits are set (0b11), no input reaches
 * executeAndSpecialize again.
 */
package org.zallano.core.stdlib.pklbinary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(RendererNodes.class)
public final class RendererNodesFactory {

  @GeneratedBy(RendererNodes.renderDocument.class)
  public static final class renderDocumentNodeGen extends RendererNodes.renderDocument {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    /**
     * Active cases as bits: 0b1 means a VmTyped receiver and 0b10 means fallback. Bits are only
     * added, and compiled code treats the value as fixed.
     */
    @CompilerDirectives.CompilationFinal private int state_;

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
     * Keeps fallback from swallowing a VmTyped receiver before its case exists. Example: with
     * state 0b10, a VmTyped receiver yields false, and the node moves to state 0b11.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not receiverValue instanceof VmTyped */
          && receiverValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_;
      // The receiver and then the argument are evaluated on every call, before dispatch.
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b1) != 0 /* is-active receiverValue instanceof VmTyped */
            && receiverValue instanceof VmTyped) {
          VmTyped arg0Value_ = (VmTyped) receiverValue;
          // No type check on the argument; eval receives whatever value the child produced.
          Object arg1Value = (Object) arg1Value_;
          return eval(arg0Value_, arg1Value);
        }
        if ((state_ & 0b10) != 0 /* is-active fallback */
            && fallbackGuard(state_, receiverValue, arg1Value_)) {
          return fallback(receiverValue, arg1Value_);
        }
      }
      // Compiled code relied on the current state_, so it is invalidated before the state is
      // widened.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value_) {
      int state_ = this.state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped arg0Value_ = (VmTyped) receiverValue;
        Object arg1Value = (Object) arg1Value_;
        this.state_ = state_ = state_ | 0b1 /* add-active receiverValue instanceof VmTyped */;
        return eval(arg0Value_, arg1Value);
      }
      // Every receiver that is not a VmTyped lands here.
      this.state_ = state_ = state_ | 0b10 /* add-active fallback */;
      return fallback(receiverValue, arg1Value_);
    }

    @NeverDefault
    public static RendererNodes.renderDocument create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new renderDocumentNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(RendererNodes.renderValue.class)
  public static final class renderValueNodeGen extends RendererNodes.renderValue {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    /**
     * Uses the same bits as renderDocument: 0b1 for a VmTyped receiver and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_;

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
     * Gives false only for a VmTyped receiver while 0b1 is clear, so that receiver activates its
     * own case instead of using fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not receiverValue instanceof VmTyped */
          && receiverValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b1) != 0 /* is-active receiverValue instanceof VmTyped */
            && receiverValue instanceof VmTyped) {
          VmTyped arg0Value_ = (VmTyped) receiverValue;
          Object arg1Value = (Object) arg1Value_;
          // Any argument value is forwarded to eval unchanged.
          return eval(arg0Value_, arg1Value);
        }
        if ((state_ & 0b10) != 0 /* is-active fallback */
            && fallbackGuard(state_, receiverValue, arg1Value_)) {
          return fallback(receiverValue, arg1Value_);
        }
      }
      // Taken on the first call, when state_ is 0, and whenever no active branch accepts the
      // values.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value_) {
      int state_ = this.state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped arg0Value_ = (VmTyped) receiverValue;
        Object arg1Value = (Object) arg1Value_;
        this.state_ = state_ = state_ | 0b1 /* add-active receiverValue instanceof VmTyped */;
        return eval(arg0Value_, arg1Value);
      }
      // Any receiver that is not a VmTyped activates fallback and is answered by it.
      this.state_ = state_ = state_ | 0b10 /* add-active fallback */;
      return fallback(receiverValue, arg1Value_);
    }

    @NeverDefault
    public static RendererNodes.renderValue create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new renderValueNodeGen(receiverNode, arg1Node);
    }
  }
}
