package org.zallano.core.parser;

import org.zallano.core.util.Nullable;

/**
 * A token. `text` is the name for identifiers (without backticks), the word for keywords, the
 * symbol for operators and punctuation, the source text for numbers and string delimiters, the raw
 * source text for string text, and the resolved character(s) for a string escape.
 */
record Token(
    Token.Kind kind,
    int start,
    int end,
    String text,
    boolean newlineBefore,
    @Nullable String docComment) {

  enum Kind {
    IDENTIFIER,
    KEYWORD,
    OPERATOR,
    INT,
    FLOAT,
    STRING_START,
    STRING_TEXT,
    STRING_ESCAPE,
    INTERPOLATION_START,
    STRING_END,
    EOF
  }

  /**
   * Both kind and text must match, so an identifier and a keyword with the same text are never
   * equal here.
   */
  boolean is(Kind kind, String text) {
    return this.kind == kind && this.text.equals(text);
  }
}
