package dev.tellalio.pkl4mc.pack

import dev.tellalio.pkl4mc.Pkl4Mc
import dev.tellalio.pkl4mc.datapack.PklErrorCollector
import dev.tellalio.pkl4mc.eval.PklEvaluator
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.PackResources
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.metadata.MetadataSectionSerializer
import net.minecraft.server.packs.resources.IoSupplier
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.file.FileSystem
import java.nio.file.FileSystems
import java.nio.file.FileVisitOption
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileTime

/**
 * Synthetic [PackResources] that provides PKL-evaluated content from
 * `config/pkl4mc/data/<namespace>/...` (or `assets` for client packs),
 * plus folders and zips under `config/pkl4mc/datapacks/` for data packs.
 *
 * Multi-file `.pkl` modules output a `{ "filename": "json_string" }`
 * map per module.
 */
class PklDatapackResources(
    configDir: Path,
    private val packType: PackType = PackType.SERVER_DATA,
) : PackResources {

    private val isData = packType == PackType.SERVER_DATA
    private val pklRootDir = configDir.resolve("pkl4mc").resolve(
        if (isData) "data" else "assets"
    )
    private val datapacksDir = configDir.resolve("pkl4mc").resolve("datapacks")

    private val packMeta = """{"pack":{"pack_format":15,"description":"PKL4MC Config Pack"}}"""

    /** Evaluated JSON content keyed by resource location, filled while listing. */
    private val multiFileCache = mutableMapOf<ResourceLocation, String>()

    /** Per-module evaluation cache: module URI -> EvalResult. */
    private val evalCache = mutableMapOf<String, EvalResult>()

    /**
     * The `namespace|prefix` queries [m_8031_] has walked since the last reset.
     * A repeated query marks a new reload and clears the per-reload caches.
     */
    private val seenQueries = mutableSetOf<String>()

    /** Open zip filesystems keyed by zip path; each handle records the zip's mtime. */
    private val zipCache = mutableMapOf<Path, ZipHandle>()

    private fun zipHandle(zipPath: Path): ZipHandle? {
        // An unreadable mtime means the zip is skipped; a changed mtime closes the old filesystem
        // and opens a new one so an updated zip is reread.
        val mtime = runCatching { Files.getLastModifiedTime(zipPath) }.getOrNull() ?: return null
        val existing = zipCache[zipPath]
        if (existing != null && existing.mtime == mtime) return existing
        existing?.close()
        zipCache.remove(zipPath)
        return try {
            val h = ZipHandle(zipPath, mtime)
            zipCache[zipPath] = h
            h
        } catch (e: Exception) {
            Pkl4Mc.LOGGER.warn("Failed to open zip datapack {}: {}", zipPath.fileName, e.message)
            null
        }
    }

    private fun closeZipHandles() {
        zipCache.values.forEach { it.close() }
        zipCache.clear()
    }

    /**
     * One result of evaluating a `.pkl` module. Either the module emitted
     * a multi-file `files` map (preferred), [designedEmpty] is true (the
     * module exports `files` but it was evaluated empty — suppress any
     * path-matching single-file fallback), or a single-file `.json`
     * evaluation (stored in [singleJson]).
     */
    private class EvalResult(
        val files: Map<String, String>?,
        val designedEmpty: Boolean,
        val singleJson: String?,
    )

    /** Owns an open zip FileSystem; closes it on [close]. */
    private class ZipHandle(zipPath: Path, val mtime: FileTime) : AutoCloseable {
        val fs: FileSystem = FileSystems.newFileSystem(zipPath, emptyMap<String, Any>())
        /**
         * Computed once per handle; a zip without a data folder contributes no namespaces.
         * Trailing slashes are stripped because zip directory names may carry one.
         */
        val namespaces: Set<String> by lazy {
            val dataDir = fs.getPath("data")
            if (!Files.isDirectory(dataDir)) emptySet()
            else Files.list(dataDir).use { s ->
                s.filter { Files.isDirectory(it) }
                    .map { it.fileName.toString().removeSuffix("/") }
                    .toList().toSet()
            }
        }
        override fun close() {
            // Close failures are ignored so closing all handles never stops partway.
            runCatching { fs.close() }
        }
    }

    override fun m_5542_(): String = if (isData) "pkl4mc:config_pack" else "pkl4mc:asset_pack"

    override fun m_8017_(vararg paths: String?): IoSupplier<InputStream>? {
        // Only the root pack.mcmeta is served, with the fixed metadata above; every other root
        // resource is absent.
        if (paths.size == 1 && paths[0] == "pack.mcmeta") {
            return IoSupplier { packMeta.byteInputStream() }
        }
        return null
    }

    @Synchronized
    override fun m_214146_(packType: PackType, location: ResourceLocation): IoSupplier<InputStream>? {
        // This instance serves one pack type only; requests for the other type get nothing.
        if (packType != this.packType) return null

        // recipe_removals are not served as datapack resources.
        if (isData && location.m_135815_().startsWith("recipe_removals/")) return null

        // Check multi-file cache first
        multiFileCache[location]?.let { content ->
            return IoSupplier { content.byteInputStream() }
        }

        val nsDir = pklRootDir.resolve(location.m_135827_())
        // A location path "recipes/foo.json" maps to the module "recipes/foo.pkl" in the namespace
        // folder.
        val pklFile = nsDir.resolve(location.m_135815_().removeSuffix(".json") + ".pkl")
        // A module that sets output.files is served only as its files, found in the cache above.
        if (Files.exists(pklFile) && !servesFiles(pklFile)) {
            // Evaluation is deferred until the stream is opened; a failure is logged, recorded in
            // PklErrorCollector and rethrown so the caller sees the read fail.
            return IoSupplier {
                try {
                    PklEvaluator.evaluatePath(pklFile).byteInputStream()
                } catch (e: Exception) {
                    Pkl4Mc.LOGGER.error("PKL eval failed for {}: {}", pklFile, e.message)
                    PklErrorCollector.add(location, e.message ?: "unknown error")
                    throw e
                }
            }
        }

        // Also check datapacks/ folders and zips.
        if (!isData || !Files.isDirectory(datapacksDir)) return null
        // Relative path shared by loose folders and zips, e.g. namespace "mymod" and
        // "recipes/foo.json" give "mymod/recipes/foo.pkl" under each pack's data folder.
        val relPath = "${location.m_135827_()}/${location.m_135815_().removeSuffix(".json")}.pkl"
        Files.list(datapacksDir).use { s ->
            for (entry in s.toList()) {
                val supplier: IoSupplier<InputStream>? = if (Files.isDirectory(entry)) {
                    // Loose folder: resolve directly, no zip scan.
                    val pklPath = entry.resolve("data").resolve(relPath)
                    if (Files.exists(pklPath) && !servesFiles(pklPath)) {
                        IoSupplier {
                            try {
                                PklEvaluator.evaluatePath(pklPath).byteInputStream()
                            } catch (e: Exception) {
                                Pkl4Mc.LOGGER.error("PKL eval failed for {}: {}", location, e.message)
                                PklErrorCollector.add(location, e.message ?: "unknown error")
                                throw e
                            }
                        }
                    } else null
                } else if (entry.toString().endsWith(".zip")) {
                    // Zip: use cached FileSystem handle; invalidate if mtime changed.
                    try {
                        val handle = zipHandle(entry)
                        val entryInZip = handle?.fs?.getPath("data", relPath)
                        if (entryInZip != null && Files.exists(entryInZip)) {
                            // The zip text is read now, while the handle is open, because the
                            // handle may be closed before the supplier is invoked.
                            val text = Files.readString(entryInZip)
                            IoSupplier {
                                try {
                                    PklEvaluator.evaluateText(text).byteInputStream()
                                } catch (e: Exception) {
                                    Pkl4Mc.LOGGER.error("PKL eval failed for {}: {}", location, e.message)
                                    PklErrorCollector.add(location, e.message ?: "unknown error")
                                    throw e
                                }
                            }
                        } else null
                    } catch (e: Exception) {
                        Pkl4Mc.LOGGER.warn("Failed to read {} from {}: {}", relPath, entry.fileName, e.message)
                        null
                    }
                } else null
                if (supplier != null) return supplier
            }
        }
        return null
    }

    private fun servesFiles(path: Path) = runCatching { PklEvaluator.hasFilesOutput(path) }.getOrDefault(false)

    @Synchronized
    override fun m_8031_(
        packType: PackType,
        namespace: String,
        prefix: String,
        output: PackResources.ResourceOutput,
    ) {
        if (packType != this.packType) return
        // A repeated query marks a new walk: clear per-walk caches so new or
        // changed .pkl files and zip datapacks are picked up.
        val key = "$namespace|$prefix"
        // A repeated namespace|prefix key is taken as the start of a new reload: the set restarts
        // with just this key and all evaluation results, cached JSON and open zip filesystems are
        // dropped. Within one walk each module is evaluated once even though many prefixes are
        // queried.
        if (!seenQueries.add(key)) {
            seenQueries.clear()
            seenQueries.add(key)
            evalCache.clear()
            multiFileCache.clear()
            closeZipHandles()
        }

        listFromDir(pklRootDir, namespace, prefix, output)
        if (isData) listFromPacks(namespace, prefix, output)
    }

    private fun listFromPacks(namespace: String, prefix: String, output: PackResources.ResourceOutput) {
        if (!Files.isDirectory(datapacksDir)) return
        Files.list(datapacksDir).use { entries ->
            entries.toList().forEach { entry ->
                if (Files.isDirectory(entry)) {
                    // Loose folder: walk the data/ root directly, no zip needed.
                    val dataRoot = entry.resolve("data")
                    listFromDir(dataRoot, namespace, prefix, output)
                } else if (entry.toString().endsWith(".zip")) {
                    // Zip: use cached FileSystem handle for this walk.
                    try {
                        // A zip that cannot be opened is skipped and the remaining entries are
                        // still scanned.
                        val handle = zipHandle(entry) ?: return@forEach
                        val nsDir = handle.fs.getPath("data", namespace)
                        if (Files.isDirectory(nsDir)) {
                            // Zip entries are read as text and evaluated, since they live inside
                            // the zip filesystem rather than as plain files.
                            listFromDir(nsDir, namespace, prefix, output) { path ->
                                PklEvaluator.evaluateText(Files.readString(path))
                            }
                        }
                    } catch (e: Exception) {
                        Pkl4Mc.LOGGER.warn("Failed to scan zip datapack {}: {}", entry.fileName, e.message)
                    }
                }
            }
        }
    }

    private fun listFromDir(
        baseDir: Path,
        namespace: String,
        prefix: String,
        output: PackResources.ResourceOutput,
    ) {
        val nsDir = baseDir.resolve(namespace)
        listFromDir(nsDir, namespace, prefix, output) { path ->
            PklEvaluator.evaluatePath(path)
        }
    }

    /**
     * Prefix-aware match: true when [prefix] is empty or [rel] lies
     * under `prefix/`.
     */
    private fun matchesPrefix(rel: String, prefix: String): Boolean =
        prefix.isEmpty() || rel.startsWith("$prefix/")

    private fun listFromDir(
        nsDir: Path,
        namespace: String,
        prefix: String,
        output: PackResources.ResourceOutput,
        evaluate: (Path) -> String,
    ) {
        if (!Files.isDirectory(nsDir)) return
        // Symbolic links are followed so linked module folders are listed too.
        Files.walk(nsDir, FileVisitOption.FOLLOW_LINKS).use { files ->
            files.filter { Files.isRegularFile(it) && it.toString().endsWith(".pkl") }
                .filter { path ->
                    val rel = nsDir.relativize(path).toString().replace('\\', '/')
                    // recipe_removals are not datapack resources.
                    !(isData && rel.startsWith("recipe_removals/"))
                }
                .forEach { path ->
                    val cached = evalModule(nsDir, path, namespace, evaluate)
                    val files = cached.files
                    // A non-empty files map takes precedence over any single-file result.
                    if (files != null && files.isNotEmpty()) {
                        // Extract the directory relative to nsDir.
                        val relDir = nsDir.relativize(path.parent).toString().replace('\\', '/')
                        files.forEach { (filename, content) ->
                            val json = if (filename.endsWith(".json")) filename else "$filename.json"
                            val resourceRel = if (relDir.isNotEmpty()) "$relDir/$json" else json
                            val loc = ResourceLocation.fromNamespaceAndPath(namespace, resourceRel)
                            // Every produced file is cached even when it falls outside the prefix,
                            // so a later m_214146_ lookup finds it without evaluating again.
                            multiFileCache[loc] = content
                            if (matchesPrefix(resourceRel, prefix)) {
                                output.accept(loc, IoSupplier { content.byteInputStream() })
                            }
                        }
                    } else if (!cached.designedEmpty && cached.singleJson != null) {
                        // Single-file .json fallback; skipped when the module
                        // declares `files` but evaluated empty.
                        val rel = nsDir.relativize(path).toString().replace('\\', '/')
                            .removeSuffix(".pkl") + ".json"
                        // Copied to a local val so the lambda captures a non-null String.
                        val singleJson = cached.singleJson
                        val loc = ResourceLocation.fromNamespaceAndPath(namespace, rel)
                        multiFileCache[loc] = singleJson
                        if (matchesPrefix(rel, prefix)) {
                            output.accept(loc, IoSupplier { singleJson.byteInputStream() })
                        }
                    }
                }
        }
    }

    /**
     * Evaluates a `.pkl` module once per walk and caches the result: the
     * multi-file map, whether `files` was declared but empty, or the
     * single-file JSON from [evaluate].
     */
    private fun evalModule(
        nsDir: Path,
        path: Path,
        namespace: String,
        evaluate: (Path) -> String,
    ): EvalResult {
        val moduleKey = path.toUri().toString()
        // Keyed by the module's URI, so a file listed under several prefixes in one walk is
        // evaluated only once; entries live until the next repeated query in m_8031_ clears them.
        evalCache[moduleKey]?.let { return it }

        // Failure of the multi-file evaluation is swallowed here and treated as "no files map", so
        // the module still gets a single-file attempt through evaluate.
        val files = runCatching { PklEvaluator.evaluatePathFiles(path) }.getOrNull()
        // A module that declares `files` but evaluates to an empty map
        // gets no single-file `.json` fallback.
        val designedEmpty = files != null && files.isEmpty() &&
            runCatching { PklEvaluator.hasFilesOutput(path) }.getOrDefault(false)
        var singleJson: String? = null
        // The single-file fallback runs only when there is no usable files map and the module did
        // not declare an empty one; a failing evaluate leaves singleJson null, so the module then
        // yields no resource at all.
        if ((files.isNullOrEmpty()) && !designedEmpty) {
            val resourceRel = nsDir.relativize(path).toString().replace('\\', '/')
                .removeSuffix(".pkl") + ".json"
            val loc = ResourceLocation.fromNamespaceAndPath(namespace, resourceRel)
            try {
                singleJson = evaluate(path)
            } catch (e: Exception) {
                Pkl4Mc.LOGGER.error("PKL eval failed for {}: {}", loc, e.message)
                PklErrorCollector.add(loc, e.message ?: "unknown error")
                // singleJson stays null.
            }
        }
        val result = EvalResult(files, designedEmpty, singleJson)
        evalCache[moduleKey] = result
        return result
    }

    @Synchronized
    override fun m_5698_(packType: PackType): Set<String> {
        if (packType != this.packType) return emptySet()
        val namespaces = mutableSetOf<String>()
        if (Files.isDirectory(pklRootDir)) {
            Files.list(pklRootDir).use { s ->
                s.filter { Files.isDirectory(it) }
                    .map { it.fileName.toString() }
                    .forEach { namespaces.add(it) }
            }
        }
        // Also scan datapacks/ zips and loose unpacked folders.
        if (isData && Files.isDirectory(datapacksDir)) {
            Files.list(datapacksDir).use { s ->
                s.toList().forEach { entry ->
                    when {
                        Files.isDirectory(entry) -> {
                            val dataDir = entry.resolve("data")
                            if (Files.isDirectory(dataDir)) {
                                Files.list(dataDir).use { ns ->
                                    ns.filter { Files.isDirectory(it) }
                                        .map { it.fileName.toString() }
                                        .forEach { namespaces.add(it) }
                                }
                            }
                        }
                        entry.toString().endsWith(".zip") -> {
                            // A zip that cannot be opened adds no namespaces; other entries are
                            // still scanned.
                            val handle = zipHandle(entry) ?: return@forEach
                            namespaces.addAll(handle.namespaces)
                        }
                    }
                }
            }
        }
        return namespaces
    }

    /**
     * No metadata sections are provided; pack.mcmeta is only reachable through m_8017_.
     */
    override fun <T : Any> m_5550_(serializer: MetadataSectionSerializer<T>): T? = null

    override fun close() {
        // Only the zip filesystems hold resources that need releasing.
        closeZipHandles()
    }
}
