// Stand-in for Minecraft's MinecraftServer as a dedicated server: its packs, resource loads, recipes and console commands.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import moze_intel.projecte.utils.WorldTransmutations;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import org.slf4j.Logger;

public class MinecraftServer implements AutoCloseable {
  private static final Logger LOGGER = LogUtils.getLogger();

  private final ModLoader mods;
  private final RegistryAccess registryAccess;
  private final PackRepository packRepository = new PackRepository();
  private final PackRepository clientPackRepository = new PackRepository();
  private final RecipeManager recipeManager = new RecipeManager();
  private final ServerAdvancementManager advancements = new ServerAdvancementManager();
  private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
  private ResourceManager resourceManager = new ResourceManager(PackType.SERVER_DATA, List.of());
  private ResourceManager clientResourceManager = new ResourceManager(PackType.CLIENT_RESOURCES, List.of());
  private Map<String, String> language = Map.of();
  private boolean running = true;

  /**
   * Server data: the vanilla pack, the mods' pack finders, then the world's datapacks/ folders (on top).
   * Client resources: each mod file's assets/, then the mods' pack finders.
   */
  public MinecraftServer(Path gameDir, Path vanillaPack, ModLoader mods, RegistryAccess registryAccess) {
    this.mods = mods;
    this.registryAccess = registryAccess;
    packRepository.addSource(packs -> packs.accept(pack("vanilla", vanillaPack, PackType.SERVER_DATA, Pack.Position.BOTTOM, PackSource.f_10528_)));
    mods.post(Bus.MOD, new AddPackFindersEvent(PackType.SERVER_DATA, packRepository));
    packRepository.addSource(packs -> {
      var folder = gameDir.resolve("world").resolve("datapacks");
      if (!Files.isDirectory(folder)) return;
      try (Stream<Path> entries = Files.list(folder)) {
        entries.filter(Files::isDirectory).sorted().forEach(dir ->
            packs.accept(pack("file/" + dir.getFileName(), dir, PackType.SERVER_DATA, Pack.Position.TOP, PackSource.WORLD)));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
    for (var mod : ModList.get().getMods()) {
      var file = ModList.get().getModFileById(mod.getModId());
      if (file == null) continue;
      var pack = pack("mod:" + mod.getModId(), file.getFile().findResource(), PackType.CLIENT_RESOURCES, Pack.Position.BOTTOM, PackSource.f_10528_);
      clientPackRepository.addSource(packs -> packs.accept(pack));
    }
    mods.post(Bus.MOD, new AddPackFindersEvent(PackType.CLIENT_RESOURCES, clientPackRepository));

    commands.register(Commands.literal("stop").requires(source -> source.hasPermission(4)).executes(context -> {
      context.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
      running = false;
      return 1;
    }));
    // The stand-in's own: the loaded recipes, one a line, to see what packs and reload listeners made of them.
    commands.register(Commands.literal("recipes").executes(context -> {
      var recipes = recipeManager.m_44051_().stream().sorted(Comparator.comparing(recipe -> recipe.m_6423_().toString())).toList();
      for (var recipe : recipes) {
        context.getSource().sendSuccess(() -> Component.literal(
            recipe.m_6423_() + " " + BuiltInRegistries.f_256990_.m_7981_(recipe.m_6671_()) + " " + recipe), false);
      }
      return recipes.size();
    }));
    // The stand-in's own: ProjectE's world transmutations, one a line.
    commands.register(Commands.literal("transmutations").executes(context -> {
      var entries = WorldTransmutations.getWorldTransmutations();
      for (var entry : entries) {
        context.getSource().sendSuccess(() -> Component.literal(
            entry.origin() + " -> " + entry.result() + (entry.altResult() != null ? " | " + entry.altResult() : "")), false);
      }
      return entries.size();
    }));
    mods.post(Bus.FORGE, new RegisterCommandsEvent(commands));
  }

  private static Pack pack(String id, Path root, PackType type, Pack.Position position, PackSource source) {
    return Pack.m_245512_(id, Component.literal(id), false, packId -> new PathPackResources(packId, root),
        new Pack.Info(Component.literal(id), 15, FeatureFlagSet.m_246902_()), type, position, false, source);
  }

  public PackRepository getPackRepository() {
    return packRepository;
  }

  public ResourceManager getResourceManager() {
    return resourceManager;
  }

  /** registryAccess */
  public RegistryAccess m_206579_() {
    return registryAccess;
  }

  /** getAdvancements */
  public ServerAdvancementManager m_129889_() {
    return advancements;
  }

  public boolean isRunning() {
    return running;
  }

  /** Loads the selected packs; done when the returned future is (it completes before this returns). */
  public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
    try {
      loadResources(selectedIds);
      return CompletableFuture.completedFuture(null);
    } catch (RuntimeException e) {
      return CompletableFuture.failedFuture(e);
    }
  }

  /** Tags and recipes as the server loads them, then every added reload listener's prepare step, then their apply steps. */
  private void loadResources(Collection<String> selectedIds) {
    resourceManager.close();
    resourceManager = new ResourceManager(PackType.SERVER_DATA, packRepository.open(selectedIds));
    // Only item, block and fluid tags are loaded here, whereas the game loads the tag folders of
    // every registry in its registry access.
    loadTags(BuiltInRegistries.f_257033_);
    loadTags(BuiltInRegistries.BLOCK);
    loadTags(BuiltInRegistries.FLUID);
    recipeManager.load(resourceManager);
    advancements.load(resourceManager);
    var event = new AddReloadListenerEvent(new ReloadableServerResources(recipeManager), registryAccess);
    mods.post(Bus.FORGE, event);
    // Each listener's prepare step runs in turn on this thread, and the apply steps run after all
    // of them. The game instead runs prepare steps on worker threads.
    var applySteps = event.getListeners().stream().map(listener -> listener.prepare(resourceManager)).toList();
    applySteps.forEach(Runnable::run);

    clientPackRepository.reload();
    clientResourceManager.close();
    clientResourceManager = new ResourceManager(PackType.CLIENT_RESOURCES, clientPackRepository.open(clientPackRepository.getSelectedIds()));
    var texts = new HashMap<String, String>();
    for (var namespace : clientResourceManager.getNamespaces()) {
      for (var resource : clientResourceManager.getResourceStack(ResourceLocation.fromNamespaceAndPath(namespace, "lang/en_us.json"))) {
        try (var reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
          JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (Exception e) {
          LOGGER.warn("Skipped language file {}:lang/en_us.json in {}: {}", namespace, resource.sourcePackId(), e.toString());
        }
      }
    }
    language = texts;
  }

  private <T> void loadTags(Registry<T> registry) {
    registry.bindTags(TagLoader.load(resourceManager, "tags/" + registry.key().location().getPath() + "s", registry));
  }

  /** A message as the console shows it: plain text, translated with the loaded client resources. */
  public String translate(Component message) {
    return message.getString(language);
  }

  /** Runs one console line (a leading / is optional) as an operator, logging its result; what does not parse or throws is reported. */
  public void runCommand(String line) {
    try {
      var result = commands.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(this, 4));
      LOGGER.info("Command {} returned {}", line, result);
    } catch (CommandSyntaxException e) {
      System.out.println(e.getMessage());
    } catch (RuntimeException e) {
      LOGGER.error("Command exception: {}", line, e);
      System.out.println("An unexpected error occurred trying to execute that command");
    }
  }

  @Override
  public void close() {
    resourceManager.close();
    clientResourceManager.close();
  }
}
