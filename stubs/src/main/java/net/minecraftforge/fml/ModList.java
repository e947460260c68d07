// Stand-in for Forge's ModList: the loaded mods and the files they came from.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public final class ModList {
  private static ModList instance;

  private final List<String> modIds;
  private final Map<String, Path> modFiles;

  private ModList(List<String> modIds, Map<String, Path> modFiles) {
    this.modIds = modIds;
    this.modFiles = modFiles;
  }

  /** {@code modFiles} gives the root of each mod that has a file. */
  static void setup(List<String> modIds, Map<String, Path> modFiles) {
    instance = new ModList(List.copyOf(modIds), Map.copyOf(modFiles));
  }

  public static ModList get() {
    return instance;
  }

  public List<IModInfo> getMods() {
    return modIds.stream().map(id -> (IModInfo) () -> id).toList();
  }

  public boolean isLoaded(String modId) {
    return modIds.contains(modId);
  }

  /** Null for a mod without a file of its own. */
  public IModFileInfo getModFileById(String modId) {
    var root = modFiles.get(modId);
    return root == null ? null : () -> pathName -> root.resolve(String.join("/", pathName));
  }
}
