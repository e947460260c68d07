/*
 * Computes the members of `pkl:math`. Property nodes return fixed limits and constants; method
 * nodes have one specialization for each mix of Int (long) and Float (double) arguments. gcd and
 * lcm share gcdOf, which reports an Int overflow as an error. The Int and Float forms of
 * isPowerOfTwo and log2 share the bit tests at the end of the class.
 */
package org.zallano.core.stdlib.math;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** The members of {@code pkl:math}: limits of the number types, constants and functions. */
public final class MathNodes {
  private MathNodes() {}

  public abstract static class minInt extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Long.MIN_VALUE;
    }
  }

  public abstract static class maxInt extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Long.MAX_VALUE;
    }
  }

  /**
   * The narrower limits are widened to long, so minInt8 gives -128 as an Int.
   */
  public abstract static class minInt8 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Byte.MIN_VALUE;
    }
  }

  public abstract static class maxInt8 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Byte.MAX_VALUE;
    }
  }

  public abstract static class minInt16 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Short.MIN_VALUE;
    }
  }

  public abstract static class maxInt16 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Short.MAX_VALUE;
    }
  }

  public abstract static class minInt32 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Integer.MIN_VALUE;
    }
  }

  public abstract static class maxInt32 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Integer.MAX_VALUE;
    }
  }

  public abstract static class maxUInt extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return Long.MAX_VALUE;
    }
  }

  /**
   * The unsigned limits are plain masks: 255, 65535 and 4294967295.
   */
  public abstract static class maxUInt8 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return 0xFFL;
    }
  }

  public abstract static class maxUInt16 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return 0xFFFFL;
    }
  }

  public abstract static class maxUInt32 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped self) {
      return 0xFFFF_FFFFL;
    }
  }

  public abstract static class minFiniteFloat extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped self) {
      // Double.MIN_VALUE is the smallest positive value, not the most negative, so the lowest
      // finite Float is the negated maximum.
      return -Double.MAX_VALUE;
    }
  }

  public abstract static class maxFiniteFloat extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped self) {
      return Double.MAX_VALUE;
    }
  }

  public abstract static class minPositiveFloat extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped self) {
      // The smallest positive subnormal double, about 4.9e-324.
      return Double.MIN_VALUE;
    }
  }

  public abstract static class e extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped self) {
      return Math.E;
    }
  }

  public abstract static class pi extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped self) {
      return Math.PI;
    }
  }

  /**
   * Each one-argument function takes an Int or a Float; an Int is widened to double before the
   * Math call, so out-of-domain input gives Math's own results, such as NaN for sqrt(-1) and
   * -Infinity for log(0).
   */
  public abstract static class exp extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.exp(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.exp(x);
    }
  }

  public abstract static class sqrt extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.sqrt(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.sqrt(x);
    }
  }

  public abstract static class cbrt extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.cbrt(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.cbrt(x);
    }
  }

  public abstract static class log extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.log(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.log(x);
    }
  }

  public abstract static class log2 extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      // Both forms go through the static log2 helpers, which give exact results for powers of two.
      return log2(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return log2(x);
    }
  }

  public abstract static class log10 extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.log10(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.log10(x);
    }
  }

  public abstract static class sin extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.sin(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.sin(x);
    }
  }

  public abstract static class cos extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.cos(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.cos(x);
    }
  }

  public abstract static class tan extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.tan(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.tan(x);
    }
  }

  public abstract static class asin extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.asin(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.asin(x);
    }
  }

  public abstract static class acos extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.acos(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.acos(x);
    }
  }

  public abstract static class atan extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped self, long x) {
      return Math.atan(x);
    }

    @Specialization
    protected double eval(VmTyped self, double x) {
      return Math.atan(x);
    }
  }

  /**
   * The four specializations cover each mix of Int and Float; y comes first, as in Math.atan2.
   */
  public abstract static class atan2 extends ExternalMethod2Node {
    @Specialization
    protected double eval(VmTyped self, long y, long x) {
      return Math.atan2(y, x);
    }

    @Specialization
    protected double eval(VmTyped self, long y, double x) {
      return Math.atan2(y, x);
    }

    @Specialization
    protected double eval(VmTyped self, double y, double x) {
      return Math.atan2(y, x);
    }

    @Specialization
    protected double eval(VmTyped self, double y, long x) {
      return Math.atan2(y, x);
    }
  }

  public abstract static class gcd extends ExternalMethod2Node {
    @Specialization
    protected long eval(VmTyped self, long x, long y) {
      return gcdOf(x, y, this);
    }
  }

  public abstract static class lcm extends ExternalMethod2Node {
    @Specialization
    @TruffleBoundary
    protected long eval(VmTyped self, long x, long y) {
      // Zero is handled first, because gcdOf(0, 0) is 0 and the division below would fail.
      if (x == 0 || y == 0) return 0;
      try {
        // Divides before multiplying to keep the product small. Example: lcm(-4, 6): the gcd is 2,
        // -4 / 2 = -2, times 6 is -12, and absExact gives 12. An overflow in the product or in abs
        // is reported as intOverflow.
        return Math.absExact(Math.multiplyExact(x / gcdOf(x, y, this), y));
      } catch (ArithmeticException e) {
        throw exceptionBuilder().evalError("intOverflow", "lcm(" + x + ", " + y + ")").build();
      }
    }
  }

  public abstract static class isPowerOfTwo extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmTyped self, long x) {
      return isPowerOfTwo(x);
    }

    /** True for the Floats that are whole powers of two, such as {@code 1.0} and {@code 1024.0}. */
    @Specialization
    protected boolean eval(VmTyped self, double x) {
      return x >= 1 && isExactPowerOfTwo(x);
    }
  }

  public abstract static class min extends ExternalMethod2Node {
    @Specialization
    protected long eval(VmTyped self, long x, long y) {
      return Math.min(x, y);
    }

    @Specialization
    protected double eval(VmTyped self, long x, double y) {
      // In the mixed cases the Int is widened to double, so the result is a Float.
      return Math.min(x, y);
    }

    @Specialization
    protected double eval(VmTyped self, double x, long y) {
      return Math.min(x, y);
    }

    @Specialization
    protected double eval(VmTyped self, double x, double y) {
      return Math.min(x, y);
    }
  }

  // the mixed cases give a Float, as min does (the factory reads them as double)
  public abstract static class max extends ExternalMethod2Node {
    @Specialization
    protected long eval(VmTyped self, long x, long y) {
      return Math.max(x, y);
    }

    @Specialization
    protected Object eval(VmTyped self, long x, double y) {
      return Math.max(x, y);
    }

    @Specialization
    protected Object eval(VmTyped self, double x, long y) {
      return Math.max(x, y);
    }

    @Specialization
    protected Object eval(VmTyped self, double x, double y) {
      return Math.max(x, y);
    }
  }

  /**
   * Euclid's algorithm with Java's signed remainder. The result is only negated at the end:
   * gcd(-4, 6) ends with a = 2. It is Long.MIN_VALUE only for inputs such as (Long.MIN_VALUE, 0),
   * where the positive answer does not fit in a long.
   */
  @TruffleBoundary
  private static long gcdOf(long x, long y, Node node) {
    var a = x;
    var b = y;
    while (b != 0) {
      var remainder = a % b;
      a = b;
      b = remainder;
    }
    if (a == Long.MIN_VALUE) {
      throw new VmExceptionBuilder()
          .evalError("intOverflow", "gcd(" + x + ", " + y + ")")
          .withLocation(node)
          .build();
    }
    return Math.abs(a);
  }

  private static boolean isPowerOfTwo(long x) {
    // x & (x - 1) clears the lowest set bit, which leaves zero only when one bit is set: 8 & 7 =
    // 0, but 6 & 5 = 4.
    return x > 0 && (x & (x - 1)) == 0;
  }

  /**
   * Negative values, zero, subnormals and NaN all fail here; infinity has an all-zero significand,
   * which is why it is excluded by name.
   */
  private static boolean isExactPowerOfTwo(double x) {
    // a normal Float whose significand bits are all zero
    return x >= Double.MIN_NORMAL
        && !Double.isInfinite(x)
        && (Double.doubleToRawLongBits(x) & 0x000F_FFFF_FFFF_FFFFL) == 0;
  }

  /** Exact for powers of two, where dividing natural logarithms can miss by one ulp. */
  private static double log2(long x) {
    // For a power of two, the exponent is the index of its one set bit: 1024 has 53 leading zeros,
    // and 63 - 53 = 10.
    return isPowerOfTwo(x) ? 63 - Long.numberOfLeadingZeros(x) : log2((double) x);
  }

  private static double log2(double x) {
    // Math.getExponent gives the unbiased exponent, so 8.0 gives exactly 3; other values fall back
    // to the quotient of natural logarithms.
    return isExactPowerOfTwo(x) ? Math.getExponent(x) : Math.log(x) / Math.log(2);
  }
}
