/*
 * Defines bit flags that are ORed into one int per member or class, with one test per flag that
 * checks whether its bit is set. The low bits carry declaration modifiers, and the bits from 0x100
 * up mark the kind of object member, so both fit in one int, e.g. LOCAL | ELEMENT = 0x104.
 */
package org.zallano.core.runtime;

/** Modifier flags of members and classes. */
public final class VmModifier {
  private VmModifier() {}

  public static final int ABSTRACT = 0x1;
  public static final int OPEN = 0x2;
  public static final int LOCAL = 0x4;
  public static final int HIDDEN = 0x8;
  public static final int EXTERNAL = 0x10;
  public static final int FIXED = 0x20;
  public static final int CONST = 0x40;

  // kinds of object members
  public static final int ELEMENT = 0x100;
  public static final int ENTRY = 0x200;
  /** A class or typealias declaration stored as a module member; never rendered or iterated. */
  public static final int CLASS_OR_TYPEALIAS = 0x400;

  /**
   * Each test masks only its own bit, so other flags in the same int don't affect it, e.g.
   * isAbstract(0x21) is true although FIXED is also set.
   */
  public static boolean isAbstract(int modifiers) {
    return (modifiers & ABSTRACT) != 0;
  }

  public static boolean isOpen(int modifiers) {
    return (modifiers & OPEN) != 0;
  }

  public static boolean isLocal(int modifiers) {
    return (modifiers & LOCAL) != 0;
  }

  public static boolean isHidden(int modifiers) {
    return (modifiers & HIDDEN) != 0;
  }

  public static boolean isExternal(int modifiers) {
    return (modifiers & EXTERNAL) != 0;
  }

  public static boolean isFixed(int modifiers) {
    return (modifiers & FIXED) != 0;
  }

  public static boolean isConst(int modifiers) {
    return (modifiers & CONST) != 0;
  }

  /**
   * VmObjectBuilder gives properties modifiers 0, so a property has neither ELEMENT nor ENTRY set.
   */
  public static boolean isElement(int modifiers) {
    return (modifiers & ELEMENT) != 0;
  }

  public static boolean isEntry(int modifiers) {
    return (modifiers & ENTRY) != 0;
  }

  public static boolean isClassOrTypeAlias(int modifiers) {
    return (modifiers & CLASS_OR_TYPEALIAS) != 0;
  }
}
