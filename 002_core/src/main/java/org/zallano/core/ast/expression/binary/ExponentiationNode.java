/*
 * Implements ** by specializing on the operand types. An Int base with a non-negative Int exponent
 * uses checked square-and-multiply. Every other pair of numbers uses Math.pow, and a Duration or
 * DataSize base raises only its value and keeps its unit.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

/** {@code **}: an Int to a non-negative Int power is an Int; otherwise the result is a Float. */
@NodeInfo(shortName = "**")
public abstract class ExponentiationNode extends ArithmeticNode {
  protected ExponentiationNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * Square-and-multiply over the exponent's bits. For 3 ** 5 (binary 101) the steps are result 3,
   * base 9, base 81, result 243. A zero exponent skips the loop and gives 1, so 0 ** 0 is 1.
   */
  @Specialization(guards = "right >= 0")
  protected long evalPositive(long left, long right) {
    var result = 1L;
    var base = left;
    var exponent = right;
    try {
      while (exponent > 0) {
        if ((exponent & 1) != 0) result = Math.multiplyExact(result, base);
        exponent >>= 1;
        // Squaring is skipped after the last bit, so 3037000500 ** 1 returns its base instead of
        // overflowing on a square that would never be used.
        if (exponent > 0) base = Math.multiplyExact(base, base);
      }
    } catch (ArithmeticException e) {
      // Any overflowing multiplication reports both original operands, not the partial base or
      // result.
      throw intOverflow(left, right);
    }
    return result;
  }

  /**
   * A negative exponent leaves the Int domain; for example, 2 ** -1 is 0.5.
   */
  @Specialization(guards = "right < 0")
  protected double evalNegative(long left, long right) {
    return Math.pow(left, right);
  }

  @Specialization
  protected double eval(long left, double right) {
    return Math.pow(left, right);
  }

  @Specialization
  protected double eval(double left, long right) {
    return Math.pow(left, right);
  }

  @Specialization
  protected double eval(double left, double right) {
    return Math.pow(left, right);
  }

  @Specialization
  protected VmDuration eval(VmDuration left, long right) {
    return new VmDuration(Math.pow(left.getValue(), right), left.getUnit());
  }

  @Specialization
  protected VmDuration eval(VmDuration left, double right) {
    return new VmDuration(Math.pow(left.getValue(), right), left.getUnit());
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, long right) {
    return new VmDataSize(Math.pow(left.getValue(), right), left.getUnit());
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, double right) {
    return new VmDataSize(Math.pow(left.getValue(), right), left.getUnit());
  }
}
