// Stand-in for Minecraft's RepositorySource: finds packs at each rescan.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

@FunctionalInterface
public interface RepositorySource {
  void loadPacks(Consumer<Pack> consumer);
}
