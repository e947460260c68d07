package org.zallano.core.stdlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * The {@code converters} of a renderer or parser: functions applied to values before they are
 * rendered, keyed by class (applies to instances of the class and its subclasses; the nearest class
 * wins) or by path. A path such as {@code "servers.*.port"} is matched against the end of the path
 * from the rendered value's root, or with a leading {@code ^} against the whole path ({@code ^}
 * alone names the root): each dot-separated part is a property name, an entry key or an element
 * index, or {@code *} for any one of them. A path converter goes before a class converter, and at
 * most one converter applies to a value (as a parser's converters match).
 */
public final class PklConverter {
  private final HashMap<VmClass, VmFunction> classConverters = new HashMap<>();
  private final List<PathConverter> pathConverters = new ArrayList<>();

  private record PathConverter(String[] parts, boolean anchored, VmFunction function) {
    boolean matches(List<Object> path) {
      // This is where the parts line up against the end of the path. For example, a path of [a, b,
      // c] with parts [b, c] gives offset 1. An anchored converter matches only at offset 0, that
      // is, only the whole path.
      var offset = path.size() - parts.length;
      if (offset < 0 || anchored && offset != 0) return false;
      for (var i = 0; i < parts.length; i++) {
        var part = parts[i];
        // A key that is not an Identifier, String or Long has no text, so only * matches it.
        if (!part.equals("*") && !part.equals(pathPartText(path.get(offset + i)))) return false;
      }
      return true;
    }
  }

  public PklConverter(VmMapping converters) {
    converters.iterateMemberValues(
        (key, member, value) -> {
          // Keys that are neither a class nor a String add no converter.
          var function = (VmFunction) value;
          if (key instanceof VmClass clazz) {
            classConverters.put(clazz, function);
          } else if (key instanceof String path) {
            var anchored = path.startsWith("^");
            var rest = anchored ? path.substring(1) : path;
            // A leading dot is dropped, so "^.a" and "^a" name the same path.
            if (rest.startsWith(".")) rest = rest.substring(1);
            // "^" alone yields no parts, which matches only the empty path, the root. The -1 keeps
            // empty parts, so "a..b" gives [a, "", b].
            var parts = rest.isEmpty() ? new String[0] : rest.split("\\.", -1);
            pathConverters.add(new PathConverter(parts, anchored, function));
          }
          // Returning true continues the iteration over every member.
          return true;
        });
  }

  /**
   * The value converted for its place: {@code path} holds the keys from the root to the value
   * ({@link Identifier} for properties, {@code Long} indices for elements, keys for entries).
   */
  public Object convert(Object value, List<Object> path) {
    var function = findConverter(value, path);
    return function == null ? value : function.apply(value);
  }

  private @Nullable VmFunction findConverter(Object value, List<Object> path) {
    // Path converters are tried in the order the mapping yielded them. The first match wins and
    // class converters are then skipped.
    for (var converter : pathConverters) {
      if (converter.matches(path)) return converter.function;
    }
    if (classConverters.isEmpty()) return null;
    // This walks from the value's class up through its superclasses, so the nearest class with a
    // converter wins.
    for (var clazz = VmUtils.getClass(value); clazz != null; clazz = clazz.getSuperclass()) {
      var function = classConverters.get(clazz);
      if (function != null) return function;
    }
    return null;
  }

  private static @Nullable String pathPartText(Object key) {
    if (key instanceof Identifier || key instanceof String || key instanceof Long) {
      return key.toString();
    }
    return null;
  }
}
