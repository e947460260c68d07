/*
 * Drives the `pkl` console subcommands errors, reload, convert and dump through StandInServer,
 * checking both the console lines and the files the server writes. Written modules are evaluated
 * again in the test's own process with PklEvaluator.evaluatePath, to prove they evaluate on their
 * own. Sessions let a test change files between commands and see each command's answer separately.
 */
package dev.tellalio.pkl4mc

import com.google.gson.JsonParser
import dev.tellalio.pkl4mc.eval.PklEvaluator
import java.nio.file.Path
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.readText
import org.junit.jupiter.api.Assertions.assertAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.function.Executable
import org.junit.jupiter.api.io.TempDir

class PklCommandTest {
    /**
     * The demo namespace's data module folder.
     */
    private val demo = "config/pkl4mc/data/demo"

    /**
     * Keeps only demo recipes, so the vanilla and example recipes listed by `recipes` don't affect
     * the assertions.
     */
    private fun demoRecipes(output: List<String>) = output.filter { it.startsWith("demo:") }

    @Test
    fun `pkl errors lists each failing resource at its line and column, and answers with the count`(@TempDir gameDir: Path) {
        val files = mapOf("$demo/recipes/cut.pkl" to "count = 1 +\n", "$demo/recipes/unknown.pkl" to "count = nowhere\n")

        val run = StandInServer.run(gameDir, "pkl errors", "stop", files = files)

        // The first line is the count header and the last is the stop message; everything between
        // them is the error blocks.
        assertEquals(listOf("2 PKL error(s):", "Stopping the server"), listOf(run.output.first(), run.output.last()))
        // Each error takes exactly five lines: the resource id with line and column, the message,
        // a blank indented line, the numbered source line, and the caret line. chunked(5) into a
        // set ignores the order of the two errors. Seven carets span `nowhere`.
        assertEquals(
            setOf(
                listOf("  ✗ demo:recipes/cut.json:2:1", "    Unexpected end of input; expected an expression", "    ", "    2 | ", "        ^"),
                listOf("  ✗ demo:recipes/unknown.json:1:9", "    Cannot find `nowhere` in scope.", "    ", "    1 | count = nowhere", "                ^^^^^^^"),
            ),
            run.output.drop(1).dropLast(1).chunked(5).toSet(),
        )
        // The error count is also the command's result, as the log shows.
        assertTrue("Command pkl errors returned 2" in run.log, run.log)
    }

    @Test
    fun `pkl reload rereads changed modules and their imports, rescans the packs and reports done or the error count`(@TempDir gameDir: Path) {
        // sticks.pkl takes its count from lib/count.pkl, so a change to the import alone must
        // change the recipe.
        val files = mapOf(
            "$demo/lib/count.pkl" to "count = 1",
            "$demo/recipes/sticks.pkl" to "import \"../lib/count.pkl\" as lib\n" + shapelessRecipe("minecraft:stick", "minecraft:oak_planks", count = "lib.count"),
            "$demo/recipes/broken.pkl" to "count = 1 +",
        )
        // At first only broken.pkl fails.
        StandInServer.session(gameDir, files = files) { server ->
            assertEquals("1 PKL error(s):", server.type("pkl errors").first())
            // Three changes in one go: the imported file only (sticks.pkl stays as it was), a fix
            // for broken.pkl, and a new plain JSON pack in world/datapacks. One reload must pick
            // up all three.
            server.write(mapOf(
                "$demo/lib/count.pkl" to "count = 2",
                "$demo/recipes/broken.pkl" to shapelessRecipe("minecraft:torch", "minecraft:coal"),
                "world/datapacks/added/data/demo/recipes/added.json" to """{"type": "minecraft:smelting", "ingredient": {"item": "minecraft:sand"}, "result": "minecraft:glass"}""",
            ))
            assertEquals(listOf("Reloading PKL data...", "PKL reload done."), server.type("pkl reload"))
            // sticks now gives 2 through its changed import, and demo:broken is a torch recipe.
            // The JSON smelting recipe shows 0.0 xp and 200 ticks although it sets neither.
            assertEquals(
                listOf(
                    "demo:added minecraft:smelting [minecraft:sand] -> 1 minecraft:glass (0.0 xp, 200 ticks)",
                    "demo:broken minecraft:crafting [minecraft:coal] -> 1 minecraft:torch",
                    "demo:sticks minecraft:crafting [minecraft:oak_planks] -> 2 minecraft:stick",
                ),
                demoRecipes(server.type("recipes")),
            )
            assertEquals(listOf("No PKL errors."), server.type("pkl errors"))
            // Breaking the shared import yields 2 errors on the next reload, as count.pkl lies
            // under data and is evaluated itself, and sticks.pkl imports it.
            server.write(mapOf("$demo/lib/count.pkl" to "count ="))
            assertEquals(listOf("Reloading PKL data...", "PKL reload done with 2 error(s); see /pkl errors."), server.type("pkl reload"))
        }
    }

    @Test
    fun `pkl convert writes a module that evaluates back to the resource's JSON without its nulls`(@TempDir gameDir: Path) {
        // The JSON uses keys that are Pkl keywords (record, switch, throw, import, class), a
        // hyphenated key, string escapes, an exponent, nulls in both a list and an object, and an
        // empty list and object.
        val json = """
            {"record": 1, "switch": true, "throw": "t", "import": {"class": [1, null, 2.5, {"gone": null, "text": "q\"\\\n"}], "e": 1e-5},
             "my-key": null, "empty": {"list": [], "object": {}}}
        """
        // Nulls vanish from objects and from lists, so the class list shrinks from 4 elements to
        // 3.
        val withoutNulls = """
            {"record": 1, "switch": true, "throw": "t", "import": {"class": [1, 2.5, {"text": "q\"\\\n"}], "e": 1e-5},
             "empty": {"list": [], "object": {}}}
        """

        // The JSON comes from a world pack; convert writes to
        // config/pkl4mc/data/<namespace>/<path>.pkl, i.e. demo/things/odd.pkl here.
        val run = StandInServer.run(
            gameDir, "pkl convert demo:things/odd", "pkl convert demo:things/missing", "stop",
            files = mapOf("world/datapacks/mine/data/demo/things/odd.json" to json),
        )

        assertEquals(listOf("Wrote config/pkl4mc/data/demo/things/odd.pkl.", "No loaded resource demo:things/missing.json."), run.output.dropLast(1))
        val written = gameDir.resolve("$demo/things/odd.pkl")
        // Compares parsed JSON, so spacing and how 1e-5 is written don't matter.
        assertEquals(JsonParser.parseString(withoutNulls), JsonParser.parseString(PklEvaluator.evaluatePath(written)))
    }

    @Test
    fun `pkl dump writes modules that evaluate and import through @reg, and the next start keeps its reg_ids`(@TempDir gameDir: Path) {
        // The tag files are named record and throw, both Pkl keywords, so the dumped item_tags
        // module must let them be used with backticks.
        val files = mapOf(
            "world/datapacks/tags/data/minecraft/tags/items/record.json" to """{"values": ["minecraft:stick"]}""",
            "world/datapacks/tags/data/minecraft/tags/items/throw.json" to """{"values": ["minecraft:coal"]}""",
            "$demo/recipes/from_registries.pkl" to """
                import "@reg/items.pkl"
                import "@reg/item_tags.pkl"
                output { renderer = new JsonRenderer {} }
                type = "minecraft:crafting_shapeless"
                ingredients { new { item = items.minecraft.stick } new { tag = item_tags.minecraft.`record` } new { tag = item_tags.minecraft.`throw` } }
                result { item = "minecraft:torch" }
            """.trimIndent(),
        )
        val regIds = gameDir.resolve("config/pkl4mc/schemas/reg_ids.pkl")
        // The session returns reg_ids.pkl as it stands after the server stopped.
        val dumped = StandInServer.session(gameDir, files = files) { server ->
            assertEquals(listOf("Dumped 66 ids into 20 modules."), server.type("pkl dump"))
            // The reload re-evaluates from_registries.pkl after the dump wrote the @reg modules it
            // imports.
            assertEquals(listOf("Reloading PKL data...", "PKL reload done."), server.type("pkl reload"))
            assertEquals(
                listOf("demo:from_registries minecraft:crafting [minecraft:stick, #minecraft:record, #minecraft:throw] -> 1 minecraft:torch"),
                demoRecipes(server.type("recipes")),
            )
            // end waits for the process to exit, so the text read next is final.
            server.end("stop")
            regIds.readText()
        }

        // Every dumped registries module, and reg_ids.pkl, must evaluate on its own.
        val modules = gameDir.resolve("config/pkl4mc/registries").listDirectoryEntries("*.pkl") + listOf(regIds)
        assertAll(modules.map { module -> Executable { PklEvaluator.evaluatePath(module) } })
        // A second start on the same folder must leave reg_ids.pkl exactly as the dump left it.
        StandInServer.run(gameDir, "stop")
        assertEquals(dumped, regIds.readText())
        assertTrue("\"minecraft:stick\"" in dumped, dumped)
    }
}
