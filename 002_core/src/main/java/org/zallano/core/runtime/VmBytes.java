/*
 * Wraps a byte array as a language value whose bytes read as 0 to 255, with content-based equality
 * and hashing, concatenation into a new array, and export as a separate copy.
 */
package org.zallano.core.runtime;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import org.zallano.core.util.Nullable;

/** An immutable byte sequence; iterating it gives each byte as an unsigned Int. */
public final class VmBytes extends VmValue implements Iterable<Long> {
  public static final VmBytes EMPTY = new VmBytes(new byte[0]);

  private final byte[] bytes;

  /** Takes ownership of the array. */
  public VmBytes(byte[] bytes) {
    // Not copied, so the caller must not change the array afterwards; getBytes hands out this same
    // array.
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }

  public int getLength() {
    return bytes.length;
  }

  /** The byte at the index as an unsigned Int. */
  public long get(int index) {
    // Masking drops the sign: the byte -1 reads as 255.
    return bytes[index] & 0xffL;
  }

  public VmBytes concatenate(VmBytes other) {
    var result = Arrays.copyOf(bytes, bytes.length + other.bytes.length);
    System.arraycopy(other.bytes, 0, result, bytes.length, other.bytes.length);
    return new VmBytes(result);
  }

  @Override
  public Iterator<Long> iterator() {
    return new Iterator<>() {
      int index;

      @Override
      public boolean hasNext() {
        return index < bytes.length;
      }

      @Override
      public Long next() {
        // Past the end this throws as the Iterator contract requires, rather than surfacing an
        // array index error.
        if (index >= bytes.length) throw new NoSuchElementException();
        return get(index++);
      }
    };
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getBytesClass();
  }

  @Override
  public Object export() {
    return bytes.clone();
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return other instanceof VmBytes that && Arrays.equals(bytes, that.bytes);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(bytes);
  }
}
