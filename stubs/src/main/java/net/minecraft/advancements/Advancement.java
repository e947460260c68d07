// Stand-in for Minecraft's Advancement, as far as its id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public final class Advancement {
  private final ResourceLocation id;

  public Advancement(ResourceLocation id) {
    this.id = id;
  }

  /** getId */
  public ResourceLocation m_138327_() {
    return id;
  }
}
