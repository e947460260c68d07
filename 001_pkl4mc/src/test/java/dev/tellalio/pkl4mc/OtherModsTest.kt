/*
 * Tests PklConfig as another mod uses it, through TestMod loaded from the extra classpath. TestMod
 * decodes a text module when it is constructed, registers every top-level .pkl file of
 * config/pkl4mc_test in sorted order, and loads them all once more after the server stops. Each
 * step logs a line that testModLines extracts. Typing `pkl errors` first serves only to wait until
 * startup is done before files change.
 */
package dev.tellalio.pkl4mc

import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Through [TestMod], another mod on the server's classpath. */
class OtherModsTest {
    private val testMod = listOf(StandInServer.testMod)

    /**
     * size is spliced in unquoted, so it may be a Pkl expression such as size.value, not just a
     * number.
     */
    private fun settings(name: String, size: String) = "output { renderer = new JsonRenderer {} }\nname = \"$name\"\nsize = $size\n"

    /**
     * Keeps only TestMod's messages, without the logger prefix.
     */
    private fun testModLines(log: String) = log.lines().filter { "TestMod - " in it }.map { it.substringAfter("TestMod - ") }

    @Test
    fun `PklConfig decodes modules for another mod, and a reload re-runs the changed files past a failing one`(@TempDir gameDir: Path) {
        // first.pkl ("name =" with no value) never decodes, so it logs no loaded line. Sorted
        // order is first, second, third.
        val files = mapOf(
            "config/pkl4mc_test/first.pkl" to "name =",
            "config/pkl4mc_test/second.pkl" to settings("second", "1"),
            "config/pkl4mc_test/third.pkl" to settings("third", "1"),
        )
        StandInServer.session(gameDir, files = files, extraClasspath = testMod) { server ->
            server.type("pkl errors")
            // Only third.pkl changes. The expected log has second loaded once and third twice, so
            // the reload re-ran only the changed file, and the failing first.pkl did not stop it.
            server.write(mapOf("config/pkl4mc_test/third.pkl" to settings("third", "2")))
            server.type("pkl reload")

            assertEquals(
                listOf(
                    "loadText: Settings(name=text, size=0)",
                    "second.pkl loaded: Settings(name=second, size=1)",
                    "third.pkl loaded: Settings(name=third, size=1)",
                    "third.pkl loaded: Settings(name=third, size=2)",
                ),
                testModLines(server.log()),
            )
            // Splitting on the message gives occurrences plus one, so the failure is logged
            // exactly twice, with first.pkl the only module that fails.
            assertEquals(2, server.log().split("PKL config load failed for").size - 1)
        }
    }

    @Test
    fun `modules import the mod's and other mods' schemas, its resources and the registries by every name`(@TempDir gameDir: Path) {
        // Imports the same reg_ids schema under three names (the @pkl4mc dependency, the pklmc:
        // scheme, a package URI). It also imports another mod's resource, a classpath module, and
        // a registries module through @reg, and reads the loaded-mods property. The joined list
        // becomes the no-errors message.
        val lang = """
            import "@pkl4mc/reg_ids.pkl" as schema
            import "pklmc:/reg_ids.pkl" as pklmcSchema
            import "package://pkg.pkl-lang.org/github.com/sample-author/pkl4mc/pkl4mc@0.1.0#/reg_ids.pkl" as packageSchema
            import "pklmc:/pkl4mc_test:greeting.pkl" as greeting
            import "classpath:/examples/example_recipe.pkl" as example
            import "@reg/extra.pkl" as extra
            output { renderer = new JsonRenderer {} }
            `commands.pkl4mc.errors.none` = List(
              "minecraft:stick" as schema.ItemId, "minecraft:stick" as pklmcSchema.ItemId, "minecraft:stick" as packageSchema.ItemId,
              greeting.text, example.result.item, extra.item, read("prop:pkl4mc.loadedMods")
            ).join(" | ")
        """.trimIndent()
        // @reg/extra.pkl resolves to this file under config/pkl4mc/registries, giving the expected
        // "minecraft:coal".
        val files = mapOf("config/pkl4mc/assets/pkl4mc/lang/en_us.pkl" to lang, "config/pkl4mc/registries/extra.pkl" to "item = \"minecraft:coal\"")

        val run = StandInServer.run(gameDir, "pkl errors", "stop", files = files, extraClasspath = testMod)

        // The property lists the loaded mod ids comma-separated, pkl4mc_test among them.
        assertEquals(
            "minecraft:stick | minecraft:stick | minecraft:stick | hello from pkl4mc_test | minecraft:diamond | minecraft:coal | " +
                "minecraft,forge,pkl4mc,pkl4mc_test",
            run.output.first(),
        )
    }

    @Test
    fun `stop closes the evaluator, so a module loaded after it sees its changed import`(@TempDir gameDir: Path) {
        // parts/size.pkl sits in a subfolder; listDirectoryEntries is not recursive, so TestMod
        // registers only sized.pkl.
        val files = mapOf(
            "config/pkl4mc_test/sized.pkl" to "import \"parts/size.pkl\"\n" + settings("sized", "size.value"),
            "config/pkl4mc_test/parts/size.pkl" to "value = 1",
        )
        val run = StandInServer.session(gameDir, files = files, extraClasspath = testMod) { server ->
            server.type("pkl errors")
            // Only the import changes and no reload is typed, so no second loaded line appears.
            // The "after stop" load still sees size 2, which a still-open evaluator would not
            // show.
            server.write(mapOf("config/pkl4mc_test/parts/size.pkl" to "value = 2"))
            server.end("stop")
        }

        assertEquals(
            listOf(
                "loadText: Settings(name=text, size=0)",
                "sized.pkl loaded: Settings(name=sized, size=1)",
                "sized.pkl after stop: Settings(name=sized, size=2)",
            ),
            testModLines(run.log),
        )
    }
}
