package org.zallano.core.module;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import org.zallano.core.SecurityManager;

/**
 * The module keys the core creates itself, and the factories {@code
 * EvaluatorBuilder.preconfigured()} hands out: standard modules ({@code pkl:<name>}, read from the
 * core's resources {@code pkl/<name>.pkl}), {@code file:} modules, and URLs the JVM opens itself
 * ({@code jar:}, {@code https:}, ...).
 */
public final class ModuleKeys {
  private ModuleKeys() {}

  /** Whether the key names a standard module ({@code pkl:<name>}). */
  public static boolean isStdLibModule(ModuleKey key) {
    return "pkl".equals(key.getUri().getScheme());
  }

  public static ModuleKey standardLibrary(URI uri) {
    return new StdLibKey(uri);
  }

  public static ModuleKey file(URI uri) {
    return new FileKey(uri);
  }

  public static ModuleKey url(URI uri) {
    return new UrlKey(uri);
  }

  /** A module whose text is given directly; it is not cached, since texts under one URI differ. */
  public static ModuleKey synthetic(URI uri, String text) {
    return new SyntheticKey(uri, text);
  }

  public static ModuleKeyFactory standardLibraryFactory() {
    return uri -> "pkl".equals(uri.getScheme()) ? Optional.of(standardLibrary(uri)) : Optional.empty();
  }

  public static ModuleKeyFactory fileFactory() {
    return uri -> "file".equals(uri.getScheme()) ? Optional.of(file(uri)) : Optional.empty();
  }

  /** Keys for every absolute URI the JVM has a URL handler for. */
  public static ModuleKeyFactory urlFactory() {
    return uri -> {
      if (!uri.isAbsolute()) return Optional.empty();
      try {
        uri.toURL();
        return Optional.of(url(uri));
      } catch (MalformedURLException | IllegalArgumentException e) {
        return Optional.empty();
      }
    };
  }

  private record Resolved(ModuleKey original, URI uri, SourceLoader loader)
      implements ResolvedModuleKey {
    @Override
    public ModuleKey getOriginal() {
      return original;
    }

    @Override
    public URI getUri() {
      return uri;
    }

    @Override
    public String loadSource() throws IOException {
      return loader.load();
    }
  }

  private interface SourceLoader {
    String load() throws IOException;
  }

  private record StdLibKey(URI uri) implements ModuleKey {
    @Override
    public URI getUri() {
      return uri;
    }

    @Override
    public boolean hasHierarchicalUris() {
      return false;
    }

    @Override
    public boolean isGlobbable() {
      return false;
    }

    @Override
    public boolean isLocal() {
      return true;
    }

    @Override
    public boolean isCached() {
      return true;
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) {
      var path = "pkl/" + uri.getSchemeSpecificPart() + ".pkl";
      return new Resolved(
          this,
          uri,
          () -> {
            try (var stream = ModuleKeys.class.getClassLoader().getResourceAsStream(path)) {
              if (stream == null) throw new FileNotFoundException("No standard module " + uri);
              return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
          });
    }
  }

  private record FileKey(URI uri) implements ModuleKey {
    @Override
    public URI getUri() {
      return uri;
    }

    @Override
    public boolean hasHierarchicalUris() {
      return true;
    }

    @Override
    public boolean isGlobbable() {
      return true;
    }

    @Override
    public boolean isLocal() {
      return true;
    }

    @Override
    public boolean isCached() {
      return true;
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) throws IOException {
      var path = Path.of(uri);
      var realPath = path.toRealPath();
      return new Resolved(this, realPath.toUri(), () -> Files.readString(realPath));
    }
  }

  private record UrlKey(URI uri) implements ModuleKey {
    @Override
    public URI getUri() {
      return uri;
    }

    @Override
    public boolean hasHierarchicalUris() {
      return !uri.isOpaque() || "jar".equals(uri.getScheme());
    }

    @Override
    public boolean isGlobbable() {
      return false;
    }

    @Override
    public boolean isLocal() {
      return "jar".equals(uri.getScheme());
    }

    @Override
    public boolean isCached() {
      return true;
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) {
      return new Resolved(
          this,
          uri,
          () -> {
            try (var stream = uri.toURL().openStream()) {
              return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
          });
    }
  }

  private record SyntheticKey(URI uri, String text) implements ModuleKey {
    @Override
    public URI getUri() {
      return uri;
    }

    @Override
    public boolean hasHierarchicalUris() {
      return false;
    }

    @Override
    public boolean isGlobbable() {
      return false;
    }

    @Override
    public boolean isLocal() {
      return true;
    }

    @Override
    public boolean isCached() {
      return false;
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) {
      return new Resolved(this, uri, () -> text);
    }
  }
}
