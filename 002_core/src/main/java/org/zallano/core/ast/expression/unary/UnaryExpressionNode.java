/*
 * Shared base for single-operand expressions: it declares one ExpressionNode child named
 * operandNode and a fallback for operand types that no specialization accepts.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmUtils;

@NodeChild(value = "operandNode", type = ExpressionNode.class)
public abstract class UnaryExpressionNode extends ExpressionNode {
  protected UnaryExpressionNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * Builds an operatorNotDefined1 evaluation error from the node's short name and the operand's
   * class, attaching the operand as a program value; the boundary keeps this out of compiled code.
   */
  @CompilerDirectives.TruffleBoundary
  @Fallback
  protected Object fallback(Object operand) {
    throw exceptionBuilder()
        .evalError("operatorNotDefined1", getShortName(), VmUtils.getClass(operand))
        .withProgramValue("Operand", operand)
        .build();
  }
}
