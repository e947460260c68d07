// Stand-in for Minecraft's PackRepository: the packs its sources find; every pack found is selected.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.server.packs.PackResources;

public class PackRepository {
  private final List<RepositorySource> sources = new ArrayList<>();
  private Map<String, Pack> available = Map.of();

  public void addSource(RepositorySource source) {
    sources.add(source);
  }

  /** Rescans the sources. */
  public void reload() {
    var found = new LinkedHashMap<String, Pack>();
    for (var source : sources) source.loadPacks(pack -> found.put(pack.getId(), pack));
    available = found;
  }

  public Collection<String> getSelectedIds() {
    return List.copyOf(available.keySet());
  }

  /** Opens the packs named by {@code ids}, BOTTOM ones first, each group in the order found. */
  public List<PackResources> open(Collection<String> ids) {
    return ids.stream().map(available::get).filter(Objects::nonNull)
        .sorted(Comparator.comparing(pack -> pack.getDefaultPosition() == Pack.Position.TOP))
        .map(Pack::open).toList();
  }
}
