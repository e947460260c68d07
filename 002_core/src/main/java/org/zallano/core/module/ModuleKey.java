package org.zallano.core.module;

import java.io.IOException;
import java.net.URI;
import org.zallano.core.SecurityManager;
import org.zallano.core.SecurityManagerException;

/** Identifies a module by URI, and resolves it to the place its source is read from. */
public interface ModuleKey {
  URI getUri();

  /** Whether relative imports resolve against this key's URI as a path. */
  boolean hasHierarchicalUris();

  boolean isGlobbable();

  /** Whether the module is read from this machine (a local module may import local ones). */
  boolean isLocal();

  /** Whether the evaluated module may be cached and shared across imports. */
  boolean isCached();

  /**
   * Resolution is checked against the given security manager, and either failure kind propagates
   * to the caller.
   */
  ResolvedModuleKey resolve(SecurityManager securityManager)
      throws IOException, SecurityManagerException;
}
