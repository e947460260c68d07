/*
 * Starts the server on an empty temporary game folder, types three commands, and checks the
 * outcome. It verifies the files written under config/pkl4mc, that the example recipe is loaded,
 * that there are no PKL errors, and that `stop` ends the process with exit code 0.
 */
package dev.tellalio.pkl4mc

import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ServerStartTest {
    @Test
    fun `the start command on an empty game folder writes the data folder, loads the example recipe and stops`(@TempDir gameDir: Path) {
        val run = StandInServer.run(gameDir, "recipes", "pkl errors", "stop")

        val pklDir = gameDir.resolve("config/pkl4mc")
        val written = listOf(
            "PklProject", "PklProject.deps.json", "registries/PklProject", "registries/PklProject.deps.json",
            "schemas/PklProject", "schemas/reg_ids.pkl", "schemas/PklProject.deps.json", ".pkl-lsp/projects.json",
            "data/README.txt", "data/example/recipes/example_recipe.pkl", "data/example/recipe_removals/example_removals.pkl",
        )
        // assertAll runs all four checks and reports every failure, not just the first.
        assertAll(
            { assertEquals(0, run.exitCode, "stop ends the process:\n" + run.log) },
            { assertEquals(written, written.filter { Files.isRegularFile(pklDir.resolve(it)) }) },
            {
                // A 3x3 recipe: coal all around and #minecraft:planks in the center slot, giving
                // one diamond.
                val recipe = "example:example_recipe minecraft:crafting 3x3 [minecraft:coal, minecraft:coal, minecraft:coal, " +
                    "minecraft:coal, #minecraft:planks, minecraft:coal, minecraft:coal, minecraft:coal, minecraft:coal] -> 1 minecraft:diamond"
                assertTrue(recipe in run.output, "the example recipe is loaded:\n" + run.output.joinToString("\n"))
            },
            { assertEquals("No PKL errors.", run.output.last { it != "Stopping the server" }) },
        )
    }
}
