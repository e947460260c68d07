// Stand-in for Minecraft's Recipe (C is the crafting container type, unused here).
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {
  /** getResultItem */
  ItemStack m_8043_(RegistryAccess registryAccess);

  /** getIngredients: the recipe's own list where the recipe keeps one, so setting an element changes the recipe */
  List<Ingredient> m_7527_();

  /** getId */
  ResourceLocation m_6423_();

  /** getType */
  RecipeType<?> m_6671_();
}
