// Stand-in for Forge's @Mod: marks the mod's main object, and @Mod.EventBusSubscriber its event listeners.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
  String value();

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  @interface EventBusSubscriber {
    String modid() default "";

    Bus bus() default Bus.FORGE;

    enum Bus {
      /** Game events: server, commands, resource loads. */
      FORGE,
      /** Mod loading events: registries, pack finders, datagen. */
      MOD
    }
  }
}
