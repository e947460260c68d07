package org.zallano.core.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A List or a Set: an immutable, ordered collection of values. */
public abstract class VmCollection extends VmValue implements Iterable<Object> {
  public abstract int getLength();

  public boolean isEmpty() {
    return getLength() == 0;
  }

  public abstract boolean contains(Object element);

  /** This collection's elements followed by the other's, as a collection of this kind. */
  public abstract VmCollection concatenate(VmCollection other);

  /** A collection of this kind holding the given elements. */
  public abstract VmCollection createSameKind(Collection<?> elements);

  public Object[] toArray() {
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
  public void force(boolean allowUndefinedValues) {
    for (var element : this) VmUtils.force(element, allowUndefinedValues);
  }
}
