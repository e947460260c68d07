package org.zallano.core;

import java.net.URI;
import java.nio.file.Path;
import org.zallano.core.util.Nullable;

/** A module to evaluate: either a URI to load or text given directly. */
public final class ModuleSource {
  /** The URI given to modules whose text is passed in directly. */
  public static final URI REPL_TEXT_URI = URI.create("repl:text");

  private final URI uri;
  private final @Nullable String contents;

  private ModuleSource(URI uri, @Nullable String contents) {
    this.uri = uri;
    this.contents = contents;
  }

  /**
   * Every module given as text gets the same URI, REPL_TEXT_URI.
   */
  public static ModuleSource text(String text) {
    return new ModuleSource(REPL_TEXT_URI, text);
  }

  public static ModuleSource path(Path path) {
    // The path is made absolute and normalized first. For example, "x/../b.pkl" and "b.pkl" from
    // the same directory give the same URI.
    return new ModuleSource(path.toAbsolutePath().normalize().toUri(), null);
  }

  public static ModuleSource uri(URI uri) {
    return new ModuleSource(uri, null);
  }

  public URI getUri() {
    return uri;
  }

  /** The module text, or null when it is loaded from {@link #getUri()}. */
  public @Nullable String getContents() {
    return contents;
  }
}
