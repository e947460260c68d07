// Stand-in for ProjectE's WorldTransmutations: the registered world transmutations.
package moze_intel.projecte.utils;

import java.util.ArrayList;
import java.util.List;
import moze_intel.projecte.api.imc.WorldTransmutationEntry;
import net.minecraft.world.level.block.state.BlockState;

public final class WorldTransmutations {
  private static final List<WorldTransmutationEntry> ENTRIES = new ArrayList<>();

  private WorldTransmutations() {}

  /** The live list: removing from it unregisters. */
  public static List<WorldTransmutationEntry> getWorldTransmutations() {
    return ENTRIES;
  }

  /** {@code altResult} may be null. */
  public static void register(BlockState origin, BlockState result, BlockState altResult) {
    ENTRIES.add(new WorldTransmutationEntry(origin, result, altResult));
  }
}
