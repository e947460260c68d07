// Stand-in for Minecraft's Item: one item type, named by its id in the item registry.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
  @Override
  public Item asItem() {
    return this;
  }

  @Override
  public String toString() {
    return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this));
  }
}
