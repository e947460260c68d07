/*
 * Implements the Duration properties and methods as Truffle nodes over a VmDuration receiver. Unit
 * symbols go through parseUnit, and value picks an Int or a Float by whether the amount is whole.
 * isoString converts the amount to seconds with BigDecimal, then splits the magnitude into whole
 * hours, whole minutes and a seconds remainder that may be fractional.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.math.BigDecimal;

import org.zallano.core.runtime.DurationUnit;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;
import org.zallano.core.util.MathUtils;

public final class DurationNodes {
  private DurationNodes() {}

  /** The unit of a `DurationUnit` argument (Int, Float and Duration methods take one). */
  static DurationUnit parseUnit(String symbol, Node location) {
    // A null from parse marks an unknown symbol and leads to the typeConstraintViolated error
    // naming it.
    var unit = DurationUnit.parse(symbol);
    if (unit != null) return unit;
    throw new VmExceptionBuilder()
        .withLocation(location)
        .evalError("typeConstraintViolated", "DurationUnit")
        .withProgramValue("Value", symbol)
        .build();
  }

  /** An Int when the value is whole (`5.min.value == 5`), else a Float. */
  @ImportStatic(MathUtils.class)
  public abstract static class value extends ExternalPropertyNode {
    @Specialization(guards = "isMathematicalInteger(self.getValue())")
    protected long evalInt(VmDuration self) {
      return (long) self.getValue();
    }

    @Specialization(guards = "!isMathematicalInteger(self.getValue())")
    protected double evalFloat(VmDuration self) {
      return self.getValue();
    }
  }

  /** ISO 8601 form in hours, minutes and seconds, e.g. `PT1H30M`, `PT0.5S`, `-PT2M`. */
  public abstract static class isoString extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected String eval(VmDuration self) {
      var value = self.getValue();
      // Infinity and NaN have no BigDecimal form, and BigDecimal.valueOf would throw on them, so
      // they are rejected first with a language error.
      if (!Double.isFinite(value)) {
        throw exceptionBuilder().evalError("cannotConvertToIsoDuration", self).build();
      }
      // valueOf goes through the double's shortest decimal string, so 0.1 stays 0.1 and not its
      // long binary expansion. movePointLeft(9) turns nanoseconds into seconds exactly. For
      // example, 90 of a 60e9-nanosecond unit gives 5400 seconds.
      var seconds =
          BigDecimal.valueOf(value)
              .multiply(BigDecimal.valueOf(self.getUnit().getNanos()))
              .movePointLeft(9);
      // The sign is written once, up front, and the parts are computed from the absolute value, so
      // -120 seconds becomes -PT2M and not PT-2M.
      var builder = new StringBuilder(seconds.signum() < 0 ? "-PT" : "PT");
      seconds = seconds.abs();
      // Continuing with 5400: hours is 1, the remainder is 1800, minutes is 30 and the remainder
      // is 0, so only H and M are written.
      var hours = seconds.divideToIntegralValue(BigDecimal.valueOf(3600));
      seconds = seconds.subtract(hours.multiply(BigDecimal.valueOf(3600)));
      var minutes = seconds.divideToIntegralValue(BigDecimal.valueOf(60));
      seconds = seconds.subtract(minutes.multiply(BigDecimal.valueOf(60)));
      if (hours.signum() != 0) builder.append(hours.toBigInteger()).append('H');
      if (minutes.signum() != 0) builder.append(minutes.toBigInteger()).append('M');
      // Seconds are written when nonzero, or when nothing else was written, so a zero duration
      // gives PT0S and not a bare PT.
      if (seconds.signum() != 0 || hours.signum() == 0 && minutes.signum() == 0) {
        // stripTrailingZeros can turn 30.000 into 3E+1, and toPlainString prints that as 30, so no
        // exponent appears.
        builder.append(seconds.stripTrailingZeros().toPlainString()).append('S');
      }
      return builder.toString();
    }
  }

  public abstract static class unit extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmDuration self) {
      return self.getUnit().getSymbol();
    }
  }

  /** Zero counts as positive. */
  public abstract static class isPositive extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDuration self) {
      // Negative zero passes as well, while NaN does not.
      return self.getValue() >= 0;
    }
  }

  public abstract static class isBetween extends ExternalMethod2Node {
    @Specialization
    protected boolean eval(VmDuration self, VmDuration start, VmDuration inclusiveEnd) {
      return self.compareTo(start) >= 0 && self.compareTo(inclusiveEnd) <= 0;
    }
  }

  public abstract static class toUnit extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmDuration self, String unit) {
      // This node is the error location for an unknown unit symbol.
      return self.convertTo(parseUnit(unit, this));
    }
  }
}
