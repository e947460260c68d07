/*
 * Prepares the mod's config folder and the PKL evaluator while the mod object initializes.
 * initDataDir creates the data folder, copies the bundled schemas and writes the editor project
 * files. These files tie a root project to a schemas project and a registries project, using the
 * schema version read from the bundled PklProject. On a first run it also seeds a README and
 * example files. The init block then hands the evaluator a comma-joined list of loaded mod ids and
 * the registries folder, and registers a resource loader for each mod's file with the schema
 * registry.
 */
package dev.tellalio.pkl4mc

import com.mojang.logging.LogUtils
import dev.tellalio.pkl4mc.eval.PklEvaluator
import dev.tellalio.pkl4mc.eval.PklSchemaRegistry
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.fml.ModList
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.loading.FMLPaths
import org.slf4j.Logger

@Mod("pkl4mc")
object Pkl4Mc {
    const val MOD_ID: String = "pkl4mc"
    val LOGGER: Logger = LogUtils.getLogger()

    /**
     * The data folder and project files are written before the evaluator gets its settings, so
     * both sides use the same config layout.
     */
    init {
        LOGGER.info("pkl4mc initializing")
        initDataDir()
        // Mod ids are joined with commas and no spaces, so two mods with ids a and b give "a,b".
        PklEvaluator.externalProperties =
            mapOf("pkl4mc.loadedMods" to ModList.get().mods.joinToString(",") { it.modId })
        PklEvaluator.registriesDir = FMLPaths.CONFIGDIR.get().resolve("pkl4mc").resolve("registries")
        // Each mod's own file serves its `pklmc:/<mod_id>:<module>` schemas.
        for (mod in ModList.get().mods) {
            // A mod with no mod file is skipped and gets no schema loader.
            val file = ModList.get().getModFileById(mod.modId)?.file ?: continue
            // The parent loader is null, so lookups see this mod's own file plus only the
            // bootstrap loader, never the game's or other mods' classes.
            PklSchemaRegistry.register(mod.modId, URLClassLoader(arrayOf(file.findResource().toUri().toURL()), null))
        }
    }

    /**
     * Builds an id in this mod's namespace; for example, id("foo") gives pkl4mc:foo.
     */
    fun id(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath(MOD_ID, path)

    /**
     * Takes the first quoted version = "..." value from the bundled PklProject, so `version =
     * "1.2.3"` yields 1.2.3. A missing resource or no match logs a warning and returns 0.0.0.
     */
    private fun schemaVersion(): String =
        Pkl4Mc::class.java.getResourceAsStream("/pkl/schema/PklProject")
            ?.bufferedReader()?.readText()
            ?.let { Regex("""version\s*=\s*"([^"]+)"""").find(it)?.groupValues?.get(1) }
            ?: run {
                LOGGER.warn("bundled schema PklProject missing or unparseable - editor project files fall back to schema version 0.0.0")
                "0.0.0"
            }

    private fun writePklProject(pklDir: Path) {
        val ver = schemaVersion()
        val baseUri = "package://pkg.pkl-lang.org/github.com/sample-author/pkl4mc/pkl4mc"
        val regBaseUri = "package://localhost/reg"
        pklDir.resolve("PklProject").toFile().writeText("""amends "pkl:Project"
dependencies {
  ["pkl4mc"] = import("schemas/PklProject")
  ["reg"] = import("registries/PklProject")
}""")
        pklDir.resolve("PklProject.deps.json").toFile().writeText(
            """
            {
              "schemaVersion": 1,
              "resolvedDependencies": {
                "$regBaseUri@0": {
                  "type": "local",
                  "uri": "projectpackage://localhost/reg@0.0.0",
                  "path": "registries"
                },
                "$baseUri@0": {
                  "type": "local",
                  "uri": "projectpackage://pkg.pkl-lang.org/github.com/sample-author/pkl4mc/pkl4mc@$ver",
                  "path": "schemas"
                }
              }
            }
            """.trimIndent() + "\n"
        )

        // Shared by the registries and schemas subprojects, which declare no dependencies of their
        // own.
        val emptyDeps = "{\n  \"schemaVersion\": 1,\n  \"resolvedDependencies\": {}\n}\n"

        // registries/
        val regDir = pklDir.resolve("registries")
        // writeText does not create parent folders, so the folder must exist before the file is
        // written.
        Files.createDirectories(regDir)
        // The fixed 0.0.0 version here must match the registries entries in the root deps file and
        // in the LSP state.
        regDir.resolve("PklProject").toFile().writeText(
            """
            amends "pkl:Project"
            package {
              name = "reg"
              baseUri = "$regBaseUri"
              version = "0.0.0"
              packageZipUrl = "https://localhost/reg.zip"
            }
            """.trimIndent()
        )
        regDir.resolve("PklProject.deps.json").toFile().writeText(emptyDeps)

        // extract mod schemas and give them project metadata
        extractSchemas(pklDir)
        // This must run after extractSchemas, which creates the schemas folder.
        pklDir.resolve("schemas").resolve("PklProject.deps.json").toFile().writeText(emptyDeps)

        // The same version string is passed on so the LSP package URIs agree with the deps file
        // written above.
        writeLspState(pklDir, ver)
    }

    /**
     * Writes .pkl-lsp/projects.json, which describes three projects: schemas, registries and the
     * root. The root entry repeats the root's declared and resolved dependencies.
     */
    private fun writeLspState(pklDir: Path, ver: String) {
        val schemasUri = "package://pkg.pkl-lang.org/github.com/sample-author/pkl4mc/pkl4mc"
        val lspDir = pklDir.resolve(".pkl-lsp")
        Files.createDirectories(lspDir)
        lspDir.resolve("projects.json").toFile().writeText(
            """
            {
              "schemaVersion": 1,
              "pklProjects": [
                {
                  "projectFile": "schemas/PklProject",
                  "packageUri": "$schemasUri@$ver",
                  "declaredDependencies": {},
                  "resolvedDependencies": {},
                  "evaluatorSettings": {}
                },
                {
                  "projectFile": "registries/PklProject",
                  "packageUri": "package://localhost/reg@0.0.0",
                  "declaredDependencies": {},
                  "resolvedDependencies": {},
                  "evaluatorSettings": {}
                },
                {
                  "projectFile": "PklProject",
                  "packageUri": null,
                  "declaredDependencies": {
                    "pkl4mc": "$schemasUri@$ver",
                    "reg": "package://localhost/reg@0.0.0"
                  },
                  "resolvedDependencies": {
                    "package://localhost/reg@0": {
                      "myType": "local",
                      "uri": "package://localhost/reg@0.0.0",
                      "path": "registries"
                    },
                    "$schemasUri@0": {
                      "myType": "local",
                      "uri": "$schemasUri@$ver",
                      "path": "schemas"
                    }
                  },
                  "evaluatorSettings": {}
                }
              ]
            }
            """.trimIndent()
        )
    }

    /**
     * Copies every regular file under the mod's pkl/schema resources straight into schemas,
     * keeping only the file name, so any subfolder structure is flattened.
     */
    private fun extractSchemas(pklDir: Path) {
        val dest = pklDir.resolve("schemas")
        Files.createDirectories(dest)
        val file = ModList.get().getModFileById(MOD_ID).file
        val src = file.findResource("pkl", "schema")
        Files.walk(src).use { stream ->
            stream.filter { Files.isRegularFile(it) }.forEach { p ->
                val target = dest.resolve(p.fileName.toString())
                // a reg_ids.pkl produced by /pkl dump is kept instead of the bundled one
                if (p.fileName.toString() == "reg_ids.pkl" && isDumped(target)) return@forEach
                // Existing copies are replaced, so the bundled schemas are refreshed on every
                // start.
                Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING)
            }
        }
    }

    /**
     * A file counts as dumped only if it exists and its first line starts with the dump marker; an
     * empty file reads a null first line and returns false.
     */
    private fun isDumped(file: Path): Boolean {
        if (!Files.exists(file)) return false
        val firstLine = Files.newBufferedReader(file).use { it.readLine() }
        return firstLine != null && firstLine.startsWith("// generated by /pkl dump")
    }

    /**
     * The project files are rewritten on every start, but the README and examples are copied only
     * while the README is absent.
     */
    private fun initDataDir() {
        val pklDir = FMLPaths.CONFIGDIR.get().resolve(MOD_ID)
        val dataDir = pklDir.resolve("data")
        Files.createDirectories(dataDir)
        writePklProject(pklDir)
        // The README acts as the first-run marker, so deleting it makes the next start try to seed
        // the examples again.
        if (Files.exists(dataDir.resolve("README.txt"))) return
        val readme = Pkl4Mc::class.java.getResourceAsStream("/README.txt") ?: return
        Files.copy(readme, dataDir.resolve("README.txt"))
        val recipesDir = dataDir.resolve("example").resolve("recipes")
        Files.createDirectories(recipesDir)
        // Each missing resource returns early, and the README has already been copied by then, so
        // the later examples are not retried on the next start.
        val exampleRecipe = Pkl4Mc::class.java.getResourceAsStream("/examples/example_recipe.pkl") ?: return
        Files.copy(exampleRecipe, recipesDir.resolve("example_recipe.pkl"))
        val removalsDir = dataDir.resolve("example").resolve("recipe_removals")
        Files.createDirectories(removalsDir)
        val exampleRemovals = Pkl4Mc::class.java.getResourceAsStream("/examples/example_removals.pkl") ?: return
        Files.copy(exampleRemovals, removalsDir.resolve("example_removals.pkl"))
    }
}
