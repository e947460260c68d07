package dev.tellalio.pkl4mc

import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.createDirectories
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class DataPackTest {
    @Test
    fun `data modules, their output files, datapack folders and zips are served as resources, removals are not`(@TempDir gameDir: Path) {
        // The zip is built here because the files map only writes plain text; its entry starts at
        // data/, as at a pack root.
        val zip = gameDir.resolve("config/pkl4mc/datapacks/zipped.zip").also { it.parent.createDirectories() }
        ZipOutputStream(Files.newOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("data/demo/recipes/from_zip.pkl"))
            it.write(shapelessRecipe("minecraft:glass", "minecraft:sand").toByteArray())
        }
        // Keys are paths under gameDir; StandInServer writes them before the process starts.
        val files = mapOf(
            "config/pkl4mc/data/demo/recipes/torch.pkl" to shapelessRecipe("minecraft:torch", "minecraft:coal", "minecraft:stick"),
            "config/pkl4mc/data/demo/recipes/pair.pkl" to """
                output { files {
                  ["sticks.json"] { text = "{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [{\"item\": \"minecraft:oak_planks\"}], \"result\": {\"item\": \"minecraft:stick\"}}" }
                  ["planks.json"] { value = new Dynamic { type = "minecraft:crafting_shapeless"; ingredients { new { tag = "minecraft:logs" } }; result { item = "minecraft:oak_planks" } }; renderer = new JsonRenderer {} }
                } }
            """.trimIndent(),
            "config/pkl4mc/data/demo/recipes/none.pkl" to "output { files {} }",
            "config/pkl4mc/datapacks/folder/data/demo/recipes/from_folder.pkl" to shapelessRecipe("minecraft:stone", "minecraft:cobblestone"),
            "config/pkl4mc/data/demo/recipe_removals/none.pkl" to "output { renderer = new JsonRenderer {} }",
        )

        // For each id, `pkl convert` answers "No loaded resource <id>.json.", so absence shows up
        // in the console output.
        val notServed = listOf("demo:recipes/pair", "demo:recipes/none", "demo:recipe_removals/none")
        // Output lines follow the typing order: the recipe list, three convert answers, the error
        // summary, then the stop line.
        val run = StandInServer.run(gameDir, "recipes", *notServed.map { "pkl convert $it" }.toTypedArray(), "pkl errors", "stop", files = files)

        // pair.pkl yields demo:planks and demo:sticks from its two file keys, not demo:pair. The
        // filter drops vanilla and example recipes, and dropLast(1) drops the stop message.
        assertEquals(
            listOf(
                "demo:from_folder minecraft:crafting [minecraft:cobblestone] -> 1 minecraft:stone",
                "demo:from_zip minecraft:crafting [minecraft:sand] -> 1 minecraft:glass",
                "demo:planks minecraft:crafting [#minecraft:logs] -> 1 minecraft:oak_planks",
                "demo:sticks minecraft:crafting [minecraft:oak_planks] -> 1 minecraft:stick",
                "demo:torch minecraft:crafting [minecraft:coal, minecraft:stick] -> 1 minecraft:torch",
            ) + notServed.map { "No loaded resource $it.json." } + "No PKL errors.",
            run.output.filter { !it.startsWith("minecraft:") && !it.startsWith("example:") }.dropLast(1),
        )
    }

    @Test
    fun `an asset module is served to client resources`(@TempDir gameDir: Path) {
        // The lang key replaces the text of the no-errors message. The Kotlin "\\(1 + 1)" reaches
        // Pkl as an interpolation, so it evaluates to "All 2 fine.".
        val lang = "output { renderer = new JsonRenderer {} }\n`commands.pkl4mc.errors.none` = \"All \\(1 + 1) fine.\""

        // Only two commands are typed, so the output is exactly the translated message and the
        // stop line.
        val run = StandInServer.run(gameDir, "pkl errors", "stop", files = mapOf("config/pkl4mc/assets/pkl4mc/lang/en_us.pkl" to lang))

        assertEquals(listOf("All 2 fine.", "Stopping the server"), run.output)
    }
}
