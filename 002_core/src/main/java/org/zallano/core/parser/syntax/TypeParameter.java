/*
 * A type parameter's name and span, with its declared variance.
 */
package org.zallano.core.parser.syntax;

public record TypeParameter(Span span, String name, Variance variance) {
  public enum Variance {
    INVARIANT,
    IN,
    OUT
  }
}
