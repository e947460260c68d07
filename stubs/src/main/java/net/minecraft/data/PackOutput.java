// Stand-in for Minecraft's PackOutput: the datagen output folder and its pack folders.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
  private final Path outputFolder;

  public PackOutput(Path outputFolder) {
    this.outputFolder = outputFolder.toAbsolutePath().normalize();
  }

  /** getOutputFolder */
  public Path m_245114_() {
    return outputFolder;
  }

  /** getOutputFolder(target) */
  public Path m_247566_(Target target) {
    return outputFolder.resolve(target.directory);
  }

  public enum Target {
    DATA_PACK("data");

    private final String directory;

    Target(String directory) {
      this.directory = directory;
    }
  }
}
