/*
 * Implements the YamlRenderer external methods, which turn a value into block-style YAML text.
 * Each call builds a fresh YamlRenderer from the receiver's indent, converters,
 * omitNullProperties, mode and isStream members, so no output or layout state carries over between
 * calls. The renderer is an AbstractRenderer visitor that appends everything to one StringBuilder.
 * As sequences and structs recurse through visitMember, it tracks where the next value goes
 * (position) and how deep entries are indented (currentIndent). Strings are checked against YAML
 * 1.1 and 1.2 patterns so that text a reader would take as a number, boolean or null gets quoted.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;

/** Stdlib external methods of YamlRenderer. */
public final class YamlRendererNodes {
  private YamlRendererNodes() {}

  /**
   * Renders a whole document: unlike renderValue, it enables stream handling and ends the output
   * with a newline.
   */
  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      return createRenderer(self).renderDocument(value);
    }
  }

  /**
   * Renders a fragment with no trailing newline and no stream handling; a top-level string or
   * struct starts at the first column.
   */
  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      return createRenderer(self).renderValue(value);
    }
  }

  /**
   * The casts assume the members hold a String, Mapping, boolean, String and boolean, in that
   * order.
   */
  private static YamlRenderer createRenderer(VmTyped self) {
    var indent = (String) VmUtils.readMember(self, Identifier.INDENT);
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    var omitNullProperties = (boolean) VmUtils.readMember(self, Identifier.OMIT_NULL_PROPERTIES);
    // Only "1.1" and "1.2" are tested in isPlain; any other mode checks strings against both
    // versions.
    var mode = (String) VmUtils.readMember(self, Identifier.get("mode"));
    var isStream = (boolean) VmUtils.readMember(self, Identifier.get("isStream"));
    return new YamlRenderer(
        indent, new PklConverter(converters), omitNullProperties, mode, isStream);
  }

  /**
   * Writes block-style YAML. Strings are plain where the chosen YAML version (both, in "compat"
   * mode) reads them back as strings, literal blocks when they span lines, else double-quoted.
   */
  private static final class YamlRenderer extends AbstractRenderer {
    /**
     * Whole strings that a YAML 1.2 reader resolves as null, boolean, int or float; for example
     * "0x1F" and "-.5" match, so they are quoted.
     */
    private static final Pattern YAML_1_2_NON_STRING =
        Pattern.compile(
            "null|Null|NULL|~|true|True|TRUE|false|False|FALSE"
                + "|[-+]?[0-9]+|0o[0-7]+|0x[0-9a-fA-F]+"
                + "|[-+]?(\\.[0-9]+|[0-9]+(\\.[0-9]*)?)([eE][-+]?[0-9]+)?"
                + "|[-+]?\\.(inf|Inf|INF)|\\.(nan|NaN|NAN)");
    /**
     * Broader than the 1.2 set: "yes", "on", "y", the sexagesimal "1:30", underscored ints such as
     * "1_000" and dates such as "2001-12-14" all match.
     */
    private static final Pattern YAML_1_1_NON_STRING =
        Pattern.compile(
            "~|null|Null|NULL|<<|="
                + "|y|Y|yes|Yes|YES|n|N|no|No|NO|true|True|TRUE|false|False|FALSE"
                + "|on|On|ON|off|Off|OFF"
                + "|[-+]?0b[0-1_]+|[-+]?0[0-7_]+|[-+]?(0|[1-9][0-9_]*)|[-+]?0x[0-9a-fA-F_]+"
                + "|[-+]?[1-9][0-9_]*(:[0-5]?[0-9])+"
                + "|[-+]?([0-9][0-9_]*)?\\.[0-9.]*([eE][-+][0-9]+)?"
                + "|[-+]?[0-9][0-9_]*(:[0-5]?[0-9])+\\.[0-9_]*"
                + "|[-+]?\\.(inf|Inf|INF)|\\.(nan|NaN|NAN)"
                + "|[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}([Tt \\t].*)?");

    /** Where the next value is written. */
    private enum Position {
      /** At the start of the document. */
      START,
      /** After {@code key:}. */
      AFTER_KEY,
      /** After {@code - }. */
      AFTER_DASH
    }

    private final StringBuilder builder = new StringBuilder();
    private final String indent;
    private final String mode;
    private final boolean isStream;
    private Position position = Position.START;

    /** The indentation of the entries of the collection being written. */
    private String currentIndent = "";

    /**
     * True only while renderDocument visits its root in stream mode. visitSequence clears it, and
     * any other root kind fails in checkNotStreamRoot.
     */
    private boolean isStreamRoot;

    YamlRenderer(
        String indent,
        PklConverter converter,
        boolean omitNullProperties,
        String mode,
        boolean isStream) {
      super("YAML", converter, omitNullProperties);
      // An empty indent would put a nested struct at the same column as its key, so at least one
      // space is used.
      this.indent = indent.isEmpty() ? " " : indent;
      this.mode = mode;
      this.isStream = isStream;
    }

    String renderDocument(Object value) {
      isStreamRoot = isStream;
      visit(value);
      // In stream mode, an empty list writes no document at all, and the output stays empty rather
      // than a lone newline.
      if (!isStream || builder.length() > 0) builder.append('\n');
      return builder.toString();
    }

    String renderValue(Object value) {
      visit(value);
      return builder.toString();
    }

    @Override
    protected void visitString(String value) {
      // A literal block is tried first; only strings that cannot be one become plain or
      // double-quoted.
      if (writeLiteralBlock(value)) return;
      writeScalar(isPlain(value) ? value : doubleQuoted(value));
    }

    @Override
    protected void visitInt(long value) {
      writeScalar(Long.toString(value));
    }

    @Override
    protected void visitFloat(double value) {
      writeScalar(floatText(value));
    }

    @Override
    protected void visitBoolean(boolean value) {
      writeScalar(Boolean.toString(value));
    }

    @Override
    protected void visitNull() {
      writeScalar("null");
    }

    @Override
    protected void visitBytes(VmBytes value) {
      writeScalar("!!binary " + Base64.getEncoder().encodeToString(value.getBytes()));
    }

    @Override
    protected void visitSequence(Object container, List<Member> elements) {
      // Clearing the flag first lets nested lists render normally. Resetting position to START
      // lets each element begin at column zero after the "---" separator.
      if (isStreamRoot) {
        // one document per element
        isStreamRoot = false;
        for (var i = 0; i < elements.size(); i++) {
          if (i > 0) builder.append("\n---\n");
          position = Position.START;
          visitMember(elements.get(i));
        }
        return;
      }
      // A block sequence cannot be empty, so the flow form is used.
      if (elements.isEmpty()) {
        writeScalar("[]");
        return;
      }
      // currentIndent is restored afterwards so the parent's next entry is indented for its own
      // level.
      var outerIndent = currentIndent;
      var outerPosition = position;
      var entryIndent = entryIndent();
      for (var i = 0; i < elements.size(); i++) {
        startEntry(i, outerPosition, entryIndent);
        builder.append("- ");
        position = Position.AFTER_DASH;
        currentIndent = entryIndent;
        visitMember(elements.get(i));
      }
      currentIndent = outerIndent;
    }

    @Override
    protected void visitStruct(Object container, List<Member> members) {
      checkNotStreamRoot(container);
      if (members.isEmpty()) {
        writeScalar("{}");
        return;
      }
      var outerIndent = currentIndent;
      var outerPosition = position;
      var entryIndent = entryIndent();
      for (var i = 0; i < members.size(); i++) {
        startEntry(i, outerPosition, entryIndent);
        var member = members.get(i);
        builder.append(yamlKey(member.key())).append(':');
        position = Position.AFTER_KEY;
        currentIndent = entryIndent;
        visitMember(member);
      }
      currentIndent = outerIndent;
    }

    /**
     * Example with indent "  " and currentIndent "  ": after a key, entries sit at four spaces.
     * After a dash, two spaces match the width of "- ", so "- a: 1" is followed by "  b: 2".
     */
    private String entryIndent() {
      return switch (position) {
        case START -> currentIndent;
        case AFTER_KEY -> currentIndent + indent;
        case AFTER_DASH -> currentIndent + "  ";
      };
    }

    /** The first entry after a dash or at the start stays on the line; others start a new one. */
    private void startEntry(int index, Position outerPosition, String entryIndent) {
      // After "key:", a nested block must begin on the next line. After "- " or at the start, the
      // first entry continues the line, as in "- - x".
      if (index == 0 && outerPosition != Position.AFTER_KEY) return;
      builder.append('\n').append(entryIndent);
    }

    /**
     * String keys get the same plain-or-quoted choice as values; ints, booleans and floats print
     * as scalars, and any other key kind throws.
     */
    private String yamlKey(Object key) {
      if (key instanceof Identifier || key instanceof String) {
        var text = key.toString();
        return isPlain(text) ? text : doubleQuoted(text);
      }
      if (key instanceof Long || key instanceof Boolean) return key.toString();
      if (key instanceof Double number) return floatText(number);
      throw cannotRenderKey(key);
    }

    private void writeScalar(String text) {
      checkNotStreamRoot(text);
      // Only "key:" needs a separating space; "- " already ends with one.
      if (position == Position.AFTER_KEY) builder.append(' ');
      builder.append(text);
    }

    private void checkNotStreamRoot(Object value) {
      if (isStreamRoot) throw cannotRenderDocument(value, "a List, Set or Listing when isStream");
    }

    /** Writes a string of several lines as a literal block, when it can be one. */
    private boolean writeLiteralBlock(String value) {
      // The -1 limit keeps trailing empty strings, so "a\nb\n" splits into "a", "b" and "".
      var lines = value.split("\n", -1);
      // A first line that is empty or starts with whitespace would be misread as indentation, so
      // such strings are quoted instead.
      if (lines.length < 2 || lines[0].isEmpty() || Character.isWhitespace(lines[0].charAt(0))) {
        return false;
      }
      for (var i = 0; i < value.length(); i++) {
        var ch = value.charAt(i);
        if (ch != '\n' && ch != '\t' && !isPrintable(ch)) return false;
      }
      var trailingNewlines = 0;
      while (trailingNewlines < value.length()
          && value.charAt(value.length() - 1 - trailingNewlines) == '\n') {
        trailingNewlines++;
      }
      // The chomping indicator reproduces the trailing newlines: none gives "|-", one gives "|",
      // and more give "|+". For example, "a\n\n" has two and gets "|+".
      var header = trailingNewlines == 0 ? "|-" : trailingNewlines == 1 ? "|" : "|+";
      checkNotStreamRoot(value);
      if (position == Position.AFTER_KEY) builder.append(' ');
      builder.append(header);
      var contentIndent = currentIndent + indent;
      // the text after the last line break is empty unless the block is stripped (|-)
      var lineCount = trailingNewlines == 0 ? lines.length : lines.length - 1;
      for (var i = 0; i < lineCount; i++) {
        builder.append('\n');
        // Empty lines get no indentation, so the block carries no trailing spaces.
        if (!lines[i].isEmpty()) builder.append(contentIndent).append(lines[i]);
      }
      return true;
    }

    private boolean isPlain(String value) {
      // Leading "---" or "..." would read as a document marker, and a leading indicator character
      // would start other YAML syntax.
      if (value.isEmpty() || value.startsWith("---") || value.startsWith("...")) return false;
      if ("-?:,[]{}#&*!|>'\"%@`".indexOf(value.charAt(0)) >= 0) return false;
      if (Character.isWhitespace(value.charAt(0))
          || Character.isWhitespace(value.charAt(value.length() - 1))) {
        return false;
      }
      // ": " or a trailing ":" would start a mapping value, and " #" would start a comment.
      if (value.contains(": ") || value.contains(" #") || value.endsWith(":")) return false;
      for (var i = 0; i < value.length(); i++) {
        var ch = value.charAt(i);
        if (ch == '\t' || !isPrintable(ch)) return false;
      }
      // For example, "yes" matches only the 1.1 set, so it stays plain in mode "1.2" and is quoted
      // in every other mode.
      var readAs12 = !mode.equals("1.1") && YAML_1_2_NON_STRING.matcher(value).matches();
      var readAs11 = !mode.equals("1.2") && YAML_1_1_NON_STRING.matcher(value).matches();
      return !readAs12 && !readAs11;
    }

    /**
     * Rejects C0 controls (including tab and newline), DEL, C1 controls, the line and paragraph
     * separators, and the byte order mark.
     */
    private static boolean isPrintable(char ch) {
      return ch >= 0x20
          && ch != 0x7f
          && !(ch >= 0x80 && ch <= 0x9f)
          && ch != '\u2028'
          && ch != '\u2029'
          && ch != '\ufeff';
    }

    private static String doubleQuoted(String value) {
      var result = new StringBuilder(value.length() + 2).append('"');
      for (var i = 0; i < value.length(); i++) {
        var ch = value.charAt(i);
        switch (ch) {
          case '"' -> result.append("\\\"");
          case '\\' -> result.append("\\\\");
          case '\n' -> result.append("\\n");
          case '\r' -> result.append("\\r");
          case '\t' -> result.append("\\t");
          case '\u2028' -> result.append("\\L");
          case '\u2029' -> result.append("\\P");
          default -> {
            if (ch == '\ufeff') {
              result.append("\\ufeff");
            } else if (!isPrintable(ch)) {
              // The only characters isPrintable rejects that reach this branch are at most 0x9f,
              // so two hex digits always suffice.
              result.append(String.format("\\x%02x", (int) ch));
            } else {
              result.append(ch);
            }
          }
        }
      }
      return result.append('"').toString();
    }

    /**
     * NaN and the infinities use YAML's ".nan", ".inf" and "-.inf" spellings.
     */
    private static String floatText(double value) {
      if (Double.isNaN(value)) return ".nan";
      if (Double.isInfinite(value)) return value > 0 ? ".inf" : "-.inf";
      // Double.toString always includes a decimal point, so whole values such as 2.0 are still
      // read back as floats.
      var text = Double.toString(value);
      var exponent = text.indexOf('E');
      if (exponent < 0) return text;
      // YAML 1.1 wants a signed exponent
      var sign = text.charAt(exponent + 1) == '-' ? "" : "+";
      return text.substring(0, exponent) + "e" + sign + text.substring(exponent + 1);
    }
  }
}
