// Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting table.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<Object> {
  @Override
  default RecipeType<?> m_6671_() {
    return RecipeType.CRAFTING;
  }
}
