package dev.tellalio.pkl4mc.eval

import java.nio.file.Files
import java.nio.file.Path
import java.util.regex.Pattern

import org.zallano.core.Evaluator
import org.zallano.core.EvaluatorBuilder
import org.zallano.core.ModuleSource
import org.zallano.core.module.ModuleKeyFactory

/**
 * Singleton Pkl evaluator configured with pklmc module resolution.
 *
 * The evaluation methods are synchronized because they share one evaluator.
 */
object PklEvaluator {

    /**
     * Built lazily on first use; close resets it so the next call rebuilds.
     */
    private var evaluator: Evaluator? = null

    /**
     * External properties passed to the evaluator when it is built.
     */
    var externalProperties: Map<String, String> = emptyMap()

    /**
     * Local registries directory. When set, `@reg/...` import URIs are rewritten to
     * `file:` URIs under this directory before evaluation.
     */
    var registriesDir: Path? = null

    /**
     * externalProperties is read only here, so changes take effect only after close. Callers must
     * hold the object lock.
     */
    private fun evaluator(): Evaluator {
        if (evaluator == null) {
            val classLoader = PklEvaluator::class.java.classLoader
            val builder = EvaluatorBuilder.preconfigured()
            // Each prefix becomes the regex "<prefix>.*"; "https?:" matches both http: and https:.
            evaluator = builder
                .setAllowedModules(listOf(
                    "pkl:", "repl:",
                    "file:",
                    "pklmc:", "package:",
                    "classpath:", "jar:",
                    "https?:",
                ).map { Pattern.compile("$it.*") })
                // Resource schemes readable from Pkl
                .setAllowedResources(listOf(
                    "env:", "prop:",
                    "file:",
                    "classpath:",
                    "jar:",
                    "https?:",
                ).map { Pattern.compile("$it.*") })
                // Custom factories are consulted before the default ones
                .setModuleKeyFactories(
                    listOf<ModuleKeyFactory>(
                        PklmcModuleKeyFactory(classLoader),
                        ClasspathModuleKeyFactory(classLoader),
                    ) + builder.moduleKeyFactories
                )
                .addExternalProperties(externalProperties)
                .build()
        }
        return evaluator!!
    }

    /** Evaluates the Pkl file at [path] and returns the output text. */
    @Synchronized
    fun evaluatePath(path: Path): String {
        val patchedText = patchSource(path)
        // Patched text has no file behind it, so it is evaluated as a text source; unpatched files
        // keep their path.
        return if (patchedText != null) evaluator().evaluateOutputText(ModuleSource.text(patchedText))
        else evaluator().evaluateOutputText(ModuleSource.path(path))
    }

    /**
     * Evaluates a file-based Pkl at [path] and returns all output files as a map of
     * relative path → text content. Use when the Pkl module sets `output.files`.
     */
    @Synchronized
    fun evaluatePathFiles(path: Path): Map<String, String> {
        val patchedText = patchSource(path)
        val files = if (patchedText != null) evaluator().evaluateOutputFiles(ModuleSource.text(patchedText))
        else evaluator().evaluateOutputFiles(ModuleSource.path(path))
        return files.mapValues { (_, file) -> file.text }
    }

    /** Returns true if the Pkl at [path] sets `output.files`. */
    @Synchronized
    fun hasFilesOutput(path: Path): Boolean {
        val patchedText = patchSource(path)
        val src = if (patchedText != null) ModuleSource.text(patchedText) else ModuleSource.path(path)
        // The expression runs against the module itself; the cast assumes the result is Boolean.
        return (evaluator().evaluateExpression(src, "output.files != null") as Boolean)
    }

    /**
     * Applies two substitutions before evaluation:
     *
     * 1. `@pkl4mc/` → `pklmc:`
     * 2. `@reg/` → `file://<registriesDir>/` — rewrites registry imports to the local directory.
     */
    private fun patchText(text: String): String {
        var result = text.replace("@pkl4mc/", "pklmc:")
        registriesDir?.let { dir ->
            if (result.contains("\"@reg/")) {
                val fileBase = dir.toUri().toString().removeSuffix("/") + "/"
                result = result.replace("\"@reg/", "\"$fileBase")
            }
        }
        return result
    }

    /** Returns patched source text for [path], or null when no substitutions are needed. */
    private fun patchSource(path: Path): String? {
        val original = Files.readString(path)
        val patched = patchText(original)
        // null signals callers to use the path directly instead of a text source.
        return if (patched != original) patched else null
    }

    /** Evaluates raw Pkl source text and returns the output text. Both `@pkl4mc/` and `pklmc:` work. */
    @Synchronized
    fun evaluateText(source: String): String = evaluator().evaluateOutputText(ModuleSource.text(patchText(source)))

    /**
     * Evaluates raw Pkl source text and returns all output files as a map of relative path → content.
     * Use this for sources that set `output.files`.
     */
    @Synchronized
    fun evaluateTextFiles(source: String): Map<String, String> =
        evaluator().evaluateOutputFiles(ModuleSource.text(patchText(source)))
            .mapValues { (_, file) -> file.text }

    @Synchronized
    fun close() {
        // Safe to call repeatedly; a null evaluator is skipped.
        evaluator?.close()
        evaluator = null
    }
}
