package org.zallano.core.runtime;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import org.zallano.core.util.Nullable;

/**
 * The standard modules ({@code pkl:<name>}), each loaded once per JVM and shared by every
 * evaluator. The module loader installs the function that loads a module by name.
 */
public final class StdLibModules {
  private StdLibModules() {}

  private static final ConcurrentHashMap<String, VmTyped> modules = new ConcurrentHashMap<>();
  private static volatile @Nullable Function<String, VmTyped> loader;

  public static void setLoader(Function<String, VmTyped> moduleLoader) {
    loader = moduleLoader;
  }

  /** Records a module as soon as its object exists, before its members are evaluated. */
  public static void register(String name, VmTyped module) {
    modules.put(name, module);
    if (name.equals("base")) BaseModule.initialize(module);
    if (name.equals("reflect")) ReflectModule.initialize(module);
  }

  /**
   * Synchronized so that a missing module is loaded by one caller at a time. register itself takes
   * no lock and relies on the concurrent map.
   */
  public static synchronized VmTyped getModule(String name) {
    var result = modules.get(name);
    if (result == null) {
      var currentLoader = loader;
      // Reached only when no loader was installed with setLoader and the module was never
      // registered.
      if (currentLoader == null) {
        throw new VmExceptionBuilder().bug("No loader for standard modules.").build();
      }
      result = currentLoader.apply(name);
      // Registering also runs the base or reflect initialization for those two names.
      register(name, result);
    }
    return result;
  }
}
