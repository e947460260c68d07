/*
 * Implements the DataSize properties and methods as Truffle nodes over a VmDataSize receiver, each
 * one delegating to the receiver's value, unit, compareTo or convertTo. Methods that take a unit
 * symbol turn it into a DataSizeUnit through parseUnit, which raises a typeConstraintViolated
 * error at the calling node when the symbol is unknown. The binary and decimal tests look only at
 * the unit's byte count. The two rank converters build the target symbol from the first letter of
 * the current one.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.runtime.DataSizeUnit;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;
import org.zallano.core.util.MathUtils;

/** Bytes (`b`) count as both a binary and a decimal unit. */
public final class DataSizeNodes {
  /**
   * Private constructor, so the class only groups static helpers and node classes.
   */
  private DataSizeNodes() {}

  /** The unit of a `DataSizeUnit` argument (Int, Float and DataSize methods take one). */
  static DataSizeUnit parseUnit(String symbol, Node location) {
    // A null from parse means the symbol is not recognized, which leads to the error below; the
    // error carries the rejected symbol.
    var unit = DataSizeUnit.parse(symbol);
    if (unit != null) return unit;
    throw new VmExceptionBuilder()
        .withLocation(location)
        .evalError("typeConstraintViolated", "DataSizeUnit")
        .withProgramValue("Value", symbol)
        .build();
  }

  private static boolean isBinary(DataSizeUnit unit) {
    // A unit is binary when its byte count is a power of two: 1024 has one set bit, while 1000 has
    // six. A 1-byte unit also has one set bit, so bytes pass here.
    return Long.bitCount(unit.getBytes()) == 1;
  }

  private static boolean isDecimal(DataSizeUnit unit) {
    // Bytes need the explicit check because 1 % 1000 is 1, while a 1000-byte or 1000000-byte unit
    // passes the modulus.
    return unit == DataSizeUnit.BYTES || unit.getBytes() % 1000 == 0;
  }

  /** An Int when the value is whole (`5.mb.value == 5`), else a Float. */
  @ImportStatic(MathUtils.class)
  public abstract static class value extends ExternalPropertyNode {
    /**
     * The two guards are exact complements, so each value takes one path: 2.0 gives the long 2,
     * and 2.5 gives a double.
     */
    @Specialization(guards = "isMathematicalInteger(self.getValue())")
    protected long evalInt(VmDataSize self) {
      return (long) self.getValue();
    }

    @Specialization(guards = "!isMathematicalInteger(self.getValue())")
    protected double evalFloat(VmDataSize self) {
      return self.getValue();
    }
  }

  public abstract static class unit extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmDataSize self) {
      return self.getUnit().getSymbol();
    }
  }

  /** Zero counts as positive. */
  public abstract static class isPositive extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDataSize self) {
      // In Java -0.0 >= 0 is true, so negative zero also counts as positive, while NaN compares
      // false.
      return self.getValue() >= 0;
    }
  }

  public abstract static class isBetween extends ExternalMethod2Node {
    @Specialization
    protected boolean eval(VmDataSize self, VmDataSize start, VmDataSize inclusiveEnd) {
      return self.compareTo(start) >= 0 && self.compareTo(inclusiveEnd) <= 0;
    }
  }

  public abstract static class toUnit extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmDataSize self, String unit) {
      // Passing this node as the location makes an unknown unit symbol report at this call.
      return self.convertTo(parseUnit(unit, this));
    }
  }

  public abstract static class isBinaryUnit extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDataSize self) {
      return isBinary(self.getUnit());
    }
  }

  public abstract static class isDecimalUnit extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDataSize self) {
      return isDecimal(self.getUnit());
    }
  }

  /** Converts to the binary unit of the same rank: `kb` to `kib`, `mb` to `mib`... */
  public abstract static class toBinaryUnit extends ExternalMethod0Node {
    @Specialization
    protected VmDataSize eval(VmDataSize self) {
      // Bytes count as binary (see isBinary), so they come back unchanged.
      if (isBinary(self.getUnit())) return self;
      return self.convertTo(DataSizeUnit.parse(self.getUnit().getSymbol().charAt(0) + "ib"));
    }
  }

  /** Converts to the decimal unit of the same rank: `kib` to `kb`, `mib` to `mb`... */
  public abstract static class toDecimalUnit extends ExternalMethod0Node {
    @Specialization
    protected VmDataSize eval(VmDataSize self) {
      if (isDecimal(self.getUnit())) return self;
      // Only the rank letter survives: 'k' from "kib" plus "b" gives "kb".
      return self.convertTo(DataSizeUnit.parse(self.getUnit().getSymbol().charAt(0) + "b"));
    }
  }
}
