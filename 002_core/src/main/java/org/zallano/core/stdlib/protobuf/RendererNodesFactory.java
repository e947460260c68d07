/*
 * Provides three Truffle nodes, for renderDocument, renderValue and renderType, each built by its
 * static create method from a receiver expression and one argument expression. On execution a node
 * evaluates the receiver, then the argument, and dispatches on the state_ bits: bit 0b1 sends a
 * VmTyped receiver to eval, bit 0b10 sends other receivers to fallback. When no active bit
 * matches, it leaves compiled code, sets the bit for the case just seen and runs that case. The
 * three classes share identical logic and differ only in the parent class they extend.
 */
package org.zallano.core.stdlib.protobuf;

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

    @Node.Child private ExpressionNode receiverNode_;

    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 marks eval as active and bit 0b10 marks fallback; bits are only ever added, so a
     * node that has seen both kinds of receiver keeps both paths. CompilationFinal lets compiled
     * code treat the value as constant, which is why each change is preceded by invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private renderDocumentNodeGen(ExpressionNode receiverNode__, ExpressionNode arg1Node__) {
      this.receiverNode_ = receiverNode__;
      this.arg1Node_ = arg1Node__;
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
     * Lets fallback run only for receivers eval would not take: with state 0b10 and a VmTyped
     * receiver it returns false, so execution respecializes; executeAndSpecialize then sets 0b1,
     * giving state 0b11, and calls eval. Once 0b1 is set, eval is checked first, so a VmTyped
     * receiver never reaches fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue_,
        Object arg1NodeValue_) {
      if ((state & 0b1) == 0 /* is-not active eval(VmTyped, Object) */ && receiverNodeValue_ instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Both children run, receiver first, before any dispatch, so their side effects happen once
      // even when the call ends in respecialization, which reuses these values.
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, Object) */ && receiverNodeValue_ instanceof VmTyped receiver) {
          return eval(receiver, arg1NodeValue_);
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached when no active case matches, including the first call with state 0; compiled code
      // built on the current state is discarded before the state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmTyped receiver) {
        this.state_ = state |= 0b1 /* active eval(VmTyped, Object) */;
        return eval(receiver, arg1NodeValue);
      }
      // Every receiver that is not a VmTyped, null included, is handled here, so unlike the
      // current node there is no unsupported-argument error at this point.
      this.state_ = state |= 0b10 /* active fallback(Object, Object) */;
      {
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static RendererNodes.renderDocument create(ExpressionNode receiverNode_,
        ExpressionNode arg1Node_) {
      return new renderDocumentNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Same execution and specialization logic as renderDocumentNodeGen, but extends renderValue, so
   * eval and fallback resolve to that class's methods.
   */
  @GeneratedBy(RendererNodes.renderValue.class)
  public static final class renderValueNodeGen extends RendererNodes.renderValue {

    @Node.Child private ExpressionNode receiverNode_;

    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_;

    private renderValueNodeGen(ExpressionNode receiverNode__, ExpressionNode arg1Node__) {
      this.receiverNode_ = receiverNode__;
      this.arg1Node_ = arg1Node__;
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
     * Same rule as the renderDocument guard: a VmTyped receiver is refused while bit 0b1 is clear,
     * forcing respecialization to eval.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue_,
        Object arg1NodeValue_) {
      if ((state & 0b1) == 0 /* is-not active eval(VmTyped, Object) */ && receiverNodeValue_ instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, Object) */ && receiverNodeValue_ instanceof VmTyped receiver) {
          return eval(receiver, arg1NodeValue_);
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmTyped receiver) {
        this.state_ = state |= 0b1 /* active eval(VmTyped, Object) */;
        return eval(receiver, arg1NodeValue);
      }
      // Non-VmTyped receivers, null included, set 0b10 and go to fallback with the argument
      // unchanged.
      this.state_ = state |= 0b10 /* active fallback(Object, Object) */;
      {
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static RendererNodes.renderValue create(ExpressionNode receiverNode_,
        ExpressionNode arg1Node_) {
      return new renderValueNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Mirror of renderDocumentNodeGen extending renderType; its state_ bits have the same meaning.
   */
  @GeneratedBy(RendererNodes.renderType.class)
  public static final class renderTypeNodeGen extends RendererNodes.renderType {

    @Node.Child private ExpressionNode receiverNode_;

    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_;

    private renderTypeNodeGen(ExpressionNode receiverNode__, ExpressionNode arg1Node__) {
      this.receiverNode_ = receiverNode__;
      this.arg1Node_ = arg1Node__;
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
     * Returns false only when eval is inactive and the receiver is a VmTyped.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue_,
        Object arg1NodeValue_) {
      if ((state & 0b1) == 0 /* is-not active eval(VmTyped, Object) */ && receiverNodeValue_ instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // With state 0 both checks are skipped and the call always respecializes.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, Object) */ && receiverNodeValue_ instanceof VmTyped receiver) {
          return eval(receiver, arg1NodeValue_);
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmTyped receiver) {
        this.state_ = state |= 0b1 /* active eval(VmTyped, Object) */;
        return eval(receiver, arg1NodeValue);
      }
      // The last path: no receiver value is rejected, and each non-VmTyped one goes to fallback.
      this.state_ = state |= 0b10 /* active fallback(Object, Object) */;
      {
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static RendererNodes.renderType create(ExpressionNode receiverNode_,
        ExpressionNode arg1Node_) {
      return new renderTypeNodeGen(receiverNode_, arg1Node_);
    }
  }
}
