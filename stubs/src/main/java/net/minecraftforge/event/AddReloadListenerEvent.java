// Stand-in for Forge's AddReloadListenerEvent: posted at every resource load for mods to add their reload listeners.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;

public class AddReloadListenerEvent {
  private final ReloadableServerResources serverResources;
  private final RegistryAccess registryAccess;
  private final List<SimplePreparableReloadListener<?>> listeners = new ArrayList<>();

  public AddReloadListenerEvent(ReloadableServerResources serverResources, RegistryAccess registryAccess) {
    this.serverResources = serverResources;
    this.registryAccess = registryAccess;
  }

  public void addListener(SimplePreparableReloadListener<?> listener) {
    listeners.add(listener);
  }

  /**
   * Returns the live list, so a caller can change it; the game's event hands out an immutable
   * copy.
   */
  public List<SimplePreparableReloadListener<?>> getListeners() {
    return listeners;
  }

  public ReloadableServerResources getServerResources() {
    return serverResources;
  }

  public RegistryAccess getRegistryAccess() {
    return registryAccess;
  }
}
