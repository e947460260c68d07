/*
 * Registers Totemic music instruments and totem carvings from PKL data files during Forge's
 * registry event. Each registration callback asks readEntries for one folder kind, and readEntries
 * evaluates every matching file across all namespace folders. The callback decodes the evaluated
 * text as JSON into raw entries, resolves item, sound and effect ids through Forge registries, and
 * registers each result under the namespace taken from its folder.
 */
package dev.tellalio.pkl4mc.integration.totemic

import dev.tellalio.pkl4mc.Pkl4Mc
import dev.tellalio.pkl4mc.eval.PklEvaluator

import java.nio.file.Files
import kotlinx.serialization.json.Json

import net.minecraft.resources.ResourceLocation
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegisterEvent

import pokefenn.totemic.api.music.MusicInstrument
import pokefenn.totemic.api.registry.RegistryAPI
import pokefenn.totemic.api.totem.PotionTotemEffect
import pokefenn.totemic.api.totem.TotemCarving

/**
 * Unknown keys are ignored, so extra fields in the evaluated output do not fail decoding.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * Reads Totemic-specific PKL data files and registers them into Totemic's
 * registries via Forge's [RegisterEvent].
 *
 * Data layout - PKL files, each holding a list of entries:
 *   config/pkl4mc/data/<namespace>/totemic_music_instrument/<name>.pkl
 *   config/pkl4mc/data/<namespace>/totemic_totem_carving/<name>.pkl
 */
object TotemicIntegration {

    fun onRegister(event: RegisterEvent, configDir: java.nio.file.Path) {
        event.register(RegistryAPI.MUSIC_INSTRUMENT_REGISTRY) { helper ->
            val entries = readEntries(configDir, "totemic_music_instrument") { text ->
                json.decodeFromString<RawMusicInstrumentFile>(text).instruments
            }
            entries.forEach { (namespace, raw) ->
                val instrument = MusicInstrument(raw.baseOutput, raw.musicMaximum)
                // The item is set only when the id parses and the item registry already contains
                // it; otherwise setItem is never called.
                raw.item?.let { id ->
                    ResourceLocation.m_135820_(id)?.takeIf { ForgeRegistries.ITEMS.containsKey(it) }
                        ?.let { instrument.setItem(ForgeRegistries.ITEMS.getValue(it)) }
                }
                // The sound is attached only when the registry lookup returns a sound event.
                raw.sound?.let { id ->
                    ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.m_135820_(id))
                        ?.let { se -> instrument.setSound { se } }
                }
                helper.register(ResourceLocation.fromNamespaceAndPath(namespace, raw.name), instrument)
            }
            // Every decoded instrument is registered, so the entry count equals the registered
            // count.
            Pkl4Mc.LOGGER.info("PKL Totemic integration: registered {} music instrument(s)", entries.size)
        }

        event.register(RegistryAPI.TOTEM_CARVING_REGISTRY) { helper ->
            val entries = readEntries(configDir, "totemic_totem_carving") { text ->
                json.decodeFromString<RawTotemCarvingFile>(text).carvings
            }
            // A separate counter is kept because carvings without valid effects are skipped below.
            var registered = 0
            entries.forEach { (namespace, raw) ->
                val effects = raw.effects.mapNotNull { e ->
                    val effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(e.effect))
                        ?: return@mapNotNull null
                    PotionTotemEffect(effect, e.scaleAmplifier, e.interval)
                }
                // A carving that lists no effects, or whose effects all failed to resolve, is
                // logged and not registered.
                if (effects.isEmpty()) {
                    Pkl4Mc.LOGGER.error("Totem carving '{}' has no valid effects, skipping", raw.name)
                    return@forEach
                }
                val carving = TotemCarving.of(effects)
                raw.medicineBagDrain?.let { carving.setMedicineBagDrain(it) }
                helper.register(ResourceLocation.fromNamespaceAndPath(namespace, raw.name), carving)
                registered++
            }
            Pkl4Mc.LOGGER.info("PKL Totemic integration: registered {} totem carving(s)", registered)
        }
    }

    /**
     * Walks the PKL data directory for files under the given [folderName],
     * evaluates each file, and flattens the results into (namespace, entry) pairs.
     */
    private fun <T> readEntries(
        configDir: java.nio.file.Path,
        folderName: String,
        extract: (String) -> List<T>,
    ): List<Pair<String, T>> {
        val dataDir = configDir.resolve("pkl4mc").resolve("data")
        // A missing data directory yields an empty list, so registration still runs, with no
        // entries.
        if (!Files.isDirectory(dataDir)) return emptyList()
        val results = mutableListOf<Pair<String, T>>()

        // Each immediate subfolder name of the data directory becomes the namespace; for example,
        // data/foo/totemic_totem_carving/a.pkl with two entries yields two ("foo", entry) pairs.
        Files.list(dataDir).filter { Files.isDirectory(it) }.forEach { nsDir ->
            val namespace = nsDir.fileName.toString()
            val dir = nsDir.resolve(folderName).takeIf { Files.isDirectory(it) } ?: return@forEach
            // The walk is recursive, so .pkl files in nested subfolders are included too.
            Files.walk(dir)
                .filter { it.toString().endsWith(".pkl") }
                .forEach { pklFile ->
                    runCatching { extract(PklEvaluator.evaluatePath(pklFile)) }
                        .onSuccess { items -> items.forEach { results += namespace to it } }
                        .onFailure { e ->
                            Pkl4Mc.LOGGER.error("PKL Totemic $folderName eval failed for {}: {}",
                                pklFile, e.message)
                        }
                }
        }
        return results
    }
}
