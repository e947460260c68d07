// Stand-in for Forge's GatherDataEvent: a datagen run asks mods for their providers.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;

public class GatherDataEvent {
  private final DataGenerator generator;
  private final boolean includeServer;

  public GatherDataEvent(DataGenerator generator, boolean includeServer) {
    this.generator = generator;
    this.includeServer = includeServer;
  }

  public DataGenerator getGenerator() {
    return generator;
  }

  public boolean includeServer() {
    return includeServer;
  }
}
