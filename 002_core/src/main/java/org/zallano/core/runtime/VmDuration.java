/*
 * Stores a duration as a double and its unit, converting through each unit's nanosecond count.
 * Two-duration operations pick the unit with the lower enum ordinal (this one on a tie), convert
 * both operands into it, and then add, subtract, divide, compare or test equality; scaling by a
 * number keeps the unit. Export gives a java.time.Duration.
 */
package org.zallano.core.runtime;

import java.time.Duration;
import org.zallano.core.util.Nullable;

/**
 * A value with a duration unit. Arithmetic on two durations gives the smaller of the two units;
 * comparison and equality convert to a common unit, so {@code 1.min == 60.s}.
 */
public final class VmDuration extends VmValue implements Comparable<VmDuration> {
  private final double value;
  private final DurationUnit unit;

  public VmDuration(double value, DurationUnit unit) {
    this.value = value;
    this.unit = unit;
  }

  public double getValue() {
    return value;
  }

  public DurationUnit getUnit() {
    return unit;
  }

  /** The value expressed in the given unit. */
  public double getValue(DurationUnit other) {
    // A unit of 1000 ns read in a unit of 1 ns multiplies by 1000, so 2 becomes 2000.
    return other == unit ? value : value * unit.getNanos() / other.getNanos();
  }

  public VmDuration convertTo(DurationUnit other) {
    return other == unit ? this : new VmDuration(getValue(other), other);
  }

  private DurationUnit commonUnit(VmDuration other) {
    // Relies on the declaration order of DurationUnit's constants, not on their nanosecond counts.
    return unit.ordinal() <= other.unit.ordinal() ? unit : other.unit;
  }

  public VmDuration add(VmDuration other) {
    var common = commonUnit(other);
    return new VmDuration(getValue(common) + other.getValue(common), common);
  }

  public VmDuration subtract(VmDuration other) {
    var common = commonUnit(other);
    return new VmDuration(getValue(common) - other.getValue(common), common);
  }

  public VmDuration multiply(double factor) {
    return new VmDuration(value * factor, unit);
  }

  public VmDuration divide(double divisor) {
    return new VmDuration(value / divisor, unit);
  }

  /** The ratio of the two durations. */
  public double divide(VmDuration other) {
    var common = commonUnit(other);
    return getValue(common) / other.getValue(common);
  }

  public Duration toJavaDuration() {
    // Math.round turns the nanosecond count into a long, so fractions of a nanosecond are rounded
    // off and values outside the long range clamp to its bounds.
    return Duration.ofNanos(Math.round(getValue(DurationUnit.NANOS)));
  }

  @Override
  public int compareTo(VmDuration other) {
    var common = commonUnit(other);
    return Double.compare(getValue(common), other.getValue(common));
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getDurationClass();
  }

  @Override
  public Object export() {
    return toJavaDuration();
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    if (!(other instanceof VmDuration duration)) return false;
    var common = commonUnit(duration);
    return getValue(common) == duration.getValue(common);
  }

  @Override
  public int hashCode() {
    // Hashed in nanoseconds so durations that are equal across different units hash alike.
    return Double.hashCode(getValue(DurationUnit.NANOS));
  }
}
