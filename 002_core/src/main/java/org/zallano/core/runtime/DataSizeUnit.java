package org.zallano.core.runtime;

import org.zallano.core.util.Nullable;

/**
 * Data size units, each with its symbol and its size in bytes; decimal units step by powers of
 * 1000 and binary units by powers of 1024, e.g. KIBIBYTES is 1L << 10 = 1024 bytes.
 */
public enum DataSizeUnit {
  BYTES("b", 1),
  KILOBYTES("kb", 1_000),
  KIBIBYTES("kib", 1L << 10),
  MEGABYTES("mb", 1_000_000),
  MEBIBYTES("mib", 1L << 20),
  GIGABYTES("gb", 1_000_000_000L),
  GIBIBYTES("gib", 1L << 30),
  TERABYTES("tb", 1_000_000_000_000L),
  TEBIBYTES("tib", 1L << 40),
  PETABYTES("pb", 1_000_000_000_000_000L),
  PEBIBYTES("pib", 1L << 50);

  private final String symbol;
  private final long bytes;

  DataSizeUnit(String symbol, long bytes) {
    this.symbol = symbol;
    this.bytes = bytes;
  }

  public String getSymbol() {
    return symbol;
  }

  /** The size of one unit in bytes. */
  public long getBytes() {
    return bytes;
  }

  public static @Nullable DataSizeUnit parse(String symbol) {
    // Exact, case-sensitive match on the symbol; an unknown symbol gives null.
    for (var unit : values()) if (unit.symbol.equals(symbol)) return unit;
    return null;
  }

  @Override
  public String toString() {
    return symbol;
  }
}
