/*
 * Holds entries in an insertion-ordered map behind a read-only view, so iteration, concatenation
 * and export keep insertion order. Instances come from wrap or of, with EMPTY shared by every
 * empty result. concatenate copies this map and overlays the other, force forces both keys and
 * values, and export converts each key and value into a new LinkedHashMap.
 */
package org.zallano.core.runtime;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.zallano.core.util.Nullable;

/** An immutable map that keeps insertion order. */
public final class VmMap extends VmValue implements Iterable<Map.Entry<Object, Object>> {
  public static final VmMap EMPTY = new VmMap(Map.of());

  private final Map<Object, Object> entries;

  private VmMap(Map<Object, Object> entries) {
    this.entries = entries;
  }

  /** Wraps an insertion-ordered map the caller no longer changes. */
  public static VmMap wrap(LinkedHashMap<Object, Object> entries) {
    // The map is adopted, not copied: the read-only view stops writes through this object, but
    // later writes by the caller would still show.
    return entries.isEmpty() ? EMPTY : new VmMap(Collections.unmodifiableMap(entries));
  }

  /** A map from alternating keys and values. */
  public static VmMap of(Object... keysAndValues) {
    var map = new LinkedHashMap<Object, Object>();
    // Reads pairs two at a time; with an odd count the last key has no value and is dropped, and a
    // repeated key keeps its first position but takes the later value, e.g. of(a, 1, b, 2, a, 3)
    // gives {a=3, b=2}.
    for (var i = 0; i + 1 < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
    return wrap(map);
  }

  public @Nullable Object get(Object key) {
    return entries.get(key);
  }

  public boolean containsKey(Object key) {
    return entries.containsKey(key);
  }

  public int getLength() {
    return entries.size();
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public Map<Object, Object> toJavaMap() {
    return entries;
  }

  /** This map's entries, then the other's; the other's value wins for a key in both. */
  public VmMap concatenate(VmMap other) {
    if (other.isEmpty()) return this;
    // When either side is empty the other map is returned as is, so no copy is made.
    if (isEmpty()) return other;
    var result = new LinkedHashMap<>(entries);
    // putAll overwrites the values of shared keys but leaves them at this map's position, e.g.
    // {a=1, b=2} with {a=9, c=3} gives {a=9, b=2, c=3}.
    result.putAll(other.entries);
    return wrap(result);
  }

  @Override
  public Iterator<Map.Entry<Object, Object>> iterator() {
    return entries.entrySet().iterator();
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getMapClass();
  }

  @Override
  public void force() {
    for (var entry : entries.entrySet()) {
      // Keys are forced as well as values, since entry keys can be any value.
      VmUtils.force(entry.getKey());
      VmUtils.force(entry.getValue());
    }
  }

  @Override
  public Object export() {
    var result = new LinkedHashMap<@Nullable Object, @Nullable Object>();
    for (var entry : entries.entrySet()) {
      result.put(VmUtils.export(entry.getKey()), VmUtils.export(entry.getValue()));
    }
    return result;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // Map equality ignores order, so {a=1, b=2} equals {b=2, a=1}; hashCode uses the same map hash
    // to stay consistent with it.
    return this == other || other instanceof VmMap map && entries.equals(map.entries);
  }

  @Override
  public int hashCode() {
    return entries.hashCode();
  }
}
