/*
 * Builds the core's module keys and the factories that recognize URIs for them. Each key fixes its
 * flags (hierarchical URIs, globbable, local, cached) once, through the Key constructor. Its
 * resolve() returns a Resolved record that holds the key, the URI the source comes from and a
 * SourceLoader. The source text is read only when loadSource() is called on that record. A factory
 * returns an empty Optional for any URI whose scheme or form it does not handle.
 */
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
    // Only the scheme is compared, so any pkl: URI counts, whether or not a resource exists for
    // it.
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
    // The scheme comparison uses equals, so it is case-sensitive.
    return uri -> "pkl".equals(uri.getScheme()) ? Optional.of(standardLibrary(uri)) : Optional.empty();
  }

  public static ModuleKeyFactory fileFactory() {
    return uri -> "file".equals(uri.getScheme()) ? Optional.of(file(uri)) : Optional.empty();
  }

  /** Keys for every absolute URI the JVM has a URL handler for. */
  public static ModuleKeyFactory urlFactory() {
    return uri -> {
      // Relative URIs are refused before toURL(), which throws IllegalArgumentException for them.
      if (!uri.isAbsolute()) return Optional.empty();
      try {
        // toURL() is called only as a probe and its result is discarded. It throws
        // MalformedURLException when the JVM has no protocol handler for the scheme, and the
        // factory then returns empty.
        uri.toURL();
        return Optional.of(url(uri));
      } catch (MalformedURLException | IllegalArgumentException e) {
        return Optional.empty();
      }
    };
  }

  /**
   * Keeps the unresolved key for getOriginal(). Each loadSource() call runs the loader again, so
   * file and URL sources are reread on every call.
   */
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

  /** A key whose properties are fixed when it is created; subclasses say how it resolves. */
  private abstract static class Key implements ModuleKey {
    final URI uri;
    private final boolean hasHierarchicalUris;
    private final boolean isGlobbable;
    private final boolean isLocal;
    private final boolean isCached;

    Key(URI uri, boolean hasHierarchicalUris, boolean isGlobbable, boolean isLocal, boolean isCached) {
      this.uri = uri;
      this.hasHierarchicalUris = hasHierarchicalUris;
      this.isGlobbable = isGlobbable;
      this.isLocal = isLocal;
      this.isCached = isCached;
    }

    @Override
    public URI getUri() {
      return uri;
    }

    @Override
    public boolean hasHierarchicalUris() {
      return hasHierarchicalUris;
    }

    @Override
    public boolean isGlobbable() {
      return isGlobbable;
    }

    @Override
    public boolean isLocal() {
      return isLocal;
    }

    @Override
    public boolean isCached() {
      return isCached;
    }

    @Override
    public String toString() {
      return uri.toString();
    }
  }

  private static final class StdLibKey extends Key {
    StdLibKey(URI uri) {
      // Standard modules are opaque pkl: URIs, hence not hierarchical and not globbable; they are
      // local and cached.
      super(uri, false, false, true, true);
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) {
      // For pkl:base the scheme-specific part is base, so the resource path is pkl/base.pkl. The
      // lookup through the class loader happens when loadSource() runs, not here.
      var path = "pkl/" + uri.getSchemeSpecificPart() + ".pkl";
      return new Resolved(
          this,
          uri,
          () -> {
            try (var stream = ModuleKeys.class.getClassLoader().getResourceAsStream(path)) {
              // getResourceAsStream gives null for a missing resource. Turning that into
              // FileNotFoundException makes a missing standard module surface as an IOException
              // from loadSource().
              if (stream == null) throw new FileNotFoundException("No standard module " + uri);
              return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
          });
    }
  }

  private static final class FileKey extends Key {
    FileKey(URI uri) {
      super(uri, true, true, true, true);
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) throws IOException {
      // toRealPath() resolves symbolic links and throws an IOException if the file does not exist,
      // so a missing file fails here in resolve() rather than at load time. The resolved URI is
      // the real path's, which can differ from the key's URI.
      var realPath = Path.of(uri).toRealPath();
      return new Resolved(this, realPath.toUri(), () -> Files.readString(realPath));
    }
  }

  private static final class UrlKey extends Key {
    UrlKey(URI uri) {
      super(
          uri,
          !uri.isOpaque() || "jar".equals(uri.getScheme()),
          false,
          "jar".equals(uri.getScheme()),
          true);
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) {
      return new Resolved(
          this,
          uri,
          () -> {
            // Opens a new stream on every loadSource() call and decodes the whole body as UTF-8.
            try (var stream = uri.toURL().openStream()) {
              return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
          });
    }
  }

  private static final class SyntheticKey extends Key {
    private final String text;

    SyntheticKey(URI uri, String text) {
      super(uri, false, false, true, false);
      this.text = text;
    }

    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) {
      // The resolved URI is the key's own URI, and loading returns the stored text without any
      // I/O.
      return new Resolved(this, uri, () -> text);
    }
  }
}
