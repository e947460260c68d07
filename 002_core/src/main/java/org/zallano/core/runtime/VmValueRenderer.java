/*
 * Turns any runtime value into source-code text. render dispatches on the value's Java type and
 * recurses into collections, maps, pairs and object members, all writing to one shared
 * StringBuilder. renderSafely wraps render for messages that must not fail. Floats, unit values
 * and strings each have their own formatting helpers.
 */
package org.zallano.core.runtime;

import org.zallano.core.util.MathUtils;

/** Writes values as source code, as string conversion and error messages show them. */
public final class VmValueRenderer {
  private VmValueRenderer() {}

  public static String render(Object value) {
    var builder = new StringBuilder();
    render(value, builder);
    return builder.toString();
  }

  /** Like {@link #render} but never fails: an object whose members fail shows as {@code ...}. */
  public static String renderSafely(Object value) {
    try {
      return render(value);
    } catch (VmException | StackOverflowError e) {
      return value instanceof VmObjectLike object
          ? "new " + object.getVmClass().getDisplayName() + " { ... }"
          : "?";
    }
  }

  public static String renderFloat(double value) {
    if (Double.isNaN(value)) return "NaN";
    if (Double.isInfinite(value)) return value > 0 ? "Infinity" : "-Infinity";
    // Double.toString gives for example "1.0E10"; the replacement turns it into "1.0e10".
    return Double.toString(value).replace('E', 'e');
  }

  /** A unit value's number: without a fraction when it is a whole number. */
  public static String renderUnitValue(double value) {
    // For example, 5.0 renders as "5", while 2.5 goes through renderFloat and stays "2.5".
    return MathUtils.isLongValue(value) ? Long.toString((long) value) : renderFloat(value);
  }

  public static String quote(String string) {
    var builder = new StringBuilder(string.length() + 2).append('"');
    for (var i = 0; i < string.length(); i++) {
      var ch = string.charAt(i);
      // Only quote, backslash, newline, carriage return and tab are escaped; every other character
      // is copied as is. For example, a"b becomes "a\"b" with surrounding quotes.
      switch (ch) {
        case '"' -> builder.append("\\\"");
        case '\\' -> builder.append("\\\\");
        case '\n' -> builder.append("\\n");
        case '\r' -> builder.append("\\r");
        case '\t' -> builder.append("\\t");
        default -> builder.append(ch);
      }
    }
    return builder.append('"').toString();
  }

  private static void render(Object value, StringBuilder builder) {
    if (value instanceof String string) {
      builder.append(quote(string));
    } else if (value instanceof Double number) {
      builder.append(renderFloat(number));
    } else if (value instanceof Long || value instanceof Boolean) {
      builder.append(value);
    } else if (value instanceof VmNull) {
      builder.append("null");
    } else if (value instanceof VmList list) {
      renderElements("List(", list, builder);
    } else if (value instanceof VmSet set) {
      renderElements("Set(", set, builder);
    } else if (value instanceof VmMap map) {
      builder.append("Map(");
      var first = true;
      // Keys and values form one flat alternating argument list, so a map from "a" to 1 renders as
      // Map("a", 1).
      for (var entry : map) {
        if (!first) builder.append(", ");
        first = false;
        render(entry.getKey(), builder);
        builder.append(", ");
        render(entry.getValue(), builder);
      }
      builder.append(')');
    } else if (value instanceof VmPair pair) {
      builder.append("Pair(");
      render(pair.getFirst(), builder);
      builder.append(", ");
      render(pair.getSecond(), builder);
      builder.append(')');
    } else if (value instanceof VmIntSeq seq) {
      builder.append("IntSeq(").append(seq.start).append(", ").append(seq.end).append(')');
      // The step is shown only when it differs from 1: start 1, end 10, step 2 gives IntSeq(1,
      // 10).step(2).
      if (seq.step != 1) builder.append(".step(").append(seq.step).append(')');
    } else if (value instanceof VmDuration duration) {
      builder.append(renderUnitValue(duration.getValue())).append('.').append(duration.getUnit());
    } else if (value instanceof VmDataSize size) {
      builder.append(renderUnitValue(size.getValue())).append('.').append(size.getUnit());
    } else if (value instanceof VmRegex regex) {
      builder.append("Regex(").append(quote(regex.getPattern().pattern())).append(')');
    } else if (value instanceof VmBytes bytes) {
      builder.append("Bytes(");
      for (var i = 0; i < bytes.getLength(); i++) {
        if (i > 0) builder.append(", ");
        builder.append(bytes.get(i));
      }
      builder.append(')');
    } else if (value instanceof VmFunction function) {
      // Only the parameter count is shown, so a two-parameter function renders as new Function2
      // {}.
      builder.append("new Function").append(function.getParameterCount()).append(" {}");
    } else if (value instanceof VmObjectLike object) {
      renderObject(object, builder);
    } else {
      builder.append(value);
    }
  }

  private static void renderElements(String prefix, Iterable<Object> elements, StringBuilder builder) {
    builder.append(prefix);
    var first = true;
    for (var element : elements) {
      if (!first) builder.append(", ");
      first = false;
      render(element, builder);
    }
    builder.append(')');
  }

  private static void renderObject(VmObjectLike object, StringBuilder builder) {
    builder.append("new ").append(object.getVmClass().getDisplayName()).append(" {");
    // A one-element array lets the lambda update the flag, since Java lambdas can capture only
    // effectively final locals.
    var first = new boolean[] {true};
    object.iterateMemberValues(
        (key, member, memberValue) -> {
          builder.append(first[0] ? " " : "; ");
          first[0] = false;
          // Properties render as name = value, and entries of a non-listing object as [key] =
          // value. Elements, and any member of a listing, render as the bare value. For example:
          // new Foo { x = 1; ["k"] = 2 }.
          if (member.isProp()) {
            builder.append(key).append(" = ");
          } else if (!object.isListing() && !member.isElement()) {
            builder.append('[');
            render(key, builder);
            builder.append("] = ");
          }
          render(memberValue, builder);
          return true;
        });
    // An object with no members renders as "new Foo {}", without inner spaces.
    builder.append(first[0] ? "}" : " }");
  }
}
