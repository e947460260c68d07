// Stand-in for Totemic's RegistryAPI: the keys of Totemic's registries, and the registries themselves.
package pokefenn.totemic.api.registry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import pokefenn.totemic.api.music.MusicInstrument;
import pokefenn.totemic.api.totem.TotemCarving;

public final class RegistryAPI {
  private RegistryAPI() {}

  public static final ResourceKey<Registry<MusicInstrument>> MUSIC_INSTRUMENT_REGISTRY =
      ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("totemic", "music_instrument"));
  public static final ResourceKey<Registry<TotemCarving>> TOTEM_CARVING_REGISTRY =
      ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("totemic", "totem_carving"));

  public static final Registry<MusicInstrument> MUSIC_INSTRUMENTS = new Registry<>(MUSIC_INSTRUMENT_REGISTRY, null);
  public static final Registry<TotemCarving> TOTEM_CARVINGS = new Registry<>(TOTEM_CARVING_REGISTRY, null);
}
