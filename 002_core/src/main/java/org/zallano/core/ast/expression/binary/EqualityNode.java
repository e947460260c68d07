package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmValue;
import org.zallano.core.util.Nullable;

/**
 * {@code ==} and {@code !=}: Ints and Floats compare by numeric value; other values are equal only
 * when they have the same type and equal contents (see each value's {@code equals}).
 */
@NodeChild(value = "leftNode", type = ExpressionNode.class)
@NodeChild(value = "rightNode", type = ExpressionNode.class)
public abstract class EqualityNode extends ExpressionNode {
  /** Whether this node gives the equality's negation ({@code !=}). */
  private final boolean isNegated;

  protected EqualityNode(SourceSection sourceSection, boolean isNegated) {
    super(sourceSection);
    this.isNegated = isNegated;
  }

  @Override
  public abstract boolean executeBoolean(VirtualFrame frame);

  @TruffleBoundary
  @Specialization
  protected boolean eval(String left, String right) {
    return left.equals(right) != isNegated;
  }

  @Specialization
  protected boolean eval(long left, long right) {
    return (left == right) != isNegated;
  }

  @Specialization
  protected boolean eval(long left, double right) {
    // The Int is widened to double, so 1 == 1.0 is true.
    return (left == right) != isNegated;
  }

  @Specialization
  protected boolean eval(double left, long right) {
    return (left == right) != isNegated;
  }

  @Specialization
  protected boolean eval(double left, double right) {
    // Uses Java's double ==: NaN is unequal to itself, and 0.0 == -0.0 is true.
    return (left == right) != isNegated;
  }

  @Specialization
  protected boolean eval(boolean left, boolean right) {
    return (left == right) != isNegated;
  }

  /**
   * Caches one instance per VmValue class seen, up to 99. Both sides must have exactly that class.
   * A non-VmValue caches null, which no getClass() equals, so this guard never matches it.
   */
  @TruffleBoundary
  @Specialization(
      guards = {"left.getClass() == leftJavaClass", "right.getClass() == leftJavaClass"},
      limit = "99")
  protected boolean eval(
      Object left,
      Object right,
      @Cached("getVmValueJavaClassOrNull(left)") Class<? extends VmValue> leftJavaClass) {
    return left.equals(right) != isNegated;
  }

  /**
   * Values of different Java classes are unequal without calling equals. Int and Float pairs never
   * get here because the earlier specializations take them first.
   */
  @Specialization(guards = "isIncompatibleTypes(left, right)")
  protected boolean eval(Object left, Object right) {
    return isNegated;
  }

  protected static @Nullable Class<? extends VmValue> getVmValueJavaClassOrNull(Object value) {
    return value instanceof VmValue vmValue ? vmValue.getClass() : null;
  }

  /** Whether the two values can never be equal: different types that no other case compares. */
  protected static boolean isIncompatibleTypes(Object left, Object right) {
    return left.getClass() != right.getClass();
  }
}
