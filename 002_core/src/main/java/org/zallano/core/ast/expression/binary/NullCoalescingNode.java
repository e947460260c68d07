package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmNull;

/** {@code left ?? right}: the left value unless it is null; the right one is then evaluated. */
public final class NullCoalescingNode extends ExpressionNode {
  @Child private ExpressionNode leftNode;
  @Child private ExpressionNode rightNode;

  public NullCoalescingNode(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    super(sourceSection);
    this.leftNode = leftNode;
    this.rightNode = rightNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var left = leftNode.executeGeneric(frame);
    // Only a VmNull left value selects the right operand, which is evaluated only then. A false or
    // 0 left value is returned as is.
    return left instanceof VmNull ? rightNode.executeGeneric(frame) : left;
  }
}
