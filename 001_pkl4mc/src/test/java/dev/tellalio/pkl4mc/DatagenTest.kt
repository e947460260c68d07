/*
 * Runs the server with `--datagen <folder>` and checks that a data module from the project's
 * src/main/resources is written into that folder as JSON.
 */
package dev.tellalio.pkl4mc

import com.google.gson.JsonParser
import java.nio.file.Path
import kotlin.io.path.readText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class DatagenTest {
    @Test
    fun `datagen writes each data module of the sources as JSON into the output's data pack`(@TempDir project: Path) {
        val output = project.resolve("src/generated/resources")

        // The game folder is project/run, so "../src/main/resources" normalizes to
        // project/src/main/resources. No commands are typed; the process must end by itself with
        // exit code 0.
        val run = StandInServer.run(
            project.resolve("run"), args = listOf("--datagen", output.toString()),
            files = mapOf("../src/main/resources/data/demo/recipes/torch.pkl" to shapelessRecipe("minecraft:torch", "minecraft:coal")),
        )

        assertEquals(0, run.exitCode, run.log)
        // Parsed JSON is compared so key order and spacing don't matter; count 1 comes from
        // shapelessRecipe's default.
        assertEquals(
            JsonParser.parseString("""{"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "minecraft:coal"}], "result": {"item": "minecraft:torch", "count": 1}}"""),
            JsonParser.parseString(output.resolve("data/demo/recipes/torch.json").readText()),
        )
    }
}
