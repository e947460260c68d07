/*
 * Parses JSON into language values in two stages. JsonReader scans the string by hand into plain
 * Java values (LinkedHashMap, ArrayList, String, Long, Double, Boolean and null) and reports
 * errors by line and column. ValueBuilder then walks that tree, building Dynamic, Mapping or
 * Listing objects and applying the parser's converters to each value after its children. The
 * builder keeps the path of keys to the value it is building as mutable state while it recurses,
 * and path converters are matched against that path.
 */
package org.zallano.core.stdlib.json;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.util.Nullable;

/** {@code pkl:json}: {@code Parser.parse} turns JSON text into values. */
public final class ParserNodes {
  private ParserNodes() {}

  public abstract static class parse extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, String text) {
      // The whole text is read into a Java tree before any value is built, so a syntax error
      // anywhere means no converter runs.
      var value = new JsonReader(text, this).readDocument();
      // A new builder on each call: its `path` list changes during a build, so it is not shared
      // between parses.
      return ValueBuilder.of(self, this).build(value);
    }

    /** A {@code Resource}: its text is parsed. */
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped resource, @Cached IndirectCallNode callNode) {
      return eval(self, resourceText(resource, callNode));
    }
  }

  /** The {@code text} of a {@code Resource}, read through the given call node. */
  public static String resourceText(VmTyped resource, IndirectCallNode callNode) {
    // Read through the call node, so the Resource's `text` member is evaluated like any other
    // member access; a missing member is reported as a missing property.
    var text = VmUtils.readMemberOrNull(resource, Identifier.TEXT, callNode);
    if (text == null) {
      throw new VmExceptionBuilder()
          .evalError("cannotFindProperty", Identifier.TEXT, resource.getVmClass())
          .build();
    }
    return (String) text;
  }

  /**
   * Turns a parsed document (Java {@code null}, String, Long, Double, Boolean, List and Map) into
   * values: maps become a Dynamic (String keys as properties, other keys as entries) or, with the
   * parser's {@code useMapping}, a Mapping; lists become a Listing. A parser's {@code converters}
   * are applied bottom-up: to each value, the first converter whose path matches it, else the one
   * for its nearest class. A path is dot-separated keys (element indexes count as keys); {@code *} matches
   * any key, and a leading {@code ^} anchors the path at the document (alone it names the
   * document), otherwise it matches the end of a value's path.
   */
  public static final class ValueBuilder {
    /**
     * Chosen once from the parser: true gives every map as a Mapping with all keys as entries.
     */
    private final boolean useMapping;
    private final Node location;
    /**
     * The first converter listed for a class; later ones for the same class are dropped by
     * putIfAbsent.
     */
    private final Map<VmClass, VmFunction> classConverters = new HashMap<>();
    /**
     * Kept in the order of `converters`, because convert applies the first path that matches.
     */
    private final List<PathConverter> pathConverters = new ArrayList<>();
    /**
     * The keys from the document down to the value being built, as strings, with list indexes such
     * as "0". Each child's key is pushed before the child is built and popped after it, so the
     * path is empty at the document itself.
     */
    private final List<String> path = new ArrayList<>();

    private record PathConverter(String[] segments, boolean anchored, VmFunction function) {}

    /**
     * Parses each converter key once. Examples: "^" gives no segments and is anchored, so it
     * matches only the document; "^.a.b" and "^a.b" both give [a, b]; "*.port" gives [*, port]. An
     * unanchored "" also has no segments and so matches every value. Split with -1 keeps trailing
     * empty segments, so "a." gives [a, ""]. Keys that are neither a class nor a string are
     * ignored.
     */
    private ValueBuilder(boolean useMapping, VmMapping converters, Node location) {
      this.useMapping = useMapping;
      this.location = location;
      converters.iterateMemberValues(
          (key, member, value) -> {
            var function = (VmFunction) value;
            if (key instanceof VmClass clazz) {
              classConverters.putIfAbsent(clazz, function);
            } else if (key instanceof String pattern) {
              var anchored = pattern.startsWith("^");
              var rest = anchored ? pattern.substring(1) : pattern;
              if (rest.startsWith(".")) rest = rest.substring(1);
              var segments = rest.isEmpty() ? new String[0] : rest.split("\\.", -1);
              pathConverters.add(new PathConverter(segments, anchored, function));
            }
            return true;
          });
    }

    /** The builder configured by a parser object ({@code useMapping}, {@code converters}). */
    public static ValueBuilder of(VmTyped parser, Node location) {
      return new ValueBuilder(
          (Boolean) VmUtils.readMember(parser, Identifier.get("useMapping")),
          (VmMapping) VmUtils.readMember(parser, Identifier.CONVERTERS),
          location);
    }

    /**
     * Children are built through this method too, so converters run bottom-up: a map's values are
     * already converted when the map itself is passed to convert.
     */
    public Object build(@Nullable Object value) {
      return convert(buildUnconverted(value));
    }

    private Object buildUnconverted(@Nullable Object value) {
      // JSON null becomes a null value without a default.
      if (value == null) return VmNull.withoutDefault();
      if (value instanceof List<?> list) {
        var builder = new VmObjectBuilder();
        for (var i = 0; i < list.size(); i++) {
          path.add(String.valueOf(i));
          builder.addElement(build(list.get(i)));
          path.remove(path.size() - 1);
        }
        return builder.toListing();
      }
      if (value instanceof Map<?, ?> map) {
        var builder = new VmObjectBuilder();
        for (var entry : map.entrySet()) {
          var key = entry.getKey();
          // Non-String keys, which JsonReader never produces but another caller's tree might,
          // still get a path segment through String.valueOf.
          path.add(key instanceof String string ? string : String.valueOf(key));
          var memberValue = build(entry.getValue());
          path.remove(path.size() - 1);
          // Without useMapping, only String keys become properties; any other key becomes an entry
          // of the Dynamic.
          if (key instanceof String name && !useMapping) {
            builder.addProperty(Identifier.get(name), memberValue);
          } else {
            // Keys are built without conversion, so converters never see map keys.
            builder.addEntry(buildUnconverted(key), memberValue);
          }
        }
        return useMapping ? builder.toMapping() : builder.toDynamic();
      }
      return value;
    }

    /**
     * Path converters win over class converters. Class lookup walks from the value's own class up
     * through its superclasses, so a converter for a superclass catches a subclass unless one for
     * a nearer class exists. A value with no match is returned as is.
     */
    private Object convert(Object value) {
      for (var converter : pathConverters) {
        if (matches(converter)) return converter.function.apply(value);
      }
      for (var clazz = VmUtils.getClass(value); clazz != null; clazz = clazz.getSuperclass()) {
        var function = classConverters.get(clazz);
        if (function != null) return function.apply(value);
      }
      return value;
    }

    /**
     * Aligns the segments with the end of the path. Example: path [servers, 0, port] and segments
     * [*, port] give offset 1; "*" accepts "0" and "port" equals "port", so it matches. Anchored
     * segments [servers, *, port] give offset 0 and match, while anchored [port] gives offset 2
     * and fails.
     */
    private boolean matches(PathConverter converter) {
      var segments = converter.segments;
      var offset = path.size() - segments.length;
      if (offset < 0 || converter.anchored && offset != 0) return false;
      for (var i = 0; i < segments.length; i++) {
        if (!segments[i].equals("*") && !segments[i].equals(path.get(offset + i))) return false;
      }
      return true;
    }

    /** A parse error of the given format ({@code JSON}, {@code YAML}), located at the node. */
    public RuntimeException parseError(String format, String message) {
      // Only builds the exception; the caller throws it.
      return new VmExceptionBuilder()
          .evalError("cannotParseDocument", format, message)
          .withLocation(location)
          .build();
    }
  }

  /** A strict JSON reader (RFC 8259) giving Java values. */
  private static final class JsonReader {
    private final String text;
    private final Node location;
    /**
     * Index of the next unread character; every read method starts at the first character of its
     * token and leaves this just past it.
     */
    private int position;

    JsonReader(String text, Node location) {
      this.text = text;
      this.location = location;
    }

    /**
     * The text must hold exactly one value with only whitespace around it: "1 2" fails with an
     * unexpected "2" after the value, and empty text fails with an unexpected end of input.
     */
    @Nullable
    Object readDocument() {
      skipWhitespace();
      var result = readValue();
      skipWhitespace();
      if (position < text.length())
        throw error("Unexpected " + describeNext() + " after the value");
      return result;
    }

    private @Nullable Object readValue() {
      if (position >= text.length()) throw error("Unexpected end of input, expected a value");
      var c = text.charAt(position);
      // Dispatch is on the first character only; a leading '+' or '.' is not a number start and
      // falls through to the error.
      switch (c) {
        case '{':
          return readObject();
        case '[':
          return readArray();
        case '"':
          return readString();
        case 't':
          expectLiteral("true");
          return true;
        case 'f':
          expectLiteral("false");
          return false;
        case 'n':
          expectLiteral("null");
          return null;
        default:
          if (c == '-' || c >= '0' && c <= '9') return readNumber();
          throw error("Unexpected " + describeNext() + ", expected a value");
      }
    }

    /**
     * Entered at '{'. A trailing comma, as in {"a":1,}, fails because the loop needs a '"' after
     * each comma. LinkedHashMap keeps the keys in document order.
     */
    private Map<Object, Object> readObject() {
      var result = new LinkedHashMap<Object, Object>();
      position++;
      skipWhitespace();
      if (consume('}')) return result;
      while (true) {
        if (position >= text.length() || text.charAt(position) != '"') {
          throw error("Unexpected " + describeNext() + ", expected a string key");
        }
        var key = readString();
        skipWhitespace();
        expect(':');
        skipWhitespace();
        var value = readValue();
        result.put(key, value); // a repeated key takes the last value
        skipWhitespace();
        if (consume('}')) return result;
        expect(',');
        skipWhitespace();
      }
    }

    /**
     * Entered at '['. A trailing comma, as in [1,], fails in readValue, which finds ']' where it
     * expects a value.
     */
    private List<Object> readArray() {
      var result = new ArrayList<Object>();
      position++;
      skipWhitespace();
      if (consume(']')) return result;
      while (true) {
        result.add(readValue());
        skipWhitespace();
        if (consume(']')) return result;
        expect(',');
        skipWhitespace();
      }
    }

    /**
     * Entered at the opening quote, and returns just past the closing one.
     */
    private String readString() {
      var start = position;
      position++;
      var builder = new StringBuilder();
      while (true) {
        if (position >= text.length()) {
          // An unterminated string is reported at its opening quote rather than at the end of the
          // text.
          position = start;
          throw error("Unterminated string");
        }
        var c = text.charAt(position++);
        if (c == '"') return builder.toString();
        // Raw characters below U+0020, such as a literal newline, must be escaped; position steps
        // back so the error points at the character.
        if (c < 0x20) {
          position--;
          throw error("Control character U+" + String.format("%04X", (int) c) + " in a string");
        }
        if (c != '\\') {
          builder.append(c);
          continue;
        }
        if (position >= text.length()) throw error("Unterminated string");
        var escape = text.charAt(position++);
        switch (escape) {
          case '"', '\\', '/' -> builder.append(escape);
          case 'b' -> builder.append('\b');
          case 'f' -> builder.append('\f');
          case 'n' -> builder.append('\n');
          case 'r' -> builder.append('\r');
          case 't' -> builder.append('\t');
          case 'u' -> {
            if (position + 4 > text.length()) throw error("Incomplete \\u escape");
            try {
              builder.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
            } catch (NumberFormatException e) {
              throw error("Invalid \\u escape");
            }
            position += 4;
          }
          default -> {
            // Steps back over the backslash and the escape letter so that the error column points
            // at the backslash.
            position -= 2;
            throw error("Invalid escape \\" + escape);
          }
        }
      }
    }

    /**
     * Follows the JSON number grammar: optional '-', then a single 0 or a run of digits, then an
     * optional fraction and an optional exponent. "-" alone and "1." fail in digits; "01" fails
     * with a leading zero.
     */
    private Object readNumber() {
      var start = position;
      consume('-');
      if (consume('0')) {
        if (position < text.length() && isDigit(text.charAt(position))) {
          // Moves back onto the zero so that the error points at it.
          position--;
          throw error("Leading zero in a number");
        }
      } else {
        digits();
      }
      var isInteger = true;
      if (consume('.')) {
        isInteger = false;
        digits();
      }
      if (consume('e') || consume('E')) {
        isInteger = false;
        if (!consume('+')) consume('-');
        digits();
      }
      var number = text.substring(start, position);
      // Only text with no fraction and no exponent is tried as Long: "1.0" and "1e2" give Double
      // values 1.0 and 100.0, and "9223372036854775808", one past Long.MAX_VALUE, gives
      // 9.223372036854776E18.
      if (isInteger) {
        try {
          return Long.parseLong(number);
        } catch (NumberFormatException e) {
          // beyond the range of Int: read as Float
        }
      }
      return Double.parseDouble(number);
    }

    /**
     * At least one digit is required; otherwise the error names whatever is there instead.
     */
    private void digits() {
      if (position >= text.length() || !isDigit(text.charAt(position))) {
        throw error("Unexpected " + describeNext() + ", expected a digit");
      }
      while (position < text.length() && isDigit(text.charAt(position))) position++;
    }

    private static boolean isDigit(char c) {
      return c >= '0' && c <= '9';
    }

    /**
     * Checks only the literal's own letters, so "trueX" passes here and fails afterwards on the X.
     */
    private void expectLiteral(String literal) {
      if (!text.startsWith(literal, position)) {
        throw error("Unexpected " + describeNext() + ", expected a value");
      }
      position += literal.length();
    }

    private boolean consume(char c) {
      if (position < text.length() && text.charAt(position) == c) {
        position++;
        return true;
      }
      return false;
    }

    private void expect(char c) {
      if (!consume(c)) throw error("Unexpected " + describeNext() + ", expected `" + c + "`");
    }

    /**
     * Only the four JSON whitespace characters are skipped; any other space character is an error.
     */
    private void skipWhitespace() {
      while (position < text.length()) {
        var c = text.charAt(position);
        if (c != ' ' && c != '\t' && c != '\n' && c != '\r') return;
        position++;
      }
    }

    private String describeNext() {
      if (position >= text.length()) return "end of input";
      return VmValueRenderer.quote(String.valueOf(text.charAt(position)));
    }

    private RuntimeException error(String problem) {
      var line = 1;
      var column = 1;
      for (var i = 0; i < position && i < text.length(); i++) {
        if (text.charAt(i) == '\n') {
          line++;
          column = 1;
        } else {
          column++;
        }
      }
      return new VmExceptionBuilder()
          .evalError(
              "cannotParseDocument", "JSON", problem + " at line " + line + ", column " + column)
          .withLocation(location)
          .build();
    }
  }
}
