// Stand-in for Forge's RegisterEvent: posted once per registry for mods to add their entries.
package net.minecraftforge.registries;

import com.mojang.logging.LogUtils;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;

public class RegisterEvent {
  private static final Logger LOGGER = LogUtils.getLogger();

  private final Registry<?> registry;

  public RegisterEvent(Registry<?> registry) {
    this.registry = registry;
  }

  /** Runs {@code consumer} when this event is for the registry {@code key}. */
  @SuppressWarnings("unchecked")
  public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
    if (!registry.key().equals(key)) return;
    var target = (Registry<T>) registry;
    consumer.accept((name, value) -> {
      target.register(name, value);
      LOGGER.info("Registered {} in {}: {}", name, key.location(), value);
    });
  }

  @FunctionalInterface
  public interface RegisterHelper<T> {
    void register(ResourceLocation name, T value);
  }
}
