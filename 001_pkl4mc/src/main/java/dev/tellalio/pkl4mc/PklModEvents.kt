/*
 * Handles mod-bus events. It adds the data provider for server data generation, and it adds one
 * pack source for each pack type whose contents come from the config folder through
 * PklDatapackResources. It forwards registry events to the Totemic integration only when Totemic
 * is loaded.
 */
package dev.tellalio.pkl4mc

import dev.tellalio.pkl4mc.datagen.PklDataProvider
import dev.tellalio.pkl4mc.integration.totemic.TotemicIntegration
import dev.tellalio.pkl4mc.pack.PklDatapackResources
import net.minecraft.network.chat.Component
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.repository.Pack
import net.minecraft.server.packs.repository.PackSource
import net.minecraft.world.flag.FeatureFlagSet
import net.minecraftforge.data.event.GatherDataEvent
import net.minecraftforge.event.AddPackFindersEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.ModList
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.loading.FMLPaths
import net.minecraftforge.registries.RegisterEvent

@Mod.EventBusSubscriber(modid = Pkl4Mc.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
object PklModEvents {
    /**
     * The pack format number goes into the Pack.Info of each added pack.
     */
    private const val PACK_FORMAT = 15

    @SubscribeEvent
    fun onGatherData(event: GatherDataEvent) {
        // The provider runs only when the generator includes server data.
        event.generator.addProvider(event.includeServer(), PklDataProvider(event.generator.packOutput))
    }

    @SubscribeEvent
    fun onAddPackFinders(event: AddPackFindersEvent) {
        // SERVER_DATA gets pkl4mc:config_pack with the config title; any other pack type gets
        // pkl4mc:asset_pack.
        val isServerData = event.packType == PackType.SERVER_DATA
        val id = if (isServerData) "${Pkl4Mc.MOD_ID}:config_pack" else "${Pkl4Mc.MOD_ID}:asset_pack"
        val title = if (isServerData) "PKL4MC Config Pack" else "PKL4MC Asset Pack"
        // The resources lambda reads from the config folder using this event's pack type, and the
        // pack is passed on only when the factory returns non-null.
        event.addRepositorySource { consumer ->
            Pack.m_245512_(
                id,
                Component.m_237113_(title),
                true,
                { PklDatapackResources(FMLPaths.CONFIGDIR.get(), event.packType) },
                Pack.Info(Component.m_237113_(title), PACK_FORMAT, FeatureFlagSet.m_246902_()),
                event.packType,
                Pack.Position.BOTTOM,
                false,
                PackSource.f_10528_
            )?.let { consumer.accept(it) }
        }
    }

    @SubscribeEvent
    fun onRegister(event: RegisterEvent) {
        // Every RegisterEvent is passed on while Totemic is loaded, so the integration sees each
        // registry's event, not just one.
        if (ModList.get().isLoaded("totemic")) {
            TotemicIntegration.onRegister(event, FMLPaths.CONFIGDIR.get())
        }
    }
}
