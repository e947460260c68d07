// Stand-in for Minecraft's FeatureFlagSet: the experimental features a pack asks for.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
  private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

  private FeatureFlagSet() {}

  /** of(): no features */
  public static FeatureFlagSet m_246902_() {
    return EMPTY;
  }
}
