package org.zallano.core.runtime;

import java.util.concurrent.ConcurrentHashMap;

/**
 * An interned member name: equal names give the same instance, so identifiers compare with
 * {@code ==}. Local members get a fresh, non-interned identifier per declaration, so they never
 * clash with a visible member of the same name or with another scope's local.
 */
public final class Identifier implements Comparable<Identifier> {
  /**
   * Declared before the constants below, whose initializers call get; placed after them, get would
   * find no table.
   */
  private static final ConcurrentHashMap<String, Identifier> table = new ConcurrentHashMap<>();

  // members the runtime reads by name
  public static final Identifier APPLY = get("apply");
  public static final Identifier INDENT = get("indent");
  public static final Identifier CONVERTERS = get("converters");
  public static final Identifier OMIT_NULL_PROPERTIES = get("omitNullProperties");
  public static final Identifier USE_CUSTOM_STRING_DELIMITERS = get("useCustomStringDelimiters");
  public static final Identifier OUTPUT = get("output");
  public static final Identifier TEXT = get("text");
  public static final Identifier FILES = get("files");
  public static final Identifier VALUE = get("value");
  public static final Identifier RENDERER = get("renderer");
  public static final Identifier DEFAULT = get("default");
  public static final Identifier TO_STRING = get("toString");
  public static final Identifier EXTENSION = get("extension");
  public static final Identifier URI = get("uri");

  private final String name;
  private final boolean isLocal;

  private Identifier(String name, boolean isLocal) {
    this.name = name;
    this.isLocal = isLocal;
  }

  public static Identifier get(String name) {
    // computeIfAbsent makes concurrent calls with one name return the same instance.
    return table.computeIfAbsent(name, n -> new Identifier(n, false));
  }

  /** A new identifier for one local member declaration. */
  public static Identifier localProperty(String name) {
    // Never entered in the table: two calls with the same name give two unequal identifiers.
    return new Identifier(name, true);
  }

  public boolean isLocalProp() {
    return isLocal;
  }

  /** The visible identifier with this name (itself unless local). */
  public Identifier toVisible() {
    return isLocal ? get(name) : this;
  }

  @Override
  public int compareTo(Identifier other) {
    // By name only, so a local identifier and its visible namesake compare as 0 though not ==.
    return name.compareTo(other.name);
  }

  @Override
  public String toString() {
    return name;
  }
}
