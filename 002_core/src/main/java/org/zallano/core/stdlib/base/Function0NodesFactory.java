// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;

public final class Function0NodesFactory {
  public static final class applyNodeGen extends Function0Nodes.apply {
    @Child private ExpressionNode receiverNode;
    private applyNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static Function0Nodes.apply create(ExpressionNode receiverNode) { return new applyNodeGen(receiverNode); }
  }
}
