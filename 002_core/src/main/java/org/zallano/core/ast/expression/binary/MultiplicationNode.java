/*
 * Implements * for Ints and Floats, and for scaling a Duration or DataSize by a number on either
 * side. Int times Int is checked for overflow, and any Float operand makes the product a double.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

@NodeInfo(shortName = "*")
public abstract class MultiplicationNode extends ArithmeticNode {
  protected MultiplicationNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * multiplyExact throws instead of wrapping. For example, 4611686018427387904 * 2 exceeds
   * Long.MAX_VALUE and becomes the overflow error carrying both operands.
   */
  @Specialization
  protected long eval(long left, long right) {
    try {
      return Math.multiplyExact(left, right);
    } catch (ArithmeticException e) {
      throw intOverflow(left, right);
    }
  }

  @Specialization
  protected double eval(long left, double right) {
    // The long is widened to double, so Ints beyond 2^53 may lose precision before the
    // multiplication.
    return left * right;
  }

  @Specialization
  protected double eval(double left, long right) {
    return left * right;
  }

  @Specialization
  protected double eval(double left, double right) {
    return left * right;
  }

  @Specialization
  protected VmDuration eval(VmDuration left, long right) {
    return left.multiply(right);
  }

  @Specialization
  protected VmDuration eval(VmDuration left, double right) {
    return left.multiply(right);
  }

  /**
   * Number times Duration is turned into Duration.multiply, so the scalar gives the same result on
   * either side.
   */
  @Specialization
  protected VmDuration eval(long left, VmDuration right) {
    return right.multiply(left);
  }

  @Specialization
  protected VmDuration eval(double left, VmDuration right) {
    return right.multiply(left);
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, long right) {
    return left.multiply(right);
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, double right) {
    return left.multiply(right);
  }

  @Specialization
  protected VmDataSize eval(long left, VmDataSize right) {
    return right.multiply(left);
  }

  @Specialization
  protected VmDataSize eval(double left, VmDataSize right) {
    return right.multiply(left);
  }
}
