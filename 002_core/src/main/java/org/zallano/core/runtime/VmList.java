/*
 * Holds an immutable list of elements, with EMPTY shared by every empty result of the factories,
 * wrap and concatenate. The create methods copy their input, while wrap adopts the caller's list,
 * so only wrap depends on the caller leaving that list alone afterwards. Operations that derive a
 * new list, such as subList and concatenate, fill a fresh ArrayList and hand it to wrap.
 */
package org.zallano.core.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import org.zallano.core.util.Nullable;

/** An immutable list. */
public final class VmList extends VmCollection {
  public static final VmList EMPTY = new VmList(List.of());

  private final List<Object> elements;

  private VmList(List<Object> elements) {
    this.elements = elements;
  }

  public static VmList create(Object... elements) {
    // List.of copies the array, so later writes to the caller's array are not seen, and it rejects
    // null elements.
    return elements.length == 0 ? EMPTY : new VmList(List.of(elements));
  }

  /** A list of the first {@code length} elements of the array. */
  public static VmList create(Object[] elements, int length) {
    // Arrays.copyOf trims the array to length first, e.g. a 10-slot buffer holding 3 values
    // becomes a 3-element list.
    return length == 0 ? EMPTY : new VmList(List.of(Arrays.copyOf(elements, length)));
  }

  public static VmList create(Iterable<?> elements) {
    var list = new ArrayList<Object>();
    for (var element : elements) list.add(element);
    return list.isEmpty() ? EMPTY : new VmList(Collections.unmodifiableList(list));
  }

  /** Wraps a list the caller no longer changes. */
  public static VmList wrap(List<Object> elements) {
    return elements.isEmpty() ? EMPTY : new VmList(Collections.unmodifiableList(elements));
  }

  public Object get(long index) {
    // The long index is narrowed to int; bounds are checked by List.get, which throws
    // IndexOutOfBoundsException.
    return elements.get((int) index);
  }

  public Object getFirst() {
    return elements.get(0);
  }

  public Object getLast() {
    // On an empty list size() - 1 is -1, so this throws.
    return elements.get(elements.size() - 1);
  }

  public VmList subList(int start, int end) {
    // The view is copied into its own ArrayList, so the result does not depend on this list's
    // backing list.
    return wrap(new ArrayList<>(elements.subList(start, end)));
  }

  public int indexOf(Object element) {
    return elements.indexOf(element);
  }

  public int lastIndexOf(Object element) {
    return elements.lastIndexOf(element);
  }

  @Override
  public VmList concatenate(VmCollection other) {
    // An empty other returns this without copying; an empty this with a non-empty other still
    // copies.
    if (other.isEmpty()) return this;
    var result = new ArrayList<>(elements);
    for (var element : other) result.add(element);
    return wrap(result);
  }

  @Override
  public VmList createSameKind(Collection<?> elements) {
    return create(elements);
  }

  @Override
  public List<Object> toJavaList() {
    // Hands out the backing list itself, which is unmodifiable for every list these factories
    // make.
    return elements;
  }

  @Override
  protected Collection<Object> elements() {
    return elements;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getListClass();
  }

  @Override
  public Object export() {
    var result = new ArrayList<@Nullable Object>(elements.size());
    // Each element goes through VmUtils.export, unlike VmIntSeq, which adds its Longs as they are.
    for (var element : elements) result.add(VmUtils.export(element));
    return result;
  }

}
