package org.zallano.core.parser;

import org.zallano.core.parser.syntax.Span;

/** A syntax error: its message, the offending span and that span's 1-based line and column. */
public final class SyntaxException extends RuntimeException {
  private final Span span;
  private final int line;
  private final int column;

  SyntaxException(String message, Span span, String source) {
    super(message);
    this.span = span;
    var line = 1;
    // Counts the newlines strictly before the offset, which must not exceed the source length.
    for (var i = 0; i < span.offset(); i++) {
      if (source.charAt(i) == '\n') line++;
    }
    this.line = line;
    // On the first line lastIndexOf gives -1, so the column is offset + 1. In "ab\ncd", offset 4
    // gives 4 - 3 + 1 = 2.
    column = span.offset() - (source.lastIndexOf('\n', span.offset() - 1) + 1) + 1;
  }

  public Span getSpan() {
    return span;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }
}
