/*
 * Negates Int, Float, Duration and DataSize operands. Duration and DataSize are negated by
 * building a new value with the negated amount and the same unit.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

@NodeInfo(shortName = "-")
public abstract class UnaryMinusNode extends UnaryExpressionNode {
  protected UnaryMinusNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  @Specialization
  protected long eval(long operand) {
    // Long.MIN_VALUE has no positive counterpart in 64 bits, because -(-9223372036854775808) wraps
    // back to itself, so it is reported as an intOverflow error.
    if (operand == Long.MIN_VALUE) {
      CompilerDirectives.transferToInterpreter();
      throw exceptionBuilder()
          .evalError("intOverflow", getShortName())
          .withProgramValue("Operand", operand)
          .build();
    }
    return -operand;
  }

  @Specialization
  protected double eval(double operand) {
    // Float negation cannot overflow, so this path needs no check.
    return -operand;
  }

  @Specialization
  protected VmDuration eval(VmDuration operand) {
    return new VmDuration(-operand.getValue(), operand.getUnit());
  }

  @Specialization
  protected VmDataSize eval(VmDataSize operand) {
    return new VmDataSize(-operand.getValue(), operand.getUnit());
  }
}
