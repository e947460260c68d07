// Stand-in for Forge's ForgeRegistries: the game registries the mod looks values up in.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
  private ForgeRegistries() {}

  /**
   * The same objects as the built-in registries here, not Forge's own registry wrappers.
   */
  public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.f_257033_;
  public static final IForgeRegistry<Block> BLOCKS = BuiltInRegistries.BLOCK;
  public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = BuiltInRegistries.SOUND_EVENT;
  public static final IForgeRegistry<MobEffect> MOB_EFFECTS = BuiltInRegistries.MOB_EFFECT;
}
