package org.zallano.core.parser.syntax;

/** A range of the source text: start offset and length, in chars. */
public record Span(int offset, int length) {
  /**
   * Exclusive end offset: offset 4 and length 3 give 7.
   */
  public int end() {
    return offset + length;
  }
}
