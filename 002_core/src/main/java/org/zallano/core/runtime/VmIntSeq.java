/*
 * Represents an Int sequence by its start, end and step alone and yields the values lazily through
 * an iterator instead of storing them. Emptiness, length, equality and hashing are all worked out
 * from the three fields, while export walks the iterator to build a Java list of Longs.
 */
package org.zallano.core.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import org.zallano.core.util.Nullable;

/** The Ints from {@code start} towards {@code end} (inclusive) in steps of {@code step}. */
public final class VmIntSeq extends VmValue implements Iterable<Long> {
  public final long start;
  public final long end;
  public final long step;

  public VmIntSeq(long start, long end, long step) {
    this.start = start;
    this.end = end;
    this.step = step;
  }

  public boolean isEmpty() {
    // Empty when start already lies past end in the direction of travel, e.g. (5, 1, 1) is empty
    // while (5, 1, -1) is not.
    return step > 0 ? start > end : start < end;
  }

  /** The number of elements, saturated at {@link Integer#MAX_VALUE}. */
  public int getLength() {
    if (isEmpty()) return 0;
    // Example: start 1, end 10, step 3 gives |9 / 3| + 1 = 4 elements (1, 4, 7, 10); integer
    // division drops a partial last step, so end 11 also gives 4.
    var count = Math.abs((end - start) / step) + 1;
    return count > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) count;
  }

  @Override
  public Iterator<Long> iterator() {
    return new Iterator<>() {
      long next = start;
      boolean done = isEmpty();

      @Override
      public boolean hasNext() {
        return !done;
      }

      @Override
      public Long next() {
        if (done) throw new NoSuchElementException();
        var result = next;
        try {
          // addExact turns a step past Long.MAX_VALUE or Long.MIN_VALUE into the end of iteration
          // instead of wrapping around to the other end of the range.
          next = Math.addExact(next, step);
          done = step > 0 ? next > end : next < end;
        } catch (ArithmeticException e) {
          done = true;
        }
        return result;
      }
    };
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getIntSeqClass();
  }

  @Override
  public Object export() {
    var result = new ArrayList<Long>();
    for (var element : this) result.add(element);
    return result;
  }

  /** Equal when both give the same sequence of Ints. */
  @Override
  public boolean equals(@Nullable Object other) {
    if (!(other instanceof VmIntSeq seq)) return false;
    if (isEmpty()) return seq.isEmpty();
    // Non-empty sequences with the same start, step and length give the same Ints even when their
    // end values differ, e.g. (1, 10, 3) and (1, 11, 3).
    return start == seq.start && step == seq.step && getLength() == seq.getLength();
  }

  @Override
  public int hashCode() {
    // Built from the same quantities as equals, with 0 for every empty sequence, so equal
    // sequences hash alike.
    return isEmpty() ? 0 : Long.hashCode(start) * 31 + Long.hashCode(step) * 17 + getLength();
  }
}
