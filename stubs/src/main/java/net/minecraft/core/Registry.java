// Stand-in for Minecraft's Registry (with DefaultedRegistry's default value) and Forge's IForgeRegistry view of it.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
  private final ResourceKey<? extends Registry<T>> key;
  private final ResourceLocation defaultId;
  private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
  private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
  private Map<TagKey<T>, List<T>> tags = Map.of();

  /** {@code defaultId} (or null) names the value an unknown id gives. */
  public Registry(ResourceKey<? extends Registry<T>> key, String defaultId) {
    this.key = key;
    this.defaultId = defaultId == null ? null : ResourceLocation.m_135820_(defaultId);
  }

  public ResourceKey<? extends Registry<T>> key() {
    return key;
  }

  public T register(ResourceLocation id, T value) {
    // A repeated id overwrites; Minecraft rejects it.
    byId.put(id, value);
    byValue.put(value, id);
    return value;
  }

  /** getKey: null for a value that is not registered. */
  public ResourceLocation m_7981_(T value) {
    // Null even in a defaulted registry, which in Minecraft gives its default id.
    return byValue.get(value);
  }

  /** get: the default value (or null) for an unknown id. */
  public T m_7745_(ResourceLocation id) {
    var value = id == null ? null : byId.get(id);
    return value != null || defaultId == null ? value : byId.get(defaultId);
  }

  @Override
  public T getValue(ResourceLocation id) {
    return m_7745_(id);
  }

  @Override
  public boolean containsKey(ResourceLocation id) {
    return byId.containsKey(id);
  }

  /** keySet */
  public Set<ResourceLocation> m_6566_() {
    return byId.keySet();
  }

  /** getTagNames */
  public Stream<TagKey<T>> m_203613_() {
    return tags.keySet().stream();
  }

  public List<T> getTag(TagKey<T> tag) {
    return tags.getOrDefault(tag, List.of());
  }

  /** Replaces all tags, as a resource load does. */
  public void bindTags(Map<TagKey<T>, List<T>> tags) {
    this.tags = tags;
  }
}
