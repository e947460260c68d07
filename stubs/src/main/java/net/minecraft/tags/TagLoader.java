// Stand-in for Minecraft's TagLoader: a registry's tags from the data packs' tags/<kind>/ folders.
package net.minecraft.tags;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

public final class TagLoader {
  private static final Logger LOGGER = LogUtils.getLogger();

  private TagLoader() {}

  /**
   * Each pack's file adds its "values" to the tag, or replaces the lower packs' ones with "replace": true.
   * A value is an id or "#tag"; an unknown id is logged and left out.
   */
  public static <T> Map<TagKey<T>, List<T>> load(ResourceManager manager, String directory, Registry<T> registry) {
    var entries = new LinkedHashMap<ResourceLocation, List<String>>();
    manager.listResourceStacks(directory, ".json").forEach((file, stack) -> {
      var path = file.getPath();
      var id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(directory.length() + 1, path.length() - ".json".length()));
      var values = new ArrayList<String>();
      for (var resource : stack) {
        try (var reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
          var json = JsonParser.parseReader(reader).getAsJsonObject();
          if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
          for (var value : json.getAsJsonArray("values")) {
            // The object form's "required" flag is ignored and its id is added like a plain one.
            // The game lets an optional id that is missing drop out quietly.
            values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
          }
        } catch (Exception e) {
          LOGGER.error("Couldn't read tag list {} from {}: {}", id, resource.sourcePackId(), e.toString());
        }
      }
      entries.put(id, values);
    });
    var tags = new LinkedHashMap<TagKey<T>, List<T>>();
    var resolved = new HashMap<ResourceLocation, List<T>>();
    for (var id : entries.keySet()) tags.put(TagKey.m_203882_(registry.key(), id), resolve(id, entries, registry, resolved, new LinkedHashSet<>()));
    return tags;
  }

  private static <T> List<T> resolve(ResourceLocation id, Map<ResourceLocation, List<String>> entries, Registry<T> registry,
      Map<ResourceLocation, List<T>> resolved, LinkedHashSet<ResourceLocation> resolving) {
    var done = resolved.get(id);
    if (done != null) return done;
    var values = new LinkedHashSet<T>();
    if (resolving.add(id)) {
      for (var entry : entries.getOrDefault(id, List.of())) {
        var nested = entry.startsWith("#");
        var location = ResourceLocation.m_135820_(nested ? entry.substring(1) : entry);
        if (location != null && nested && entries.containsKey(location)) {
          values.addAll(resolve(location, entries, registry, resolved, resolving));
        } else if (location != null && !nested && registry.m_6566_().contains(location)) {
          values.add(registry.m_7745_(location));
        } else {
          // Only the unknown entry is dropped, and the rest of the tag is kept. The game instead
          // leaves out the whole tag when a required reference is missing.
          LOGGER.error("Tag {} names unknown entry {}", id, entry);
        }
      }
      resolving.remove(id);
    } else {
      LOGGER.error("Tag {} includes itself", id);
    }
    var list = List.copyOf(values);
    resolved.put(id, list);
    return list;
  }
}
