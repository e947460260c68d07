/*
 * Scans source text in one pass into a list of Tokens ending with EOF, steered by a stack of
 * Frames for open strings and interpolations. run() looks at the innermost frame on each step.
 * Inside a string it lexes one string part; otherwise it skips whitespace and comments and lexes
 * one token. lexToken pops an interpolation frame when it reaches the matching `)`. Each token
 * records whether a line break preceded it and the `///` lines gathered since the previous token,
 * and add() clears both. Errors are SyntaxExceptions carrying a span into the source.
 */
package org.zallano.core.parser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.zallano.core.parser.Token.Kind;
import org.zallano.core.parser.syntax.Span;
import org.zallano.core.util.Nullable;

/**
 * Turns source text into tokens, all at once. Strings become STRING_START, then STRING_TEXT (raw),
 * STRING_ESCAPE (resolved) and INTERPOLATION_START parts, then STRING_END; an interpolation's
 * tokens follow its INTERPOLATION_START up to the `)` that closes it.
 */
final class Lexer {
  /**
   * Words in this set lex as KEYWORD, never IDENTIFIER, unless written in backticks.
   */
  static final Set<String> KEYWORDS =
      Set.of(
          ("abstract amends as class const else extends external false fixed for function hidden if"
                  + " import in is let local module new nothing null open out outer read super this"
                  + " throw trace true typealias unknown when"
                  // reserved for future use
                  + " case delete override protected record switch vararg")
              .split(" "));

  // longest first, so that the first match is the longest
  private static final String[] OPERATORS = {
    "...?", "...", "?.", "??", "!!", "!=", "==", "<=", ">=", "&&", "||", "|>", "->", "**", "~/",
    "(", ")", "[", "]", "{", "}", ".", ",", ":", ";", "=", "<", ">", "+", "-", "*", "/", "%", "!",
    "|", "?", "@"
  };

  private final String source;
  private final List<Token> tokens = new ArrayList<>();

  /** Open strings and interpolations, innermost first. */
  private final ArrayDeque<Frame> frames = new ArrayDeque<>();

  /**
   * Index of the next unread character of source.
   */
  private int pos;
  /**
   * Set when a skipped newline or multi-line block comment lies between the previous token and the
   * next; copied into that token by add().
   */
  private boolean newlineBefore;
  /**
   * The `///` lines since the last token, joined with newlines; null when there were none.
   */
  private @Nullable StringBuilder docComment;

  private Lexer(String source) {
    this.source = source;
  }

  static List<Token> tokenize(String source) {
    var lexer = new Lexer(source);
    lexer.run();
    return lexer.tokens;
  }

  private void run() {
    // A leading #! line is skipped up to its newline, which skipTrivia then counts as
    // newlineBefore for the first token.
    if (source.startsWith("#!")) pos = lineEnd(0);
    while (true) {
      var frame = frames.peek();
      // Inside a string no trivia is skipped, so spaces and `//` are part of the string text.
      if (frame != null && frame.string) {
        lexStringPart(frame);
        continue;
      }
      skipTrivia();
      if (pos >= source.length()) {
        // Only an interpolation frame can be open here, because string frames are handled above.
        // Reaching EOF with one open means its closing `)` never came.
        if (frame != null) throw error(frame.start, 1, "Unterminated string interpolation");
        add(Kind.EOF, pos, "");
        return;
      }
      lexToken(frame);
    }
  }

  private void skipTrivia() {
    while (pos < source.length()) {
      var c = source.charAt(pos);
      if (c == '\n') {
        newlineBefore = true;
        pos++;
      } else if (c == ' ' || c == '\t' || c == '\r' || c == '\f') {
        pos++;
      } else if (source.startsWith("///", pos)) {
        // The text after `///` up to the newline becomes a doc line, with a trailing CR and one
        // leading space removed: `/// Foo` gives Foo.
        var end = lineEnd(pos);
        var line = source.substring(pos + 3, end);
        if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
        if (line.startsWith(" ")) line = line.substring(1);
        // Plain comments and whitespace do not reset the buffer, but any added token does. Only
        // the run of doc lines directly before a token reaches it.
        if (docComment == null) docComment = new StringBuilder();
        else docComment.append('\n');
        docComment.append(line);
        pos = end;
      } else if (source.startsWith("//", pos)) {
        pos = lineEnd(pos);
      } else if (source.startsWith("/*", pos)) {
        var end = source.indexOf("*/", pos + 2);
        if (end < 0) throw error(pos, 2, "Unterminated block comment");
        // A block comment that spans lines counts as a line break for the parser's newline rules.
        if (source.substring(pos, end).indexOf('\n') >= 0) newlineBefore = true;
        pos = end + 2;
      } else {
        return;
      }
    }
  }

  private int lineEnd(int from) {
    var end = source.indexOf('\n', from);
    return end < 0 ? source.length() : end;
  }

  private void lexToken(@Nullable Frame interpolation) {
    var start = pos;
    var c = source.charAt(pos);
    // A dot followed by a digit starts a number, so .5 lexes as one FLOAT token.
    if (isDigit(c) || c == '.' && pos + 1 < source.length() && isDigit(source.charAt(pos + 1))) {
      lexNumber();
    } else if (c == '"' || c == '#') {
      lexStringStart();
    } else if (c == '`') {
      var end = source.indexOf('`', pos + 1);
      // A backticked identifier must close on the same line. Its token text excludes the
      // backticks, so a backticked if becomes IDENTIFIER if.
      if (end < 0 || source.substring(pos, end).indexOf('\n') >= 0) {
        throw error(start, 1, "Unterminated backticked identifier");
      }
      if (end == pos + 1) throw error(start, 2, "Empty backticked identifier");
      pos = end + 1;
      add(Kind.IDENTIFIER, start, source.substring(start + 1, end));
    } else if (Character.isJavaIdentifierStart(c)) {
      while (pos < source.length() && Character.isJavaIdentifierPart(source.charAt(pos))) pos++;
      var word = source.substring(start, pos);
      if (!KEYWORDS.contains(word)) {
        add(Kind.IDENTIFIER, start, word);
        return;
      }
      // At end of input the suffix is a space, which matches none of the checks below.
      var suffix = pos < source.length() ? source.charAt(pos) : ' ';
      // read?, read* and import* become single keyword tokens only when the symbol directly
      // follows the word; `read ?` stays a keyword plus an operator.
      if (word.equals("read") && (suffix == '?' || suffix == '*')
          || word.equals("import") && suffix == '*') {
        word += source.charAt(pos++);
      }
      add(Kind.KEYWORD, start, word);
    } else {
      // The first operator in table order wins, so `...?` beats `...` and `?.`, and `?.` beats
      // `?`.
      for (var operator : OPERATORS) {
        if (!source.startsWith(operator, pos)) continue;
        pos += operator.length();
        // Parentheses are counted only inside an interpolation. In `\(f(x))` the first `)`
        // decrements parens, and the second finds it at 0 and pops the frame, so run() returns to
        // the string.
        if (interpolation != null && operator.equals("(")) {
          interpolation.parens++;
        } else if (interpolation != null && operator.equals(")")) {
          if (interpolation.parens == 0) frames.pop();
          else interpolation.parens--;
        }
        add(Kind.OPERATOR, start, operator);
        return;
      }
      throw error(start, 1, "Unexpected character `" + c + "`");
    }
  }

  private void lexNumber() {
    var start = pos;
    // Every letter, digit and underscore after the prefix is taken as part of the token; the
    // digits are checked later when the parser converts the value.
    if (source.startsWith("0x", pos)
        || source.startsWith("0b", pos)
        || source.startsWith("0o", pos)) {
      pos += 2;
      while (pos < source.length()
          && (Character.isLetterOrDigit(source.charAt(pos)) || source.charAt(pos) == '_')) {
        pos++;
      }
      add(Kind.INT, start, source.substring(start, pos));
      return;
    }
    skipDigits();
    var isFloat = false;
    // A fraction needs a digit after the dot, so 1.foo lexes as INT 1, then `.` and an identifier.
    if (pos + 1 < source.length() && source.charAt(pos) == '.' && isDigit(source.charAt(pos + 1))) {
      pos++;
      skipDigits();
      isFloat = true;
    }
    // The exponent is taken only if a digit follows e or its sign. For 2e, pos stays after 2,
    // giving INT 2, and e is lexed next as an identifier.
    if (pos < source.length() && (source.charAt(pos) == 'e' || source.charAt(pos) == 'E')) {
      var exponent = pos + 1;
      if (exponent < source.length()
          && (source.charAt(exponent) == '+' || source.charAt(exponent) == '-')) {
        exponent++;
      }
      if (exponent < source.length() && isDigit(source.charAt(exponent))) {
        pos = exponent;
        skipDigits();
        isFloat = true;
      }
    }
    // 1_000 stays INT with the underscores in its text, while 1e3 is a FLOAT even without a dot.
    add(isFloat ? Kind.FLOAT : Kind.INT, start, source.substring(start, pos));
  }

  private void skipDigits() {
    while (pos < source.length() && (isDigit(source.charAt(pos)) || source.charAt(pos) == '_'))
      pos++;
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  private void lexStringStart() {
    var start = pos;
    while (pos < source.length() && source.charAt(pos) == '#') pos++;
    // pounds counts the leading # signs, as in #"a"#, where escapes start with \# and the close
    // needs the same number of # signs.
    var pounds = pos - start;
    if (pos >= source.length() || source.charAt(pos) != '"') {
      throw error(start, pounds, "Unexpected character `#`");
    }
    // The STRING_START text covers the pound signs and the quotes, for example ##""" for a
    // multi-line string with two pounds.
    var multiline = source.startsWith("\"\"\"", pos);
    pos += multiline ? 3 : 1;
    add(Kind.STRING_START, start, source.substring(start, pos));
    frames.push(Frame.string(start, pounds, multiline));
  }

  private void lexStringPart(Frame string) {
    var start = pos;
    // The close delimiter is checked first, so an empty literal gives STRING_START then STRING_END
    // with no text token between them.
    if (source.startsWith(string.close, pos)) {
      pos += string.close.length();
      add(Kind.STRING_END, start, string.close);
      frames.pop();
      return;
    }
    if (pos >= source.length()) throw error(string.start, 1, "Unterminated string literal");
    if (source.startsWith(string.escape, pos)) {
      lexEscape(string);
      return;
    }
    // Text runs until the close or escape sequence of this frame. In #"…"# a bare quote or a
    // backslash without # is ordinary text.
    while (pos < source.length()
        && !source.startsWith(string.close, pos)
        && !source.startsWith(string.escape, pos)) {
      var c = source.charAt(pos);
      // Single-line strings may not contain CR or LF. The error span runs from the opening
      // delimiter to the break.
      if (!string.multiline && (c == '\n' || c == '\r')) {
        throw error(string.start, pos - string.start, "Unterminated string literal");
      }
      pos++;
    }
    add(Kind.STRING_TEXT, start, source.substring(start, pos));
  }

  private void lexEscape(Frame string) {
    var start = pos;
    pos += string.escape.length();
    // At end of input c becomes a space, which falls into the default error case. pos then points
    // past the end and is clamped there before the message is built.
    var c = pos < source.length() ? source.charAt(pos) : ' ';
    pos++;
    switch (c) {
      case 'n' -> add(Kind.STRING_ESCAPE, start, "\n");
      case 'r' -> add(Kind.STRING_ESCAPE, start, "\r");
      case 't' -> add(Kind.STRING_ESCAPE, start, "\t");
      case '"' -> add(Kind.STRING_ESCAPE, start, "\"");
      case '\\' -> add(Kind.STRING_ESCAPE, start, "\\");
      case '(' -> {
        // The token text is the escape plus `(`, such as \( or \#(. The new frame keeps the
        // string's start for the unterminated-interpolation error.
        add(Kind.INTERPOLATION_START, start, source.substring(start, pos));
        frames.push(Frame.interpolation(string.start));
      }
      case 'u' -> {
        var close = source.indexOf('}', pos);
        var hex = source.startsWith("{", pos) && close > 0 ? source.substring(pos + 1, close) : "";
        if (!hex.matches("[0-9a-fA-F]{1,6}")
            || !Character.isValidCodePoint(Integer.parseInt(hex, 16))) {
          throw error(
              start,
              pos - start,
              "Invalid Unicode escape; expected `\\u{` with 1 to 6 hex digits and `}`");
        }
        pos = close + 1;
        add(Kind.STRING_ESCAPE, start, new String(Character.toChars(Integer.parseInt(hex, 16))));
      }
      default -> {
        pos = Math.min(pos, source.length());
        throw error(
            start, pos - start, "Invalid escape sequence `" + source.substring(start, pos) + "`");
      }
    }
  }

  /**
   * A token ends at the current pos, so callers advance pos before calling add. Its text may
   * differ from the source slice, as with resolved escapes and backticked names.
   */
  private void add(Kind kind, int start, String text) {
    tokens.add(
        new Token(
            kind,
            start,
            pos,
            text,
            newlineBefore,
            docComment == null ? null : docComment.toString()));
    newlineBefore = false;
    docComment = null;
  }

  private SyntaxException error(int start, int length, String message) {
    return new SyntaxException(message, new Span(start, length), source);
  }

  /**
   * One open string or interpolation. String frames use escape and close, which include the pound
   * signs; interpolation frames use parens to count unclosed `(` within them.
   */
  private static final class Frame {
    final boolean string;
    final int start;
    final boolean multiline;
    final String escape;
    final String close;
    int parens;

    private Frame(boolean string, int start, boolean multiline, String escape, String close) {
      this.string = string;
      this.start = start;
      this.multiline = multiline;
      this.escape = escape;
      this.close = close;
    }

    static Frame string(int start, int pounds, boolean multiline) {
      var pound = "#".repeat(pounds);
      // For #"…"# this gives escape \# and close "#; a multi-line string without pounds closes
      // with three quotes.
      return new Frame(true, start, multiline, "\\" + pound, (multiline ? "\"\"\"" : "\"") + pound);
    }

    /** An interpolation of the string starting at `start`. */
    static Frame interpolation(int start) {
      // escape and close stay empty because run() sends non-string frames to lexToken, which does
      // not read them.
      return new Frame(false, start, false, "", "");
    }
  }
}
