// Stand-in for Minecraft's ServerAdvancementManager: the advancements of the data packs' advancements/ folders.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
  private List<Advancement> advancements = List.of();

  public void load(ResourceManager manager) {
    var loaded = new ArrayList<Advancement>();
    for (var file : manager.listResources("advancements", ".json").keySet()) {
      var path = file.getPath();
      // Only the id, cut from the file path, is kept. The game also parses each JSON file into the
      // advancement's criteria and rewards.
      loaded.add(new Advancement(ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
          path.substring("advancements/".length(), path.length() - ".json".length()))));
    }
    advancements = loaded;
  }

  /** getAllAdvancements */
  public Collection<Advancement> m_136028_() {
    return advancements;
  }
}
