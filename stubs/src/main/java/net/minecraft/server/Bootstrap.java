// Stand-in for Minecraft's Bootstrap: fills the built-in registries, their ids read from the stand-in's vanilla/registries.json.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class Bootstrap {
  private Bootstrap() {}

  public static void bootStrap() throws IOException {
    // Only two recipe types and three serializers are registered here, and entity types,
    // enchantments, potions and particle types get no entries, though Minecraft's bootstrap fills
    // all of them.
    BuiltInRegistries.f_256990_.register(id("crafting"), RecipeType.CRAFTING);
    BuiltInRegistries.f_256990_.register(id("smelting"), RecipeType.SMELTING);
    BuiltInRegistries.RECIPE_SERIALIZER.register(id("crafting_shaped"), RecipeSerializer.SHAPED_RECIPE);
    BuiltInRegistries.RECIPE_SERIALIZER.register(id("crafting_shapeless"), RecipeSerializer.SHAPELESS_RECIPE);
    BuiltInRegistries.RECIPE_SERIALIZER.register(id("smelting"), RecipeSerializer.SMELTING_RECIPE);
    BuiltInRegistries.f_257033_.register(id("air"), Items.f_41852_);
    try (var reader = new InputStreamReader(Bootstrap.class.getResourceAsStream("/vanilla/registries.json"), StandardCharsets.UTF_8)) {
      var ids = JsonParser.parseReader(reader).getAsJsonObject();
      fill(BuiltInRegistries.f_257033_, ids, Item::new);
      fill(BuiltInRegistries.BLOCK, ids, Block::new);
      fill(BuiltInRegistries.FLUID, ids, Fluid::new);
      fill(BuiltInRegistries.MOB_EFFECT, ids, MobEffect::new);
      fill(BuiltInRegistries.SOUND_EVENT, ids, SoundEvent::new);
    }
  }

  private static <T> void fill(Registry<T> registry, JsonObject ids, Supplier<T> factory) {
    for (var id : ids.getAsJsonArray(registry.key().location().getPath())) {
      var location = ResourceLocation.m_135820_(id.getAsString());
      if (!registry.m_6566_().contains(location)) registry.register(location, factory.get());
    }
  }

  private static ResourceLocation id(String path) {
    return ResourceLocation.fromNamespaceAndPath("minecraft", path);
  }
}
