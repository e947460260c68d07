/*
 * Renders a value as JSON text for the renderDocument and renderValue members. createRenderer
 * reads indent, converters and omitNullProperties from the receiver object and builds a new
 * JsonRenderer for every call. The renderer is driven by AbstractRenderer's visit callbacks and
 * appends everything to one StringBuilder. Its currentIndent grows by one indent for each nested
 * object or array and is restored on the way out. Document output differs from value output only
 * by a trailing newline.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.List;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;

/** Stdlib external methods of JsonRenderer. */
public final class JsonRendererNodes {
  private JsonRendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      // A new renderer per call matters because the builder and currentIndent hold state; a reused
      // renderer would append to its earlier output.
      return createRenderer(self).renderDocument(value);
    }
  }

  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      return createRenderer(self).renderValue(value);
    }
  }

  private static JsonRenderer createRenderer(VmTyped self) {
    // The casts rely on the receiver's members having these types; a member of another type fails
    // here with a ClassCastException.
    var indent = (String) VmUtils.readMember(self, Identifier.INDENT);
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    var omitNullProperties = (boolean) VmUtils.readMember(self, Identifier.OMIT_NULL_PROPERTIES);
    return new JsonRenderer("JSON", indent, new PklConverter(converters), omitNullProperties);
  }

  /**
   * Writes JSON: one member a line, indented by {@code indent}, or all on one line when the indent
   * is empty. The Jsonnet renderer extends it.
   */
  public static class JsonRenderer extends AbstractRenderer {
    /**
     * Protected so a subclass can append its own text to the same output.
     */
    protected final StringBuilder builder = new StringBuilder();
    private final String indent;
    /**
     * Starts empty at the top level and holds one copy of indent per level of nesting currently
     * open.
     */
    private String currentIndent = "";

    public JsonRenderer(
        String formatName, String indent, PklConverter converter, boolean omitNullProperties) {
      super(formatName, converter, omitNullProperties);
      this.indent = indent;
    }

    public String renderDocument(Object value) {
      visit(value);
      // Only the document form ends with a newline; renderValue below returns the bare text.
      return builder.append('\n').toString();
    }

    public String renderValue(Object value) {
      visit(value);
      return builder.toString();
    }

    @Override
    protected void visitString(String value) {
      writeQuoted(value);
    }

    @Override
    protected void visitInt(long value) {
      builder.append(value);
    }

    @Override
    protected void visitFloat(double value) {
      // JSON has no literal for NaN or the infinities, so these fail instead of being written as
      // Java's NaN or Infinity text.
      if (Double.isNaN(value) || Double.isInfinite(value)) throw cannotRenderFloat(value);
      builder.append(value);
    }

    @Override
    protected void visitBoolean(boolean value) {
      builder.append(value);
    }

    @Override
    protected void visitNull() {
      builder.append("null");
    }

    @Override
    protected void visitSequence(Object container, List<Member> elements) {
      writeMembers('[', elements, ']');
    }

    @Override
    protected void visitStruct(Object container, List<Member> members) {
      writeMembers('{', members, '}');
    }

    /**
     * With indent "  " the struct a=1, b=2 comes out as {, then "a": 1, and "b": 2 on their own
     * lines two spaces in, then } back at the outer indent; with an empty indent it is
     * {"a":1,"b":2}.
     */
    private void writeMembers(char open, List<Member> members, char close) {
      builder.append(open);
      // Empty containers stay as [] or {} on one line, even when indenting.
      if (members.isEmpty()) {
        builder.append(close);
        return;
      }
      // Saved so that nested containers, which come back through this method, cannot leave the
      // indent deeper than this level.
      var outerIndent = currentIndent;
      currentIndent += indent;
      var first = true;
      for (var member : members) {
        // The comma goes before every member but the first, so there is never a trailing comma.
        if (!first) builder.append(',');
        first = false;
        startLine();
        // Sequence elements have no key; only struct members get a quoted key and a colon,
        // followed by a space only when indenting.
        if (!member.isElement()) {
          writeKey(member.key());
          builder.append(indent.isEmpty() ? ":" : ": ");
        }
        // The member's value may itself be a container, which re-enters writeMembers one indent
        // deeper.
        visitMember(member);
      }
      // Restored before the closing line so the bracket lines up with the line that opened it.
      currentIndent = outerIndent;
      startLine();
      builder.append(close);
    }

    private void startLine() {
      // With an empty indent no newline or spaces are written, giving one-line output.
      if (!indent.isEmpty()) builder.append('\n').append(currentIndent);
    }

    protected void writeKey(Object key) {
      var text = keyText(key);
      // keyText gives null for a key it cannot turn into text, and such a key is an error rather
      // than being skipped.
      if (text == null) throw cannotRenderKey(key);
      writeQuoted(text);
    }

    protected final void writeQuoted(String value) {
      builder.append('"');
      for (var i = 0; i < value.length(); i++) {
        var ch = value.charAt(i);
        switch (ch) {
          case '"' -> builder.append("\\\"");
          case '\\' -> builder.append("\\\\");
          case '\n' -> builder.append("\\n");
          case '\r' -> builder.append("\\r");
          case '\t' -> builder.append("\\t");
          case '\b' -> builder.append("\\b");
          case '\f' -> builder.append("\\f");
          default -> {
            if (ch < 0x20) {
              builder.append(String.format("\\u%04x", (int) ch));
            } else {
              builder.append(ch);
            }
          }
        }
      }
      builder.append('"');
    }
  }
}
