/*
 * Gives the runtime the classes of the base module by name. The module object is set by initialize
 * or, until then, fetched from StdLibModules on each call. Each class is read from the module once
 * and kept in a concurrent map, so later lookups return the same VmClass instance. The many
 * getters are fixed-name shortcuts into getClass, which fails with a bug error when the name is
 * not a class of the module.
 */
package org.zallano.core.runtime;

import java.util.concurrent.ConcurrentHashMap;
import org.zallano.core.util.Nullable;

/**
 * The classes of the base module ({@code pkl:base}), which is loaded once per JVM and shared by all
 * evaluators, so its classes can be compared by identity.
 */
public final class BaseModule {
  private BaseModule() {}

  /**
   * Volatile so a module set by initialize on one thread is seen by lookups on others; null until
   * then.
   */
  private static volatile @Nullable VmTyped module;
  /**
   * Class cache by member name, filled only by getClass and emptied whenever a new module is
   * installed.
   */
  private static final ConcurrentHashMap<String, VmClass> classes = new ConcurrentHashMap<>();

  /** Called by the module loader as soon as the base module object exists. */
  public static void initialize(VmTyped baseModule) {
    module = baseModule;
    // Cleared so that no class read from an earlier module object is returned after the switch.
    classes.clear();
  }

  public static VmTyped getModule() {
    // The volatile is read once so the null check and the return see the same value; the fallback
    // result is not stored in module.
    var result = module;
    return result != null ? result : StdLibModules.getModule("base");
  }

  /** A class of the base module by name. */
  public static VmClass getClass(String name) {
    var result = classes.get(name);
    if (result == null) {
      // On a cache miss the name is looked up as a member of the module; a missing member or a
      // non-class member such as a type alias ends in the bug error below.
      var value = getModule().readMemberOrNull(Identifier.get(name));
      if (!(value instanceof VmClass clazz)) {
        throw new VmExceptionBuilder().bug("The base module has no class `%s`.", name).build();
      }
      result = clazz;
      classes.put(name, result);
    }
    return result;
  }

  /**
   * Unlike getClass, this is neither cached nor failing: it gives null when the name is missing or
   * names something other than a type alias.
   */
  public static @Nullable VmTypeAlias getTypeAlias(String name) {
    return getModule().readMemberOrNull(Identifier.get(name)) instanceof VmTypeAlias alias
        ? alias
        : null;
  }

  public static VmClass getAnyClass() {
    return getClass("Any");
  }

  public static VmClass getNullClass() {
    return getClass("Null");
  }

  public static VmClass getBooleanClass() {
    return getClass("Boolean");
  }

  public static VmClass getNumberClass() {
    return getClass("Number");
  }

  public static VmClass getIntClass() {
    return getClass("Int");
  }

  public static VmClass getFloatClass() {
    return getClass("Float");
  }

  public static VmClass getStringClass() {
    return getClass("String");
  }

  public static VmClass getDurationClass() {
    return getClass("Duration");
  }

  public static VmClass getDataSizeClass() {
    return getClass("DataSize");
  }

  public static VmClass getObjectClass() {
    return getClass("Object");
  }

  public static VmClass getTypedClass() {
    return getClass("Typed");
  }

  public static VmClass getDynamicClass() {
    return getClass("Dynamic");
  }

  public static VmClass getListingClass() {
    return getClass("Listing");
  }

  public static VmClass getMappingClass() {
    return getClass("Mapping");
  }

  public static VmClass getCollectionClass() {
    return getClass("Collection");
  }

  public static VmClass getListClass() {
    return getClass("List");
  }

  public static VmClass getSetClass() {
    return getClass("Set");
  }

  public static VmClass getMapClass() {
    return getClass("Map");
  }

  public static VmClass getIntSeqClass() {
    return getClass("IntSeq");
  }

  public static VmClass getPairClass() {
    return getClass("Pair");
  }

  public static VmClass getRegexClass() {
    return getClass("Regex");
  }

  public static VmClass getRegexMatchClass() {
    return getClass("RegexMatch");
  }

  public static VmClass getBytesClass() {
    return getClass("Bytes");
  }

  public static VmClass getFunctionClass() {
    return getClass("Function");
  }

  /** {@code Function0} to {@code Function5}; functions with more parameters are Functions. */
  public static VmClass getFunctionNClass(int parameterCount) {
    // Counts up to 5 map to the numbered class (3 gives Function3); 6 or more fall back to the
    // generic Function class.
    return parameterCount <= 5 ? getClass("Function" + parameterCount) : getFunctionClass();
  }

  public static VmClass getClassClass() {
    return getClass("Class");
  }

  public static VmClass getTypeAliasClass() {
    return getClass("TypeAlias");
  }

  public static VmClass getModuleClass() {
    return getClass("Module");
  }

  public static VmClass getModuleOutputClass() {
    return getClass("ModuleOutput");
  }

  public static VmClass getFileOutputClass() {
    return getClass("FileOutput");
  }

  public static VmClass getValueRendererClass() {
    return getClass("ValueRenderer");
  }

  public static VmClass getPcfRendererClass() {
    return getClass("PcfRenderer");
  }

  public static VmClass getResourceClass() {
    return getClass("Resource");
  }

  public static VmClass getAnnotationClass() {
    return getClass("Annotation");
  }
}
