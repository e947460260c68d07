// Stand-in for Minecraft's AbstractCookingRecipe: one ingredient cooked into a result.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game's AbstractCookingRecipe, this stub keeps no group or cookbook category and
 * cannot match or assemble from a container; it offers only the result, the ingredient list, the
 * id and the type.
 */
public abstract class AbstractCookingRecipe implements Recipe<Object> {
  private final RecipeType<?> type;
  private final ResourceLocation id;
  private final Ingredient ingredient;
  private final ItemStack result;
  private final float experience;
  private final int cookingTime;

  protected AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
    this.type = type;
    this.id = id;
    this.ingredient = ingredient;
    this.result = result;
    this.experience = experience;
    this.cookingTime = cookingTime;
  }

  @Override
  public ItemStack m_8043_(RegistryAccess registryAccess) {
    return result;
  }

  /** A new list each time: setting its element does not change the recipe. */
  @Override
  public List<Ingredient> m_7527_() {
    return new ArrayList<>(List.of(ingredient));
  }

  @Override
  public ResourceLocation m_6423_() {
    return id;
  }

  @Override
  public RecipeType<?> m_6671_() {
    return type;
  }

  @Override
  public String toString() {
    return "[" + ingredient + "] -> " + result + " (" + experience + " xp, " + cookingTime + " ticks)";
  }
}
