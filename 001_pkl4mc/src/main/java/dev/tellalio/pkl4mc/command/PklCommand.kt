/*
 * Registers an operator-only `/pkl` command whose four subcommands bridge the running server and
 * the PKL tooling. `errors` and `reload` read and reset the shared state in PklErrorReporter,
 * PklErrorCollector and PklEvaluator. `convert` reads a JSON resource through the server's
 * resource manager and passes it to PklConverter. `dump` delegates to RegistryDumper. Each handler
 * returns an integer result to Brigadier, and `reload` is the only one that finishes
 * asynchronously, after the command has already returned.
 */
package dev.tellalio.pkl4mc.command

import com.mojang.brigadier.CommandDispatcher
import dev.tellalio.pkl4mc.Pkl4Mc
import dev.tellalio.pkl4mc.config.PklConfigRegistry
import dev.tellalio.pkl4mc.datapack.PklErrorCollector
import dev.tellalio.pkl4mc.datapack.PklErrorReporter
import dev.tellalio.pkl4mc.eval.PklEvaluator
import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.ChatFormatting
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.ResourceLocationArgument
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.fml.loading.FMLPaths

/**
 * `/pkl` command tree.
 *
 * - `/pkl errors` — show the current parse/eval errors collected by
 *   [PklErrorReporter].
 * - `/pkl reload` — clear collected errors, close the evaluator and reload
 *   the selected data packs, then reload all PKL configs.
 * - `/pkl convert <namespace:path>` — convert a loaded JSON resource into
 *   a `.pkl` file under `config/pkl4mc/data/<namespace>/...`.
 * - `/pkl dump` — dump registry ids into `config/pkl4mc/registries`.
 */
object PklCommand {

    /**
     * Builds the whole tree in one `register` call, so every subcommand inherits the
     * permission-level-2 check on the `pkl` literal.
     */
    fun register(dispatcher: CommandDispatcher<CommandSourceStack>) {
        dispatcher.register(
            Commands.literal("pkl")
                .requires { it.hasPermission(2) }
                .then(Commands.literal("errors")
                    .executes { ctx ->
                        val errors = PklErrorReporter.errors
                        if (errors.isEmpty()) {
                            // A false second argument sends this listing only to the command's own
                            // source and does not broadcast it to other operators.
                            ctx.source.sendSuccess(
                                { Component.translatable("commands.pkl4mc.errors.none").withStyle(ChatFormatting.GREEN) },
                                false
                            )
                        } else {
                            ctx.source.sendSuccess(
                                {
                                    Component.translatable(
                                        "commands.pkl4mc.errors.header",
                                        errors.size
                                    ).withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                                },
                                false
                            )
                            for (err in errors) {
                                val locStr = err.line?.let {
                                    "${err.location}:${it}${err.column?.let { c -> ":${c}" } ?: ""}"
                                } ?: err.location.toString()
                                // Drops the first message line only when it equals the fixed
                                // header marker, so the chat output begins with the actual error
                                // text.
                                val msg = err.message.lines().drop(
                                    if (err.message.lines().firstOrNull() == "\u2013\u2013 Pkl Error \u2013\u2013") 1 else 0
                                )
                                ctx.source.sendSuccess(
                                    {
                                        // Shows at most four message lines per error, each
                                        // prefixed by a newline and four spaces so it indents
                                        // under the location.
                                        Component.literal("  ✗ ")
                                            .withStyle(ChatFormatting.RED)
                                            .append(
                                                Component.literal(locStr)
                                                    .withStyle(ChatFormatting.YELLOW)
                                            )
                                            .append(
                                                Component.literal(
                                                    "\n    " + msg.take(4).joinToString("\n    ")
                                                ).withStyle(ChatFormatting.WHITE)
                                            )
                                    },
                                    false
                                )
                            }
                        }
                        // The command result is the error count, so zero means no errors.
                        errors.size
                    }
                )
                .then(Commands.literal("reload")
                    .executes { ctx ->
                        val server = ctx.source.server
                        // Clear stale errors before reloading.
                        PklErrorCollector.drain()
                        PklErrorReporter.clear()
                        // Collected errors are emptied and the evaluator is closed before the
                        // reload begins, so the report built afterwards reflects only this
                        // reload's failures.
                        PklEvaluator.close()

                        ctx.source.sendSuccess(
                            { Component.translatable("commands.pkl4mc.reload.start").withStyle(ChatFormatting.YELLOW) },
                            true
                        )

                        val repo = server.packRepository
                        val start = System.nanoTime()
                        // Rescans the available packs before the selected ids are read and handed
                        // to the resource reload.
                        repo.reload()
                        // The resource reload is asynchronous. The callbacks below run when it
                        // completes, while this handler returns 1 immediately.
                        server.reloadResources(repo.selectedIds)
                            .thenRun {
                                // PKL configs are reloaded only after resources succeed. If they
                                // fail, control goes to the `exceptionally` branch instead.
                                PklConfigRegistry.reloadAll()
                                // Converts nanoseconds to fractional milliseconds. For example,
                                // 1,500,000 ns gives 1.5.
                                val elapsed = (System.nanoTime() - start) / 1e6
                                Pkl4Mc.LOGGER.info("pkl4mc reload finished in {}ms", elapsed)
                                val errors = PklErrorReporter.errors
                                if (errors.isEmpty()) {
                                    ctx.source.sendSuccess(
                                        { Component.translatable("commands.pkl4mc.reload.done").withStyle(ChatFormatting.GREEN) },
                                        true
                                    )
                                } else {
                                    ctx.source.sendSuccess(
                                        { Component.translatable("commands.pkl4mc.reload.errors", errors.size).withStyle(ChatFormatting.RED) },
                                        true
                                    )
                                }
                            }
                            .exceptionally { ex ->
                                Pkl4Mc.LOGGER.warn("Reload failed: {}", ex.message)
                                ctx.source.sendSuccess(
                                    { Component.translatable("commands.pkl4mc.reload.failed", ex.message).withStyle(ChatFormatting.RED) },
                                    true
                                )
                                // `exceptionally` must return a value for the Void stage, so null
                                // ends the chain.
                                null
                            }
                        1
                    }
                )
                .then(Commands.literal("convert")
                    .then(Commands.argument("location", ResourceLocationArgument.id())
                        .executes { ctx ->
                            val loc = ResourceLocationArgument.getId(ctx, "location")
                            val server = ctx.source.server
                            // Append `.json` unless the location already ends with it.
                            val jsonLoc = if (loc.path.endsWith(".json")) loc
                                          else ResourceLocation.fromNamespaceAndPath(loc.namespace, loc.path + ".json")
                            // The resource manager returns an Optional, which is empty when no
                            // loaded pack provides this path.
                            val resource = server.resourceManager.getResource(jsonLoc)
                            if (resource.isEmpty) {
                                ctx.source.sendFailure(
                                    Component.translatable("commands.pkl4mc.convert.not_found", jsonLoc.toString())
                                        .withStyle(ChatFormatting.RED)
                                )
                                // Returns 0 to signal failure and stops before anything is
                                // written.
                                return@executes 0
                            }
                            val json = resource.get().open().bufferedReader().readText()

                            // Malformed JSON makes Gson's parser throw, and the exception
                            // propagates out of this handler. A valid top-level value that is not
                            // an object still produces a stub file.
                            val pklText = PklConverter.convert(json)

                            // The output path uses the typed location without `.json`. For
                            // example, `minecraft:recipes/stick` reads `recipes/stick.json` and
                            // writes `config/pkl4mc/data/minecraft/recipes/stick.pkl`.
                            val outPath: Path = FMLPaths.CONFIGDIR.get()
                                .resolve("pkl4mc")
                                .resolve("data")
                                .resolve(loc.namespace)
                                .resolve(loc.path.removeSuffix(".json") + ".pkl")
                            // Creates any missing parent directories first, because `writeString`
                            // fails when the parent directory does not exist.
                            Files.createDirectories(outPath.parent)
                            // Default open options overwrite an existing `.pkl` file at this path.
                            Files.writeString(outPath, pklText)

                            ctx.source.sendSuccess(
                                {
                                    // The path shown in chat is rebuilt from the location as a
                                    // relative form and is not derived from `outPath` itself.
                                    Component.translatable(
                                        "commands.pkl4mc.convert.done",
                                        "config/pkl4mc/data/${loc.namespace}/${loc.path.removeSuffix(".json")}.pkl"
                                    ).withStyle(ChatFormatting.GREEN)
                                },
                                true
                            )
                            1
                        }
                    )
                )
                .then(Commands.literal("dump")
                    .executes { ctx ->
                        val server = ctx.source.server
                        val outDir = FMLPaths.CONFIGDIR.get()
                            .resolve("pkl4mc")
                            .resolve("registries")
                        // RegistryDumper returns the number of files written paired with the
                        // number of ids. The message arguments below put ids before files.
                        val (files, ids) = RegistryDumper.dump(server, outDir)
                        ctx.source.sendSuccess(
                            { Component.translatable("commands.pkl4mc.dump.done", ids, files).withStyle(ChatFormatting.GREEN) },
                            true
                        )
                        // The command result is the number of files written.
                        files
                    }
                )
        )
    }
}
