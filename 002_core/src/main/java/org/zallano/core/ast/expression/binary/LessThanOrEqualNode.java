/*
 * Implements <= for pairs of Strings, numbers, Durations or DataSizes. A mixed Int and Float pair
 * is compared after Java widens the Int to double, and the unit types delegate to their own
 * compareTo.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;

@NodeInfo(shortName = "<=")
public abstract class LessThanOrEqualNode extends ComparatorNode {
  protected LessThanOrEqualNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * Strings are ordered by Java's lexicographic UTF-16 code unit order, so "Z" <= "a" holds. The
   * boundary keeps compareTo out of compiled code.
   */
  @TruffleBoundary
  @Specialization
  protected boolean eval(String left, String right) {
    return left.compareTo(right) <= 0;
  }

  @Specialization
  protected boolean eval(long left, long right) {
    return left <= right;
  }

  @Specialization
  protected boolean eval(long left, double right) {
    return left <= right;
  }

  @Specialization
  protected boolean eval(double left, long right) {
    return left <= right;
  }

  @Specialization
  protected boolean eval(double left, double right) {
    return left <= right;
  }

  @Specialization
  protected boolean eval(VmDuration left, VmDuration right) {
    return left.compareTo(right) <= 0;
  }

  @Specialization
  protected boolean eval(VmDataSize left, VmDataSize right) {
    return left.compareTo(right) <= 0;
  }
}
