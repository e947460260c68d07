package org.zallano.core.util;

public final class MathUtils {
  private MathUtils() {}

  /** Whether the value has no fractional part (infinities and NaN do not count). */
  public static boolean isMathematicalInteger(double value) {
    return !Double.isInfinite(value) && value == Math.rint(value);
  }

  /** Whether a double holds a value that converts to long without loss. */
  public static boolean isLongValue(double value) {
    // The upper bound is exclusive and equals 2^63, because Long.MAX_VALUE rounds up to exactly
    // that as a double.
    return isMathematicalInteger(value)
        && value >= Long.MIN_VALUE
        && value < 9.223372036854775808E18;
  }
}
