package dev.tellalio.pkl4mc

import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class RecipeRemovalTest {
    @Test
    fun `removal files remove and rewrite the loaded recipes, skipping an unknown id`(@TempDir gameDir: Path) {
        val removals = """
            output { renderer = new JsonRenderer {} }
            removeById { "minecraft:furnace"; "minecraft:no_such_recipe" }
            removeByOutput { "minecraft:glass" }
            removeByInput { "minecraft:oak_log"; "#minecraft:logs" }
            removeByType { "minecraft:smelting" }
            replaceInput { ["#minecraft:planks"] = "minecraft:stone"; ["minecraft:coal"] = "#minecraft:coals" }
            replaceOutput { ["minecraft:torch"] = "minecraft:diamond" }
        """.trimIndent()

        val run = StandInServer.run(gameDir, "recipes", "stop", files = mapOf("config/pkl4mc/data/demo/recipe_removals/ops.pkl" to removals))

        // Compared with the example recipe in ServerStartTest, every coal became #minecraft:coals,
        // the center #minecraft:planks became minecraft:stone, and the diamond output stays. The
        // torch recipe keeps its count 4 but now outputs diamond. No smelting recipe or glass
        // output is left.
        assertEquals(
            listOf(
                "example:example_recipe minecraft:crafting 3x3 [#minecraft:coals, #minecraft:coals, #minecraft:coals, #minecraft:coals, " +
                    "minecraft:stone, #minecraft:coals, #minecraft:coals, #minecraft:coals, #minecraft:coals] -> 1 minecraft:diamond",
                "minecraft:crafting_table minecraft:crafting 2x2 [minecraft:stone, minecraft:stone, minecraft:stone, minecraft:stone] -> 1 minecraft:crafting_table",
                "minecraft:spruce_planks minecraft:crafting [minecraft:spruce_log] -> 4 minecraft:spruce_planks",
                "minecraft:stick minecraft:crafting 1x2 [minecraft:stone, minecraft:stone] -> 4 minecraft:stick",
                "minecraft:torch minecraft:crafting 1x2 [#minecraft:coals, minecraft:stick] -> 4 minecraft:diamond",
                "Stopping the server",
            ),
            run.output,
        )
        // An unknown id in removeById is only logged, and the other operations still apply.
        assertTrue("PKL removeById: no recipe with id 'minecraft:no_such_recipe'" in run.log, run.log)
    }
}
