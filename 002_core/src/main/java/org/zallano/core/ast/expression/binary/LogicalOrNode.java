/*
 * Short-circuit ||: a true left operand is returned at once; otherwise the right operand, which
 * must be a Boolean, decides.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;

@NodeInfo(shortName = "||")
public abstract class LogicalOrNode extends LogicalNode {
  protected LogicalOrNode(SourceSection sourceSection, ExpressionNode rightNode) {
    super(sourceSection, rightNode, true);
  }
}
