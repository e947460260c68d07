/*
 * Implements renderDocument and renderValue of the properties renderer. Each call reads
 * converters, omitNullProperties and restrictCharset from the renderer object and builds a fresh
 * PropertiesRenderer with its own builder and key path. visitStruct pushes each member's key onto
 * keyPath, visits the member, then pops it, so a scalar reached below knows its whole dotted key
 * and writeValue emits one escaped line. A scalar with an empty key path fails in document mode
 * but is written as bare escaped text in value mode.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.ArrayList;
import java.util.List;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;

/** Stdlib external methods of PropertiesRenderer. */
public final class PropertiesRendererNodes {
  private PropertiesRendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      // true selects document mode, where writeValue refuses a scalar that sits under no key.
      return createRenderer(self, true).render(value);
    }
  }

  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      return createRenderer(self, false).render(value);
    }
  }

  private static PropertiesRenderer createRenderer(VmTyped self, boolean isDocument) {
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    // Both casts require booleans; restrictCharset is looked up by its name string.
    var omitNullProperties = (boolean) VmUtils.readMember(self, Identifier.OMIT_NULL_PROPERTIES);
    var restrictCharset = (boolean) VmUtils.readMember(self, Identifier.get("restrictCharset"));
    return new PropertiesRenderer(
        new PklConverter(converters), omitNullProperties, restrictCharset, isDocument);
  }

  /**
   * Writes a properties file: one {@code key = value} line per scalar, nested objects flattened
   * into dotted keys. Lists have no form there. A value rendered alone (renderValue of a scalar) is
   * the escaped text that follows {@code =}.
   */
  private static final class PropertiesRenderer extends AbstractRenderer {
    private final StringBuilder builder = new StringBuilder();
    private final boolean restrictCharset;
    private final boolean isDocument;
    /**
     * The keys from the outermost struct down to the value being written.
     */
    private final ArrayList<String> keyPath = new ArrayList<>();

    PropertiesRenderer(
        PklConverter converter,
        boolean omitNullProperties,
        boolean restrictCharset,
        boolean isDocument) {
      super("Properties", converter, omitNullProperties);
      this.restrictCharset = restrictCharset;
      this.isDocument = isDocument;
    }

    String render(Object value) {
      visit(value);
      return builder.toString();
    }

    @Override
    protected void visitString(String value) {
      writeValue(value, value);
    }

    @Override
    protected void visitInt(long value) {
      writeValue(value, Long.toString(value));
    }

    @Override
    protected void visitFloat(double value) {
      // Double.toString gives forms such as 1.0E10, NaN or Infinity, which are escaped like any
      // other text.
      writeValue(value, Double.toString(value));
    }

    @Override
    protected void visitBoolean(boolean value) {
      writeValue(value, Boolean.toString(value));
    }

    @Override
    protected void visitNull() {
      // Null is written with nothing after the separator, e.g. a line "port = ".
      writeValue(VmNull.withoutDefault(), "");
    }

    @Override
    protected void visitSequence(Object container, List<Member> elements) {
      // Any list or set reached here, even deep inside an object, fails the render.
      throw cannotRender(container);
    }

    @Override
    protected void visitStruct(Object container, List<Member> members) {
      for (var member : members) {
        var key = keyText(member.key());
        if (key == null) throw cannotRenderKey(member.key());
        keyPath.add(key);
        visitMember(member);
        // Popping after the visit gives sibling members the parent prefix again; e.g. a property a
        // holding b = 1 yields the line a.b = 1.
        keyPath.remove(keyPath.size() - 1);
      }
    }

    private void writeValue(Object value, String text) {
      if (keyPath.isEmpty()) {
        // Document mode needs an object at the top, so a bare scalar fails.
        if (isDocument) throw cannotRenderDocument(value, "an object");
        escape(text, false);
        return;
      }
      // The joined path is escaped in key mode, e.g. the path a, "b c" becomes a.b\ c.
      escape(String.join(".", keyPath), true);
      builder.append(" = ");
      escape(text, false);
      builder.append('\n');
    }

    private void escape(String text, boolean isKey) {
      for (var i = 0; i < text.length(); i++) {
        var ch = text.charAt(i);
        switch (ch) {
          case '\\' -> builder.append("\\\\");
          case '\t' -> builder.append("\\t");
          case '\n' -> builder.append("\\n");
          case '\r' -> builder.append("\\r");
          case '\f' -> builder.append("\\f");
          // Spaces and the characters = : # ! are escaped everywhere in keys but only at the start
          // of a value, where a properties reader would otherwise drop the space or take the
          // character as a separator or comment marker.
          case ' ' -> builder.append(isKey || i == 0 ? "\\ " : " ");
          case '=', ':', '#', '!' -> builder.append(isKey || i == 0 ? "\\" : "").append(ch);
          default -> {
            if (ch < 0x20 || restrictCharset && ch > 0xff) {
              builder.append(String.format("\\u%04x", (int) ch));
            } else {
              builder.append(ch);
            }
          }
        }
      }
    }
  }
}
