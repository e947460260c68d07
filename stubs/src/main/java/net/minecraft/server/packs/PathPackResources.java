// Stand-in for Minecraft's PathPackResources: a pack read from a folder (or a jar's root).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
  private final String id;
  private final Path root;

  public PathPackResources(String id, Path root) {
    this.id = id;
    this.root = root;
  }

  /** The folder or jar root that holds the classpath resource {@code name} found at {@code url}. */
  public static Path rootOf(URL url, String name) throws IOException {
    try {
      if (url.getProtocol().equals("jar")) {
        var spec = url.toString();
        var jar = URI.create(spec.substring(0, spec.indexOf("!/") + 2));
        try {
          return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
        } catch (FileSystemAlreadyExistsException e) {
          return FileSystems.getFileSystem(jar).getPath("/");
        }
      }
      var path = Path.of(url.toURI());
      for (var i = 0; i < name.split("/").length; i++) path = path.getParent();
      return path;
    } catch (URISyntaxException e) {
      throw new IOException(e);
    }
  }

  @Override
  public IoSupplier<InputStream> m_8017_(String... paths) {
    return supplier(root.resolve(String.join("/", paths)));
  }

  @Override
  public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
    return supplier(root.resolve(type.getDirectory()).resolve(location.getNamespace()).resolve(location.getPath()));
  }

  private static IoSupplier<InputStream> supplier(Path file) {
    return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
  }

  @Override
  public void m_8031_(PackType type, String namespace, String prefix, ResourceOutput output) {
    var namespaceDir = root.resolve(type.getDirectory()).resolve(namespace);
    var dir = namespaceDir.resolve(prefix);
    if (!Files.isDirectory(dir)) return;
    try (Stream<Path> files = Files.walk(dir)) {
      files.filter(Files::isRegularFile).forEach(file -> {
        var location = ResourceLocation.m_135820_(namespace + ":" + namespaceDir.relativize(file).toString().replace('\\', '/'));
        if (location != null) output.accept(location, () -> Files.newInputStream(file));
      });
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public Set<String> m_5698_(PackType type) {
    var namespaces = new TreeSet<String>();
    var dir = root.resolve(type.getDirectory());
    if (!Files.isDirectory(dir)) return namespaces;
    try (Stream<Path> entries = Files.list(dir)) {
      entries.filter(Files::isDirectory).map(entry -> entry.getFileName().toString().replace("/", ""))
          .filter(ResourceLocation::isValidNamespace).forEach(namespaces::add);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return namespaces;
  }

  /** No metadata section is read from these packs. */
  @Override
  public <T> T m_5550_(MetadataSectionSerializer<T> serializer) {
    return null;
  }

  @Override
  public String m_5542_() {
    return id;
  }

  @Override
  public void close() {}
}
