/*
 * Implements + through Truffle DSL specializations chosen by the runtime types of both operand
 * values: Strings concatenate, Ints add with overflow checking, mixed Int and Float widen to
 * Float, and Durations, DataSizes, collections, maps and bytes combine with their own kind. Any
 * other pair reaches the inherited fallback and fails as an undefined operator.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmMap;

@NodeInfo(shortName = "+")
public abstract class AdditionNode extends ArithmeticNode {
  protected AdditionNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  @TruffleBoundary
  @Specialization
  protected String eval(String left, String right) {
    return left.concat(right);
  }

  @Specialization
  protected long eval(long left, long right) {
    try {
      // Math.addExact throws on overflow, e.g. Long.MAX_VALUE + 1, which becomes an eval error
      // naming both operands instead of wrapping around to Long.MIN_VALUE.
      return Math.addExact(left, right);
    } catch (ArithmeticException e) {
      throw intOverflow(left, right);
    }
  }

  @Specialization
  protected double eval(long left, double right) {
    return left + right;
  }

  @Specialization
  protected double eval(double left, long right) {
    return left + right;
  }

  @Specialization
  protected double eval(double left, double right) {
    return left + right;
  }

  @Specialization
  protected VmDuration eval(VmDuration left, VmDuration right) {
    return left.add(right);
  }

  @Specialization
  protected VmDataSize eval(VmDataSize left, VmDataSize right) {
    return left.add(right);
  }

  /** A List plus any collection is a List; a Set plus any collection is a Set. */
  @TruffleBoundary
  @Specialization
  protected VmCollection eval(VmCollection left, VmCollection right) {
    return left.concatenate(right);
  }

  @TruffleBoundary
  @Specialization
  protected VmMap eval(VmMap left, VmMap right) {
    return left.concatenate(right);
  }

  @TruffleBoundary
  @Specialization
  protected VmBytes eval(VmBytes left, VmBytes right) {
    return left.concatenate(right);
  }
}
