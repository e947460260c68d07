// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;

public final class AnyNodesFactory {
  public static final class getClassNodeGen extends AnyNodes.getClass {
    @Child private ExpressionNode receiverNode;
    private getClassNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static AnyNodes.getClass create(ExpressionNode receiverNode) { return new getClassNodeGen(receiverNode); }
  }
  public static final class ifNonNullNodeGen extends AnyNodes.ifNonNull {
    @Child private ExpressionNode receiverNode;
    @Child private ExpressionNode arg1Node;
    private ifNonNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override protected ExpressionNode getArg1Node() { return arg1Node; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static AnyNodes.ifNonNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) { return new ifNonNullNodeGen(receiverNode, arg1Node); }
  }
  public static final class toStringNodeGen extends AnyNodes.toString {
    @Child private ExpressionNode receiverNode;
    private toStringNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static AnyNodes.toString create(ExpressionNode receiverNode) { return new toStringNodeGen(receiverNode); }
  }
}
