/*
 * Handles Forge game-bus events. It registers the /pkl command tree and, on every data reload,
 * adds the error reporter, a recipe-removal listener and, when ProjectE is loaded, a
 * world-transmutation listener. It closes the evaluator once the server has stopped.
 */
package dev.tellalio.pkl4mc

import dev.tellalio.pkl4mc.command.PklCommand
import dev.tellalio.pkl4mc.datapack.PklErrorReporter
import dev.tellalio.pkl4mc.eval.PklEvaluator
import dev.tellalio.pkl4mc.integration.projecte.PklWorldTransmutationListener
import dev.tellalio.pkl4mc.recipe.PklRecipeRemovalListener
import net.minecraftforge.event.AddReloadListenerEvent
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.event.server.ServerStoppedEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.ModList
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.loading.FMLPaths

@Mod.EventBusSubscriber(modid = Pkl4Mc.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
object PklForgeEvents {
    @SubscribeEvent
    fun onRegisterCommands(event: RegisterCommandsEvent) {
        PklCommand.register(event.dispatcher)
    }

    @SubscribeEvent
    fun onAddReloadListeners(event: AddReloadListenerEvent) {
        // The same PklErrorReporter object is reused on every reload.
        event.addListener(PklErrorReporter)
        // A new listener is built on each reload from that reload's server resources, registry
        // access and the config folder.
        event.addListener(PklRecipeRemovalListener(event.serverResources.m_206887_(), event.registryAccess, FMLPaths.CONFIGDIR.get()))
        if (ModList.get().isLoaded("projecte")) {
            event.addListener(PklWorldTransmutationListener(FMLPaths.CONFIGDIR.get()))
        }
    }

    @SubscribeEvent
    fun onServerStopped(event: ServerStoppedEvent) {
        // The shared evaluator is closed only after the server has fully stopped.
        PklEvaluator.close()
    }
}
