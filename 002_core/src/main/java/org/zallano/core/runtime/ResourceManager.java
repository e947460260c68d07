package org.zallano.core.runtime;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.nodes.Node;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import org.zallano.core.SecurityManager;
import org.zallano.core.SecurityManagerException;
import org.zallano.core.util.Nullable;

/**
 * Reads resources for {@code read}, {@code read?} and {@code read*}: {@code prop:} (the external
 * properties) and {@code env:} give Strings; {@code file:}, {@code classpath:} and the URLs the JVM
 * opens ({@code jar:}, {@code https:}, ...) give {@code Resource} objects. Every URI is checked
 * against the security manager, and each is read once per evaluator.
 */
public final class ResourceManager {
  private final SecurityManager securityManager;
  private final Map<String, String> externalProperties;
  /**
   * Keyed by the resolved URI; misses are not stored, so a missing resource is looked up again
   * each time.
   */
  private final Map<URI, Object> cache = new HashMap<>();

  /**
   * Each property decodes the same bytes; text uses UTF-8, replacing malformed sequences.
   */
  private static final VmObjectFactory<ResourceData> resourceFactory =
      new VmObjectFactory<ResourceData>(BaseModule::getResourceClass)
          .addProperty("uri", data -> data.uri.toString())
          .addProperty("text", data -> new String(data.bytes, StandardCharsets.UTF_8))
          .addProperty("base64", data -> Base64.getEncoder().encodeToString(data.bytes))
          .addProperty("bytes", data -> new VmBytes(data.bytes));

  private record ResourceData(URI uri, byte[] bytes) {}

  public ResourceManager(SecurityManager securityManager, Map<String, String> externalProperties) {
    this.securityManager = securityManager;
    this.externalProperties = externalProperties;
  }

  /** Resolves a resource URI written in a module against the module's URI. */
  @TruffleBoundary
  public static URI resolveUri(URI baseUri, String uriString, @Nullable Node location) {
    URI uri;
    try {
      uri = new URI(uriString);
    } catch (URISyntaxException e) {
      throw new VmExceptionBuilder()
          .evalError("invalidResourceUri", uriString)
          .withHint(e.getMessage())
          .withLocation(location)
          .build();
    }
    // && binds before ||: absolute URIs stay as written, and so do relative ones against an opaque
    // base other than jar:.
    if (uri.isAbsolute() || baseUri.isOpaque() && !"jar".equals(baseUri.getScheme())) return uri;
    return VmUtils.resolveUri(baseUri, uri);
  }

  /** The resource, or (when {@code nullIfMissing}) null when it does not exist. */
  @TruffleBoundary
  public Object read(URI baseUri, String uriString, boolean nullIfMissing, @Nullable Node location) {
    var uri = resolveUri(baseUri, uriString, location);
    try {
      // Checked before the cache, so a denied URI fails even if it was read before.
      securityManager.checkReadResource(uri);
    } catch (SecurityManagerException e) {
      throw new VmExceptionBuilder().adhocEvalError(e.getMessage()).withLocation(location).build();
    }
    var result = cache.get(uri);
    if (result == null) {
      try {
        result = doRead(uri);
      } catch (IOException e) {
        throw new VmExceptionBuilder()
            .evalError("ioErrorReadingResource", uri)
            .withHint(String.valueOf(e.getMessage()))
            .withLocation(location)
            .build();
      }
      if (result != null) cache.put(uri, result);
    }
    if (result != null) return result;
    // Missing with nullIfMissing set: a null without a default.
    if (nullIfMissing) return VmNull.withoutDefault();
    throw new VmExceptionBuilder().evalError("cannotFindResource", uri).withLocation(location).build();
  }

  /**
   * {@code read*}: every {@code file:} resource whose path matches the glob (resolved against the
   * module's URI), as a Mapping keyed by {@link GlobResolver}.
   */
  @TruffleBoundary
  public VmMapping readGlob(URI baseUri, String glob, @Nullable Node location) {
    var pattern = resolveUri(baseUri, GlobResolver.toUriString(glob), location);
    // Each match is read by its absolute URI, so it is security-checked and cached like a single
    // read; one that vanishes after listing is an error.
    return GlobResolver.collect(
        pattern, glob, baseUri, location, uri -> read(baseUri, uri.toString(), false, location));
  }

  private @Nullable Object doRead(URI uri) throws IOException {
    var scheme = uri.getScheme();
    // A URI without a scheme counts as missing.
    if (scheme == null) return null;
    switch (scheme) {
      case "prop":
        // prop:user.name looks up user.name; prop: and env: give Strings, not Resource objects.
        return externalProperties.get(uri.getSchemeSpecificPart());
      case "env":
        return System.getenv(uri.getSchemeSpecificPart());
      case "file":
        try {
          // Only a missing file counts as missing; other I/O errors propagate.
          return createResource(uri, Files.readAllBytes(Path.of(uri)));
        } catch (NoSuchFileException e) {
          return null;
        }
      case "classpath":
        {
          // classpath:a/b.txt is opaque and has no path, so the scheme-specific part is used; a
          // leading slash is dropped for ClassLoader names.
          var path = uri.getPath() == null ? uri.getSchemeSpecificPart() : uri.getPath();
          if (path.startsWith("/")) path = path.substring(1);
          var loader = Thread.currentThread().getContextClassLoader();
          // Falls back to this class's loader when the thread has none.
          if (loader == null) loader = ResourceManager.class.getClassLoader();
          try (var stream = loader.getResourceAsStream(path)) {
            return stream == null ? null : createResource(uri, stream.readAllBytes());
          }
        }
      default:
        // Other schemes open via java.net.URL; FileNotFoundException, as for an HTTP 404, means
        // missing.
        try (var stream = uri.toURL().openStream()) {
          return createResource(uri, stream.readAllBytes());
        } catch (FileNotFoundException | NoSuchFileException e) {
          return null;
        }
    }
  }

  private static VmTyped createResource(URI uri, byte[] bytes) {
    return resourceFactory.create(new ResourceData(uri, bytes));
  }
}
