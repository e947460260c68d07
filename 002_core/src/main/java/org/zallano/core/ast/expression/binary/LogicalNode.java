package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmExceptionBuilder;

/**
 * {@code &&} and {@code ||}: the right operand is evaluated only when the left one does not
 * already decide the result.
 */
@NodeChild(value = "leftNode", type = ExpressionNode.class)
public abstract class LogicalNode extends ExpressionNode {
  @Child private ExpressionNode rightNode;
  /** The left value that decides the result by itself: false for {@code &&}, true for {@code ||}. */
  private final boolean decidingValue;

  protected LogicalNode(SourceSection sourceSection, ExpressionNode rightNode, boolean decidingValue) {
    super(sourceSection);
    this.rightNode = rightNode;
    this.decidingValue = decidingValue;
  }

  protected abstract ExpressionNode getLeftNode();

  @Specialization
  protected boolean eval(VirtualFrame frame, boolean left) {
    // When the left value decides, it is the result, and the right operand is never evaluated, so
    // its errors are skipped too.
    if (left == decidingValue) return left;
    var right = rightNode.executeGeneric(frame);
    // The right value is not type-specialized. A non-Boolean is reported at the right operand.
    if (right instanceof Boolean result) return result;
    throw new VmExceptionBuilder()
        .withLocation(rightNode)
        .typeMismatch(right, BaseModule.getBooleanClass())
        .build();
  }

  /**
   * Reached only for a non-Boolean left value. The error points at the left operand, and the right
   * one is never evaluated.
   */
  @TruffleBoundary
  @Fallback
  protected Object fallback(Object left) {
    throw new VmExceptionBuilder()
        .withLocation(getLeftNode())
        .typeMismatch(left, BaseModule.getBooleanClass())
        .build();
  }
}
