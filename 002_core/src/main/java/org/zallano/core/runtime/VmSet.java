/*
 * Provides the immutable, insertion-ordered set value. Every factory copies its input into a
 * LinkedHashSet, which drops duplicates, and then goes through wrap. For an empty set, wrap
 * returns the shared EMPTY instance. concatenate builds a fresh set instead of changing the
 * receiver.
 */
package org.zallano.core.runtime;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import org.zallano.core.util.Nullable;

/** An immutable set that keeps insertion order. */
public final class VmSet extends VmCollection {
  /**
   * Shared instance that wrap returns for every empty input, so empty results allocate nothing
   * further.
   */
  public static final VmSet EMPTY = new VmSet(Set.of());

  private final Set<Object> elements;

  private VmSet(Set<Object> elements) {
    this.elements = elements;
  }

  public static VmSet create(Iterable<?> elements) {
    var set = new LinkedHashSet<Object>();
    for (var element : elements) set.add(element);
    return wrap(set);
  }

  public static VmSet create(Object... elements) {
    var set = new LinkedHashSet<Object>();
    Collections.addAll(set, elements);
    return wrap(set);
  }

  /** Wraps an insertion-ordered set the caller no longer changes. */
  public static VmSet wrap(LinkedHashSet<Object> elements) {
    return elements.isEmpty() ? EMPTY : new VmSet(Collections.unmodifiableSet(elements));
  }

  public Set<Object> toJavaSet() {
    return elements;
  }

  @Override
  public VmSet concatenate(VmCollection other) {
    // Returns the receiver itself when other is empty. Otherwise it copies: for example, {1, 2}
    // concatenated with [2, 3] gives {1, 2, 3}, because the LinkedHashSet ignores the repeated 2
    // and keeps first-insertion order.
    if (other.isEmpty()) return this;
    var result = new LinkedHashSet<>(elements);
    for (var element : other) result.add(element);
    return wrap(result);
  }

  @Override
  public VmSet createSameKind(Collection<?> elements) {
    return create(elements);
  }

  @Override
  protected Collection<Object> elements() {
    return elements;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getSetClass();
  }

  @Override
  public Object export() {
    var result = new LinkedHashSet<@Nullable Object>();
    for (var element : elements) result.add(VmUtils.export(element));
    return result;
  }

}
