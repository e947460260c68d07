/*
 * Implements the built-in properties and methods of float values, one node class each, each taking
 * the receiver as a double. The unit properties and the toDuration and toDataSize methods pair the
 * number, unscaled, with a duration or data-size unit. The other members round, convert, format
 * and test the value using Math, Double and BigDecimal. toFixed shares its text formatting with
 * the integer nodes through IntNodes.toFixed. The private truncate helper serves both the truncate
 * and the toInt nodes.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.math.BigDecimal;

import org.zallano.core.runtime.DataSizeUnit;
import org.zallano.core.runtime.DurationUnit;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;
import org.zallano.core.util.MathUtils;

public final class FloatNodes {
  private FloatNodes() {}

  /** Towards zero. */
  private static double truncate(double value) {
    // Floor moves negatives away from zero, so they take ceil instead: -2.7 gives -2.0 and 2.7
    // gives 2.0. NaN and the infinities pass through, and -0.5 gives -0.0.
    return value < 0 ? Math.ceil(value) : Math.floor(value);
  }

  /**
   * Each duration property stores the receiver as given with its unit, so a receiver of 1.5 stays
   * 1.5 with MILLIS; no rounding or range check happens here.
   */
  public abstract static class ns extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double self) {
      return new VmDuration(self, DurationUnit.NANOS);
    }
  }

  public abstract static class us extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double self) {
      return new VmDuration(self, DurationUnit.MICROS);
    }
  }

  public abstract static class ms extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double self) {
      return new VmDuration(self, DurationUnit.MILLIS);
    }
  }

  public abstract static class s extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double self) {
      return new VmDuration(self, DurationUnit.SECONDS);
    }
  }

  public abstract static class min extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double self) {
      return new VmDuration(self, DurationUnit.MINUTES);
    }
  }

  public abstract static class h extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double self) {
      return new VmDuration(self, DurationUnit.HOURS);
    }
  }

  public abstract static class d extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double self) {
      return new VmDuration(self, DurationUnit.DAYS);
    }
  }

  /**
   * The data-size properties follow the same pattern with a DataSizeUnit constant and do not scale
   * the value.
   */
  public abstract static class b extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.BYTES);
    }
  }

  public abstract static class kb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.KILOBYTES);
    }
  }

  public abstract static class kib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.KIBIBYTES);
    }
  }

  public abstract static class mb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.MEGABYTES);
    }
  }

  public abstract static class mib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.MEBIBYTES);
    }
  }

  public abstract static class gb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.GIGABYTES);
    }
  }

  public abstract static class gib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.GIBIBYTES);
    }
  }

  public abstract static class tb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.TERABYTES);
    }
  }

  public abstract static class tib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.TEBIBYTES);
    }
  }

  public abstract static class pb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.PETABYTES);
    }
  }

  public abstract static class pib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double self) {
      return new VmDataSize(self, DataSizeUnit.PEBIBYTES);
    }
  }

  public abstract static class sign extends ExternalPropertyNode {
    @Specialization
    protected double eval(double self) {
      // Math.signum gives -1.0, 0.0 or 1.0 but keeps the sign of zero and passes NaN through, so
      // -0.0 gives -0.0.
      return Math.signum(self);
    }
  }

  public abstract static class abs extends ExternalPropertyNode {
    @Specialization
    protected double eval(double self) {
      // Math.abs clears the sign bit, so -0.0 gives 0.0 and NaN stays NaN; no overflow case exists
      // for doubles.
      return Math.abs(self);
    }
  }

  public abstract static class ceil extends ExternalPropertyNode {
    @Specialization
    protected double eval(double self) {
      return Math.ceil(self);
    }
  }

  public abstract static class floor extends ExternalPropertyNode {
    @Specialization
    protected double eval(double self) {
      return Math.floor(self);
    }
  }

  /** To the nearest whole number; ties go to the even one (`2.5.round() == 2.0`). */
  public abstract static class round extends ExternalMethod0Node {
    @Specialization
    protected double eval(double self) {
      // Math.rint returns a double, so the result stays a float, and NaN and the infinities come
      // back unchanged.
      return Math.rint(self);
    }
  }

  public abstract static class truncate extends ExternalMethod0Node {
    @Specialization
    protected double eval(double self) {
      return FloatNodes.truncate(self);
    }
  }

  /** Truncates towards zero; NaN, the infinities and values beyond 64 bits are errors. */
  public abstract static class toInt extends ExternalMethod0Node {
    @Specialization
    protected long eval(double self) {
      // Truncating first turns 3.9 into 3.0 and -3.9 into -3.0 before the range check.
      var truncated = truncate(self);
      if (!MathUtils.isLongValue(truncated)) {
        // The message renders the original receiver, not the truncated value.
        throw exceptionBuilder()
            .evalError("cannotConvertToInt", VmValueRenderer.renderFloat(self))
            .build();
      }
      // The cast runs only after the check passes, and truncate has already removed any fraction.
      return (long) truncated;
    }
  }

  public abstract static class toFloat extends ExternalMethod0Node {
    @Specialization
    protected double eval(double self) {
      // The receiver is already a double and is returned as is.
      return self;
    }
  }

  public abstract static class toString extends ExternalMethod0Node {
    /**
     * TruffleBoundary keeps the rendering call out of partial evaluation, so compiled code calls
     * it as an ordinary method.
     */
    @TruffleBoundary
    @Specialization
    protected String eval(double self) {
      return VmValueRenderer.renderFloat(self);
    }
  }

  /** Rounds the number as written (`1.005.toFixed(2) == "1.00"`, a tie going to the even digit). */
  public abstract static class toFixed extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(double self, long fractionDigits) {
      // BigDecimal.valueOf throws NumberFormatException for NaN and the infinities, so those
      // values are rendered the same way toString renders them.
      if (!Double.isFinite(self)) return VmValueRenderer.renderFloat(self);
      // BigDecimal.valueOf goes through Double.toString, the shortest decimal that names the
      // double, so rounding sees that decimal and not the exact binary value.
      return IntNodes.toFixed(BigDecimal.valueOf(self), fractionDigits);
    }
  }

  public abstract static class toDuration extends ExternalMethod1Node {
    @Specialization
    protected Object eval(double self, String unit) {
      // The unit name is resolved by DurationNodes.parseUnit, which also receives this node; the
      // number is stored unscaled.
      return new VmDuration(self, DurationNodes.parseUnit(unit, this));
    }
  }

  public abstract static class toDataSize extends ExternalMethod1Node {
    @Specialization
    protected Object eval(double self, String unit) {
      return new VmDataSize(self, DataSizeNodes.parseUnit(unit, this));
    }
  }

  /** Zero counts as positive; NaN does not. */
  public abstract static class isPositive extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double self) {
      // -0.0 >= 0 holds in Java, so negative zero also counts as positive, and any comparison with
      // NaN is false.
      return self >= 0;
    }
  }

  public abstract static class isFinite extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double self) {
      // NaN is neither finite nor infinite, so isFinite and isInfinite both return false for it.
      return Double.isFinite(self);
    }
  }

  public abstract static class isInfinite extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double self) {
      return Double.isInfinite(self);
    }
  }

  public abstract static class isNaN extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double self) {
      return Double.isNaN(self);
    }
  }

  public abstract static class isNonZero extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double self) {
      // NaN != 0 is true, so NaN counts as non-zero, while -0.0 compares equal to 0 and does not.
      return self != 0;
    }
  }

  /**
   * There is one specialization for each mix of int and float bounds, and long bounds are widened
   * to double before comparing. Both ends are inclusive, and a start above the end or any NaN
   * makes the result false. For example, receiver 2.5 with start 1 and end 3.0 takes evalIntFloat,
   * and 1.0 <= 2.5 && 2.5 <= 3.0 gives true.
   */
  public abstract static class isBetween extends ExternalMethod2Node {
    @Specialization
    protected boolean evalIntInt(double self, long start, long inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }

    @Specialization
    protected boolean evalIntFloat(double self, long start, double inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }

    @Specialization
    protected boolean evalFloatInt(double self, double start, long inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }

    @Specialization
    protected boolean evalFloatFloat(double self, double start, double inclusiveEnd) {
      return start <= self && self <= inclusiveEnd;
    }
  }
}
