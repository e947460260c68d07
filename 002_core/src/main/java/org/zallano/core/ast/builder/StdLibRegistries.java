package org.zallano.core.ast.builder;

import java.lang.reflect.InvocationTargetException;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.stdlib.registry.ExternalMemberRegistry;
import org.zallano.core.util.Nullable;

/**
 * The registry of a standard module's external members, from {@code MemberRegistryFactory}. That
 * class stays outside the build until every node class its registries name exists, so it is
 * looked up by name; without it, external members report that they are not available.
 */
final class StdLibRegistries {
  private StdLibRegistries() {}

  private static final String FACTORY = "org.zallano.core.stdlib.registry.MemberRegistryFactory";

  static @Nullable ExternalMemberRegistry forModule(ModuleKey moduleKey) {
    try {
      var factory = Class.forName(FACTORY, true, StdLibRegistries.class.getClassLoader());
      return (ExternalMemberRegistry) factory.getMethod("get", ModuleKey.class).invoke(null, moduleKey);
    } catch (ClassNotFoundException e) {
      return null;
    } catch (NoSuchMethodException | IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException(e.getCause());
    }
  }
}
