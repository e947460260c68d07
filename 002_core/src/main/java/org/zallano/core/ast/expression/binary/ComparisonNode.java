/*
 * Evaluates both operand nodes, left first, then compares their values behind a Truffle boundary
 * and maps the three-way result to the chosen operator. Operand pairs outside the supported kinds
 * raise an operator error naming the symbol and both classes.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmUtils;

/**
 * {@code <}, {@code >} and {@code >=} ({@code <=} has a generated node): Numbers, Strings,
 * Durations and DataSizes compare with their own kind.
 */
public final class ComparisonNode extends ExpressionNode {
  public enum Operator {
    LESS_THAN("<"),
    GREATER_THAN(">"),
    GREATER_THAN_OR_EQUAL(">=");

    private final String symbol;

    Operator(String symbol) {
      this.symbol = symbol;
    }
  }

  @Child private ExpressionNode leftNode;
  @Child private ExpressionNode rightNode;
  private final Operator operator;

  public ComparisonNode(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode, Operator operator) {
    super(sourceSection);
    this.leftNode = leftNode;
    this.rightNode = rightNode;
    this.operator = operator;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    return executeBoolean(frame);
  }

  @Override
  public boolean executeBoolean(VirtualFrame frame) {
    var left = leftNode.executeGeneric(frame);
    var right = rightNode.executeGeneric(frame);
    return compare(left, right);
  }

  @TruffleBoundary
  private boolean compare(Object left, Object right) {
    int result;
    // Two Ints are compared exactly before the Float path is tried, since 2^53 and 2^53 + 1 are
    // equal as doubles but differ as longs.
    if (left instanceof Long l && right instanceof Long r) {
      result = Long.compare(l, r);
    } else if (VmUtils.isNumber(left) && VmUtils.isNumber(right)) {
      // Mixed Int and Float pairs convert both to double, e.g. 1 < 2.5 compares 1.0 with 2.5 and
      // gives true.
      var l = ((Number) left).doubleValue();
      var r = ((Number) right).doubleValue();
      // comparisons with NaN are false
      if (Double.isNaN(l) || Double.isNaN(r)) return false;
      // Double.compare orders -0.0 below 0.0, so -0.0 < 0.0 evaluates to true.
      result = Double.compare(l, r);
    } else if (left instanceof String l && right instanceof String r) {
      // String.compareTo orders by UTF-16 code units, so "Z" < "a" is true.
      result = l.compareTo(r);
    } else if (left instanceof VmDuration l && right instanceof VmDuration r) {
      result = l.compareTo(r);
    } else if (left instanceof VmDataSize l && right instanceof VmDataSize r) {
      result = l.compareTo(r);
    } else {
      throw exceptionBuilder()
          .evalError(
              "operatorNotDefined2", operator.symbol, VmUtils.getClass(left), VmUtils.getClass(right))
          .withProgramValue("Left operand", left)
          .withProgramValue("Right operand", right)
          .build();
    }
    // Only the sign of result matters: for GREATER_THAN_OR_EQUAL, equal operands give 0 and so
    // true.
    return switch (operator) {
      case LESS_THAN -> result < 0;
      case GREATER_THAN -> result > 0;
      case GREATER_THAN_OR_EQUAL -> result >= 0;
    };
  }
}
