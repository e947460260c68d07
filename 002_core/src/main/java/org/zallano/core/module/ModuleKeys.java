package org.zallano.core.module;

/** The module keys the core creates itself. */
public final class ModuleKeys {
  private ModuleKeys() {}

  /** Whether the key names a standard module ({@code pkl:<name>}). */
  public static boolean isStdLibModule(ModuleKey key) {
    return "pkl".equals(key.getUri().getScheme());
  }
}
