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
    /**
     * Paths are relative to the module folder that the tests run from.
     */
    private val classpath = listOf("target/classes", "target/lib/*")

    /** The test classes folder: with its `META-INF/mods.toml` it is the test mod `pkl4mc_test`. */
    val testMod: Path = Path.of("target/test-classes")

    /** [output] is what the console printed (command feedback), one line each; [log] the server's log. */
    class Run(val exitCode: Int, val output: List<String>, val log: String)

    /**
     * Writes [files] (path under [gameDir] to text), starts the server on [gameDir] with the extra
     * [args] (e.g. `--mods totemic`, `--datagen <folder>`), types [commands] one a line and waits
     * for the process to end; typing `stop` last ends it normally. [extraClasspath] adds entries
     * after the README's, e.g. another mod's folder with its `META-INF/mods.toml` ([testMod]).
     */
    fun run(
        gameDir: Path,
        vararg commands: String,
        args: List<String> = emptyList(),
        files: Map<String, String> = emptyMap(),
        extraClasspath: List<Path> = emptyList(),
    ): Run = session(gameDir, args, files, extraClasspath) { it.end(*commands) }

    /**
     * Like [run], but the test types each command with [Session.type] and may change the game
     * folder between commands, then [Session.end] types the last ones and waits for the end.
     */
    fun <T> session(
        gameDir: Path,
        args: List<String> = emptyList(),
        files: Map<String, String> = emptyMap(),
        extraClasspath: List<Path> = emptyList(),
        block: (Session) -> T,
    ): T = Session(gameDir, args, files, extraClasspath).use(block)

    /**
     * Files are written before the process starts, so the server sees them at startup.
     */
    class Session(private val gameDir: Path, args: List<String>, files: Map<String, String>, extraClasspath: List<Path>) :
        AutoCloseable {
        // Output goes to files so it can be reread from the start at any time. linesRead marks how
        // much of it type has already returned.
        private val output = Files.createTempFile("server", ".out")
        private val log = Files.createTempFile("server", ".log")
        private val process: Process
        // lazy because process is assigned only in init. Creating the writer eagerly would read it
        // before that.
        private val input by lazy { process.outputStream.bufferedWriter() }
        private var linesRead = 0

        init {
            write(files)
            val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
            val cp = (classpath + extraClasspath.map { it.toString() }).joinToString(File.pathSeparator)
            // The game folder is main's first argument, and the extra args follow it.
            process = ProcessBuilder(listOf(java, "-cp", cp, "net.minecraft.server.Main", gameDir.toString()) + args)
                .redirectOutput(output.toFile())
                .redirectError(log.toFile())
                .start()
        }

        /** Writes [files] (path under the game folder to text). */
        fun write(files: Map<String, String>) =
            files.forEach { (path, text) -> gameDir.resolve(path).normalize().also { it.parent.createDirectories() }.writeText(text) }

        /**
         * Types [command] and returns what the console printed for it: an unknown command typed
         * after it marks the end, as the server runs the lines one after the other.
         */
        fun type(command: String): List<String> {
            // MARK is not a command, so the server answers it with the unknown-command line. The
            // lines are run in order, so that reply means the command before it has finished.
            input.write("$command\n$MARK\n")
            input.flush()
            val deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(1)
            while (System.nanoTime() < deadline && process.isAlive) {
                // Rereads the whole file on each poll and skips lines already returned.
                val lines = output.readLines().drop(linesRead)
                val end = lines.indexOf(MARKED)
                // The count also moves past the marker line, so the next call starts at fresh
                // output.
                if (end >= 0) return lines.take(end).also { linesRead += end + 1 }
                Thread.sleep(20)
            }
            // The loop also ends if the process dies, which fails the test with the log.
            return fail("no answer to $command:\n" + log.readText())
        }

        /** Types [commands], closes standard input and waits for the process to end; `stop` last ends it normally. */
        fun end(vararg commands: String): Run {
            // use closes standard input after the last command.
            input.use { commands.forEach { command -> it.write(command + "\n") } }
            // After two minutes the process is killed and the test fails with the log.
            if (!process.waitFor(2, TimeUnit.MINUTES)) {
                process.destroyForcibly()
                fail<Unit>("the server did not end:\n" + log.readText())
            }
            // Output already returned by type is left out.
            return Run(process.exitValue(), output.readLines().drop(linesRead), log.readText())
        }

        /** The server's log so far. */
        fun log(): String = log.readText()

        // Also runs when the block threw. On a process that has already ended, destroyForcibly
        // changes nothing.
        override fun close() {
            process.destroyForcibly()
            Files.delete(output)
            Files.delete(log)
        }
    }

    private const val MARK = "end-of-command"
    /**
     * Must match the server's wording exactly, or type waits until its deadline.
     */
    private const val MARKED = "Unknown or incomplete command: $MARK"
}

/** A `.pkl` module rendering a shapeless recipe of [ingredients] (item ids, or `#tag` ids) that gives [count] [result]. */
fun shapelessRecipe(result: String, vararg ingredients: String, count: String = "1"): String =
    "output { renderer = new JsonRenderer {} }\ntype = \"minecraft:crafting_shapeless\"\n" +
        "ingredients { ${ingredients.joinToString(" ") { if (it.startsWith("#")) "new { tag = \"${it.drop(1)}\" }" else "new { item = \"$it\" }" }} }\n" +
        "result { item = \"$result\"; count = $count }\n"
