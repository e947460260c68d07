package dev.tellalio.pkl4mc.datapack

import java.util.concurrent.CopyOnWriteArrayList

import net.minecraft.resources.ResourceLocation

/**
 * Collects Pkl errors reported while resources are loaded. Drained by [PklErrorReporter].
 */
object PklErrorCollector {

    // Matches Pkl's rich error format: <line> | <source>\n  <spaces>^
    // Groups: 1 = line number, 2 = spaces before ^ (gives column offset)
    private val LOCATION_REGEX = Regex("""(?m)^(\d+) \| .*\n(\s*)\^""")

    /**
     * Copy-on-write, so add and drain can run on different threads without extra locking.
     */
    private val errors = CopyOnWriteArrayList<PklError>()

    fun add(location: ResourceLocation, message: String) {
        val match = LOCATION_REGEX.find(message)
        val line = match?.groupValues?.get(1)?.toIntOrNull()
        // Column = indent of the ^ within the pointer line, minus prefix width ("N | " = len(line)+3)
        val column = if (match != null && line != null) {
            val prefixLen = line.toString().length + 3
            val posInLine = match.groupValues[2].length
            (posInLine - prefixLen + 1).takeIf { it > 0 }
        } else null
        errors.add(PklError(location, message, line, column))
    }

    /** Returns and clears all collected errors. */
    fun drain(): List<PklError> {
        val snapshot = errors.toList()
        errors.clear()
        return snapshot
    }
}
