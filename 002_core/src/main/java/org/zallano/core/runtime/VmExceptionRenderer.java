/*
 * Formats a VmException as text: the header line, the message, a source excerpt with carets when
 * the section is available, one name: value line per program value, then the hint.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.source.SourceSection;

/** Writes an evaluation error as the text users (and the mod's error collector) read. */
public final class VmExceptionRenderer {
  private VmExceptionRenderer() {}

  public static final String HEADER = "\u2013\u2013 Pkl Error \u2013\u2013";

  public static String render(VmException e) {
    var builder = new StringBuilder(HEADER).append('\n').append(e.getMessage()).append('\n');
    var section = e.getSourceSection();
    if (section != null && section.isAvailable()) appendLocation(builder, section);
    for (var value : e.getProgramValues()) {
      builder
          .append('\n')
          .append(value.name())
          .append(": ")
          .append(VmValueRenderer.renderSafely(value.value()));
    }
    // A blank line separates the value block from whatever follows.
    if (!e.getProgramValues().isEmpty()) builder.append('\n');
    if (e.getHint() != null) builder.append('\n').append(e.getHint()).append('\n');
    return builder.toString();
  }

  /** A plain message (no location) in the same frame, for errors outside the language. */
  public static String render(String message) {
    return HEADER + "\n" + message + "\n";
  }

  private static void appendLocation(StringBuilder builder, SourceSection section) {
    var source = section.getSource();
    var line = section.getStartLine();
    var lineText = source.getCharacters(line).toString();
    var prefix = line + " | ";
    var startColumn = section.getStartColumn();
    // A one-line section from column 5 to 9 gets 5 carets; one running onto later lines is marked
    // to the end of its first line; at least one caret is drawn.
    var caretCount =
        section.getEndLine() == line
            ? Math.max(1, section.getEndColumn() - startColumn + 1)
            : Math.max(1, lineText.length() - startColumn + 1);
    if (section.getCharLength() == 0) caretCount = 1;
    builder.append('\n').append(prefix).append(lineText).append('\n');
    builder.append(" ".repeat(prefix.length() + startColumn - 1)).append("^".repeat(caretCount));
    builder.append('\n').append("at ").append(source.getName()).append('\n');
  }
}
