// Stand-in for Minecraft's ShapedRecipe: a crafting grid pattern whose symbols stand for ingredients.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ShapedRecipe implements CraftingRecipe {
  private final ResourceLocation id;
  private final int width;
  private final int height;
  private final List<Ingredient> ingredients;
  private final ItemStack result;

  public ShapedRecipe(ResourceLocation id, int width, int height, List<Ingredient> ingredients, ItemStack result) {
    this.id = id;
    this.width = width;
    this.height = height;
    this.ingredients = ingredients;
    this.result = result;
  }

  /** The grid row by row, a space being an empty slot. */
  static ShapedRecipe fromJson(ResourceLocation id, JsonObject json) {
    // Unlike the game, blank edge rows and columns are not trimmed, no 3x3 limit is checked, and
    // key symbols the pattern never uses are allowed; an empty pattern fails at get(0), not with
    // the game's own message.
    var pattern = json.getAsJsonArray("pattern").asList().stream().map(row -> row.getAsString()).toList();
    var key = json.getAsJsonObject("key");
    var width = pattern.get(0).length();
    var ingredients = new ArrayList<Ingredient>();
    for (var row : pattern) {
      if (row.length() != width) throw new IllegalArgumentException("Pattern rows must be the same width");
      for (var symbol : row.split("")) {
        if (symbol.equals(" ")) {
          ingredients.add(Ingredient.EMPTY);
        } else if (key.has(symbol)) {
          ingredients.add(Ingredient.fromJson(key.get(symbol)));
        } else {
          throw new IllegalArgumentException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
        }
      }
    }
    return new ShapedRecipe(id, width, pattern.size(), ingredients, Ingredient.resultFromJson(json.get("result")));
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
    return width + "x" + height + " " + ingredients + " -> " + result;
  }
}
