// Stand-in for Minecraft's DataProvider: one datagen step.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
  /** run */
  CompletableFuture<?> m_213708_(CachedOutput output);

  /** getName */
  String m_6055_();

  /** saveStable: writes {@code json} pretty-printed to {@code path} */
  static CompletableFuture<?> m_253162_(CachedOutput output, JsonElement json, Path path) {
    return CompletableFuture.runAsync(() -> {
      try {
        // Keeps key order; Minecraft's saveStable sorts object keys.
        output.writeIfNeeded(path, (new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n").getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }
}
