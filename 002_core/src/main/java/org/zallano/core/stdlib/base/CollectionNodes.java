package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction3Node;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.util.Nullable;

/**
 * Sort comparators, the checks and conversions List, Set and Map members share, and the bodies of
 * the members List and Set have alike. Those that give a collection of the receiver's kind build
 * it through {@link #LIST} or {@link #SET}.
 */
public final class CollectionNodes {
  private CollectionNodes() {}

  /** Gathers the elements of a member's result and wraps them as a List or a Set. */
  abstract static class CollectionFactory<C extends VmCollection> {
    /**
     * The instance must be of the type wrap casts back to: ArrayList for LIST, LinkedHashSet for
     * SET.
     */
    abstract Collection<Object> newElements();

    abstract C wrap(Collection<Object> elements);
  }

  static final CollectionFactory<VmList> LIST =
      new CollectionFactory<>() {
        @Override
        Collection<Object> newElements() {
          return new ArrayList<>();
        }

        @Override
        VmList wrap(Collection<Object> elements) {
          return VmList.wrap((List<Object>) elements);
        }
      };

  static final CollectionFactory<VmSet> SET =
      new CollectionFactory<>() {
        @Override
        Collection<Object> newElements() {
          // LinkedHashSet drops duplicates and keeps first-insertion order, so Set results follow
          // the order elements were met.
          return new LinkedHashSet<>();
        }

        @Override
        VmSet wrap(Collection<Object> elements) {
          return VmSet.wrap((LinkedHashSet<Object>) elements);
        }
      };

  /** Tells whether the left value sorts strictly before the right one, as MergeSort asks. */
  public abstract static class SortComparatorNode extends Node {
    /**
     * Only CompareNode is given a null function; the other two require one.
     */
    public abstract boolean executeWith(Object left, Object right, @Nullable VmFunction function);
  }

  /** Natural order of Numbers, Strings, Durations and DataSizes; takes no function. */
  public static final class CompareNode extends SortComparatorNode {
    @Override
    public boolean executeWith(Object left, Object right, @Nullable VmFunction function) {
      // The comparison is strict, so equal elements answer false.
      return compare(this, left, right) < 0;
    }
  }

  /** Natural order of the values the selector function gives for the elements. */
  public static final class CompareByNode extends SortComparatorNode {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Override
    public boolean executeWith(Object left, Object right, @Nullable VmFunction function) {
      assert function != null;
      // The selector runs on both sides for every comparison, and keys are not kept between
      // comparisons.
      var leftKey = applyLambdaNode.execute(function, left);
      var rightKey = applyLambdaNode.execute(function, right);
      return compare(this, leftKey, rightKey) < 0;
    }
  }

  /** The comparator function's answer: true when its first argument sorts before its second. */
  public static final class CompareWithNode extends SortComparatorNode {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Override
    public boolean executeWith(Object left, Object right, @Nullable VmFunction function) {
      assert function != null;
      // A comparator that returns anything but a Boolean raises a type mismatch.
      return checkBoolean(this, applyLambdaNode.execute(function, left, right));
    }
  }

  /** Below, at or above zero as the left value is less than, equal to or greater than the right. */
  @TruffleBoundary
  static int compare(Node node, Object left, Object right) {
    // Two Ints are compared exactly; as doubles, 2^53 and 2^53 + 1 would compare equal.
    if (left instanceof Long l && right instanceof Long r) return Long.compare(l, r);
    if (VmUtils.isNumber(left) && VmUtils.isNumber(right)) {
      // Mixed Int and Float are compared as doubles. Double.compare puts NaN above positive
      // infinity and -0.0 below 0.0.
      return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
    }
    // String.compareTo orders by UTF-16 code unit, not by locale.
    if (left instanceof String l && right instanceof String r) return l.compareTo(r);
    if (left instanceof VmDuration l && right instanceof VmDuration r) return l.compareTo(r);
    if (left instanceof VmDataSize l && right instanceof VmDataSize r) return l.compareTo(r);
    // Any other pair, including mixed kinds such as String and Int, is an error that names both
    // classes.
    throw new VmExceptionBuilder()
        .withLocation(node)
        .evalError("operatorNotDefined2", "<", VmUtils.getClass(left), VmUtils.getClass(right))
        .withProgramValue("Left operand", left)
        .withProgramValue("Right operand", right)
        .build();
  }

  /**
   * The first element that no other element sorts before (min) or after (max) in natural order,
   * or null when there are no elements.
   */
  static @Nullable Object extreme(Node node, Iterable<Object> elements, boolean max) {
    Object result = null;
    for (var element : elements) {
      // A tie never replaces the current result, so the earliest extreme wins. For example, the
      // max of [2, 5, 5] is the first 5.
      if (result == null
          || (max ? compare(node, result, element) < 0 : compare(node, element, result) < 0)) {
        result = element;
      }
    }
    return result;
  }

  /** Like {@link #extreme}, ordering the elements by what the selector gives for them. */
  static @Nullable Object extremeBy(
      Node node,
      Iterable<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction selector,
      boolean max) {
    Object result = null;
    Object resultKey = null;
    for (var element : elements) {
      var key = applyNode.execute(selector, element);
      // The selector runs once per element, and each key is kept with its element.
      if (resultKey == null
          || (max ? compare(node, resultKey, key) < 0 : compare(node, key, resultKey) < 0)) {
        result = element;
        resultKey = key;
      }
    }
    return result;
  }

  /** Like {@link #extreme}, ordering the elements with the comparator function. */
  static @Nullable Object extremeWith(
      Node node,
      Iterable<Object> elements,
      ApplyVmFunction2Node applyNode,
      VmFunction comparator,
      boolean max) {
    Object result = null;
    for (var element : elements) {
      // For max this asks whether the current result sorts before the element. An answer of false
      // on a tie keeps the earlier element.
      if (result == null
          || checkBoolean(
              node,
              max
                  ? applyNode.execute(comparator, result, element)
                  : applyNode.execute(comparator, element, result))) {
        result = element;
      }
    }
    return result;
  }

  /** The result of a predicate or comparator, which must be a Boolean. */
  static boolean checkBoolean(Node node, Object result) {
    if (result instanceof Boolean b) return b;
    throw typeMismatch(node, result, BaseModule.getBooleanClass());
  }

  /** The result of a transform that must give a List or Set (flatMap, flatten). */
  static VmCollection checkCollection(Node node, Object value) {
    if (value instanceof VmCollection collection) return collection;
    throw typeMismatch(node, value, BaseModule.getCollectionClass());
  }

  @TruffleBoundary
  static VmException typeMismatch(Node node, Object value, VmClass expected) {
    return new VmExceptionBuilder().withLocation(node).typeMismatch(value, expected).build();
  }

  @TruffleBoundary
  static VmException emptyCollection(Node node) {
    return new VmExceptionBuilder()
        .withLocation(node)
        .evalError("expectedNonEmptyCollection")
        .build();
  }

  @TruffleBoundary
  static VmException notSingleElement(Node node, VmCollection collection) {
    // An empty collection is reported as empty rather than as having 0 elements.
    if (collection.isEmpty()) return emptyCollection(node);
    return new VmExceptionBuilder()
        .withLocation(node)
        .evalError("expectedSingleElement", collection.getLength())
        .withProgramValue("Value", collection)
        .build();
  }

  @TruffleBoundary
  static VmException noMatch(Node node) {
    return new VmExceptionBuilder()
        .withLocation(node)
        .evalError("noElementMatchesPredicate")
        .build();
  }

  @TruffleBoundary
  static VmException indexOutOfRange(Node node, long index, long min, long max) {
    return new VmExceptionBuilder()
        .withLocation(node)
        .evalError("elementIndexOutOfRange", index, min, max)
        .build();
  }

  /** A count of elements to take or drop, which may not be negative. */
  static int checkCount(Node node, long count, int length) {
    if (count < 0) {
      throw new VmExceptionBuilder()
          .withLocation(node)
          .evalError("negativeElementCount", count)
          .build();
    }
    // Counts above the length are clamped. For example, taking 5 of 3 elements gives 3. Since the
    // result is at most length, the int cast cannot overflow.
    return (int) Math.min(count, length);
  }

  /** The elements joined with the separator: Strings as they are, other values in source form. */
  @TruffleBoundary
  static String join(Iterable<Object> elements, String separator) {
    var builder = new StringBuilder();
    var first = true;
    for (var element : elements) {
      if (!first) builder.append(separator);
      first = false;
      // Strings are appended without quotes, Floats through renderFloat, Ints and Booleans through
      // toString, and everything else in source form.
      if (element instanceof String string) {
        builder.append(string);
      } else if (element instanceof Double number) {
        builder.append(VmValueRenderer.renderFloat(number));
      } else if (element instanceof Long || element instanceof Boolean) {
        builder.append(element);
      } else {
        builder.append(VmValueRenderer.render(element));
      }
    }
    return builder.toString();
  }

  static VmObjectBuilder elementsBuilder(Iterable<?> elements) {
    var builder = new VmObjectBuilder();
    for (var element : elements) builder.addElement(element);
    return builder;
  }

  /** Bytes from Ints between 0 and 255 (List.toBytes, Bytes(...)). */
  @TruffleBoundary
  static VmBytes toBytes(Node node, Object[] values) {
    var bytes = new byte[values.length];
    for (var i = 0; i < values.length; i++) {
      var value = values[i];
      if (!(value instanceof Long number)) {
        throw typeMismatch(node, value, BaseModule.getIntClass());
      }
      // The range is checked before narrowing, because the cast keeps only the low 8 bits. For
      // example, 200 is stored as the byte -56.
      if (number < 0 || number > 255) {
        throw new VmExceptionBuilder()
            .withLocation(node)
            .evalError("expectedUInt8", number)
            .build();
      }
      bytes[i] = (byte) (long) number;
    }
    return new VmBytes(bytes);
  }

  /** Java null, which the helpers here give for "none", as the language's null. */
  static Object orNull(@Nullable Object value) {
    return value == null ? VmNull.withoutDefault() : value;
  }

  private static boolean test(
      Node node, ApplyVmFunction1Node applyNode, VmFunction predicate, Object element) {
    return checkBoolean(node, applyNode.execute(predicate, element));
  }

  /** The first element that matches the predicate, or null. */
  static @Nullable Object find(
      Node node, Iterable<Object> elements, ApplyVmFunction1Node applyNode, VmFunction predicate) {
    for (var element : elements) {
      if (test(node, applyNode, predicate, element)) return element;
    }
    return null;
  }

  /** The index of the last element that matches the predicate, or -1. */
  static int findLastIndex(
      Node node, List<Object> elements, ApplyVmFunction1Node applyNode, VmFunction predicate) {
    // Scanning from the end stops at the first match, so the predicate never sees the elements
    // before it.
    for (var i = elements.size() - 1; i >= 0; i--) {
      if (test(node, applyNode, predicate, elements.get(i))) return i;
    }
    return -1;
  }

  /** The elements from start to end (exclusive), as a collection of the factory's kind. */
  static <C extends VmCollection> C slice(
      List<Object> elements, int start, int end, CollectionFactory<C> factory) {
    var result = factory.newElements();
    // subList is a view; addAll copies it into the new collection, so the result does not share
    // storage with elements.
    result.addAll(elements.subList(start, end));
    return factory.wrap(result);
  }

  /** The elements before the index and those from it on; null if the index is out of range. */
  static @Nullable VmPair split(List<Object> elements, long index, CollectionFactory<?> factory) {
    var length = elements.size();
    // An index equal to the length is allowed. For example, splitting 3 elements at 3 gives all of
    // them and an empty second part.
    if (index < 0 || index > length) return null;
    return new VmPair(
        slice(elements, 0, (int) index, factory), slice(elements, (int) index, length, factory));
  }

  /** The first n elements (all of them if there are fewer). */
  static <C extends VmCollection> C take(
      Node node, List<Object> elements, long n, CollectionFactory<C> factory) {
    return slice(elements, 0, checkCount(node, n, elements.size()), factory);
  }

  static <C extends VmCollection> C takeLast(
      Node node, List<Object> elements, long n, CollectionFactory<C> factory) {
    var length = elements.size();
    // For example, takeLast 2 of 5 elements slices from 3 to 5.
    return slice(elements, length - checkCount(node, n, length), length, factory);
  }

  /** All but the first n elements. */
  static <C extends VmCollection> C drop(
      Node node, List<Object> elements, long n, CollectionFactory<C> factory) {
    var length = elements.size();
    return slice(elements, checkCount(node, n, length), length, factory);
  }

  static <C extends VmCollection> C dropLast(
      Node node, List<Object> elements, long n, CollectionFactory<C> factory) {
    var length = elements.size();
    // For example, dropLast 2 of 5 elements slices from 0 to 3. An n at or past the length gives
    // an empty result.
    return slice(elements, 0, length - checkCount(node, n, length), factory);
  }

  static <C extends VmCollection> C takeWhile(
      Node node,
      List<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction predicate,
      CollectionFactory<C> factory) {
    // The predicate is not applied after the first element that fails.
    return slice(elements, 0, leadingMatches(node, elements, applyNode, predicate), factory);
  }

  static <C extends VmCollection> C takeLastWhile(
      Node node,
      List<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction predicate,
      CollectionFactory<C> factory) {
    var start = trailingMatchesStart(node, elements, applyNode, predicate);
    return slice(elements, start, elements.size(), factory);
  }

  static <C extends VmCollection> C dropWhile(
      Node node,
      List<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction predicate,
      CollectionFactory<C> factory) {
    var start = leadingMatches(node, elements, applyNode, predicate);
    return slice(elements, start, elements.size(), factory);
  }

  static <C extends VmCollection> C dropLastWhile(
      Node node,
      List<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction predicate,
      CollectionFactory<C> factory) {
    return slice(elements, 0, trailingMatchesStart(node, elements, applyNode, predicate), factory);
  }

  /** How many elements from the start match the predicate. */
  private static int leadingMatches(
      Node node, List<Object> elements, ApplyVmFunction1Node applyNode, VmFunction predicate) {
    var end = 0;
    while (end < elements.size() && test(node, applyNode, predicate, elements.get(end))) end++;
    return end;
  }

  /** Where the elements that match the predicate up to the end start. */
  private static int trailingMatchesStart(
      Node node, List<Object> elements, ApplyVmFunction1Node applyNode, VmFunction predicate) {
    var start = elements.size();
    while (start > 0 && test(node, applyNode, predicate, elements.get(start - 1))) start--;
    return start;
  }

  static boolean every(
      Node node, Iterable<Object> elements, ApplyVmFunction1Node applyNode, VmFunction predicate) {
    for (var element : elements) {
      if (!test(node, applyNode, predicate, element)) return false;
    }
    return true;
  }

  static boolean any(
      Node node, Iterable<Object> elements, ApplyVmFunction1Node applyNode, VmFunction predicate) {
    // A matching VmNull element still counts as found, since it is an object and not Java null.
    return find(node, elements, applyNode, predicate) != null;
  }

  static long count(
      Node node, Iterable<Object> elements, ApplyVmFunction1Node applyNode, VmFunction predicate) {
    var result = 0L;
    for (var element : elements) {
      if (test(node, applyNode, predicate, element)) result++;
    }
    return result;
  }

  /** The elements that match the predicate and those that don't. */
  static VmPair partition(
      Node node,
      Iterable<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction predicate,
      CollectionFactory<?> factory) {
    var matching = factory.newElements();
    var others = factory.newElements();
    for (var element : elements) {
      (test(node, applyNode, predicate, element) ? matching : others).add(element);
    }
    return new VmPair(factory.wrap(matching), factory.wrap(others));
  }

  static <C extends VmCollection> C filter(
      Node node,
      Iterable<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction predicate,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    for (var element : elements) {
      if (test(node, applyNode, predicate, element)) result.add(element);
    }
    return factory.wrap(result);
  }

  /** The predicate takes the index and the element. */
  static <C extends VmCollection> C filterIndexed(
      Node node,
      Iterable<Object> elements,
      ApplyVmFunction2Node applyNode,
      VmFunction predicate,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    // Indices start at 0 and are passed as Ints (longs).
    var index = 0L;
    for (var element : elements) {
      if (checkBoolean(node, applyNode.execute(predicate, index++, element))) result.add(element);
    }
    return factory.wrap(result);
  }

  static <C extends VmCollection> C filterNonNull(
      Iterable<Object> elements, CollectionFactory<C> factory) {
    var result = factory.newElements();
    for (var element : elements) {
      if (!(element instanceof VmNull)) result.add(element);
    }
    return factory.wrap(result);
  }

  /** The elements that are instances of the class (or of a subclass). */
  static <C extends VmCollection> C filterIsInstance(
      Iterable<Object> elements, VmClass clazz, CollectionFactory<C> factory) {
    var result = factory.newElements();
    for (var element : elements) {
      if (VmUtils.getClass(element).isSubclassOf(clazz)) result.add(element);
    }
    return factory.wrap(result);
  }

  static <C extends VmCollection> C map(
      Iterable<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction transform,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    for (var element : elements) result.add(applyNode.execute(transform, element));
    return factory.wrap(result);
  }

  /** The transform takes the index and the element. */
  static <C extends VmCollection> C mapIndexed(
      Iterable<Object> elements,
      ApplyVmFunction2Node applyNode,
      VmFunction transform,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    var index = 0L;
    for (var element : elements) result.add(applyNode.execute(transform, index++, element));
    return factory.wrap(result);
  }

  /** The transformed elements that are not null. */
  static <C extends VmCollection> C mapNonNull(
      Iterable<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction transform,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    for (var element : elements) {
      var value = applyNode.execute(transform, element);
      if (!(value instanceof VmNull)) result.add(value);
    }
    return factory.wrap(result);
  }

  static <C extends VmCollection> C mapNonNullIndexed(
      Iterable<Object> elements,
      ApplyVmFunction2Node applyNode,
      VmFunction transform,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    var index = 0L;
    for (var element : elements) {
      var value = applyNode.execute(transform, index++, element);
      if (!(value instanceof VmNull)) result.add(value);
    }
    return factory.wrap(result);
  }

  /** The elements of the collections the transform gives, in order. */
  static <C extends VmCollection> C flatMap(
      Node node,
      Iterable<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction transform,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    for (var element : elements) {
      var value = applyNode.execute(transform, element);
      // A result that is not a List or Set raises a type mismatch. With the SET factory,
      // duplicates across nested collections collapse.
      for (var nested : checkCollection(node, value)) result.add(nested);
    }
    return factory.wrap(result);
  }

  static <C extends VmCollection> C flatMapIndexed(
      Node node,
      Iterable<Object> elements,
      ApplyVmFunction2Node applyNode,
      VmFunction transform,
      CollectionFactory<C> factory) {
    var result = factory.newElements();
    var index = 0L;
    for (var element : elements) {
      var value = applyNode.execute(transform, index++, element);
      for (var nested : checkCollection(node, value)) result.add(nested);
    }
    return factory.wrap(result);
  }

  /** The elements of the elements, which must be Lists or Sets. */
  static <C extends VmCollection> C flatten(
      Node node, Iterable<Object> elements, CollectionFactory<C> factory) {
    var result = factory.newElements();
    for (var element : elements) {
      for (var nested : checkCollection(node, element)) result.add(nested);
    }
    return factory.wrap(result);
  }

  /** Left to right: operator(result, element). */
  static Object fold(
      Iterable<Object> elements,
      Object initial,
      ApplyVmFunction2Node applyNode,
      VmFunction operator) {
    var result = initial;
    // With no elements the result is initial, and operator is never called.
    for (var element : elements) result = applyNode.execute(operator, result, element);
    return result;
  }

  /** Right to left: operator(element, result). */
  static Object foldBack(
      List<Object> elements, Object initial, ApplyVmFunction2Node applyNode, VmFunction operator) {
    var result = initial;
    for (var i = elements.size() - 1; i >= 0; i--) {
      // The element comes first and the accumulator second. For example, [1, 2] with initial 0
      // gives operator(1, operator(2, 0)).
      result = applyNode.execute(operator, elements.get(i), result);
    }
    return result;
  }

  /** Left to right: operator(index, result, element). */
  static Object foldIndexed(
      Iterable<Object> elements,
      Object initial,
      ApplyVmFunction3Node applyNode,
      VmFunction operator) {
    var result = initial;
    var index = 0L;
    // The index comes first, then the accumulator, then the element.
    for (var element : elements) result = applyNode.execute(operator, index++, result, element);
    return result;
  }

  /** Like fold, starting with the first element; null when there are no elements. */
  static @Nullable Object reduce(
      Iterable<Object> elements, ApplyVmFunction2Node applyNode, VmFunction operator) {
    var iterator = elements.iterator();
    // A single element is returned as it is, without calling operator.
    if (!iterator.hasNext()) return null;
    var result = iterator.next();
    while (iterator.hasNext()) result = applyNode.execute(operator, result, iterator.next());
    return result;
  }

  /** A map from each value the selector gives to the elements that give it, in order. */
  static VmMap groupBy(
      Iterable<Object> elements,
      ApplyVmFunction1Node applyNode,
      VmFunction selector,
      CollectionFactory<?> factory) {
    var groups = new LinkedHashMap<Object, Collection<Object>>();
    for (var element : elements) {
      var key = applyNode.execute(selector, element);
      // Keys are matched by equals and hashCode and keep first-seen order. With the SET factory,
      // each group also drops duplicates.
      groups.computeIfAbsent(key, k -> factory.newElements()).add(element);
    }
    var result = new LinkedHashMap<Object, Object>();
    // Groups are wrapped only after every element has been placed.
    for (var entry : groups.entrySet()) result.put(entry.getKey(), factory.wrap(entry.getValue()));
    return VmMap.wrap(result);
  }

  /** A later element's entry replaces an earlier one's with the same key. */
  static VmMap toMap(
      Iterable<Object> elements,
      ApplyVmFunction1Node applyKeyNode,
      VmFunction keyExtractor,
      ApplyVmFunction1Node applyValueNode,
      VmFunction valueExtractor) {
    var result = new LinkedHashMap<Object, Object>();
    for (var element : elements) {
      // For each element the key is computed before the value.
      result.put(
          applyKeyNode.execute(keyExtractor, element),
          applyValueNode.execute(valueExtractor, element));
    }
    return VmMap.wrap(result);
  }

  /** Pairs of the elements in the same place, as many as the shorter collection has. */
  static <C extends VmCollection> C zip(
      Iterable<Object> elements, VmCollection other, CollectionFactory<C> factory) {
    var result = factory.newElements();
    var others = other.iterator();
    for (var element : elements) {
      // hasNext is checked before next, so zipping stops at the shorter side. For example, 3
      // elements zipped with 2 give 2 pairs.
      if (!others.hasNext()) break;
      result.add(new VmPair(element, others.next()));
    }
    return factory.wrap(result);
  }

  /** A List of the elements n times over. */
  static VmList repeat(Node node, Collection<Object> elements, long n) {
    // Only negative counts are rejected; counts above Integer.MAX_VALUE are clamped to it.
    var count = checkCount(node, n, Integer.MAX_VALUE);
    var result = new ArrayList<Object>();
    // A count of 0 gives an empty List. Each round adds the elements in iteration order.
    for (var i = 0; i < count; i++) result.addAll(elements);
    return VmList.wrap(result);
  }

  /** A List of the elements in reverse order. */
  static VmList reverse(List<Object> elements) {
    var result = new ArrayList<>(elements);
    Collections.reverse(result);
    return VmList.wrap(result);
  }

  static boolean startsWith(List<Object> elements, VmCollection prefix) {
    // Checking the length first keeps get in bounds. An empty prefix always matches.
    if (prefix.getLength() > elements.size()) return false;
    var index = 0;
    for (var element : prefix) {
      // equals is called on the prefix's element.
      if (!element.equals(elements.get(index++))) return false;
    }
    return true;
  }

  static boolean endsWith(List<Object> elements, VmCollection suffix) {
    // This is where the suffix would start. For example, with 5 elements and a suffix of 2,
    // comparison starts at index 3.
    var offset = elements.size() - suffix.getLength();
    if (offset < 0) return false;
    for (var element : suffix) {
      if (!element.equals(elements.get(offset++))) return false;
    }
    return true;
  }
}
