// Stand-in for Minecraft's RecipeSerializer: reads a recipe of one "type" from its JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
  RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = ShapedRecipe::fromJson;
  RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = ShapelessRecipe::fromJson;
  RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = SmeltingRecipe::fromJson;

  T fromJson(ResourceLocation id, JsonObject json);
}
