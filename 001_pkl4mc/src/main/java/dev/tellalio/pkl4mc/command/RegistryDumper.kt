package dev.tellalio.pkl4mc.command

import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.core.Registry
import net.minecraft.core.RegistryAccess
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.server.MinecraftServer

/**
 * Gathers the server's registry ids (and item/block/fluid/entity type/biome tag ids) into in-memory
 * lists, then hands them to [RegistryModuleRenderer] to produce `pkl.*` modules.
 *
 * All reads here go through [MinecraftServer.m_206579_] with registry keys from [Registries].
 */
object RegistryDumper {

    /** `module name -> registry key`. */
    private val registries: LinkedHashMap<String, ResourceKey<out Registry<*>>> = linkedMapOf(
        "items" to Registries.f_256913_,
        "blocks" to Registries.f_256747_,
        "fluids" to Registries.f_256808_,
        "entity_types" to Registries.f_256939_,
        "enchantments" to Registries.f_256762_,
        "mob_effects" to Registries.f_256929_,
        "potions" to Registries.f_256973_,
        "sound_events" to Registries.f_256840_,
        "particle_types" to Registries.f_256890_,
        "recipe_types" to Registries.f_256954_,
        "recipe_serializers" to Registries.f_256764_,
        "biomes" to Registries.f_256952_,
        "structures" to Registries.f_256944_,
        "damage_types" to Registries.f_268580_,
    )

    /** `module name -> tag registry key` (a separate tag dimension, keyed the same way). */
    private val tagRegistries: LinkedHashMap<String, ResourceKey<out Registry<*>>> = linkedMapOf(
        "item_tags" to Registries.f_256913_,
        "block_tags" to Registries.f_256747_,
        "fluid_tags" to Registries.f_256808_,
        "entity_type_tags" to Registries.f_256939_,
        "biome_tags" to Registries.f_256952_,
    )

    /**
     * Dumps every known registry (values + tags + advancements) into [outDir], one module per
     * registry, and writes a combined `reg_ids.pkl` schema into the sibling `schemas/` directory
     * of [outDir].
     *
     * Returns `(modules written, total entries)`.
     */
    fun dump(server: MinecraftServer, outDir: Path): Pair<Int, Int> {
        Files.createDirectories(outDir)
        val access = server.m_206579_()

        val modules = linkedMapOf<String, List<String>>()
        for ((name, key) in registries) {
            modules[name] = registryIds(access, key)
        }
        for ((name, key) in tagRegistries) {
            modules[name] = tagIds(access, key)
        }
        // Advancements are not a registry here, so their ids come from the server's loaded
        // advancement set; each id is turned into a string like the registry entries.
        modules["advancements"] = server.m_129889_().m_136028_().map { it.m_138327_().toString() }

        // Counts entries across all modules, so an id in both a value list and a tag list is
        // counted twice; an empty registry adds zero but still produces a module.
        var total = 0
        for ((name, ids) in modules) {
            // Existing files are overwritten, and a failed write stops the dump with only the
            // modules before it updated.
            Files.writeString(outDir.resolve("$name.pkl"), RegistryModuleRenderer.render(ids))
            total += ids.size
        }

        // Combined schema next to the leaf modules.
        val schemasDir = outDir.resolveSibling("schemas")
        Files.createDirectories(schemasDir)
        // The getValue calls depend on these four module names being listed in the maps above;
        // removing one makes this throw NoSuchElementException after the leaf modules have already
        // been written.
        Files.writeString(
            schemasDir.resolve("reg_ids.pkl"),
            RegistryModuleRenderer.renderRegIds(
                modules.getValue("items"),
                modules.getValue("item_tags"),
                modules.getValue("fluids"),
                modules.getValue("fluid_tags"),
            ),
        )
        return modules.size to total
    }

    /**
     * The cast only widens the registry's element type so the lookup compiles; only ids are read,
     * so no element is ever used as Any.
     */
    @Suppress("UNCHECKED_CAST")
    private fun registryIds(access: RegistryAccess, key: ResourceKey<out Registry<*>>): List<String> =
        access.m_175515_(key as ResourceKey<Registry<Any>>).m_6566_().map { it.toString() }

    /**
     * Tag keys come from the registry's tag stream; toList collects the stream so the result is a
     * List like registryIds returns.
     */
    @Suppress("UNCHECKED_CAST")
    private fun tagIds(access: RegistryAccess, key: ResourceKey<out Registry<*>>): List<String> =
        access.m_175515_(key as ResourceKey<Registry<Any>>).m_203613_().map { it.f_203868_().toString() }.toList()

}
