// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;

public final class Function1NodesFactory {
  public static final class applyNodeGen extends Function1Nodes.apply {
    @Child private ExpressionNode receiverNode;
    @Child private ExpressionNode arg1Node;
    private applyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override protected ExpressionNode getArg1Node() { return arg1Node; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static Function1Nodes.apply create(ExpressionNode receiverNode, ExpressionNode arg1Node) { return new applyNodeGen(receiverNode, arg1Node); }
  }
}
