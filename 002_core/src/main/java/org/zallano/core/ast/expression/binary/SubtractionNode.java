/*
 * Implements - for numbers and for two Durations or two DataSizes. Unlike multiplication, a unit
 * value cannot be combined with a bare number here.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

@NodeInfo(shortName = "-")
public abstract class SubtractionNode extends ArithmeticNode {
  protected SubtractionNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * subtractExact raises on overflow, for example Long.MIN_VALUE - 1, and this is reported as the
   * language's Int overflow with both operands.
   */
  @Specialization
  protected long eval(long left, long right) {
    try {
      return Math.subtractExact(left, right);
    } catch (ArithmeticException e) {
      throw intOverflow(left, right);
    }
  }

  @Specialization
  protected double eval(long left, double right) {
    return left - right;
  }

  @Specialization
  protected double eval(double left, long right) {
    return left - right;
  }

  @Specialization
  protected double eval(double left, double right) {
    return left - right;
  }

  /**
   * Subtracting unit values is delegated to VmDuration.subtract, and to VmDataSize.subtract below.
   */
  @Specialization
  protected VmDuration eval(VmDuration left, VmDuration right) {
    return left.subtract(right);
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, VmDataSize right) {
    return left.subtract(right);
  }
}
