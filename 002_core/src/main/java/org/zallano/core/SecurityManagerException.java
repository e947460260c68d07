package org.zallano.core;

/** Thrown when a {@link SecurityManager} refuses a module or resource. */
public final class SecurityManagerException extends Exception {
  /**
   * The message says which module or resource was refused.
   */
  public SecurityManagerException(String message) {
    super(message);
  }
}
