package org.zallano.core.runtime;

import com.oracle.truffle.api.nodes.Node;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;
import org.zallano.core.util.Nullable;

/** Lists the {@code file:} URIs a glob pattern ({@code *}, {@code **}, {@code ?}, {@code {a,b}}) matches. */
final class GlobResolver {
  private GlobResolver() {}

  /**
   * What {@code import*} and {@code read*} give: a Mapping from each match's key (see {@link
   * #keyOf}) to what {@code load} makes of its URI. Only {@code file:} globs are supported.
   */
  static VmMapping collect(
      URI pattern, String glob, URI baseUri, @Nullable Node location, Function<URI, Object> load) {
    // Other schemes are rejected before any directory is searched.
    if (!"file".equals(pattern.getScheme())) {
      throw new VmExceptionBuilder()
          .evalError("globNotSupported", pattern.getScheme())
          .withLocation(location)
          .build();
    }
    var result = new VmObjectBuilder();
    for (var uri : resolve(pattern, location)) result.addEntry(keyOf(glob, baseUri, uri), load.apply(uri));
    return result.toMapping();
  }

  /** The matching files, sorted by URI; the glob's fixed leading directories bound the search. */
  private static List<URI> resolve(URI pattern, @Nullable Node location) {
    var path = pattern.getPath();
    var firstWildcard = indexOfWildcard(path);
    var baseEnd = path.lastIndexOf('/', firstWildcard < 0 ? path.length() : firstWildcard);
    var baseDirectory = Path.of(path.substring(0, Math.max(baseEnd, 1)));
    var matcher = FileSystems.getDefault().getPathMatcher("glob:" + path);
    var result = new ArrayList<URI>();
    // A missing base directory means no matches, not an error.
    if (!Files.isDirectory(baseDirectory)) return result;
    // Matched by whole absolute path, then sorted by URI so the Mapping's entries come in a stable
    // order.
    try (Stream<Path> files = Files.walk(baseDirectory)) {
      files
          .filter(Files::isRegularFile)
          .filter(file -> matcher.matches(file.toAbsolutePath()))
          .map(Path::toUri)
          .sorted()
          .forEach(result::add);
    } catch (IOException e) {
      throw new VmExceptionBuilder()
          .evalError("ioErrorReadingResource", pattern)
          .withHint(String.valueOf(e.getMessage()))
          .withLocation(location)
          .build();
    }
    return result;
  }

  /**
   * The key of a match in the Mapping {@code import*} and {@code read*} give: the path relative
   * to the module's directory when the glob was written relative, else the whole URI.
   */
  private static String keyOf(String glob, URI baseUri, URI match) {
    if (URI.create(toUriString(glob)).isAbsolute()) {
      return match.toString();
    }
    // The module's directory: file:/a/m.pcl gives file:/a/, so a match file:/a/b/c.pcl keys as
    // b/c.pcl; matches outside it stay absolute.
    var directory = baseUri.resolve(".");
    var relative = directory.relativize(match);
    return relative.isAbsolute() ? match.toString() : relative.toString();
  }

  /** The glob as a URI string: the braces and brackets a URI cannot hold are escaped. */
  static String toUriString(String glob) {
    // For example {a,b}.pcl becomes %7Ba,b%7D.pcl.
    return glob.replace("{", "%7B").replace("}", "%7D").replace("[", "%5B").replace("]", "%5D");
  }

  /**
   * Index of the first wildcard char, or -1; closing braces and brackets are not looked for.
   */
  private static int indexOfWildcard(String path) {
    for (var i = 0; i < path.length(); i++) {
      var ch = path.charAt(i);
      if (ch == '*' || ch == '?' || ch == '{' || ch == '[') return i;
    }
    return -1;
  }
}
