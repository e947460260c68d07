/*
 * Builds the two-argument nodes renderDocument and renderValue. Each one runs its receiver and
 * argument expressions, then sends the results to eval when the receiver is a VmTyped and to
 * fallback otherwise. Each node keeps one state bit per path it has taken, and executeGeneric's
 * fast path uses only those paths. A value that no active path accepts drops to the interpreter,
 * invalidates compiled code and sets a new bit in executeAndSpecialize. Bits are only ever added,
 * so a node that has seen both kinds of receiver keeps both paths active.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(YamlRendererNodes.class)
public final class YamlRendererNodesFactory {

  @GeneratedBy(YamlRendererNodes.renderDocument.class)
  public static final class renderDocumentNodeGen extends YamlRendererNodes.renderDocument {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * Bit 0b1 means eval is active and 0b10 means fallback is active; zero means the node has not
     * run yet. Compiled code treats this field as a constant, which is why each change to it is
     * preceded by an invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private renderDocumentNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * With eval inactive, this returns false for a VmTyped receiver. Such a receiver then goes
     * through specialization, which turns eval on, instead of being handled by fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (((state & 0b1)) == 0 /* eval not active */ && receiverValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      // Both children run, receiver first, before any state check, so their side effects happen
      // exactly once whichever path is taken.
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active eval || fallback */) {
        if ((state & 0b1) != 0 /* is-active eval */
            && receiverValue_ instanceof VmTyped receiverValue__) {
          return eval(receiverValue__, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-active fallback */
            && fallbackGuard(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Reached on the first run, or when no active path accepts the values. For example, a string
      // receiver first sets state to 0b10. A later VmTyped receiver fails both checks and lands
      // here, which leaves state at 0b11.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      // Any VmTyped receiver picks eval; every other value, null included, goes to fallback.
      if (receiverValue instanceof VmTyped receiverValue_) {
        this.state = state = state | 0b1 /* add-active eval */;
        return eval(receiverValue_, arg1Value);
      }
      this.state = state = state | 0b10 /* add-active fallback */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * The only way to build this node, since its constructor is private.
     */
    @NeverDefault
    public static YamlRendererNodes.renderDocument create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new renderDocumentNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(YamlRendererNodes.renderValue.class)
  public static final class renderValueNodeGen extends YamlRendererNodes.renderValue {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * Uses the same bits as renderDocument: 0b1 for eval, 0b10 for fallback, only ever added.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private renderValueNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * Returns false only for a VmTyped receiver while eval is still inactive, so that receiver is
     * specialized into eval rather than passed to fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (((state & 0b1)) == 0 /* eval not active */ && receiverValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      // Receiver and argument are both evaluated, in that order, before state decides the path.
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active eval || fallback */) {
        if ((state & 0b1) != 0 /* is-active eval */
            && receiverValue_ instanceof VmTyped receiverValue__) {
          return eval(receiverValue__, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-active fallback */
            && fallbackGuard(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Here state is about to change, so compiled code that assumed the old value is discarded
      // first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmTyped receiverValue_) {
        this.state = state = state | 0b1 /* add-active eval */;
        return eval(receiverValue_, arg1Value);
      }
      this.state = state = state | 0b10 /* add-active fallback */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static YamlRendererNodes.renderValue create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new renderValueNodeGen(receiverNode, arg1Node);
    }
  }
}
