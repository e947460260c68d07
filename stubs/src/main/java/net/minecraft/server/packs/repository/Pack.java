// Stand-in for Minecraft's Pack: a pack the repository can select, opened anew at each resource load.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.flag.FeatureFlagSet;

public final class Pack {
  private final String id;
  private final ResourcesSupplier resources;
  private final Position position;

  private Pack(String id, ResourcesSupplier resources, Position position) {
    this.id = id;
    this.resources = resources;
    this.position = position;
  }

  /** create */
  public static Pack m_245512_(String id, Component title, boolean required, ResourcesSupplier resources, Info info,
      PackType type, Position position, boolean fixedPosition, PackSource source) {
    // The game uses every argument; this keeps only id, resources and position.
    return new Pack(id, resources, position);
  }

  public String getId() {
    return id;
  }

  public Position getDefaultPosition() {
    return position;
  }

  public PackResources open() {
    return resources.open(id);
  }

  @FunctionalInterface
  public interface ResourcesSupplier {
    PackResources open(String id);
  }

  public record Info(Component description, int format, FeatureFlagSet requestedFeatures) {}

  /** Where a pack goes among the selected ones: BOTTOM packs are overridden by those above them. */
  public enum Position {
    TOP, BOTTOM
  }
}
