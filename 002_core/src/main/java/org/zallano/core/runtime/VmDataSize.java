/*
 * Stores a size as a double and its unit, converting through each unit's byte count. Two-size
 * operations first pick the unit with fewer bytes (this one on a tie), then convert both operands
 * into it, so sums, differences, ratios, ordering and equality all work on one scale; scaling by a
 * number keeps the unit.
 */
package org.zallano.core.runtime;

import org.zallano.core.util.Nullable;

/**
 * A value with a data size unit. Arithmetic on two sizes gives the smaller of the two units;
 * comparison and equality convert to a common unit, so {@code 1.kb == 1000.b}.
 */
public final class VmDataSize extends VmValue implements Comparable<VmDataSize> {
  private final double value;
  private final DataSizeUnit unit;

  public VmDataSize(double value, DataSizeUnit unit) {
    this.value = value;
    this.unit = unit;
  }

  public double getValue() {
    return value;
  }

  public DataSizeUnit getUnit() {
    return unit;
  }

  /** The value expressed in the given unit. */
  public double getValue(DataSizeUnit other) {
    // Multiplies before dividing: 3 in a unit of 1000 bytes, read in a unit of 1 byte, gives 3 *
    // 1000 / 1 = 3000.
    return other == unit ? value : value * unit.getBytes() / other.getBytes();
  }

  public VmDataSize convertTo(DataSizeUnit other) {
    return other == unit ? this : new VmDataSize(getValue(other), other);
  }

  private DataSizeUnit commonUnit(VmDataSize other) {
    return unit.getBytes() <= other.unit.getBytes() ? unit : other.unit;
  }

  public VmDataSize add(VmDataSize other) {
    var common = commonUnit(other);
    // With units of 1000 and 1 bytes, 2 + 500 becomes 2000 + 500 = 2500 in the 1-byte unit.
    return new VmDataSize(getValue(common) + other.getValue(common), common);
  }

  public VmDataSize subtract(VmDataSize other) {
    var common = commonUnit(other);
    return new VmDataSize(getValue(common) - other.getValue(common), common);
  }

  public VmDataSize multiply(double factor) {
    return new VmDataSize(value * factor, unit);
  }

  public VmDataSize divide(double divisor) {
    return new VmDataSize(value / divisor, unit);
  }

  /** The ratio of the two sizes. */
  public double divide(VmDataSize other) {
    var common = commonUnit(other);
    return getValue(common) / other.getValue(common);
  }

  @Override
  public int compareTo(VmDataSize other) {
    var common = commonUnit(other);
    return Double.compare(getValue(common), other.getValue(common));
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getDataSizeClass();
  }

  @Override
  public Object export() {
    return toString();
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    if (!(other instanceof VmDataSize size)) return false;
    var common = commonUnit(size);
    return getValue(common) == size.getValue(common);
  }

  @Override
  public int hashCode() {
    // Hashed in bytes so sizes that are equal across different units hash alike.
    return Double.hashCode(getValue(DataSizeUnit.BYTES));
  }
}
