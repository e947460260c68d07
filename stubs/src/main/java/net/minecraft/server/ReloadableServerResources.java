// Stand-in for Minecraft's ReloadableServerResources: what a resource load gives the server, here its recipes.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
  /**
   * Recipes only; the game's also holds other managers.
   */
  private final RecipeManager recipeManager;

  public ReloadableServerResources(RecipeManager recipeManager) {
    this.recipeManager = recipeManager;
  }

  /** getRecipeManager */
  public RecipeManager m_206887_() {
    return recipeManager;
  }
}
