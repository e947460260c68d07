package org.zallano.core.module;

import java.io.IOException;
import java.net.URI;

/** A module key resolved to the URI its source is read from. */
public interface ResolvedModuleKey {
  ModuleKey getOriginal();

  URI getUri();

  String loadSource() throws IOException;
}
