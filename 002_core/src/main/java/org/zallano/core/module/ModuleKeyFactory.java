package org.zallano.core.module;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;

/** Creates a module key for the URIs it knows; empty for the others. */
public interface ModuleKeyFactory {
  /**
   * An empty result means this factory does not handle the URI.
   */
  Optional<ModuleKey> create(URI uri) throws URISyntaxException;
}
