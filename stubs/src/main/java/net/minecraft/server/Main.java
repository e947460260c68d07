// Stand-in for Minecraft's dedicated server entry point (and Forge's datagen run), loading mods as Forge does.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.packs.PathPackResources;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;
import pokefenn.totemic.api.registry.RegistryAPI;

public final class Main {
  private static final Logger LOGGER = LogUtils.getLogger();

  private Main() {}

  /** {@code <game folder> [--mods projecte,totemic] [--datagen <output folder>]} */
  public static void main(String[] args) throws Exception {
    Path gameDir = null;
    Path datagenOutput = null;
    var otherMods = new ArrayList<String>();
    // Unlike the real server's options, any word other than --mods or --datagen is taken as the
    // game folder, and the last such word is used.
    for (var i = 0; i < args.length; i++) {
      switch (args[i]) {
        case "--mods" -> otherMods.addAll(List.of(args[++i].split(",")));
        case "--datagen" -> datagenOutput = Path.of(args[++i]);
        default -> gameDir = Path.of(args[i]);
      }
    }
    if (gameDir == null) {
      System.err.println("Usage: net.minecraft.server.Main <game folder> [--mods projecte,totemic] [--datagen <output folder>]");
      System.exit(2);
    }
    FMLPaths.loadAbsolutePaths(gameDir);
    Bootstrap.bootStrap();
    var mods = ModLoader.load(otherMods);
    // Datagen here runs before any RegisterEvent, so registries hold only Bootstrap's entries;
    // Forge fires the registry events before GatherDataEvent.
    if (datagenOutput != null) {
      var generator = new DataGenerator(datagenOutput);
      mods.post(Bus.MOD, new GatherDataEvent(generator, true));
      generator.run();
      return;
    }

    var registries = new ArrayList<Registry<?>>(BuiltInRegistries.ALL);
    if (ModList.get().isLoaded("totemic")) registries.addAll(List.of(RegistryAPI.MUSIC_INSTRUMENTS, RegistryAPI.TOTEM_CARVINGS));
    for (var registry : registries) mods.post(Bus.MOD, new RegisterEvent(registry));
    var vanillaPack = PathPackResources.rootOf(Main.class.getResource("/vanilla/pack.mcmeta"), "vanilla/pack.mcmeta").resolve("vanilla");
    try (var server = new MinecraftServer(gameDir, vanillaPack, mods, new RegistryAccess(registries))) {
      server.getPackRepository().reload();
      server.reloadResources(server.getPackRepository().getSelectedIds()).join();
      LOGGER.info("Done! Type stop to end.");
      var console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
      while (server.isRunning()) {
        var line = console.readLine();
        if (line == null) {
          LOGGER.error("Standard input closed before stop: ending without the stop event");
          System.exit(1);
        }
        if (!line.isBlank()) server.runCommand(line.trim());
      }
      mods.post(Bus.FORGE, new ServerStoppedEvent());
    }
  }
}
