// Stand-in for Forge's mod loading: finds mod files by META-INF/mods.toml, creates each @Mod object and posts events to the @Mod.EventBusSubscriber objects.
package net.minecraftforge.fml;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.server.packs.PathPackResources;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;

public final class ModLoader {
  private static final String MODS_TOML = "META-INF/mods.toml";
  private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

  /** Per bus: the subscribers' objects, or their classes when their listeners are static. */
  private final EnumMap<Bus, List<Object>> subscribers = new EnumMap<>(Bus.class);

  private ModLoader() {
    for (var bus : Bus.values()) subscribers.put(bus, new ArrayList<>());
  }

  /** Lists minecraft, forge, the mods found and {@code otherModIds} (mods without a file here) in ModList, then loads the mods found. */
  public static ModLoader load(List<String> otherModIds) throws IOException, ReflectiveOperationException {
    var loader = ModLoader.class.getClassLoader();
    var modFiles = new LinkedHashMap<String, Path>();
    for (var url : Collections.list(loader.getResources(MODS_TOML))) {
      var root = PathPackResources.rootOf(url, MODS_TOML);
      var matcher = MOD_ID.matcher(Files.readString(root.resolve(MODS_TOML)));
      while (matcher.find()) modFiles.put(matcher.group(1), root);
    }
    var modIds = new ArrayList<>(List.of("minecraft", "forge"));
    modIds.addAll(modFiles.keySet());
    modIds.addAll(otherModIds);
    ModList.setup(modIds, modFiles);
    var modLoader = new ModLoader();
    for (var root : new LinkedHashSet<>(modFiles.values())) modLoader.construct(root, loader);
    return modLoader;
  }

  /** Like Forge's scan: every class in the mod file carrying @Mod is created, then its @Mod.EventBusSubscriber ones are subscribed. */
  private void construct(Path root, ClassLoader loader) throws IOException, ReflectiveOperationException {
    var classes = new ArrayList<Class<?>>();
    try (Stream<Path> files = Files.walk(root)) {
      for (var file : (Iterable<Path>) files::iterator) {
        var name = root.relativize(file).toString().replace('\\', '/');
        if (!name.endsWith(".class") || name.startsWith("META-INF/") || name.endsWith("module-info.class")) continue;
        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()).replace('/', '.'), false, loader));
      }
    }
    for (var type : classes) if (type.isAnnotationPresent(Mod.class)) instance(type);
    for (var type : classes) {
      var subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
      if (subscriber == null) continue;
      // Forge subscribes the class itself, so only its static listeners; here the object
      // subscribed gets both its instance and static listeners called.
      var instance = instance(type);
      subscribers.get(subscriber.bus()).add(instance != null ? instance : type);
    }
  }

  /** A Kotlin object's INSTANCE, else a new instance of a class with a no-argument constructor, else null (static listeners). */
  private static Object instance(Class<?> type) throws ReflectiveOperationException {
    try {
      return type.getField("INSTANCE").get(null);
    } catch (NoSuchFieldException e) {
      for (var constructor : type.getDeclaredConstructors()) {
        if (constructor.getParameterCount() == 0) return constructor.newInstance();
      }
      return null;
    }
  }

  /** Calls each subscriber's @SubscribeEvent methods that take this event's type. */
  public void post(Bus bus, Object event) {
    for (var subscriber : subscribers.get(bus)) {
      var type = subscriber instanceof Class<?> c ? c : subscriber.getClass();
      for (var method : type.getMethods()) {
        if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1
            || !method.getParameterTypes()[0].isInstance(event)) {
          continue;
        }
        try {
          method.invoke(subscriber instanceof Class<?> ? null : subscriber, event);
        } catch (InvocationTargetException e) {
          throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
