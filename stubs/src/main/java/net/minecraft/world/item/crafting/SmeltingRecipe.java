// Stand-in for Minecraft's SmeltingRecipe: a furnace recipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public class SmeltingRecipe extends AbstractCookingRecipe {
  public SmeltingRecipe(ResourceLocation id, Ingredient ingredient, net.minecraft.world.item.ItemStack result, float experience, int cookingTime) {
    super(RecipeType.SMELTING, id, ingredient, result, experience, cookingTime);
  }

  /**
   * The "group" and "category" fields are ignored here; the game reads both.
   */
  static SmeltingRecipe fromJson(ResourceLocation id, JsonObject json) {
    return new SmeltingRecipe(id, Ingredient.fromJson(json.get("ingredient")), Ingredient.resultFromJson(json.get("result")),
        json.has("experience") ? json.get("experience").getAsFloat() : 0,
        json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
  }
}
