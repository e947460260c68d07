/*
 * Supplies the checked unboxing helpers that nodes use when they expect a primitive. Each helper
 * returns the primitive when the boxed value has the expected type. Otherwise it throws
 * UnexpectedResultException carrying the original value, so the caller can continue with the
 * generic value.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

@GeneratedBy(VmTypes.class)
public final class VmTypesGen extends VmTypes {
  private VmTypesGen() {}

  public static boolean expectBoolean(Object value) throws UnexpectedResultException {
    if (value instanceof Boolean) return (boolean) value;
    throw new UnexpectedResultException(value);
  }

  public static long expectLong(Object value) throws UnexpectedResultException {
    if (value instanceof Long) return (long) value;
    throw new UnexpectedResultException(value);
  }

  public static double expectDouble(Object value) throws UnexpectedResultException {
    if (value instanceof Double) return (double) value;
    throw new UnexpectedResultException(value);
  }
}
