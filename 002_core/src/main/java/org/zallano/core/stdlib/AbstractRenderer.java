package org.zallano.core.stdlib;

import com.oracle.truffle.api.source.SourceSection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.util.MathUtils;
import org.zallano.core.util.Nullable;

/**
 * Walks a value for a renderer: applies the converters at each value's path and hands the value to
 * the method for its kind. For formats of plain data, values are sequences (List, Set, Listing, a
 * Dynamic with elements only) or structs (Typed, Map, Mapping, other Dynamics); a Duration or
 * DataSize is the struct {@code {value, unit}}, a Pair {@code {first, second}}, an IntSeq {@code
 * {start, end, step}} and a Regex {@code {pattern}}.
 */
public abstract class AbstractRenderer {
  /** A member to render: a property (key an {@link Identifier}), an entry or an element. */
  protected record Member(
      Object key, Object value, boolean isElement, @Nullable ObjectMember definition) {
    public boolean isProperty() {
      return key instanceof Identifier;
    }
  }

  private final String formatName;
  private final PklConverter converter;
  private final boolean omitNullProperties;
  private final ArrayList<Object> path = new ArrayList<>();
  private @Nullable SourceSection currentSection;

  protected AbstractRenderer(
      String formatName, PklConverter converter, boolean omitNullProperties) {
    this.formatName = formatName;
    this.converter = converter;
    this.omitNullProperties = omitNullProperties;
  }

  /** Converts the value for the current path, then renders it. */
  protected final void visit(Object value) {
    visitConverted(convert(value));
  }

  protected final Object convert(Object value) {
    return converter.convert(value, path);
  }

  /** Renders the member's (converted) value with the member's key on the path. */
  protected final void visitMember(Member member) {
    var previousSection = currentSection;
    path.add(member.key());
    if (member.definition() != null) currentSection = member.definition().getSourceSection();
    // The path and source section are restored even when rendering fails, so later errors point at
    // the right member.
    try {
      visitConverted(member.value());
    } finally {
      path.remove(path.size() - 1);
      currentSection = previousSection;
    }
  }

  protected void visitConverted(Object value) {
    if (value instanceof String string) {
      visitString(string);
    } else if (value instanceof Long number) {
      visitInt(number);
    } else if (value instanceof Double number) {
      visitFloat(number);
    } else if (value instanceof Boolean bool) {
      visitBoolean(bool);
    } else if (value instanceof VmNull) {
      visitNull();
    } else if (value instanceof VmCollection collection) {
      var elements = new ArrayList<Member>();
      // Elements get Long keys from 0, so converters see them on the path as Int indexes.
      var index = 0L;
      for (var element : collection) elements.add(convertMember(index++, element, true, null));
      visitSequence(collection, elements);
    } else if (value instanceof VmMap map) {
      var entries = new ArrayList<Member>();
      for (var entry : map)
        entries.add(convertMember(entry.getKey(), entry.getValue(), false, null));
      visitStruct(map, entries);
    } else if (value instanceof VmObjectLike object) {
      visitObject(object);
    } else if (value instanceof VmDuration duration) {
      visitParts(
          duration, "value", unitValue(duration.getValue()), "unit", duration.getUnit().toString());
    } else if (value instanceof VmDataSize size) {
      visitParts(size, "value", unitValue(size.getValue()), "unit", size.getUnit().toString());
    } else if (value instanceof VmPair pair) {
      visitParts(pair, "first", pair.getFirst(), "second", pair.getSecond());
    } else if (value instanceof VmIntSeq seq) {
      visitParts(seq, "start", seq.start, "end", seq.end, "step", seq.step);
    } else if (value instanceof VmRegex regex) {
      visitParts(regex, "pattern", regex.getPattern().pattern());
    } else if (value instanceof VmBytes bytes) {
      visitBytes(bytes);
    } else {
      throw cannotRender(value);
    }
  }

  /** A Listing or a Dynamic with elements only is a sequence, other objects are structs. */
  protected void visitObject(VmObjectLike object) {
    var members = objectMembers(object);
    // A listing is always a sequence, even when empty.
    if (object instanceof VmListing) {
      visitSequence(object, members);
      return;
    }
    var elementCount = 0;
    for (var member : members) if (member.isElement()) elementCount++;
    // An object with both elements and other members cannot be one sequence or one struct.
    if (elementCount > 0 && elementCount < members.size()) {
      throw error("cannotRenderMixedObject", formatName).withProgramValue("Value", object).build();
    }
    // An object with no members at all renders as an empty struct.
    if (elementCount > 0) {
      visitSequence(object, members);
    } else {
      visitStruct(object, members);
    }
  }

  /**
   * The object's visible members with their converted values, null properties left out if so set.
   */
  protected final List<Member> objectMembers(VmObjectLike object) {
    var result = new ArrayList<Member>();
    object.iterateMemberValues(
        (key, definition, value) -> {
          var member = convertMember(key, value, definition.isElement(), definition);
          // Only null properties are omitted. Null entries and elements are kept.
          if (!(omitNullProperties && member.isProperty() && member.value() instanceof VmNull)) {
            result.add(member);
          }
          return true;
        });
    return result;
  }

  /** The member with its value converted for its path. */
  protected final Member convertMember(
      Object key, Object value, boolean isElement, @Nullable ObjectMember definition) {
    // The key is on the path while the value is converted, so path-based converters match the
    // member. It is removed even if conversion fails.
    path.add(key);
    try {
      return new Member(key, convert(value), isElement, definition);
    } finally {
      path.remove(path.size() - 1);
    }
  }

  private void visitParts(Object value, Object... namesAndValues) {
    var members = new ArrayList<Member>();
    // The arguments are name and value pairs. Each name becomes an Identifier, so the parts render
    // as properties.
    for (var i = 0; i < namesAndValues.length; i += 2) {
      var name = Identifier.get((String) namesAndValues[i]);
      members.add(convertMember(name, namesAndValues[i + 1], false, null));
    }
    visitStruct(value, members);
  }

  private static Object unitValue(double value) {
    // For example, 5.0 becomes the Int 5 and 1.5 stays a Float.
    return MathUtils.isLongValue(value) ? (Object) (long) value : value;
  }

  protected abstract void visitString(String value);

  protected abstract void visitInt(long value);

  protected abstract void visitFloat(double value);

  protected abstract void visitBoolean(boolean value);

  protected abstract void visitNull();

  /** Bytes are their Base64 text unless the format has its own form. */
  protected void visitBytes(VmBytes value) {
    visitString(Base64.getEncoder().encodeToString(value.getBytes()));
  }

  /** {@code container} is a VmCollection, VmListing or VmDynamic; the members are its elements. */
  protected abstract void visitSequence(Object container, List<Member> elements);

  /** {@code container} is a VmTyped, VmDynamic, VmMap, VmMapping or a value seen as its parts. */
  protected abstract void visitStruct(Object container, List<Member> members);

  /** The text of a key that is a name, String or other scalar; null for other keys. */
  protected static @Nullable String keyText(Object key) {
    // For example, a Double key 1.0E10 gives "1.0e10", as the value renderer writes it.
    if (key instanceof Identifier || key instanceof String || key instanceof Long) {
      return key.toString();
    }
    if (key instanceof Double number) return VmValueRenderer.renderFloat(number);
    if (key instanceof Boolean) return key.toString();
    return null;
  }

  protected static boolean isMapLike(Object container) {
    return container instanceof VmMap || container instanceof VmMapping;
  }

  protected static boolean isTypedOf(Object value, String moduleName, String className) {
    if (!(value instanceof VmTyped typed)) return false;
    var clazz = typed.getVmClass();
    // Both the simple class name and the module name must match.
    return clazz.getSimpleName().equals(className)
        && clazz.getModuleInfo().getModuleName().equals(moduleName);
  }

  protected static Object property(VmObjectLike object, String name) {
    // Fails when the property does not exist.
    return VmUtils.readMember(object, Identifier.get(name));
  }

  /**
   * Appends XML text with {@code &}, {@code <} and {@code >} escaped; in an attribute value also
   * {@code "} and the line breaks and tabs that attribute normalization would change. A character
   * XML cannot hold is an error.
   */
  protected final void appendXmlEscaped(StringBuilder builder, String text, boolean isAttribute) {
    for (var i = 0; i < text.length(); i++) {
      var ch = text.charAt(i);
      switch (ch) {
        case '&' -> builder.append("&amp;");
        case '<' -> builder.append("&lt;");
        case '>' -> builder.append("&gt;");
        case '"' -> builder.append(isAttribute ? "&quot;" : "\"");
        case '\n', '\r', '\t' -> {
          if (isAttribute) {
            // For example, a newline becomes "&#10;" in an attribute.
            builder.append("&#").append((int) ch).append(';');
          } else {
            builder.append(ch);
          }
        }
        default -> {
          // This catches control characters other than tab and line breaks, and the two
          // noncharacters. The code is shown as four hex digits.
          if (ch < 0x20 || ch == 0xFFFE || ch == 0xFFFF) {
            throw error("cannotRenderXmlCharacter", String.format("%04X", (int) ch), formatName)
                .build();
          }
          builder.append(ch);
        }
      }
    }
  }

  /** An error located at the member being rendered. */
  protected final VmExceptionBuilder error(String key, Object... args) {
    // currentSection is null outside any member, and then the error has no source location.
    return new VmExceptionBuilder().withSourceSection(currentSection).evalError(key, args);
  }

  protected final VmException cannotRender(Object value) {
    return error("cannotRenderValue", VmUtils.getClass(value), formatName)
        .withProgramValue("Value", value)
        .build();
  }

  protected final VmException cannotRenderKey(Object key) {
    return error("cannotRenderKey", VmUtils.getClass(key), formatName)
        .withProgramValue("Key", key)
        .build();
  }

  protected final VmException cannotRenderFloat(double value) {
    return error("cannotRenderFloat", VmValueRenderer.renderFloat(value), formatName).build();
  }

  protected final VmException cannotRenderDocument(Object value, String expected) {
    return error("cannotRenderDocument", VmUtils.getClass(value), formatName, expected)
        .withProgramValue("Value", value)
        .build();
  }

  protected final String getFormatName() {
    return formatName;
  }
}
