package org.zallano.core.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import org.zallano.core.util.Nullable;

/** A List or a Set: an immutable, ordered collection of values. */
public abstract class VmCollection extends VmValue implements Iterable<Object> {
  /** The elements, which no one changes. */
  protected abstract Collection<Object> elements();

  public final int getLength() {
    return elements().size();
  }

  public final boolean isEmpty() {
    return elements().isEmpty();
  }

  public final boolean contains(Object element) {
    return elements().contains(element);
  }

  @Override
  public final Iterator<Object> iterator() {
    return elements().iterator();
  }

  /** This collection's elements followed by the other's, as a collection of this kind. */
  public abstract VmCollection concatenate(VmCollection other);

  /** A collection of this kind holding the given elements. */
  public abstract VmCollection createSameKind(Collection<?> elements);

  public Object[] toArray() {
    // Sized from getLength, which relies on the elements never changing during iteration.
    var result = new Object[getLength()];
    var i = 0;
    for (var element : this) result[i++] = element;
    return result;
  }

  public List<Object> toJavaList() {
    var result = new ArrayList<>(getLength());
    for (var element : this) result.add(element);
    return result;
  }

  @Override
  public void force() {
    // Forces elements in order. An exception from one element stops the loop there.
    for (var element : this) VmUtils.force(element);
  }

  /** Equal to a collection of the same kind with equal elements (in order, for lists). */
  @Override
  public final boolean equals(@Nullable Object other) {
    // Compares exact classes, so a List never equals a Set with the same elements. The element
    // collections' own equals decides whether order matters.
    return this == other
        || other != null
            && other.getClass() == getClass()
            && elements().equals(((VmCollection) other).elements());
  }

  @Override
  public final int hashCode() {
    // Agrees with equals: equal collections have equal element collections and therefore equal
    // hashes.
    return elements().hashCode();
  }
}
