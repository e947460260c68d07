package org.zallano.core.stdlib.base;

import org.zallano.core.runtime.VmFunction;
import org.zallano.core.util.Nullable;

/**
 * A hybrid merge sort algorithm that switches to insertion sort on small subarrays.
 */
final class MergeSort {
  private MergeSort() {}

  /**
   * Runs of this many elements are insertion-sorted first, and merging starts at this width. For
   * example, length 20 gives the runs [0,8), [8,16) and [16,20).
   */
  private static final int INITIAL_MERGE_SORT_STRIDE = 8;

  /**
   * Sort array of elements as specified by the given sort comparator and comparator function.
   */
  public static Object[] sort(
      Object[] array, CollectionNodes.SortComparatorNode comparator, @Nullable VmFunction function) {
    int length = array.length;

    Object[] temp = new Object[length];
    for (int start = 0; start < length; start += INITIAL_MERGE_SORT_STRIDE) {
      int end = Math.min(start + INITIAL_MERGE_SORT_STRIDE, length);
      insertionSort(array, start, end, comparator, function);
    }

    for (int stride = INITIAL_MERGE_SORT_STRIDE; stride < length; stride *= 2) {
      // The bound skips a last run that has no right half, since it is already sorted. For length
      // 20 at stride 8, [16,20) is left alone. At stride 16 it is merged with [0,16).
      for (int start = 0; start < length - stride; start += stride + stride) {
        int end = Math.min(start + stride + stride, length);
        int mid = start + stride;
        merge(array, temp, start, mid, end, comparator, function);
      }
    }

    // The sort is done in place; the returned array is the argument itself. An empty array runs
    // neither loop.
    return array;
  }

  /**
   * Merge two adjacent sorted subarrays [start, mid) and [mid, end) and place result into
   * array[start, end).
   */
  private static void merge(
      Object[] array,
      Object[] temp,
      int start,
      int mid,
      int end,
      CollectionNodes.SortComparatorNode comparator,
      @Nullable VmFunction function) {
    // Fast-path when these arrays are already ordered
    if (comparator.executeWith(array[mid - 1], array[mid], function)) {
      return;
    }

    // Only the range being merged is copied. Other slots of temp may hold values from earlier
    // merges, and they are never read here.
    System.arraycopy(array, start, temp, start, end - start);

    int i = start;
    int j = mid;
    for (int k = start; k < end; ++k) {
      if (i >= mid) {
        array[k] = temp[j++];
      } else if (j >= end) {
        array[k] = temp[i++];
      } else if (comparator.executeWith(temp[j], temp[i], function)) {
        array[k] = temp[j++];
      } else {
        array[k] = temp[i++];
      }
    }
  }

  /**
   * Sorts array[start, end) in place and leaves the rest of the array untouched. A range of zero
   * or one element is left unchanged.
   */
  private static void insertionSort(
      Object[] array,
      int start,
      int end,
      CollectionNodes.SortComparatorNode comparator,
      @Nullable VmFunction function) {
    for (int i = start; i < end; ++i) {
      for (int j = i;
          j > start && comparator.executeWith(array[j], array[j - 1], function);
          --j) {
        var swap = array[j];
        array[j] = array[j - 1];
        array[j - 1] = swap;
      }
    }
  }
}
