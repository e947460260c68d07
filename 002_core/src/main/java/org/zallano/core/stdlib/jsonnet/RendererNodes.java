/*
 * Renders values as Jsonnet. renderDocument and renderValue each build a new renderer from the
 * Renderer object's indent, converters and omitNullProperties, then delegate to JsonRenderer.
 * JsonnetRenderer changes that output only through two overrides: visitConverted, for the
 * ImportStr and ExtVar types, and writeKey, for keys that can be written without quotes.
 */
package org.zallano.core.stdlib.jsonnet;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.Set;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;
import org.zallano.core.stdlib.base.JsonRendererNodes.JsonRenderer;

/** Stdlib external methods of pkl:jsonnet's Renderer. */
public final class RendererNodes {
  private RendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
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

  /**
   * The settings are read again on each call, so every render uses the object's current members.
   */
  private static JsonnetRenderer createRenderer(VmTyped self) {
    var indent = (String) VmUtils.readMember(self, Identifier.INDENT);
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    var omitNullProperties = (boolean) VmUtils.readMember(self, Identifier.OMIT_NULL_PROPERTIES);
    return new JsonnetRenderer(indent, new PklConverter(converters), omitNullProperties);
  }

  /**
   * Writes Jsonnet: JSON with field names unquoted where they are identifiers, and {@code
   * ImportStr} and {@code ExtVar} values written as {@code importstr "path"} and {@code
   * std.extVar("name")}.
   */
  private static final class JsonnetRenderer extends JsonRenderer {
    /**
     * Words that match the identifier pattern but cannot be bare field names in Jsonnet; these
     * keys keep their quotes.
     */
    private static final Set<String> KEYWORDS =
        Set.of(
            ("assert else error false for function if import importstr importbin in local null"
                    + " tailstrict then self super true")
                .split(" "));

    JsonnetRenderer(String indent, PklConverter converter, boolean omitNullProperties) {
      super("Jsonnet", indent, converter, omitNullProperties);
    }

    @Override
    protected void visitConverted(Object value) {
      // Both types are recognized by module and class name, and only their one string property is
      // written, quoted by the inherited writeQuoted.
      if (isTypedOf(value, "pkl.jsonnet", "ImportStr")) {
        builder.append("importstr ");
        writeQuoted((String) property((VmTyped) value, "path"));
      } else if (isTypedOf(value, "pkl.jsonnet", "ExtVar")) {
        builder.append("std.extVar(");
        writeQuoted((String) property((VmTyped) value, "name"));
        builder.append(')');
      } else {
        super.visitConverted(value);
      }
    }

    @Override
    protected void writeKey(Object key) {
      var text = keyText(key);
      // Example: the key "name" is written bare, while "my-key" (which fails the pattern) and
      // "local" (a keyword) fall back to the quoted JSON form. A null keyText also falls back.
      if (text != null && text.matches("[A-Za-z_][A-Za-z0-9_]*") && !KEYWORDS.contains(text)) {
        builder.append(text);
      } else {
        super.writeKey(key);
      }
    }
  }
}
