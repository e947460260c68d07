package org.zallano.core.runtime;

import org.zallano.core.util.Nullable;

/**
 * The null value. A null may carry a default value (the default of a nullable type, or {@code
 * Null(x)}): amending such a null amends the default. All nulls are equal.
 */
public final class VmNull extends VmValue {
  /**
   * The shared null without a default. A null with a default is a new instance each time.
   */
  private static final VmNull WITHOUT_DEFAULT = new VmNull(null);

  private final @Nullable Object defaultValue;

  private VmNull(@Nullable Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  public static VmNull withoutDefault() {
    return WITHOUT_DEFAULT;
  }

  public static VmNull withDefault(Object defaultValue) {
    return new VmNull(defaultValue);
  }

  public @Nullable Object getDefaultValue() {
    return defaultValue;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getNullClass();
  }

  @Override
  public boolean isNull() {
    return true;
  }

  @Override
  public @Nullable Object export() {
    // Exported as Java null.
    return null;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // Equality ignores the default, so every null equals every other, and the constant hashCode
    // matches.
    return other instanceof VmNull;
  }

  @Override
  public int hashCode() {
    return 0;
  }
}
