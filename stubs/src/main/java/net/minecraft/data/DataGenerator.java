// Stand-in for Minecraft's DataGenerator: runs the added providers into one output folder.
package net.minecraft.data;

import com.mojang.logging.LogUtils;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.slf4j.Logger;

public class DataGenerator {
  private static final Logger LOGGER = LogUtils.getLogger();

  private final PackOutput packOutput;
  private final List<DataProvider> providers = new ArrayList<>();

  public DataGenerator(Path outputFolder) {
    packOutput = new PackOutput(outputFolder);
  }

  public PackOutput getPackOutput() {
    return packOutput;
  }

  public <T extends DataProvider> T addProvider(boolean run, T provider) {
    if (run) providers.add(provider);
    return provider;
  }

  /** Runs each provider to its end; a file is written only when its content changed. */
  public void run() {
    CachedOutput output = (path, data) -> {
      // Compares file bytes; Minecraft compares hashes from its .cache folder.
      if (Files.exists(path) && Arrays.equals(Files.readAllBytes(path), data)) return;
      Files.createDirectories(path.getParent());
      Files.write(path, data);
    };
    for (var provider : providers) {
      LOGGER.info("Running data provider {}", provider.m_6055_());
      provider.m_213708_(output).join();
    }
  }
}
