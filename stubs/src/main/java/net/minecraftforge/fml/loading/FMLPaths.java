// Stand-in for Forge's FMLPaths: the game folder's config/ folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Only config is kept; Forge also lists the game and mods folders.
 */
public enum FMLPaths {
  CONFIGDIR("config");

  private final String relativePath;
  private Path absolutePath;

  FMLPaths(String relativePath) {
    this.relativePath = relativePath;
  }

  public static void loadAbsolutePaths(Path gameDir) throws IOException {
    for (var path : values()) {
      path.absolutePath = gameDir.resolve(path.relativePath).toAbsolutePath().normalize();
      Files.createDirectories(path.absolutePath);
    }
  }

  public Path get() {
    return absolutePath;
  }
}
