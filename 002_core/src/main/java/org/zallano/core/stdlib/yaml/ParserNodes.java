/*
 * Backs `parse` and `parseAll` of the YAML Parser class, for text or for a resource whose text is
 * read through the JSON parser's helper. YamlReader walks the SnakeYAML event stream recursively
 * into plain Java values: null, String, Boolean, Long, Double, List and Map, with anchors and
 * aliases resolved and aliases of collections capped by the parser's `maxCollectionAliases`. Plain
 * scalars are typed by the `mode` property under YAML 1.1 or 1.2 rules, or, in the compat mode,
 * kept as text unless both rules agree. The shared ValueBuilder turns each document into a
 * language value and builds all error values.
 */
package org.zallano.core.stdlib.yaml;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.error.MarkedYAMLException;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.events.AliasEvent;
import org.yaml.snakeyaml.events.Event;
import org.yaml.snakeyaml.events.MappingStartEvent;
import org.yaml.snakeyaml.events.NodeEvent;
import org.yaml.snakeyaml.events.ScalarEvent;
import org.yaml.snakeyaml.events.SequenceStartEvent;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.json.ParserNodes.ValueBuilder;
import org.zallano.core.util.Nullable;

/**
 * {@code pkl:yaml}: {@code Parser.parse} and {@code parseAll} turn YAML text into values. SnakeYAML
 * reads the events; plain scalars are typed here by the parser's {@code mode}.
 */
public final class ParserNodes {
  private ParserNodes() {}

  public abstract static class parse extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, String text) {
      var builder = ValueBuilder.of(self, this);
      var documents = new YamlReader(self, builder).readDocuments(text);
      // More than one document raises an error that gives the count; `parseAll` accepts any
      // number.
      if (documents.size() > 1) {
        throw builder.parseError(
            "YAML", "Expected one document, but the text has " + documents.size());
      }
      // An empty stream gives no document, and null is handed to the builder.
      return builder.build(documents.isEmpty() ? null : documents.get(0));
    }

    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped resource, @Cached IndirectCallNode callNode) {
      // Reads the resource's text and parses it with the String specialization.
      return eval(self, org.zallano.core.stdlib.json.ParserNodes.resourceText(resource, callNode));
    }
  }

  public abstract static class parseAll extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, String text) {
      var builder = ValueBuilder.of(self, this);
      var result = new ArrayList<Object>();
      for (var document : new YamlReader(self, builder).readDocuments(text)) {
        result.add(builder.build(document));
      }
      // Each document is built separately, so a stream of three documents yields a list of three
      // values and an empty stream an empty list.
      return VmList.wrap(result);
    }

    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped resource, @Cached IndirectCallNode callNode) {
      return eval(self, org.zallano.core.stdlib.json.ParserNodes.resourceText(resource, callNode));
    }
  }

  private enum Mode {
    YAML_1_1,
    YAML_1_2,
    /** A plain scalar gets the value both versions agree on, else stays a String. */
    COMPAT
  }

  private static final String TAG_PREFIX = "tag:yaml.org,2002:";

  /**
   * The empty alternative makes an empty plain scalar read as null.
   */
  private static final Pattern NULL = Pattern.compile("~|null|Null|NULL|");
  private static final Pattern INFINITY = Pattern.compile("[-+]?\\.(?:inf|Inf|INF)");
  private static final Pattern NAN = Pattern.compile("\\.(?:nan|NaN|NAN)");
  private static final Set<String> TRUE_1_2 = Set.of("true", "True", "TRUE");
  private static final Set<String> FALSE_1_2 = Set.of("false", "False", "FALSE");
  private static final Set<String> TRUE_1_1 =
      Set.of("true", "True", "TRUE", "yes", "Yes", "YES", "on", "On", "ON");
  private static final Set<String> FALSE_1_1 =
      Set.of("false", "False", "FALSE", "no", "No", "NO", "off", "Off", "OFF");
  /**
   * Leading zeros are allowed here, so `010` is ten under 1.2 rules.
   */
  private static final Pattern DECIMAL_1_2 = Pattern.compile("[-+]?[0-9]+");
  private static final Pattern OCTAL_1_2 = Pattern.compile("0o([0-7]+)");
  private static final Pattern HEX_1_2 = Pattern.compile("0x([0-9a-fA-F]+)");
  private static final Pattern FLOAT_1_2 =
      Pattern.compile("[-+]?(?:\\.[0-9]+|[0-9]+(?:\\.[0-9]*)?)(?:[eE][-+]?[0-9]+)?");
  /**
   * Group 1 holds the sign and group 2 the digits, which may contain `_` separators.
   */
  private static final Pattern BINARY_1_1 = Pattern.compile("([-+]?)0b([01_]+)");
  /**
   * A leading `0` means octal under 1.1 rules, so `010` is eight.
   */
  private static final Pattern OCTAL_1_1 = Pattern.compile("([-+]?)0([0-7_]+)");
  private static final Pattern DECIMAL_1_1 = Pattern.compile("[-+]?(?:0|[1-9][0-9_]*)");
  private static final Pattern HEX_1_1 = Pattern.compile("([-+]?)0x([0-9a-fA-F_]+)");
  /**
   * Integers in base 60, e.g. `1:30` is 90; each part after a colon is at most 59.
   */
  private static final Pattern SEXAGESIMAL_INT_1_1 =
      Pattern.compile("[-+]?[1-9][0-9_]*(?::[0-5]?[0-9])+");
  /**
   * A 1.1 float needs a dot, and an exponent needs a sign, so `1e5` does not match.
   */
  private static final Pattern FLOAT_1_1 =
      Pattern.compile("[-+]?(?:[0-9][0-9_]*)?\\.[0-9_]*(?:[eE][-+][0-9]+)?");
  private static final Pattern SEXAGESIMAL_FLOAT_1_1 =
      Pattern.compile("[-+]?[0-9][0-9_]*(?::[0-5]?[0-9])+\\.[0-9_]*");

  /** Reads the documents of a YAML stream as Java values (null, scalars, List and Map). */
  private static final class YamlReader {
    private final Mode mode;
    private final int maxCollectionAliases;
    private final ValueBuilder builder;
    /**
     * Anchors of the current document; values that are null are stored as NULL_VALUE so a lookup
     * can tell them from an unknown anchor.
     */
    private final Map<String, Object> anchors = new HashMap<>();
    /**
     * Anchors whose node is still being read; an alias to one of them would refer to a node that
     * contains it.
     */
    private final Set<String> openAnchors = new HashSet<>();
    private @Nullable Iterator<Event> events;
    private int collectionAliases;

    YamlReader(VmTyped parser, ValueBuilder builder) {
      var modeName = (String) VmUtils.readMember(parser, Identifier.get("mode"));
      mode =
          switch (modeName) {
            case "1.1" -> Mode.YAML_1_1;
            case "1.2" -> Mode.YAML_1_2;
            default -> Mode.COMPAT;
          };
      var max = (Long) VmUtils.readMember(parser, Identifier.get("maxCollectionAliases"));
      // The limit is clamped to the int range: a negative value allows no collection aliases, and
      // values over Integer.MAX_VALUE become that maximum.
      maxCollectionAliases = (int) Math.max(0, Math.min(max, Integer.MAX_VALUE));
      this.builder = builder;
    }

    List<@Nullable Object> readDocuments(String text) {
      var options = new LoaderOptions();
      // Lifts SnakeYAML's default cap on input size, so large texts parse.
      options.setCodePointLimit(Integer.MAX_VALUE);
      var result = new ArrayList<@Nullable Object>();
      try {
        events = new Yaml(options).parse(new StringReader(text)).iterator();
        // The event order is stream start, then per document a document start, one root node and a
        // document end, and finally stream end; these `next` calls skip the markers.
        next(); // stream start
        while (true) {
          var event = next();
          if (event.is(Event.ID.StreamEnd)) return result;
          // Anchors and the alias count are reset for each document, so an alias cannot refer to
          // an earlier document.
          anchors.clear();
          collectionAliases = 0;
          result.add(readNode(next()));
          next(); // document end
        }
      } catch (MarkedYAMLException e) {
        // Errors that carry a position report the problem with a 1-based line and column.
        throw error(String.valueOf(e.getProblem()), e.getProblemMark());
      } catch (YAMLException e) {
        throw builder.parseError("YAML", String.valueOf(e.getMessage()));
      }
    }

    private Event next() {
      assert events != null;
      return events.next();
    }

    private @Nullable Object readNode(Event event) {
      if (event instanceof AliasEvent alias) return readAlias(alias);
      var anchor = ((NodeEvent) event).getAnchor();
      // The anchor is marked open before children are read, so an alias to it from inside its own
      // node is caught.
      if (anchor != null) openAnchors.add(anchor);
      Object result;
      if (event instanceof ScalarEvent scalar) {
        result = readScalar(scalar);
      } else if (event instanceof SequenceStartEvent) {
        var list = new ArrayList<@Nullable Object>();
        for (var item = next(); !item.is(Event.ID.SequenceEnd); item = next()) {
          list.add(readNode(item));
        }
        result = list;
      } else if (event instanceof MappingStartEvent) {
        var map = new LinkedHashMap<@Nullable Object, @Nullable Object>();
        for (var keyEvent = next(); !keyEvent.is(Event.ID.MappingEnd); keyEvent = next()) {
          var key = readNode(keyEvent);
          // Keys are compared after typing, so in 1.2 mode `1` and `01` both read as the Long 1
          // and count as duplicates.
          if (map.containsKey(key)) {
            throw error("Duplicate key `" + key + "`", keyEvent.getStartMark());
          }
          map.put(key, readNode(next()));
        }
        result = map;
      } else {
        throw error("Unexpected " + event.getEventId(), event.getStartMark());
      }
      if (anchor != null) {
        openAnchors.remove(anchor);
        anchors.put(anchor, result == null ? NULL_VALUE : result);
      }
      return result;
    }

    private @Nullable Object readAlias(AliasEvent alias) {
      var anchor = alias.getAnchor();
      if (openAnchors.contains(anchor)) {
        throw error(
            "Alias `*" + anchor + "` refers to a node that contains it", alias.getStartMark());
      }
      var value = anchors.get(anchor);
      if (value == null) throw error("Unknown alias `*" + anchor + "`", alias.getStartMark());
      // Only aliases of lists and maps count against the limit; each returns the same List or Map
      // instance stored for the anchor, while scalar aliases are unlimited.
      if (value instanceof List || value instanceof Map) {
        if (++collectionAliases > maxCollectionAliases) {
          throw error(
              "More than " + maxCollectionAliases + " aliases of collections in one document",
              alias.getStartMark());
        }
      }
      return value == NULL_VALUE ? null : value;
    }

    private @Nullable Object readScalar(ScalarEvent event) {
      var text = event.getValue();
      var tag = event.getTag();
      // An untagged plain scalar is typed by the mode; quoted and block scalars stay text.
      if (tag == null) return event.isPlain() ? resolvePlain(text) : text;
      // The non-specific tag `!` and the string tag always yield the text unchanged.
      if (tag.equals("!") || tag.equals(TAG_PREFIX + "str")) return text;
      Object result =
          switch (tag.startsWith(TAG_PREFIX) ? tag.substring(TAG_PREFIX.length()) : tag) {
            // A null tag on text that does not read as null, such as `foo`, gives null here and so
            // raises the error below.
            case "null" -> NULL.matcher(text).matches() ? NULL_VALUE : null;
            case "bool" -> resolveTyped(text, Boolean.class);
            case "int" -> resolveTyped(text, Long.class);
            case "float" -> {
              // Integer text is accepted for a float tag, e.g. `3` reads as Long 3 and becomes
              // 3.0.
              var number = resolveTyped(text, Number.class);
              yield number == null ? null : ((Number) number).doubleValue();
            }
            default -> throw error("Unsupported tag `" + tag + "`", event.getStartMark());
          };
      if (result == null) {
        throw error("`" + text + "` is not a valid `" + tag + "`", event.getStartMark());
      }
      return result == NULL_VALUE ? null : result;
    }

    private @Nullable Object resolvePlain(String text) {
      var result =
          switch (mode) {
            case YAML_1_1 -> resolve11(text);
            case YAML_1_2 -> resolve12(text);
            case COMPAT -> {
              var value11 = resolve11(text);
              // Compat example: `42` gives 42 under both rules and stays 42; `yes` is true under
              // 1.1 but text under 1.2, and `010` is eight versus ten, so both stay strings.
              yield Objects.equals(value11, resolve12(text)) ? value11 : text;
            }
          };
      return result == NULL_VALUE ? null : result;
    }

    /** An explicitly tagged scalar: the value of the given kind it reads as, or null. */
    private @Nullable Object resolveTyped(String text, Class<?> kind) {
      // 1.2 rules are tried first unless the mode is 1.1; compat falls back to 1.1 when the 1.2
      // value has the wrong kind, so `yes` tagged as bool gives true there but an error in 1.2
      // mode.
      if (mode != Mode.YAML_1_1) {
        var value12 = resolve12(text);
        if (kind.isInstance(value12) || mode == Mode.YAML_1_2) {
          return kind.isInstance(value12) ? value12 : null;
        }
      }
      var value11 = resolve11(text);
      return kind.isInstance(value11) ? value11 : null;
    }

    private RuntimeException error(String problem, @Nullable Mark mark) {
      // SnakeYAML marks count from zero; one is added to each for the message.
      var where =
          mark == null
              ? ""
              : " at line " + (mark.getLine() + 1) + ", column " + (mark.getColumn() + 1);
      return builder.parseError("YAML", problem + where);
    }
  }

  /** Stands for a null value where Java null means "no value". */
  private static final Object NULL_VALUE = new Object();

  private static Object resolve12(String text) {
    if (NULL.matcher(text).matches()) return NULL_VALUE;
    if (TRUE_1_2.contains(text)) return true;
    if (FALSE_1_2.contains(text)) return false;
    // Decimal integers are checked before floats, so `12` gives Long 12, and `12.0` gives a
    // Double.
    if (DECIMAL_1_2.matcher(text).matches()) return toNumber(new BigInteger(text));
    var matcher = OCTAL_1_2.matcher(text);
    if (matcher.matches()) return toNumber(new BigInteger(matcher.group(1), 8));
    matcher = HEX_1_2.matcher(text);
    if (matcher.matches()) return toNumber(new BigInteger(matcher.group(1), 16));
    if (FLOAT_1_2.matcher(text).matches()) return Double.parseDouble(text);
    // When no pattern matches, the text itself comes back, which callers treat as a String.
    return resolveSpecialFloat(text);
  }

  private static Object resolve11(String text) {
    if (NULL.matcher(text).matches()) return NULL_VALUE;
    if (TRUE_1_1.contains(text)) return true;
    if (FALSE_1_1.contains(text)) return false;
    var matcher = BINARY_1_1.matcher(text);
    if (matcher.matches()) return integer(matcher.group(1), matcher.group(2), 2);
    matcher = HEX_1_1.matcher(text);
    if (matcher.matches()) return integer(matcher.group(1), matcher.group(2), 16);
    matcher = OCTAL_1_1.matcher(text);
    if (matcher.matches()) return integer(matcher.group(1), matcher.group(2), 8);
    // Decimal without leading zeros; a lone `0` reaches here because the octal pattern needs a
    // digit after the `0`.
    if (DECIMAL_1_1.matcher(text).matches()) return integer("", text, 10);
    if (SEXAGESIMAL_INT_1_1.matcher(text).matches()) {
      var value = sexagesimal(text);
      // An integral result within the long range becomes a Long, e.g. `1:30:00` gives (1 × 60 +
      // 30) × 60 = 5400; otherwise it stays a Double.
      return value == Math.rint(value) && Math.abs(value) < 0x1p63 ? (Object) (long) value : value;
    }
    // The float patterns also match text with no digit, such as `.` or `-.`; requiring a digit
    // sends such text on to the special float check, where it stays a String.
    if (text.chars().anyMatch(Character::isDigit)) {
      if (FLOAT_1_1.matcher(text).matches()) return Double.parseDouble(text.replace("_", ""));
      if (SEXAGESIMAL_FLOAT_1_1.matcher(text).matches()) return sexagesimal(text);
    }
    return resolveSpecialFloat(text);
  }

  private static Object resolveSpecialFloat(String text) {
    if (INFINITY.matcher(text).matches()) {
      // `-.inf` is negative infinity; `+.inf` and `.inf` are positive.
      return text.startsWith("-") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
    }
    if (NAN.matcher(text).matches()) return Double.NaN;
    return text;
  }

  private static Object integer(String sign, String digits, int radix) {
    var clean = digits.replace("_", "");
    // Text like `0b_` leaves no digits after removing underscores and reads as zero.
    var value = clean.isEmpty() ? BigInteger.ZERO : new BigInteger(clean, radix);
    return toNumber(sign.equals("-") ? value.negate() : value);
  }

  /** An Int, or a Float when the value is beyond the range of Int. */
  private static Object toNumber(BigInteger value) {
    // Fewer than 64 bits fits a long: -2^63 stays Long, while 2^63 needs 64 bits and becomes a
    // Double.
    return value.bitLength() < 64 ? (Object) value.longValue() : value.doubleValue();
  }

  /** A base 60 number such as {@code 1:30:00} (YAML 1.1). */
  private static double sexagesimal(String text) {
    var negative = text.startsWith("-");
    var digits = text.replace("_", "").replaceFirst("^[-+]", "");
    var result = 0.0;
    // Each part multiplies the total by 60, so `1:30.5` gives 60 + 30.5 = 90.5; the sign is
    // stripped first and applied at the end, so `-1:30` gives -90.
    for (var part : digits.split(":")) result = result * 60 + Double.parseDouble(part);
    return negative ? -result : result;
  }
}
