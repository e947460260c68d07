package dev.tellalio.pkl4mc.datagen

import com.google.gson.JsonParser
import dev.tellalio.pkl4mc.Pkl4Mc
import dev.tellalio.pkl4mc.eval.PklEvaluator
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import net.minecraft.data.CachedOutput
import net.minecraft.data.DataProvider
import net.minecraft.data.PackOutput

/**
 * A datagen provider that discovers .pkl files in the mod's data directory,
 * evaluates them, and writes the resulting JSON to the datagen output.
 *
 * By default it discovers .pkl files under `main/resources/data/`, resolved two levels
 * above the pack output folder.
 */
class PklDataProvider(
    private val output: PackOutput,
    inputs: Set<Path> = emptySet(),
) : DataProvider {

    /**
     * Explicit inputs replace the default entirely; an empty set falls back to main/resources.
     */
    private val resolvedInputs: Set<Path> = if (inputs.isNotEmpty()) {
        inputs
    } else {
        // Default: main/resources two levels above the output folder
        val src = output.m_245114_().parent.parent
        // Each input is treated as a resources root; its data/ subfolder is what gets scanned.
        setOf(src.resolve("main/resources"))
    }

    override fun m_6055_(): String = "PKL Data"

    override fun m_213708_(cache: CachedOutput): CompletableFuture<*> {
        val futures = mutableListOf<CompletableFuture<*>>()
        val outBase = output.m_247566_(PackOutput.Target.DATA_PACK)

        for (inputDir in resolvedInputs) {
            // Only .pkl files under data/ are evaluated
            val dataDir = inputDir.resolve("data")
            if (!Files.isDirectory(dataDir)) continue

            // Symlinks are followed, so linked directories inside data/ are scanned too.
            java.nio.file.Files.walk(dataDir, java.nio.file.FileVisitOption.FOLLOW_LINKS).use { stream ->
                stream
                    .filter { Files.isRegularFile(it) && it.toString().endsWith(".pkl") }
                    .forEach { pklPath ->
                        val relative = dataDir.relativize(pklPath).toString().replace('\\', '/')
                        // Mirrors the path below data/, e.g. data/mymod/foo/bar.pkl becomes
                        // mymod/foo/bar.json in the data pack output.
                        val outPath = outBase.resolve(relative.removeSuffix(".pkl") + ".json")

                        // A file that fails to evaluate or parse is logged and skipped; the other
                        // files are still written.
                        try {
                            val json = PklEvaluator.evaluatePath(pklPath)
                            val element = JsonParser.parseString(json)
                            futures += DataProvider.m_253162_(cache, element, outPath)
                            Pkl4Mc.LOGGER.info("PKL datagen: {} -> {}", relative, outPath.fileName)
                        } catch (e: Exception) {
                            Pkl4Mc.LOGGER.error("PKL datagen failed for {}: {}", pklPath, e.message)
                        }
                    }
            }
        }

        // Completes once every queued write has finished; with no inputs found it completes at
        // once.
        return CompletableFuture.allOf(*futures.toTypedArray())
    }
}
