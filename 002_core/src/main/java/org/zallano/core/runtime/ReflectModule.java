/*
 * Works like the base module lookups, for pkl:reflect: a volatile module slot set by initialize, a
 * fallback to StdLibModules while it is unset, and a per-name class cache that initialize clears.
 * The getters are fixed-name shortcuts into getClass.
 */
package org.zallano.core.runtime;

import java.util.concurrent.ConcurrentHashMap;
import org.zallano.core.util.Nullable;

/** The classes of the reflection module ({@code pkl:reflect}), loaded once per JVM. */
public final class ReflectModule {
  private ReflectModule() {}

  /**
   * Null until initialize runs; volatile so the value set there is visible to other threads.
   */
  private static volatile @Nullable VmTyped module;
  private static final ConcurrentHashMap<String, VmClass> classes = new ConcurrentHashMap<>();

  public static void initialize(VmTyped reflectModule) {
    module = reflectModule;
    // Clearing drops classes read from any earlier module object, so lookups after the switch read
    // from the new one.
    classes.clear();
  }

  public static VmTyped getModule() {
    var result = module;
    if (result == null) {
      // The fallback is returned but not kept, so each call before initialize asks StdLibModules
      // again.
      result = StdLibModules.getModule("reflect");
    }
    return result;
  }

  public static VmClass getClass(String name) {
    var result = classes.get(name);
    if (result == null) {
      // A missing name or a member that is not a class ends in a bug error; a hit is cached for
      // later calls.
      if (!(getModule().readMemberOrNull(Identifier.get(name)) instanceof VmClass clazz)) {
        throw new VmExceptionBuilder().bug("pkl:reflect has no class `%s`.", name).build();
      }
      result = clazz;
      classes.put(name, result);
    }
    return result;
  }

  public static VmClass getModuleClass() {
    return getClass("Module");
  }

  public static VmClass getClassClass() {
    return getClass("Class");
  }

  public static VmClass getTypeAliasClass() {
    return getClass("TypeAlias");
  }

  public static VmClass getPropertyClass() {
    return getClass("Property");
  }

  public static VmClass getMethodClass() {
    return getClass("Method");
  }

  public static VmClass getMethodParameterClass() {
    return getClass("MethodParameter");
  }

  public static VmClass getTypeParameterClass() {
    return getClass("TypeParameter");
  }

  public static VmClass getDeclaredTypeClass() {
    return getClass("DeclaredType");
  }

  public static VmClass getStringLiteralTypeClass() {
    return getClass("StringLiteralType");
  }

  public static VmClass getUnionTypeClass() {
    return getClass("UnionType");
  }

  public static VmClass getNullableTypeClass() {
    return getClass("NullableType");
  }

  public static VmClass getFunctionTypeClass() {
    return getClass("FunctionType");
  }

  public static VmClass getModuleTypeClass() {
    return getClass("ModuleType");
  }

  public static VmClass getUnknownTypeClass() {
    return getClass("UnknownType");
  }

  public static VmClass getNothingTypeClass() {
    return getClass("NothingType");
  }

  public static VmClass getTypeVariableClass() {
    return getClass("TypeVariable");
  }
}
