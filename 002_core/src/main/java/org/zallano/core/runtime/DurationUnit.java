package org.zallano.core.runtime;

import org.zallano.core.util.Nullable;

/**
 * Duration units with their symbols and lengths in nanoseconds, e.g. MINUTES is 60 × 1_000_000_000
 * = 60_000_000_000; DAYS, the largest, still fits a long.
 */
public enum DurationUnit {
  NANOS("ns", 1),
  MICROS("us", 1_000),
  MILLIS("ms", 1_000_000),
  SECONDS("s", 1_000_000_000L),
  MINUTES("min", 60_000_000_000L),
  HOURS("h", 3_600_000_000_000L),
  DAYS("d", 86_400_000_000_000L);

  private final String symbol;
  private final long nanos;

  DurationUnit(String symbol, long nanos) {
    this.symbol = symbol;
    this.nanos = nanos;
  }

  public String getSymbol() {
    return symbol;
  }

  /** The length of one unit in nanoseconds. */
  public long getNanos() {
    return nanos;
  }

  public static @Nullable DurationUnit parse(String symbol) {
    // Linear, case-sensitive scan of all units; null when no symbol equals the input.
    for (var unit : values()) if (unit.symbol.equals(symbol)) return unit;
    return null;
  }

  @Override
  public String toString() {
    return symbol;
  }
}
