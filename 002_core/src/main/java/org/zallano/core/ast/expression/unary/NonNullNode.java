/*
 * Passes the operand's value through unchanged unless it is VmNull, in which case evaluation stops
 * with a nonNullAssertionFailed error.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmNull;

/** {@code operand!!}: the operand, or an error when it is null. */
public final class NonNullNode extends ExpressionNode {
  @Child private ExpressionNode operandNode;

  public NonNullNode(SourceSection sourceSection, ExpressionNode operandNode) {
    super(sourceSection);
    this.operandNode = operandNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var value = operandNode.executeGeneric(frame);
    // Only VmNull fails here; values such as false or 0 pass through as ordinary values.
    if (value instanceof VmNull) throw exceptionBuilder().evalError("nonNullAssertionFailed").build();
    return value;
  }
}
