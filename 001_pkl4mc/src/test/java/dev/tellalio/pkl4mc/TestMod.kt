package dev.tellalio.pkl4mc

import com.mojang.logging.LogUtils
import dev.tellalio.pkl4mc.config.PklConfig
import java.nio.file.Files
import kotlin.io.path.isRegularFile
import kotlin.io.path.listDirectoryEntries
import kotlinx.serialization.Serializable
import net.minecraftforge.event.server.ServerStoppedEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.loading.FMLPaths

/**
 * Another mod, as the stand-in server loads it when [StandInServer.testMod] is on its classpath
 * (after the mod's, so it is constructed and gets events after `pkl4mc`): it registers each
 * `.pkl` file of `config/pkl4mc_test/` with [PklConfig], logging what each load decodes.
 */
@Mod("pkl4mc_test")
object TestMod {
    @Serializable
    data class Settings(val name: String, val size: Int = 0)

    private val logger = LogUtils.getLogger()
    private val configDir = FMLPaths.CONFIGDIR.get().resolve("pkl4mc_test")
    /**
     * The files are listed once, when the class loads, and sorted so registrations and logs come
     * in a fixed order. A file added later is never registered.
     */
    private val files = if (Files.isDirectory(configDir)) configDir.listDirectoryEntries("*.pkl").filter { it.isRegularFile() }.sorted() else emptyList()

    init {
        // No file is involved, and size is absent from the text, so it decodes with the default 0.
        logger.info("loadText: {}", PklConfig.loadText<Settings>("output { renderer = new JsonRenderer {} }\nname = \"text\""))
        // The callback logs each time the file is loaded: at start and at every reload that
        // re-runs it.
        for (file in files) PklConfig.register<Settings>(file) { logger.info("{} loaded: {}", file.fileName, it) }
    }

    @Mod.EventBusSubscriber(modid = "pkl4mc_test", bus = Mod.EventBusSubscriber.Bus.FORGE)
    object Events {
        /** Runs after `pkl4mc`'s own stop listener: loads every file once more. */
        @SubscribeEvent
        fun onServerStopped(event: ServerStoppedEvent) {
            // runCatching turns a failed load into a logged null instead of an exception thrown
            // out of the event.
            for (file in files) logger.info("{} after stop: {}", file.fileName, runCatching { PklConfig.load<Settings>(file) }.getOrNull())
        }
    }
}
