/*
 * Rebuilds world transmutations on each reload from .pkl files in the config directory, not from
 * the resource manager. The first override walks each namespace folder's
 * projecte_world_transmutation tree, evaluates every file and decodes its entries. The listener
 * then passes that combined list to the second override, which hands it to ProjectEIntegration to
 * replace the previous set.
 */
package dev.tellalio.pkl4mc.integration.projecte

import dev.tellalio.pkl4mc.Pkl4Mc
import dev.tellalio.pkl4mc.eval.PklEvaluator
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.serialization.json.Json
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.SimplePreparableReloadListener
import net.minecraft.util.profiling.ProfilerFiller

/**
 * Unknown keys are ignored, so extra fields in the evaluated output don't fail decoding.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * Scans for `.pkl` files under `<configDir>/pkl4mc/data/{namespace}/projecte_world_transmutation/` directories.
 * For each file: evaluates via PklEvaluator → deserializes as [RawTransmutationFile] → registers.
 */
class PklWorldTransmutationListener(
    private val configDir: Path,
) : SimplePreparableReloadListener<List<RawTransmutationEntry>>() {

    override fun m_5944_(
        resourceManager: ResourceManager,
        profiler: ProfilerFiller,
    ): List<RawTransmutationEntry> {
        val dataDir = configDir.resolve("pkl4mc").resolve("data")
        // A missing data directory yields an empty list, which still clears earlier custom entries
        // when applied.
        if (!Files.isDirectory(dataDir)) return emptyList()

        val results = mutableListOf<RawTransmutationEntry>()
        Files.list(dataDir).filter { Files.isDirectory(it) }.forEach { nsDir ->
            val dir = nsDir.resolve("projecte_world_transmutation")
            if (Files.isDirectory(dir)) {
                // Walks subfolders recursively; a file that fails to evaluate or decode is logged
                // and skipped, and adds none of its entries, so one bad file leaves the others
                // intact.
                Files.walk(dir).filter { it.toString().endsWith(".pkl") }.forEach { pklFile ->
                    runCatching {
                        val output = PklEvaluator.evaluatePath(pklFile)
                        results += json.decodeFromString<RawTransmutationFile>(output).entries
                    }.onFailure { e ->
                        Pkl4Mc.LOGGER.error("PKL world transmutation eval failed for {}: {}", pklFile, e.message)
                    }
                }
            }
        }
        return results
    }

    override fun m_5787_(
        entries: List<RawTransmutationEntry>,
        resourceManager: ResourceManager,
        profiler: ProfilerFiller,
    ) {
        ProjectEIntegration.registerWorldTransmutations(entries)
        Pkl4Mc.LOGGER.info("PKL world transmutation: registered {} entries", entries.size)
    }
}
