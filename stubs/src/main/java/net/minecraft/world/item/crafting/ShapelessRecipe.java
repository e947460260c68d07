// Stand-in for Minecraft's ShapelessRecipe: ingredients in any slots.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe implements CraftingRecipe {
  private final ResourceLocation id;
  private final ItemStack result;
  private final List<Ingredient> ingredients;

  public ShapelessRecipe(ResourceLocation id, ItemStack result, List<Ingredient> ingredients) {
    this.id = id;
    this.result = result;
    this.ingredients = ingredients;
  }

  static ShapelessRecipe fromJson(ResourceLocation id, JsonObject json) {
    var ingredients = new ArrayList<Ingredient>();
    // No upper limit is checked; the game rejects a shapeless recipe with more ingredients than a
    // 3x3 grid holds.
    for (var ingredient : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.fromJson(ingredient));
    if (ingredients.isEmpty()) throw new IllegalArgumentException("No ingredients for shapeless recipe");
    return new ShapelessRecipe(id, Ingredient.resultFromJson(json.get("result")), ingredients);
  }

  @Override
  public ItemStack m_8043_(RegistryAccess registryAccess) {
    return result;
  }

  @Override
  public List<Ingredient> m_7527_() {
    return ingredients;
  }

  @Override
  public ResourceLocation m_6423_() {
    return id;
  }

  @Override
  public String toString() {
    return ingredients + " -> " + result;
  }
}
