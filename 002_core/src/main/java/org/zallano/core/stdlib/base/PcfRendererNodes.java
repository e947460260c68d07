/*
 * Implements two renderer methods. One renders a value as a whole document and the other renders
 * it as a single value, and each writes into a fresh StringBuilder and returns its text. Both
 * rebuild the renderer from the receiver's members on every call through createRenderer.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;

import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;

public final class PcfRendererNodes {
  private PcfRendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    /**
     * TruffleBoundary keeps the string building and the renderer calls out of partially evaluated
     * code.
     */
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      var builder = new StringBuilder();
      createRenderer(self, builder).renderDocument(value);
      return builder.toString();
    }
  }

  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      var builder = new StringBuilder();
      createRenderer(self, builder).renderValue(value);
      return builder.toString();
    }
  }

  private static PcfRenderer createRenderer(VmTyped self, StringBuilder builder) {
    // The casts expect indent to be a String, converters a VmMapping and both flags boolean. Any
    // other type throws ClassCastException, and a null flag throws NullPointerException when it is
    // unboxed.
    var indent = (String) VmUtils.readMember(self, Identifier.INDENT);
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    var omitNullProperties = (boolean) VmUtils.readMember(self, Identifier.OMIT_NULL_PROPERTIES);
    var useCustomStringDelimiters =
        (boolean) VmUtils.readMember(self, Identifier.USE_CUSTOM_STRING_DELIMITERS);

    return new PcfRenderer(
        builder, indent, new PklConverter(converters), omitNullProperties, useCustomStringDelimiters);
  }
}
