/*
 * Creates the nodes behind the property-list renderer's renderDocument and renderValue methods,
 * each invoked with a receiver and one argument. After evaluating both children, a node sends a
 * VmTyped receiver to eval and every other value to fallback. The state_ field keeps one bit per
 * case already met. When a call fits no recorded case, control returns to the interpreter, which
 * adds that case's bit and runs it. Bits are only added with OR and never removed.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(PListRendererNodes.class)
public final class PListRendererNodesFactory {
  /**
   * Node for renderDocument; it only chooses between the eval and fallback methods it inherits
   * from PListRendererNodes.renderDocument.
   */
  @GeneratedBy(PListRendererNodes.renderDocument.class)
  public static final class renderDocumentNodeGen
      extends PListRendererNodes.renderDocument {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    /**
     * 0b1 activates eval(VmTyped, Object) and 0b10 activates fallback, and 0 means the node has
     * not run; because the field is CompilationFinal, every change happens after
     * transferToInterpreterAndInvalidate.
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
     * False only when eval is not yet active and the receiver is a VmTyped, which keeps such a
     * receiver out of fallback so that specialization can enable eval; with state 0b10 a VmTyped
     * yields false, and with 0b11 it yields true.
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
      // The receiver and the argument are both evaluated before dispatch, so the argument runs
      // even on the fallback path.
      Object receiverValue_ = receiverNode_.executeGeneric(frame);
      Object arg1Value = arg1Node_.executeGeneric(frame);
      if (state != 0) {
        // Checking eval first means a VmTyped receiver takes eval whenever its bit is set, even if
        // fallback is also active.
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
      // The value fits no active case; compiled code is invalidated here because state_ will
      // change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value);
    }

    /**
     * Sets the bit for the case that the receiver's type selects and runs that case; a non-VmTyped
     * first call leaves state 0b10, and a later VmTyped makes it 0b11.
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
     * Sole way to build this node, as the constructor is private; the result is never null.
     */
    @NeverDefault
    public static PListRendererNodes.renderDocument create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new renderDocumentNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for renderValue; it keeps the same bits, guard and dispatch as the renderDocument node.
   */
  @GeneratedBy(PListRendererNodes.renderValue.class)
  public static final class renderValueNodeGen
      extends PListRendererNodes.renderValue {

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
     * Same test as the renderDocument guard: false only for a VmTyped receiver while eval is
     * inactive.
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
      // State 0 skips both checks and goes directly to specialization.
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
      // A new case was met, so control leaves compiled code before state_ is written.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value);
    }

    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value) {
      int state = state_;
      // A null receiver fails instanceof and falls through to the fallback branch, like any other
      // non-VmTyped value.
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
     * The private constructor makes this the only construction path for the node.
     */
    @NeverDefault
    public static PListRendererNodes.renderValue create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new renderValueNodeGen(receiverNode, arg1Node);
    }
  }
}
