package org.zallano.core;

import java.net.URI;

/** Decides which modules may be loaded and which resources may be read. */
public interface SecurityManager {
  /**
   * Returning normally allows the module; throwing refuses it.
   */
  void checkResolveModule(URI uri) throws SecurityManagerException;

  /**
   * Returning normally allows the read; throwing refuses it.
   */
  void checkReadResource(URI uri) throws SecurityManagerException;
}
