/*
 * Starts the server with `--mods <name>` so that one integration is active, writes data modules in
 * that integration's folders, and checks what gets registered. The ProjectE test reads
 * transmutations through a console command and also covers reload. The Totemic test reads
 * registrations from the log.
 */
package dev.tellalio.pkl4mc

import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class IntegrationTest {
    @Test
    fun `ProjectE world transmutations come from the data modules, unknown ids skip an entry, and a reload replaces them`(@TempDir gameDir: Path) {
        val path = "config/pkl4mc/data/demo/projecte_world_transmutation/stones.pkl"
        // Builds a JSON-rendered module whose entries listing has one `new { ... }` object per
        // argument, using the origin, result and altResult keys that RawTransmutationEntry
        // declares.
        fun entries(vararg entries: String) =
            "output { renderer = new JsonRenderer {} }\nentries { ${entries.joinToString(" ") { "new { $it }" }} }"
        // Of the five entries, only the first two are expected. An unknown origin, result or even
        // the optional altResult drops the whole entry. The sand entry has no altResult and prints
        // without "| ".
        StandInServer.session(gameDir, args = listOf("--mods", "projecte"), files = mapOf(path to entries(
            "origin = \"minecraft:stone\"; result = \"minecraft:cobblestone\"; altResult = \"minecraft:grass_block\"",
            "origin = \"minecraft:sand\"; result = \"minecraft:glass\"",
            // unknown ids skip the entry rather than becoming air
            "origin = \"minecraft:nope\"; result = \"minecraft:glass\"",
            "origin = \"minecraft:dirt\"; result = \"minecraft:nope\"",
            "origin = \"minecraft:dirt\"; result = \"minecraft:sand\"; altResult = \"minecraft:nope\"",
        ))) { server ->
            assertEquals(
                listOf("minecraft:stone -> minecraft:cobblestone | minecraft:grass_block", "minecraft:sand -> minecraft:glass"),
                server.type("transmutations"),
            )
            // The rewritten module holds only dirt -> sand, which had been dropped before because
            // of its unknown altResult.
            server.write(mapOf(path to entries("origin = \"minecraft:dirt\"; result = \"minecraft:sand\"")))
            server.type("pkl reload")
            // After the reload only the new entry is listed, so the earlier ones are replaced, not
            // kept alongside.
            assertEquals(listOf("minecraft:dirt -> minecraft:sand"), server.type("transmutations"))
        }
    }

    @Test
    fun `Totemic instruments and carvings are registered under their namespace, an unknown item is left out, a carving without a known effect is skipped`(@TempDir gameDir: Path) {
        // Ids come from the data namespace and the name field, e.g. demo:big_drum. The rattle's
        // unknown item still registers, with item=null. The ghost carving, whose only effect is
        // unknown, is not registered at all.
        val files = mapOf(
            "config/pkl4mc/data/demo/totemic_music_instrument/drums.pkl" to """
                output { renderer = new JsonRenderer {} }
                instruments {
                  new { name = "big_drum"; baseOutput = 6; musicMaximum = 80; item = "minecraft:stick"; sound = "minecraft:block.note_block.basedrum" }
                  new { name = "rattle"; baseOutput = 2; musicMaximum = 40; item = "minecraft:nonexistent" }
                }
            """.trimIndent(),
            "config/pkl4mc/data/demo/totemic_totem_carving/carvings.pkl" to """
                output { renderer = new JsonRenderer {} }
                carvings {
                  new { name = "swift"; effects { new { effect = "minecraft:speed" } }; medicineBagDrain = 3 }
                  new { name = "ghost"; effects { new { effect = "minecraft:no_such_effect" } } }
                }
            """.trimIndent(),
        )

        // Only `stop` is typed; the results are read from the log, not the console.
        val run = StandInServer.run(gameDir, "stop", args = listOf("--mods", "totemic"), files = files)

        // substringAfter(" - ") strips the log line prefix. The sound field does not appear in the
        // printed MusicInstrument, and effects=1 is the swift carving's one effect.
        assertEquals(
            listOf(
                "Registered demo:big_drum in totemic:music_instrument: MusicInstrument(baseOutput=6, musicMaximum=80, item=minecraft:stick)",
                "Registered demo:rattle in totemic:music_instrument: MusicInstrument(baseOutput=2, musicMaximum=40, item=null)",
                "Registered demo:swift in totemic:totem_carving: TotemCarving(effects=1, medicineBagDrain=3)",
            ),
            run.log.lines().filter { "Registered" in it }.map { it.substringAfter(" - ") },
        )
    }
}
