// Stand-in for Minecraft's RecipeManager: the loaded recipes by id, read from the data packs' recipes/ folders.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

/**
 * Recipes are kept by id alone, with no index by type as in the game, and Forge's "conditions" on
 * a recipe are not checked, so a recipe the game would skip is loaded here.
 */
public class RecipeManager {
  private static final Logger LOGGER = LogUtils.getLogger();

  private Map<ResourceLocation, Recipe<?>> byId = Map.of();

  /** Reads every recipes/*.json; a recipe that does not parse is logged and left out. */
  public void load(ResourceManager manager) {
    var recipes = new LinkedHashMap<ResourceLocation, Recipe<?>>();
    manager.listResources("recipes", ".json").forEach((file, resource) -> {
      var path = file.getPath();
      var id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring("recipes/".length(), path.length() - ".json".length()));
      try (var reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
        var json = JsonParser.parseReader(reader).getAsJsonObject();
        var type = json.get("type").getAsString();
        var serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(ResourceLocation.m_135820_(type));
        if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
        recipes.put(id, serializer.fromJson(id, json));
      } catch (Exception e) {
        LOGGER.error("Parsing error loading recipe {}: {}", id, e.toString());
      }
    });
    byId = recipes;
    LOGGER.info("Loaded {} recipes", recipes.size());
  }

  /** getRecipes */
  public Collection<Recipe<?>> m_44051_() {
    // A view of the current map in load order, not the new set the game builds; a later load or
    // replacement swaps the map, so this view keeps the old recipes.
    return byId.values();
  }

  /** byKey */
  public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
    return Optional.ofNullable(byId.get(id));
  }

  /** replaceRecipes */
  public void m_44024_(Iterable<Recipe<?>> recipes) {
    var replaced = new LinkedHashMap<ResourceLocation, Recipe<?>>();
    for (var recipe : recipes) replaced.put(recipe.m_6423_(), recipe);
    byId = replaced;
  }
}
