// Stand-in for Minecraft's Items: the air item, which an unknown item id resolves to.
package net.minecraft.world.item;

public final class Items {
  private Items() {}

  /** AIR */
  public static final Item f_41852_ = new Item();
}
