// Stand-in for Minecraft's RegistryAccess: the server's registries by key.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
  private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

  public RegistryAccess(Collection<Registry<?>> registries) {
    for (var registry : registries) this.registries.put(registry.key(), registry);
  }

  /** registryOrThrow */
  @SuppressWarnings("unchecked")
  public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
    var registry = registries.get(key);
    if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
    return (Registry<E>) registry;
  }
}
