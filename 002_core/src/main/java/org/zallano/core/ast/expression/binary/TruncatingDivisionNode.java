/*
 * Implements ~/ for numbers and unit values. Int by Int uses Java's truncating long division.
 * Every other case divides first and converts the quotient with truncateToInt. Dividing a unit
 * value by a number keeps its unit, while dividing two values of the same kind gives a plain Int.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

/** {@code ~/} divides and truncates towards zero, giving an Int; an Int divided by 0 is an error. */
@NodeInfo(shortName = "~/")
public abstract class TruncatingDivisionNode extends ArithmeticNode {
  protected TruncatingDivisionNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * Java truncates toward zero, so -7 ~/ 2 is -3, not -4.
   */
  @Specialization
  protected long eval(long left, long right) {
    if (right == 0) throw divisionByZero();
    // Java would wrap Long.MIN_VALUE / -1 to Long.MIN_VALUE without any exception, so this one
    // case is checked explicitly.
    if (left == Long.MIN_VALUE && right == -1) throw intOverflow(left, right);
    return left / right;
  }

  @Specialization
  protected long eval(long left, double right) {
    return truncateToInt(left / right);
  }

  @Specialization
  protected long eval(double left, long right) {
    return truncateToInt(left / right);
  }

  @Specialization
  protected long eval(double left, double right) {
    return truncateToInt(left / right);
  }

  @Specialization
  protected VmDuration eval(VmDuration left, long right) {
    return new VmDuration(truncateToInt(left.getValue() / right), left.getUnit());
  }

  @Specialization
  protected VmDuration eval(VmDuration left, double right) {
    return new VmDuration(truncateToInt(left.getValue() / right), left.getUnit());
  }

  @Specialization
  protected long eval(VmDuration left, VmDuration right) {
    // The ratio returned by divide is a plain number, so the result carries no unit.
    return truncateToInt(left.divide(right));
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, long right) {
    return new VmDataSize(truncateToInt(left.getValue() / right), left.getUnit());
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, double right) {
    return new VmDataSize(truncateToInt(left.getValue() / right), left.getUnit());
  }

  @Specialization
  protected long eval(VmDataSize left, VmDataSize right) {
    return truncateToInt(left.divide(right));
  }
}
