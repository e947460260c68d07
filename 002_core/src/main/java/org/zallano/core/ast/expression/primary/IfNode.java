/*
 * Evaluates the condition as a boolean, then evaluates and returns exactly one branch, so the
 * branch not taken never runs. A condition that is not a Boolean becomes a type-mismatch error
 * located at the condition node.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmExceptionBuilder;

/** {@code if (condition) a else b}. */
public final class IfNode extends ExpressionNode {
  @Child private ExpressionNode conditionNode;
  @Child private ExpressionNode thenNode;
  @Child private ExpressionNode elseNode;

  public IfNode(
      SourceSection sourceSection,
      ExpressionNode conditionNode,
      ExpressionNode thenNode,
      ExpressionNode elseNode) {
    super(sourceSection);
    this.conditionNode = conditionNode;
    this.thenNode = thenNode;
    this.elseNode = elseNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    boolean condition;
    try {
      // executeBoolean throws UnexpectedResultException with the actual value when it is not a
      // Boolean; that value is then reported against the Boolean class.
      condition = conditionNode.executeBoolean(frame);
    } catch (UnexpectedResultException e) {
      throw new VmExceptionBuilder()
          .withLocation(conditionNode)
          .typeMismatch(e.getResult(), BaseModule.getBooleanClass())
          .build();
    }
    return condition ? thenNode.executeGeneric(frame) : elseNode.executeGeneric(frame);
  }
}
