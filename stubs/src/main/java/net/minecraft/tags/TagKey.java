// Stand-in for Minecraft's TagKey: a tag id within a registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** {@code f_203868_} is the tag's id (location). */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation f_203868_) {
  /** create */
  public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    return new TagKey<>(registry, location);
  }

  @Override
  public String toString() {
    // The game's TagKey prints TagKey[registry / id]; this prints #id.
    return "#" + f_203868_;
  }
}
