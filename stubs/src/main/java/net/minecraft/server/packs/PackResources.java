// Stand-in for Minecraft's PackResources: one pack's files.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
  /** getRootResource: a file at the pack's root, such as pack.mcmeta; null when absent */
  IoSupplier<InputStream> m_8017_(String... paths);

  /** getResource: null when the pack does not hold it */
  IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);

  /** listResources: every resource of {@code namespace} under {@code prefix}/ */
  void m_8031_(PackType type, String namespace, String prefix, ResourceOutput output);

  /** getNamespaces */
  Set<String> m_5698_(PackType type);

  /** getMetadataSection */
  <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException;

  /** packId */
  String m_5542_();

  @Override
  void close();

  interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {}
}
