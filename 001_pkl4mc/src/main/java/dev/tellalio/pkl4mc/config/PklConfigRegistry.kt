/*
 * Keeps a list of config loaders with their file paths, runs each loader once on registration, and
 * reruns it on reloadAll only when the file's modification time differs from the one recorded
 * after its last successful load.
 */
package dev.tellalio.pkl4mc.config

import dev.tellalio.pkl4mc.Pkl4Mc
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileTime

/**
 * Tracks registered PKL configs and reloads them when the underlying files change.
 */
object PklConfigRegistry {
    private class Entry(
        val path: Path,
        val loader: () -> Unit,
        var lastModified: java.nio.file.attribute.FileTime? = null,
    )

    private val entries = mutableListOf<Entry>()

    fun register(path: Path, loader: () -> Unit) {
        entries.add(Entry(path, loader))
        runLoader(entries.last())
    }

    fun reloadAll() {
        for (entry in entries) {
            runLoader(entry)
        }
    }

    private fun runLoader(entry: Entry) {
        val mtime = runCatching { Files.getLastModifiedTime(entry.path) }.getOrNull()
        // A null time, meaning the file's time could not be read, never skips the load.
        if (mtime != null && mtime == entry.lastModified) return
        try {
            entry.loader()
            // Recorded only after success, so a failed load is retried on the next reloadAll.
            entry.lastModified = mtime
        } catch (e: Exception) {
            Pkl4Mc.LOGGER.error("PKL config load failed for {}: {}", entry.path, e.message)
        }
    }
}
