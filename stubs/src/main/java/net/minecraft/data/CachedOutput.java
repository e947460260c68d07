// Stand-in for Minecraft's CachedOutput: where data providers write their files.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
  /**
   * Minecraft's also takes the data's hash.
   */
  void writeIfNeeded(Path path, byte[] data) throws IOException;
}
