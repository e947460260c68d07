/*
 * Implements % for Ints and Floats, and for a Duration or DataSize divided by a number, where the
 * value's remainder keeps the left operand's unit. Only Int % Int checks for a zero divisor.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

/** {@code %}: the remainder of truncating division, with the sign of the left operand. */
@NodeInfo(shortName = "%")
public abstract class RemainderNode extends ArithmeticNode {
  protected RemainderNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  @Specialization
  protected long eval(long left, long right) {
    // Without this check Java would throw ArithmeticException; the language's division-by-zero
    // error is raised instead. Examples: -7 % 3 is -1, and 7 % -3 is 1.
    if (right == 0) throw divisionByZero();
    return left % right;
  }

  @Specialization
  protected double eval(long left, double right) {
    return left % right;
  }

  @Specialization
  protected double eval(double left, long right) {
    return left % right;
  }

  @Specialization
  protected double eval(double left, double right) {
    return left % right;
  }

  @Specialization
  protected VmDuration eval(VmDuration left, long right) {
    // Only the value is reduced: a value of 10 with right operand 3 gives 1 in the original unit.
    return new VmDuration(left.getValue() % right, left.getUnit());
  }

  @Specialization
  protected VmDuration eval(VmDuration left, double right) {
    return new VmDuration(left.getValue() % right, left.getUnit());
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, long right) {
    return new VmDataSize(left.getValue() % right, left.getUnit());
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, double right) {
    return new VmDataSize(left.getValue() % right, left.getUnit());
  }
}
