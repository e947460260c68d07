// Stand-in for Minecraft's BlockState: a block in one state (here only its default one).
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public final class BlockState {
  private final Block block;

  public BlockState(Block block) {
    this.block = block;
  }

  @Override
  public String toString() {
    return String.valueOf(BuiltInRegistries.BLOCK.m_7981_(block));
  }
}
