// Stand-in for Minecraft's BuiltInRegistries, with the world's data registries (biomes, structures, damage types) beside them.
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
  private BuiltInRegistries() {}

  /** ITEM */
  public static final Registry<Item> f_257033_ = new Registry<>(Registries.f_256913_, "minecraft:air");
  /** RECIPE_TYPE */
  public static final Registry<RecipeType<?>> f_256990_ = new Registry<>(Registries.f_256954_, null);
  public static final Registry<Block> BLOCK = new Registry<>(Registries.f_256747_, "minecraft:air");
  public static final Registry<Fluid> FLUID = new Registry<>(Registries.f_256808_, "minecraft:empty");
  public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.f_256929_, null);
  public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.f_256840_, null);
  public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(Registries.f_256764_, null);

  /**
   * Minecraft has no such list and reaches its registries through BuiltInRegistries.REGISTRY; Main
   * posts one RegisterEvent for each entry here.
   */
  public static final List<Registry<?>> ALL = List.of(
      f_257033_, BLOCK, FLUID, new Registry<>(Registries.f_256939_, null), new Registry<>(Registries.f_256762_, null),
      MOB_EFFECT, new Registry<>(Registries.f_256973_, null), SOUND_EVENT, new Registry<>(Registries.f_256890_, null),
      f_256990_, RECIPE_SERIALIZER, new Registry<>(Registries.f_256952_, null), new Registry<>(Registries.f_256944_, null),
      new Registry<>(Registries.f_268580_, null));
}
