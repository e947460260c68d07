package dev.tellalio.pkl4mc.datapack

import java.util.concurrent.CopyOnWriteArrayList

import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.SimplePreparableReloadListener
import net.minecraft.util.profiling.ProfilerFiller

/**
 * A [SimplePreparableReloadListener] that drains the errors collected by [PklErrorCollector]
 * and stores them in [errors], one per resource location.
 */
object PklErrorReporter : SimplePreparableReloadListener<List<PklError>>() {

    /** Pkl errors from the most recently completed reload. */
    val errors: CopyOnWriteArrayList<PklError> = CopyOnWriteArrayList()

    /** Prepare phase: drains the error collector. */
    override fun m_5944_(manager: ResourceManager, profiler: ProfilerFiller): List<PklError> =
        PklErrorCollector.drain()

    /** Apply phase: stores the errors, including any collected since the prepare phase. */
    override fun m_5787_(result: List<PklError>, manager: ResourceManager, profiler: ProfilerFiller) {
        // Errors added after prepare drained the collector would otherwise wait until the next
        // reload.
        val all = result + PklErrorCollector.drain()
        // Keeps the first error per location, so prepare-phase errors win over later ones.
        val deduped = all.distinctBy { it.location }
        // Replaced wholesale, so errors never mixes two reloads.
        errors.clear()
        errors.addAll(deduped)
    }

    /** Clears stored errors. */
    fun clear() = errors.clear()
}
