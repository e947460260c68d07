// Stand-in for Minecraft's Registries: the keys of the registries the mod reads.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class Registries {
  private Registries() {}

  public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
  public static final ResourceKey<Registry<Block>> f_256747_ = key("block");
  public static final ResourceKey<Registry<Fluid>> f_256808_ = key("fluid");
  /**
   * These registries are typed as Object here, while Minecraft keys each with its own element
   * type, such as EntityType for entity_type.
   */
  public static final ResourceKey<Registry<Object>> f_256939_ = key("entity_type");
  public static final ResourceKey<Registry<Object>> f_256762_ = key("enchantment");
  public static final ResourceKey<Registry<MobEffect>> f_256929_ = key("mob_effect");
  public static final ResourceKey<Registry<Object>> f_256973_ = key("potion");
  public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
  public static final ResourceKey<Registry<Object>> f_256890_ = key("particle_type");
  public static final ResourceKey<Registry<RecipeType<?>>> f_256954_ = key("recipe_type");
  public static final ResourceKey<Registry<RecipeSerializer<?>>> f_256764_ = key("recipe_serializer");
  public static final ResourceKey<Registry<Object>> f_256952_ = key("worldgen/biome");
  public static final ResourceKey<Registry<Object>> f_256944_ = key("worldgen/structure");
  public static final ResourceKey<Registry<Object>> f_268580_ = key("damage_type");

  private static <T> ResourceKey<Registry<T>> key(String path) {
    return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", path));
  }
}
