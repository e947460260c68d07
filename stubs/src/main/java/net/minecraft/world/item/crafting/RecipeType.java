// Stand-in for Minecraft's RecipeType: the kind of station a recipe belongs to (registered by id in Bootstrap).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
  RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>() {};
  RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {};
}
