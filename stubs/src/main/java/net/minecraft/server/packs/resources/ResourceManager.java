// Stand-in for Minecraft's ResourceManager (its MultiPackResourceManager): the selected packs of one type, later packs over earlier ones.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/**
 * No pack.mcmeta filter section hides lower packs' files here, while the game's multi-pack manager
 * applies each pack's filter.
 */
public class ResourceManager implements AutoCloseable {
  private final PackType type;
  private final List<PackResources> packs;
  private final List<Set<String>> namespaces = new ArrayList<>();

  public ResourceManager(PackType type, List<PackResources> packs) {
    this.type = type;
    this.packs = packs;
    for (var pack : packs) namespaces.add(pack.m_5698_(type));
  }

  public Optional<Resource> getResource(ResourceLocation location) {
    for (var i = packs.size() - 1; i >= 0; i--) {
      if (!namespaces.get(i).contains(location.getNamespace())) continue;
      var supplier = packs.get(i).m_214146_(type, location);
      if (supplier != null) return Optional.of(new Resource(packs.get(i).m_5542_(), supplier));
    }
    return Optional.empty();
  }

  /** Every pack's copy of {@code location}, lowest pack first. */
  public List<Resource> getResourceStack(ResourceLocation location) {
    var stack = new ArrayList<Resource>();
    for (var i = 0; i < packs.size(); i++) {
      if (!namespaces.get(i).contains(location.getNamespace())) continue;
      var supplier = packs.get(i).m_214146_(type, location);
      if (supplier != null) stack.add(new Resource(packs.get(i).m_5542_(), supplier));
    }
    return stack;
  }

  /** The resources under {@code prefix}/ whose names end in {@code suffix}, each from the highest pack that holds it. */
  public Map<ResourceLocation, Resource> listResources(String prefix, String suffix) {
    var found = new LinkedHashMap<ResourceLocation, Resource>();
    listResourceStacks(prefix, suffix).forEach((location, stack) -> found.put(location, stack.get(stack.size() - 1)));
    return found;
  }

  /** Like {@link #listResources}, with every pack's copy, lowest pack first. */
  public Map<ResourceLocation, List<Resource>> listResourceStacks(String prefix, String suffix) {
    var found = new LinkedHashMap<ResourceLocation, List<Resource>>();
    for (var i = 0; i < packs.size(); i++) {
      var pack = packs.get(i);
      for (var namespace : namespaces.get(i)) {
        pack.m_8031_(type, namespace, prefix, (location, supplier) -> {
          // The test is a plain suffix of the path, where the game's listResources takes a
          // predicate on the location.
          if (location.getPath().endsWith(suffix)) {
            found.computeIfAbsent(location, key -> new ArrayList<>()).add(new Resource(pack.m_5542_(), supplier));
          }
        });
      }
    }
    return found;
  }

  public Set<String> getNamespaces() {
    var all = new TreeSet<String>();
    namespaces.forEach(all::addAll);
    return all;
  }

  @Override
  public void close() {
    packs.forEach(PackResources::close);
  }
}
