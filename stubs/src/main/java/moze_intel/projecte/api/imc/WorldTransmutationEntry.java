// Stand-in for ProjectE's WorldTransmutationEntry: the Philosopher's Stone turns origin into result (or altResult when sneaking).
package moze_intel.projecte.api.imc;

import net.minecraft.world.level.block.state.BlockState;

public record WorldTransmutationEntry(BlockState origin, BlockState result, BlockState altResult) {}
