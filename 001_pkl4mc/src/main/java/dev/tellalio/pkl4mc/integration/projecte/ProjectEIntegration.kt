package dev.tellalio.pkl4mc.integration.projecte

import moze_intel.projecte.api.imc.WorldTransmutationEntry
import moze_intel.projecte.utils.WorldTransmutations
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.registries.ForgeRegistries

/**
 * Registers PKL-defined world transmutations into [WorldTransmutations].
 * Clears and rebuilds on every reload so removed recipes disappear.
 */
object ProjectEIntegration {

    private val customEntries = mutableListOf<WorldTransmutationEntry>()

    fun registerWorldTransmutations(entries: List<RawTransmutationEntry>) {
        // Only entries this object added earlier are removed, so transmutations registered
        // elsewhere survive a reload.
        WorldTransmutations.getWorldTransmutations().removeAll(customEntries.toSet())
        customEntries.clear()

        for (raw in entries) {
            // An unparsable or unknown block ID skips the entry.
            val origin    = block(raw.origin)    ?: continue
            val result    = block(raw.result)    ?: continue
            // An optional alternative result; when absent, a null alternative state is passed on.
            val altResult = raw.altResult?.let { block(it) ?: continue }

            // Each block is converted to its default block state before registering.
            val entry = WorldTransmutationEntry(origin.m_49966_(), result.m_49966_(), altResult?.m_49966_())
            WorldTransmutations.register(entry.origin(), entry.result(), entry.altResult())
            customEntries.add(entry)
        }
    }

    // Forge registries give their default block (air) for an unknown ID, so the ID is checked first.
    private fun block(id: String) = ResourceLocation.m_135820_(id)
        ?.takeIf { ForgeRegistries.BLOCKS.containsKey(it) }
        ?.let { ForgeRegistries.BLOCKS.getValue(it) }
}
