/*
 * Implements pkl:protobuf's Renderer externals: renderDocument and renderValue convert a value
 * through the renderer's converters and write Protocol Buffers text format with ProtobufRenderer,
 * while renderType writes proto3 message definitions for a class with TypeRenderer.
 * ProtobufRenderer walks the value through AbstractRenderer's visit callbacks, sharing mutable
 * state among them: the current field name, the indentation and whether it is inside a repeated
 * field. writeFields and visitStruct save and restore that state around nested members.
 * TypeRenderer keeps a queue of classes still to be written and a set of classes already queued,
 * so each message class referenced from properties is emitted once, in breadth-first order from
 * the root.
 */
package org.zallano.core.stdlib.protobuf;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;
import org.zallano.core.util.Nullable;

/** Stdlib external methods of pkl:protobuf's Renderer. */
public final class RendererNodes {
  private RendererNodes() {}

  /**
   * Used both as the format name given to AbstractRenderer and as the argument of the
   * nested-sequence error.
   */
  private static final String FORMAT_NAME = "Protocol Buffers text";

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      // With isDocument true, a top-level value that is not an object fails instead of being
      // written bare.
      return createRenderer(self).render(value, true);
    }
  }

  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      // With isDocument false, a top-level scalar is written with no field name, so the Int 5
      // renders as just "5".
      return createRenderer(self).render(value, false);
    }
  }

  public abstract static class renderType extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object type) {
      // Only the indent is read here; the converters play no part in rendering a type.
      var indent = (String) VmUtils.readMember(self, Identifier.INDENT);
      // This node becomes the location of every cannotRenderType error; a type argument that is
      // not a VmClass fails the cast.
      return new TypeRenderer(indent, this).render((VmClass) type);
    }
  }

  /**
   * Each call builds a fresh renderer, so the output buffer and field state never carry over
   * between renders.
   */
  private static ProtobufRenderer createRenderer(VmTyped self) {
    var indent = (String) VmUtils.readMember(self, Identifier.INDENT);
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    return new ProtobufRenderer(indent, new PklConverter(converters));
  }

  /**
   * Writes the text format: an object's properties are fields, lists are repeated fields, Maps and
   * Mappings are map fields (entries with {@code key} and {@code value}), null fields are left out.
   */
  private static final class ProtobufRenderer extends AbstractRenderer {
    private final StringBuilder builder = new StringBuilder();
    private final String indent;
    /**
     * Grows by one indent in openMessage and shrinks by one in closeMessage, so it equals indent
     * repeated once per open message block.
     */
    private String currentIndent = "";

    /** The field being written; null for a value rendered alone. */
    private @Nullable String fieldName;

    /**
     * True while the elements of a repeated field are written; writeFields and map values reset it
     * to false, so only a list directly inside a list counts as nested.
     */
    private boolean isInSequence;

    ProtobufRenderer(String indent, PklConverter converter) {
      super(FORMAT_NAME, converter, true);
      this.indent = indent;
    }

    /**
     * Typed and dynamic objects become the top-level message, written through writeFields while
     * fieldName is still null. Other values go to visitConverted with no field name, where a
     * container throws in visitSequence or visitStruct and a scalar is written bare.
     */
    String render(Object value, boolean isDocument) {
      var converted = convert(value);
      if (converted instanceof VmTyped || converted instanceof VmDynamic) {
        var members = objectMembers((VmObjectLike) converted);
        for (var member : members) {
          // Every member is checked before anything is written, because a text-format message has
          // only named fields and an element has no name.
          if (member.isElement())
            throw cannotRenderDocument(converted, "a message (an object with properties)");
        }
        writeFields(members);
      } else if (isDocument) {
        throw cannotRenderDocument(converted, "a message (an object with properties)");
      } else {
        visitConverted(converted);
      }
      return builder.toString();
    }

    /**
     * The caller's fieldName is saved and restored afterwards, so the field names of a nested
     * message do not leak into the caller's following output.
     */
    private void writeFields(List<Member> members) {
      var outerField = fieldName;
      for (var member : members) {
        var name = keyText(member.key());
        // The name must be a plain identifier: "_x1" passes, while "my-field" fails, and so does a
        // key with no text form, for which keyText gives null.
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
          // When no text exists, the raw key is reported instead of null.
          var error = cannotRenderKey(name == null ? member.key() : name);
          // located at the member whose name it is, not at the object holding it
          throw member.definition() == null
              ? error
              : error.relocate(member.definition().getSourceSection());
        }
        fieldName = name;
        // The reset lets a message that is an element of a list hold list fields of its own, which
        // visitSequence would otherwise reject as nested.
        isInSequence = false;
        visitMember(member);
      }
      fieldName = outerField;
    }

    /**
     * With no field name the text is written bare, as for a scalar from renderValue; otherwise it
     * becomes one indented "name: text" line. A repeated field therefore repeats its name, so the
     * list [1, 2] in field xs gives "xs: 1" and "xs: 2".
     */
    private void writeScalar(String text) {
      if (fieldName == null) {
        builder.append(text);
      } else {
        builder.append(currentIndent).append(fieldName).append(": ").append(text).append('\n');
      }
    }

    @Override
    protected void visitString(String value) {
      // Strings keep their UTF-8 sequences as text, while Bytes (next method) escape every byte
      // above 0x7f.
      writeScalar(quote(value.getBytes(StandardCharsets.UTF_8), false));
    }

    @Override
    protected void visitBytes(VmBytes value) {
      writeScalar(quote(value.getBytes(), true));
    }

    @Override
    protected void visitInt(long value) {
      writeScalar(Long.toString(value));
    }

    @Override
    protected void visitFloat(double value) {
      // NaN and the infinities use the text-format words nan, inf and -inf; finite values use
      // Double.toString, so 1e10 is written as 1.0E10.
      if (Double.isNaN(value)) {
        writeScalar("nan");
      } else if (Double.isInfinite(value)) {
        writeScalar(value > 0 ? "inf" : "-inf");
      } else {
        writeScalar(Double.toString(value));
      }
    }

    @Override
    protected void visitBoolean(boolean value) {
      writeScalar(Boolean.toString(value));
    }

    @Override
    protected void visitNull() {
      // an unset field is left out; a repeated field has no null elements
      if (isInSequence || fieldName == null) throw cannotRender(VmNull.withoutDefault());
    }

    /**
     * A list with no field name (rendered alone, or as the top-level value) cannot be written, and
     * a list element that is itself a list is rejected.
     */
    @Override
    protected void visitSequence(Object container, List<Member> elements) {
      if (fieldName == null) throw cannotRender(container);
      if (isInSequence) throw error("cannotRenderNestedSequence", FORMAT_NAME).build();
      for (var element : elements) {
        // This is set inside the loop because visiting a message element runs writeFields, which
        // resets the flag to false before the next element.
        isInSequence = true;
        visitMember(element);
      }
      isInSequence = false;
    }

    /**
     * A non-map container becomes a nested "name { ... }" block of its fields. A map becomes one
     * block per entry holding key and value fields: with a two-space indent, Map("a", 1) in field
     * m gives "m {", "  key: \"a\"", "  value: 1", "}".
     */
    @Override
    protected void visitStruct(Object container, List<Member> members) {
      if (fieldName == null) throw cannotRender(container);
      if (!isMapLike(container)) {
        openMessage();
        writeFields(members);
        closeMessage();
        return;
      }
      // fieldName is switched to key and value inside each entry, so the map's own name is kept
      // here and restored before each entry's openMessage and after the loop.
      var mapField = fieldName;
      for (var entry : members) {
        fieldName = mapField;
        openMessage();
        fieldName = "key";
        var key = entry.key();
        // Only String, Int and Boolean keys can be written, and they are passed to visitConverted
        // as they are. A Float key or an object key throws cannotRenderKey.
        if (key instanceof String || key instanceof Long || key instanceof Boolean) {
          visitConverted(key);
        } else {
          throw cannotRenderKey(key);
        }
        fieldName = "value";
        // The reset allows a list value in an entry of a map that is itself an element of a
        // repeated field.
        isInSequence = false;
        visitMember(entry);
        closeMessage();
      }
      fieldName = mapField;
    }

    /**
     * Calls must pair with closeMessage, which removes exactly one indent.
     */
    private void openMessage() {
      builder.append(currentIndent).append(fieldName).append(" {\n");
      currentIndent += indent;
    }

    private void closeMessage() {
      // With indent "  " and two blocks open, currentIndent is "    " and this cuts it back to "
      // ".
      currentIndent = currentIndent.substring(0, currentIndent.length() - indent.length());
      builder.append(currentIndent).append("}\n");
    }

    /**
     * A string literal of the bytes: control bytes (and, when {@code escapeNonAscii}, bytes above
     * 0x7f) are octal escapes; otherwise UTF-8 sequences are kept as text.
     */
    private static String quote(byte[] bytes, boolean escapeNonAscii) {
      // Capacity is sized for the bytes plus the two quotes; escapes may grow the buffer beyond
      // it.
      var result = new StringBuilder(bytes.length + 2).append('"');
      for (var i = 0; i < bytes.length; i++) {
        // Masking turns the signed byte into 0–255, so the checks below see 0xc3 rather than -61.
        var value = bytes[i] & 0xff;
        switch (value) {
          case '"' -> result.append("\\\"");
          case '\\' -> result.append("\\\\");
          case '\n' -> result.append("\\n");
          case '\r' -> result.append("\\r");
          case '\t' -> result.append("\\t");
          default -> {
            // Control bytes and DEL become three-digit octal, as 0x01 gives \001. When
            // escapeNonAscii is set, every high byte does too, as 0xc3 gives \303.
            if (value < 0x20 || value == 0x7f || value >= 0x80 && escapeNonAscii) {
              result.append(String.format("\\%03o", value));
            } else if (value >= 0x80) {
              // a whole UTF-8 sequence, kept as text
              var length = value >= 0xf0 ? 4 : value >= 0xe0 ? 3 : 2;
              // Math.min stops a sequence cut off at the end of the array from reading past it.
              result.append(
                  new String(bytes, i, Math.min(length, bytes.length - i), StandardCharsets.UTF_8));
              // Skips the continuation bytes just copied; the loop's own i++ supplies the last
              // step.
              i += length - 1;
            } else {
              result.append((char) value);
            }
          }
        }
      }
      return result.append('"').toString();
    }
  }

  /**
   * Writes the {@code .proto} (proto3) message definitions of a class and of the classes its
   * properties use.
   */
  private static final class TypeRenderer {
    private final String indent;
    private final Node location;
    /**
     * Classes queued but not yet written; render drains it while fieldType keeps adding to it.
     */
    private final ArrayDeque<VmClass> pending = new ArrayDeque<>();
    /**
     * Every class ever queued, so a class used by several properties, or one that refers to
     * itself, is written only once.
     */
    private final LinkedHashSet<VmClass> seen = new LinkedHashSet<>();

    TypeRenderer(String indent, Node location) {
      this.indent = indent;
      this.location = location;
    }

    String render(VmClass root) {
      // This call also queues the root, which starts the loop below. A root class from pkl:base,
      // or one that is not a subclass of Typed, gets no message and is rejected.
      if (messageName(root) == null) throw cannotRenderType(root.getDisplayName());
      var builder = new StringBuilder("syntax = \"proto3\";\n");
      // Writing one message's fields can queue further classes through messageName, so the loop
      // runs until every reachable message class is written.
      while (!pending.isEmpty()) {
        var clazz = pending.poll();
        builder.append("\nmessage ").append(clazz.getSimpleName()).append(" {\n");
        // Field numbers start at 1 and count only written properties: for properties a, hidden b
        // and c, a is 1 and c is 2.
        var number = 1;
        for (var name : clazz.getAllPropertyNames()) {
          var property = clazz.getProperty(name);
          if (property == null || property.isHidden() || property.isLocal()) continue;
          var type = property.getTypeNode();
          // A property without a type annotation stops the whole render, reported as e.g. "foo (no
          // type)".
          if (type == null) throw cannotRenderType(name + " (no type)");
          // isField is true only here, so repeated and map can appear only as the type of a
          // property.
          builder.append(indent).append(fieldType(type, true)).append(' ').append(name);
          builder.append(" = ").append(number++).append(";\n");
        }
        builder.append("}\n");
      }
      return builder.toString();
    }

    private String fieldType(TypeNode type, boolean isField) {
      // pkl:base integer aliases map to the sized proto types: Int8, Int16 and Int32 map to int32,
      // UInt8, UInt16 and UInt32 map to uint32, and UInt maps to uint64. Any other alias is
      // resolved through the type it aliases.
      if (type instanceof TypeNode.TypeAliasTypeNode alias) {
        var typeAlias = alias.getTypeAlias();
        if (typeAlias.getModuleInfo().isBaseModule()) {
          switch (typeAlias.getSimpleName()) {
            case "Int8", "Int16", "Int32" -> {
              return "int32";
            }
            case "UInt8", "UInt16", "UInt32" -> {
              return "uint32";
            }
            case "UInt" -> {
              return "uint64";
            }
            default -> {}
          }
        }
        return fieldType(alias.getAliasedTypeNode(), isField);
      }
      if (type instanceof TypeNode.ConstrainedTypeNode
          || type instanceof TypeNode.NullableTypeNode) {
        // Constraints and nullability are dropped by taking the first child type, so
        // Int(isPositive) gives int64 and String? gives string.
        return fieldType(childTypes(type).get(0), isField);
      }
      if (type instanceof TypeNode.StringLiteralTypeNode) return "string";
      // A union is written as string only when every alternative is a string literal: "a"|"b"
      // gives string, while "a"|Int is rejected.
      if (type instanceof TypeNode.UnionTypeNode union) {
        for (var alternative : union.getAlternatives()) {
          if (!(alternative instanceof TypeNode.StringLiteralTypeNode)) {
            throw cannotRenderType(type.describe());
          }
        }
        return "string";
      }
      if (isField
          && (type instanceof TypeNode.ListingTypeNode
              || type instanceof TypeNode.ListTypeNode
              || type instanceof TypeNode.SetTypeNode)) {
        // The element type is resolved with isField false, so a collection inside a collection is
        // not turned into repeated or map.
        return "repeated " + fieldType(childTypes(type).get(0), false);
      }
      if (isField
          && (type instanceof TypeNode.MappingTypeNode || type instanceof TypeNode.MapTypeNode)) {
        var children = childTypes(type);
        var keyType = fieldType(children.get(0), false);
        // The key must resolve to one of these scalar names: Map<String, Int> gives map<string,
        // int64>, while Map<Float, String> (key double) is rejected.
        if (!List.of("string", "int64", "int32", "uint32", "uint64", "bool").contains(keyType)) {
          throw cannotRenderType(type.describe());
        }
        return "map<" + keyType + ", " + fieldType(children.get(1), false) + ">";
      }
      // Base scalar classes are checked first; a class with neither a scalar nor a message name
      // falls through to the error below.
      if (type instanceof TypeNode.NonFinalClassTypeNode classType) {
        var clazz = classType.getVmClass();
        var name = scalarName(clazz);
        if (name == null) name = messageName(clazz);
        if (name != null) return name;
      }
      throw cannotRenderType(type.describe());
    }

    /**
     * The error is located at the renderType call node passed in at construction.
     */
    private VmException cannotRenderType(String type) {
      return new VmExceptionBuilder()
          .withLocation(location)
          .evalError("cannotRenderType", type, "Protocol Buffers")
          .build();
    }

    /**
     * Classes are compared by identity with the pkl:base classes; any other class gives null.
     */
    private static @Nullable String scalarName(VmClass clazz) {
      if (clazz == BaseModule.getIntClass()) return "int64";
      if (clazz == BaseModule.getFloatClass()) return "double";
      if (clazz == BaseModule.getBooleanClass()) return "bool";
      if (clazz == BaseModule.getStringClass()) return "string";
      if (clazz == BaseModule.getBytesClass()) return "bytes";
      return null;
    }

    /** A class of typed objects outside pkl:base becomes a message (written once). */
    private @Nullable String messageName(VmClass clazz) {
      if (clazz.getModuleInfo().isBaseModule() || !clazz.isSubclassOf(BaseModule.getTypedClass())) {
        return null;
      }
      // seen.add is false for a class already queued, so it is not queued again, but its name is
      // still returned for the field type.
      if (seen.add(clazz)) pending.add(clazz);
      return clazz.getSimpleName();
    }

    /**
     * Non-TypeNode children are dropped while their order is kept. Callers rely on that order:
     * index 0 is the wrapped, element or key type and index 1 the map value type.
     */
    private static List<TypeNode> childTypes(TypeNode type) {
      var result = new ArrayList<TypeNode>();
      for (var child : type.getChildren()) {
        if (child instanceof TypeNode childType) result.add(childType);
      }
      return result;
    }
  }
}
