package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.util.MathUtils;

/** An arithmetic operator; Int results that do not fit 64 bits are errors. */
public abstract class ArithmeticNode extends BinaryExpressionNode {
  protected ArithmeticNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  protected RuntimeException intOverflow(long left, long right) {
    // Error paths leave compiled code before the exception is built.
    CompilerDirectives.transferToInterpreter();
    return exceptionBuilder()
        .evalError("intOverflow", getShortName())
        .withProgramValue("Left operand", left)
        .withProgramValue("Right operand", right)
        .build();
  }

  protected RuntimeException divisionByZero() {
    CompilerDirectives.transferToInterpreter();
    return exceptionBuilder().evalError("divisionByZero").build();
  }

  /** Converts a Float quotient to an Int, failing when it is not a finite Int value. */
  protected long truncateToInt(double quotient) {
    // Rounds toward zero: -2.5 becomes -2 and 2.5 becomes 2.
    var truncated = quotient < 0 ? Math.ceil(quotient) : Math.floor(quotient);
    if (!MathUtils.isLongValue(truncated)) {
      CompilerDirectives.transferToInterpreter();
      throw exceptionBuilder()
          .evalError("cannotConvertToInt", quotient)
          .build();
    }
    // This cast is reached only for values that isLongValue accepted.
    return (long) truncated;
  }
}
