/*
 * Provides the executable nodes for two xml operations, renderDocument and renderValue, each
 * taking a receiver and one argument. Each node evaluates its two child expressions in order, then
 * dispatches on the receiver's runtime type using bits in state_: 0b1 sends a VmTyped receiver to
 * eval, and 0b10 sends anything else to fallback. When no active bit matches, execution leaves
 * compiled code and executeAndSpecialize picks the case, records its bit and runs it, so later
 * calls with the same kind of input stay on the fast path. Nodes are built only through the static
 * create methods.
 */
package org.zallano.core.stdlib.xml;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(RendererNodes.class)
public final class RendererNodesFactory {

  @GeneratedBy(RendererNodes.renderDocument.class)
  public static final class renderDocumentNodeGen extends RendererNodes.renderDocument {

    /**
     * Child expression for the receiver; it is evaluated before arg1Node_ on every execution.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Set of cases seen so far, where 0b1 is the VmTyped case and 0b10 the fallback case; bits are
     * only ever added, and compiled code treats the value as constant, so it changes only after
     * compiled code is invalidated.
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
     * Returns false only when the VmTyped case is still inactive and the receiver is VmTyped, so
     * such a receiver goes to specialization and activates eval instead of being handled by
     * fallback; once 0b1 is set, the earlier check in executeGeneric catches VmTyped receivers
     * first.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if (receiverValue instanceof VmTyped) {
          // we have encountered the type of renderDocument
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Reads the field once so every check below tests the same snapshot.
      int state_ = this.state_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      // A zero state means no case has run yet, so the first call always goes to specialization.
      if (state_ != 0
          /* Is active */) {
        if ((state_ & 0b1) != 0 /* is-active renderDocument(VmTyped, Object) */
            && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          return this.eval(receiverValue__, arg1Value_);
        }
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Reached on the first call, or when the input fits no active case, such as a non-VmTyped
      // receiver while only 0b1 is set; compiled code built on the old state is discarded before
      // the state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Chooses the case from the receiver type alone, records its bit and runs it; for example,
     * with state 0b1 and a String receiver the state becomes 0b11 and fallback runs, and both
     * cases stay active from then on.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        this.state_ = state_ = state_ | 0b1 /* add-active renderDocument(VmTyped, Object) */;
        return this.eval(receiverValue_, arg1Value);
      }
      this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * The only way to build this node, since the constructor is private; it always returns a new
     * instance.
     */
    @NeverDefault
    public static RendererNodes.renderDocument create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new renderDocumentNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same dispatch as renderDocumentNodeGen, sending VmTyped receivers to renderValue's eval and
   * all other receivers to fallback.
   */
  @GeneratedBy(RendererNodes.renderValue.class)
  public static final class renderValueNodeGen extends RendererNodes.renderValue {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * Blocks fallback for a VmTyped receiver until bit 0b1 is set, which forces specialization to
     * add the eval case.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if (receiverValue instanceof VmTyped) {
          // we have encountered the type of renderValue
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_ != 0
          /* Is active */) {
        if ((state_ & 0b1) != 0 /* is-active renderValue(VmTyped, Object) */
            && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          return this.eval(receiverValue__, arg1Value_);
        }
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Any miss lands here, including the first call.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        this.state_ = state_ = state_ | 0b1 /* add-active renderValue(VmTyped, Object) */;
        return this.eval(receiverValue_, arg1Value);
      }
      this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static RendererNodes.renderValue create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new renderValueNodeGen(receiverNode, arg1Node);
    }
  }
}
