// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.analyze;

import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;

public final class AnalyzeNodesFactory {
  public static final class importGraphNodeGen extends AnalyzeNodes.importGraph {
    @Child private ExpressionNode receiverNode;
    @Child private ExpressionNode arg1Node;
    private importGraphNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override protected ExpressionNode getArg1Node() { return arg1Node; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static AnalyzeNodes.importGraph create(ExpressionNode receiverNode, ExpressionNode arg1Node) { return new importGraphNodeGen(receiverNode, arg1Node); }
  }
}
