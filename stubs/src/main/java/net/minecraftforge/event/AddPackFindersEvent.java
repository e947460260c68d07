// Stand-in for Forge's AddPackFindersEvent: mods add pack sources for server data or client resources.
package net.minecraftforge.event;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.RepositorySource;

public class AddPackFindersEvent {
  private final PackType packType;
  private final PackRepository repository;

  public AddPackFindersEvent(PackType packType, PackRepository repository) {
    this.packType = packType;
    this.repository = repository;
  }

  public PackType getPackType() {
    return packType;
  }

  public void addRepositorySource(RepositorySource source) {
    repository.addSource(source);
  }
}
