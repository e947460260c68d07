/*
 * Base for two-operand operator nodes whose specializations come from the Truffle DSL; the two
 * NodeChild annotations make each generated subclass evaluate the left and right child and
 * dispatch on their values.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmUtils;

@NodeChild(value = "leftNode", type = ExpressionNode.class)
@NodeChild(value = "rightNode", type = ExpressionNode.class)
public abstract class BinaryExpressionNode extends ExpressionNode {
  protected BinaryExpressionNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  protected abstract ExpressionNode getLeftNode();

  protected abstract ExpressionNode getRightNode();

  /** Takes every operand pair a subclass has no specialization for: an operator error. */
  @TruffleBoundary
  @Fallback
  protected Object fallback(Object left, Object right) {
    // The message names the operator by its NodeInfo short name and gives the classes
    // VmUtils.getClass reports for both operands; the operand values themselves are attached as
    // well.
    throw exceptionBuilder()
        .evalError(
            "operatorNotDefined2", getShortName(), VmUtils.getClass(left), VmUtils.getClass(right))
        .withProgramValue("Left operand", left)
        .withProgramValue("Right operand", right)
        .build();
  }
}
