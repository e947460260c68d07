/*
 * Implements / through Truffle DSL specializations; Int and Float operands divide as doubles,
 * Durations and DataSizes divide by a number into their own kind or by their own kind into a Float
 * ratio, and other pairs reach the inherited operator error.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

/** {@code /} always gives a Float (or a Duration or DataSize); dividing by zero gives Infinity. */
@NodeInfo(shortName = "/")
public abstract class DivisionNode extends ArithmeticNode {
  protected DivisionNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  @Specialization
  protected double eval(long left, long right) {
    // The cast makes this a floating-point division: 7 / 2 gives 3.5, not 3, and 0 / 0 gives NaN
    // instead of an ArithmeticException.
    return (double) left / right;
  }

  @Specialization
  protected double eval(long left, double right) {
    return left / right;
  }

  @Specialization
  protected double eval(double left, long right) {
    return left / right;
  }

  @Specialization
  protected double eval(double left, double right) {
    return left / right;
  }

  @Specialization
  protected VmDuration eval(VmDuration left, long right) {
    return left.divide(right);
  }

  @Specialization
  protected VmDuration eval(VmDuration left, double right) {
    return left.divide(right);
  }

  /**
   * Two Durations give a plain Float ratio, not a Duration.
   */
  @Specialization
  protected double eval(VmDuration left, VmDuration right) {
    return left.divide(right);
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, long right) {
    return left.divide(right);
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, double right) {
    return left.divide(right);
  }

  @Specialization
  protected double eval(VmDataSize left, VmDataSize right) {
    return left.divide(right);
  }
}
