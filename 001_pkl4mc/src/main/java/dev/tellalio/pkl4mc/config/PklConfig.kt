package dev.tellalio.pkl4mc.config

import dev.tellalio.pkl4mc.eval.PklEvaluator
import java.nio.file.Path
import kotlinx.serialization.json.Json

/**
 * Load PKL config files as typed Kotlin objects.
 *
 * Usage:
 * ```kotlin
 * val config: MyConfig = PklConfig.load<MyConfig>(path)
 * ```
 */
object PklConfig {

    @PublishedApi
    internal val json = Json {
        // Keys in the evaluated PKL output with no matching property are dropped instead of
        // failing the decode.
        ignoreUnknownKeys = true
        isLenient = true
    }

    /** Load a PKL file and deserialize it to [T]. */
    inline fun <reified T> load(path: Path): T {
        val jsonStr = PklEvaluator.evaluatePath(path)
        return json.decodeFromString<T>(jsonStr)
    }

    /** Load a PKL file from inline source text and deserialize it to [T]. */
    inline fun <reified T> loadText(source: String): T {
        val jsonStr = PklEvaluator.evaluateText(source)
        return json.decodeFromString<T>(jsonStr)
    }

    /**
     * Register a PKL config file for reloadable loading. The [onLoad] callback is called
     * on initial registration and again on reload when the file has changed.
     *
     * ```kotlin
     * PklConfig.register<Redstone>(configDir.resolve("redstone.pkl")) { config ->
     *     PortData.createEntries(config)
     * }
     * ```
     */
    inline fun <reified T> register(path: Path, noinline onLoad: (T) -> Unit) {
        // The lambda calls load again each time, so a reload re-evaluates the file rather than
        // reusing the first result.
        PklConfigRegistry.register(path) {
            val config = load<T>(path)
            onLoad(config)
        }
    }
}
