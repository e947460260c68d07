package org.zallano.core.runtime;

import org.zallano.core.util.Nullable;

/**
 * Every value that is not an Int ({@code Long}), Float ({@code Double}), Boolean or String.
 * Subclasses define value equality and hash codes, which the equality nodes rely on.
 */
public abstract class VmValue {
  public abstract VmClass getVmClass();

  /** Evaluates nested members recursively; plain values have nothing to evaluate. */
  public void force() {}

  /** A plain Java form for callers outside the language. */
  public abstract @Nullable Object export();

  /**
   * Returns false for every value except the kinds that override it.
   */
  public boolean isNull() {
    return false;
  }

  /** The value as source code, as string interpolation and error messages show it. */
  @Override
  public String toString() {
    return VmValueRenderer.render(this);
  }
}
