/*
 * Holds an immutable two-component value: force and export pass through to both components via
 * VmUtils, and equality and hashing combine both components in order.
 */
package org.zallano.core.runtime;

import java.util.Objects;
import org.zallano.core.util.Nullable;

public final class VmPair extends VmValue {
  private final Object first;
  private final Object second;

  public VmPair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  public Object getFirst() {
    return first;
  }

  public Object getSecond() {
    return second;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getPairClass();
  }

  @Override
  public void force() {
    VmUtils.force(first);
    VmUtils.force(second);
  }

  @Override
  public Object export() {
    // Exports as a two-element Java list with the first component at index 0 and the second at
    // index 1.
    return java.util.Arrays.asList(VmUtils.export(first), VmUtils.export(second));
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return other instanceof VmPair pair && first.equals(pair.first) && second.equals(pair.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }
}
