package dev.tellalio.pkl4mc

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlin.io.path.createDirectories
import kotlin.io.path.readLines
import kotlin.io.path.readText
import kotlin.io.path.writeText
import org.junit.jupiter.api.Assertions.fail

/**
 * Starts the stand-in server the way the README does: its own process with the README's main and
 * classpath (run from the module folder, as the tests are), commands typed on standard input.
 */
object StandInServer {
    private val classpath = listOf("target/classes", "target/lib/*")

    /** [output] is what the console printed (command feedback), one line each; [log] the server's log. */
    class Run(val exitCode: Int, val output: List<String>, val log: String)

    /**
     * Writes [files] (path under [gameDir] to text), starts the server on [gameDir] with the extra
     * [args] (e.g. `--mods totemic`, `--datagen <folder>`), types [commands] one a line and waits
     * for the process to end; typing `stop` last ends it normally. [extraClasspath] adds entries
     * before the README's, e.g. another mod's folder with its `META-INF/mods.toml`.
     */
    fun run(
        gameDir: Path,
        vararg commands: String,
        args: List<String> = emptyList(),
        files: Map<String, String> = emptyMap(),
        extraClasspath: List<Path> = emptyList(),
    ): Run {
        files.forEach { (path, text) -> gameDir.resolve(path).also { it.parent.createDirectories() }.writeText(text) }
        val output = Files.createTempFile("server", ".out")
        val log = Files.createTempFile("server", ".log")
        try {
            val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
            val cp = (extraClasspath.map { it.toString() } + classpath).joinToString(File.pathSeparator)
            val process = ProcessBuilder(listOf(java, "-cp", cp, "net.minecraft.server.Main", gameDir.toString()) + args)
                .redirectOutput(output.toFile())
                .redirectError(log.toFile())
                .start()
            process.outputStream.bufferedWriter().use { input -> commands.forEach { input.write(it + "\n") } }
            if (!process.waitFor(2, TimeUnit.MINUTES)) {
                process.destroyForcibly()
                fail<Unit>("the server did not end:\n" + log.readText())
            }
            return Run(process.exitValue(), output.readLines(), log.readText())
        } finally {
            Files.delete(output)
            Files.delete(log)
        }
    }
}
