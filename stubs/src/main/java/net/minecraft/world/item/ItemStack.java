// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
  private final Item item;
  private final int count;

  public ItemStack(ItemLike item, int count) {
    this.item = item.asItem();
    this.count = count;
  }

  /** isEmpty */
  public boolean m_41619_() {
    return item == Items.f_41852_ || count <= 0;
  }

  /** getItem */
  public Item m_41720_() {
    return item;
  }

  /** getCount */
  public int m_41613_() {
    return count;
  }

  @Override
  public String toString() {
    return count + " " + item;
  }
}
