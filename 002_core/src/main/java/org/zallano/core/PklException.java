package org.zallano.core;

/**
 * A failed evaluation. The message starts with the line {@code –– Pkl Error ––}, then the error,
 * a blank line, the failing source line as {@code <line> | <text>} with a line of {@code ^} under
 * the failing columns, and {@code at <module uri>}.
 */
public final class PklException extends RuntimeException {
  /**
   * Fixed serialization id.
   */
  private static final long serialVersionUID = 0L;

  /**
   * The message is the rendered error text described above.
   */
  public PklException(String message, Throwable cause) {
    super(message, cause);
  }
}
