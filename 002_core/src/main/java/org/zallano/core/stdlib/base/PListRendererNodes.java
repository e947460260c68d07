/*
 * Implements renderDocument and renderValue of the property-list renderer. Each call reads indent
 * and converters from the renderer object, builds a fresh PListRenderer, and lets
 * AbstractRenderer's visit dispatch values to the visit overrides here. Scalars become single XML
 * elements, sequences become array and structs become dict, with nesting tracked in currentIndent.
 * renderDocument wraps the result in the XML declaration, DOCTYPE and plist element, while
 * renderValue returns the bare element.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.Base64;
import java.util.List;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;

/** Stdlib external methods of PListRenderer. */
public final class PListRendererNodes {
  private PListRendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      // A new renderer per call, since builder and currentIndent hold the state of one render.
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

  private static PListRenderer createRenderer(VmTyped self) {
    // The casts require indent to be a String and converters a Mapping; any other type throws
    // ClassCastException.
    var indent = (String) VmUtils.readMember(self, Identifier.INDENT);
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    return new PListRenderer(indent, new PklConverter(converters));
  }

  /**
   * Writes an XML property list. It has no null: properties whose value is null are left out, and
   * any other null is an error.
   */
  private static final class PListRenderer extends AbstractRenderer {
    /**
     * Collects the whole output of one render; the instance is not reused.
     */
    private final StringBuilder builder = new StringBuilder();
    private final String indent;
    /**
     * Grows by indent for each open container and is restored when it closes.
     */
    private String currentIndent = "";

    PListRenderer(String indent, PklConverter converter) {
      // The third argument is the omit-null-properties flag, set to true because the format cannot
      // express null.
      super("a property list", converter, true);
      this.indent = indent;
    }

    String renderDocument(Object value) {
      builder
          .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
          .append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\"")
          .append(" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n")
          .append("<plist version=\"1.0\">\n");
      visit(value);
      // visit leaves no newline after the top-level element, so one is added before the closing
      // tag.
      return builder.append("\n</plist>\n").toString();
    }

    String renderValue(Object value) {
      visit(value);
      return builder.toString();
    }

    @Override
    protected void visitString(String value) {
      writeElement("string", value);
    }

    @Override
    protected void visitInt(long value) {
      writeElement("integer", Long.toString(value));
    }

    @Override
    protected void visitFloat(double value) {
      // NaN and infinities are rejected instead of being written in the form Double.toString would
      // print.
      if (Double.isNaN(value) || Double.isInfinite(value)) throw cannotRenderFloat(value);
      // Double.toString gives e.g. 1.5 as 1.5 and 1e20 as 1.0E20.
      writeElement("real", Double.toString(value));
    }

    @Override
    protected void visitBoolean(boolean value) {
      // Booleans are empty elements without text.
      builder.append(value ? "<true/>" : "<false/>");
    }

    @Override
    protected void visitNull() {
      // Reached by any null that was not omitted as a property, e.g. a list element.
      throw cannotRender(VmNull.withoutDefault());
    }

    @Override
    protected void visitBytes(VmBytes value) {
      // Bytes are written as standard Base64, e.g. bytes 1, 2, 3 become AQID.
      writeElement("data", Base64.getEncoder().encodeToString(value.getBytes()));
    }

    @Override
    protected void visitSequence(Object container, List<Member> elements) {
      writeContainer("array", elements, false);
    }

    @Override
    protected void visitStruct(Object container, List<Member> members) {
      writeContainer("dict", members, true);
    }

    /** An array, or a dict where each value follows its key; one item a line. */
    private void writeContainer(String name, List<Member> members, boolean isDict) {
      // An empty container is self-closing, e.g. <array/>, with no line breaks.
      if (members.isEmpty()) {
        builder.append('<').append(name).append("/>");
        return;
      }
      builder.append('<').append(name).append('>');
      // Saving and restoring the indent puts nested containers one step deeper and brings the
      // closing tag back to the outer level.
      var outerIndent = currentIndent;
      currentIndent += indent;
      for (var member : members) {
        if (isDict) {
          // keyText gives null for a key it cannot turn into text, and a dict has no way to hold
          // such a key.
          var key = keyText(member.key());
          if (key == null) throw cannotRenderKey(member.key());
          // Key and value each start their own line at the inner indent.
          startLine();
          writeElement("key", key);
        }
        startLine();
        visitMember(member);
      }
      currentIndent = outerIndent;
      // Example with a two-space indent: a list holding 1 renders as <array>, then a line "
      // <integer>1</integer>", then </array> at the outer indent.
      startLine();
      builder.append("</").append(name).append('>');
    }

    private void startLine() {
      builder.append('\n').append(currentIndent);
    }

    private void writeElement(String name, String text) {
      builder.append('<').append(name).append('>');
      // Text goes through appendXmlEscaped so characters such as < and & cannot break the markup.
      appendXmlEscaped(builder, text, false);
      builder.append("</").append(name).append('>');
    }
  }
}
