// Stand-in for Minecraft's Resource: one pack's copy of a resource.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public final class Resource {
  private final String sourcePackId;
  private final IoSupplier<InputStream> streamSupplier;

  public Resource(String sourcePackId, IoSupplier<InputStream> streamSupplier) {
    this.sourcePackId = sourcePackId;
    this.streamSupplier = streamSupplier;
  }

  public String sourcePackId() {
    return sourcePackId;
  }

  public InputStream open() throws IOException {
    return streamSupplier.get();
  }
}
