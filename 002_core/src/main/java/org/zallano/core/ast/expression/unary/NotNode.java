/*
 * Negates a Boolean operand; an operand of any other kind raises an operatorNotDefined1 error
 * naming the operator and the operand's class.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmUtils;

/** {@code !operand}. */
@NodeInfo(shortName = "!")
public final class NotNode extends ExpressionNode {
  @Child private ExpressionNode operandNode;

  public NotNode(SourceSection sourceSection, ExpressionNode operandNode) {
    super(sourceSection);
    this.operandNode = operandNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    // Boxes the result of executeBoolean, so both entry points go through one check.
    return executeBoolean(frame);
  }

  @Override
  public boolean executeBoolean(VirtualFrame frame) {
    try {
      return !operandNode.executeBoolean(frame);
    } catch (UnexpectedResultException e) {
      throw exceptionBuilder()
          .evalError("operatorNotDefined1", getShortName(), VmUtils.getClass(e.getResult()))
          .withProgramValue("Operand", e.getResult())
          .build();
    }
  }
}
