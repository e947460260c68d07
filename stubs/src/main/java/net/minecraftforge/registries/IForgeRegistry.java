// Stand-in for Forge's IForgeRegistry: a registry looked up by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
  /** The registry's default value (air for items and blocks) for an unknown id, or null where it has none. */
  V getValue(ResourceLocation key);

  boolean containsKey(ResourceLocation key);
}
