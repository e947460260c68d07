/*
 * Implements the built-in properties and methods of int values, one node class each, all taking
 * the receiver as a long. Unit properties and toDuration and toDataSize pair the number with a
 * duration or data-size unit without scaling it. Rounding and conversion members either return the
 * receiver or widen it, since an int is already whole. The bit operations map straight to Java's
 * long operators. The package-private toFixed helper is shared with the float nodes, so both types
 * produce fixed-point text the same way.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.zallano.core.runtime.DataSizeUnit;
import org.zallano.core.runtime.DurationUnit;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

public final class IntNodes {
  private IntNodes() {}

  /** Decimal notation with exactly that many fraction digits; ties round to the even digit. */
  @TruffleBoundary
  static String toFixed(BigDecimal value, long fractionDigits) {
    // toPlainString never uses exponent notation. For example, 7 with 2 digits gives "7.00", and
    // at 0 digits 2.5 gives "2" while 3.5 gives "4".
    return value.setScale((int) fractionDigits, RoundingMode.HALF_EVEN).toPlainString();
  }

  /**
   * The receiver is stored as given with its unit, so 90 stays 90 with SECONDS; the data-size
   * properties below work the same way.
   */
  public abstract static class ns extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(long self) {
      return new VmDuration(self, DurationUnit.NANOS);
    }
  }

  public abstract static class us extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(long self) {
      return new VmDuration(self, DurationUnit.MICROS);
    }
  }

  public abstract static class ms extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(long self) {
      return new VmDuration(self, DurationUnit.MILLIS);
    }
  }

  public abstract static class s extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(long self) {
      return new VmDuration(self, DurationUnit.SECONDS);
    }
  }

  public abstract static class min extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(long self) {
      return new VmDuration(self, DurationUnit.MINUTES);
    }
  }

  public abstract static class h extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(long self) {
      return new VmDuration(self, DurationUnit.HOURS);
    }
  }

  public abstract static class d extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(long self) {
      return new VmDuration(self, DurationUnit.DAYS);
    }
  }

  public abstract static class b extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.BYTES);
    }
  }

  public abstract static class kb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.KILOBYTES);
    }
  }

  public abstract static class kib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.KIBIBYTES);
    }
  }

  public abstract static class mb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.MEGABYTES);
    }
  }

  public abstract static class mib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.MEBIBYTES);
    }
  }

  public abstract static class gb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.GIGABYTES);
    }
  }

  public abstract static class gib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.GIBIBYTES);
    }
  }

  public abstract static class tb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.TERABYTES);
    }
  }

  public abstract static class tib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.TEBIBYTES);
    }
  }

  public abstract static class pb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.PETABYTES);
    }
  }

  public abstract static class pib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(long self) {
      return new VmDataSize(self, DataSizeUnit.PEBIBYTES);
    }
  }

  public abstract static class sign extends ExternalPropertyNode {
    @Specialization
    protected long eval(long self) {
      // Long.signum returns an int of -1, 0 or 1, which is widened back to long.
      return Long.signum(self);
    }
  }

  public abstract static class abs extends ExternalPropertyNode {
    @Specialization
    protected long eval(long self) {
      // Long.MIN_VALUE has no positive counterpart in 64 bits, and Math.abs would return it
      // unchanged. It is therefore reported as an intOverflow error, with the receiver attached.
      if (self == Long.MIN_VALUE) {
        throw exceptionBuilder()
            .evalError("intOverflow", "abs")
            .withProgramValue("Receiver", self)
            .build();
      }
      return Math.abs(self);
    }
  }

  /**
   * Integers are already whole, so ceil, floor, round, truncate and toInt all return the receiver
   * unchanged.
   */
  public abstract static class ceil extends ExternalPropertyNode {
    @Specialization
    protected long eval(long self) {
      return self;
    }
  }

  public abstract static class floor extends ExternalPropertyNode {
    @Specialization
    protected long eval(long self) {
      return self;
    }
  }

  /** Lower-case digits, a minus sign for negative numbers (`-255.toRadixString(16) == "-ff"`). */
  public abstract static class toRadixString extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(long self, long radix) {
      // For example, 255 with radix 2 gives "11111111"; the radix is narrowed to int before the
      // call.
      return Long.toString(self, (int) radix);
    }
  }

  public abstract static class round extends ExternalMethod0Node {
    @Specialization
    protected long eval(long self) {
      return self;
    }
  }

  public abstract static class truncate extends ExternalMethod0Node {
    @Specialization
    protected long eval(long self) {
      return self;
    }
  }

  public abstract static class toInt extends ExternalMethod0Node {
    @Specialization
    protected long eval(long self) {
      return self;
    }
  }

  public abstract static class toFloat extends ExternalMethod0Node {
    @Specialization
    protected double eval(long self) {
      // The widening to double is exact only up to 2^53 in magnitude. Beyond that the nearest
      // double is returned, so 2^53 + 1 gives 2^53.
      return self;
    }
  }

  public abstract static class toString extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(long self) {
      // The result is plain decimal digits, with a leading minus for negatives and no grouping.
      return Long.toString(self);
    }
  }

  public abstract static class toFixed extends ExternalMethod1Node {
    @Specialization
    protected Object eval(long self, long fractionDigits) {
      // BigDecimal.valueOf(long) is exact and has no fraction, so every requested digit is zero: 5
      // with 3 digits gives "5.000".
      return IntNodes.toFixed(BigDecimal.valueOf(self), fractionDigits);
    }
  }

  public abstract static class toDuration extends ExternalMethod1Node {
    @Specialization
    protected Object eval(long self, String unit) {
      // As in the float version, the unit name goes to DurationNodes.parseUnit and the number is
      // kept unscaled.
      return new VmDuration(self, DurationNodes.parseUnit(unit, this));
    }
  }

  public abstract static class toDataSize extends ExternalMethod1Node {
    @Specialization
    protected Object eval(long self, String unit) {
      return new VmDataSize(self, DataSizeNodes.parseUnit(unit, this));
    }
  }

  /** Shifts use only the lowest six bits of the distance, as in Java. */
  public abstract static class shl extends ExternalMethod1Node {
    @Specialization
    protected long eval(long self, long n) {
      return self << n;
    }
  }

  public abstract static class shr extends ExternalMethod1Node {
    @Specialization
    protected long eval(long self, long n) {
      // The arithmetic shift copies the sign bit, so -8 shifted by 1 gives -4.
      return self >> n;
    }
  }

  public abstract static class ushr extends ExternalMethod1Node {
    @Specialization
    protected long eval(long self, long n) {
      // The unsigned shift fills with zeros, so -1 shifted by 60 gives 15.
      return self >>> n;
    }
  }

  public abstract static class and extends ExternalMethod1Node {
    @Specialization
    protected long eval(long self, long n) {
      return self & n;
    }
  }

  public abstract static class or extends ExternalMethod1Node {
    @Specialization
    protected long eval(long self, long n) {
      return self | n;
    }
  }

  public abstract static class xor extends ExternalMethod1Node {
    @Specialization
    protected long eval(long self, long n) {
      return self ^ n;
    }
  }

  public abstract static class inv extends ExternalPropertyNode {
    @Specialization
    protected long eval(long self) {
      // In two's complement the bitwise complement equals -self - 1, so 5 gives -6.
      return ~self;
    }
  }

  /** Zero counts as positive. */
  public abstract static class isPositive extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(long self) {
      return self >= 0;
    }
  }

  public abstract static class isFinite extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(long self) {
      // These constant answers let ints take the same finiteness and NaN queries as floats, since
      // a long is never infinite or NaN.
      return true;
    }
  }

  public abstract static class isInfinite extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(long self) {
      return false;
    }
  }

  public abstract static class isNaN extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(long self) {
      return false;
    }
  }

  public abstract static class isEven extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(long self) {
      // Testing the low bit also works for negatives: -3 & 1 is 1, so -3 is odd, where -3 % 2
      // would give -1.
      return (self & 1) == 0;
    }
  }

  public abstract static class isOdd extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(long self) {
      return (self & 1) != 0;
    }
  }

  public abstract static class isNonZero extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(long self) {
      return self != 0;
    }
  }

  /**
   * With two long bounds the comparison is exact. When a bound is a double, the receiver and the
   * other bound are first widened to double. A NaN bound makes the result false, and so does a
   * start above the end.
   */
  public abstract static class isBetween extends ExternalMethod2Node {
    @Specialization
    protected boolean evalIntInt(long self, long start, long inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }

    @Specialization
    protected boolean evalIntFloat(long self, long start, double inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }

    @Specialization
    protected boolean evalFloatInt(long self, double start, long inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }

    @Specialization
    protected boolean evalFloatFloat(long self, double start, double inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }
  }

  /** The character with this code point. */
  public abstract static class toChar extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(long self) {
      // The range check runs on the long before narrowing, so a value such as 2^32 + 65 is
      // rejected and does not wrap to 65 through the int cast.
      if (self < 0 || self > Character.MAX_CODE_POINT) {
        throw exceptionBuilder().evalError("invalidCodePoint", self).build();
      }
      // Character.toString(int) gives one char for the basic plane and a surrogate pair above it,
      // so 65 gives "A" and 0x1F600 gives a two-char string.
      return Character.toString((int) self);
    }
  }
}
