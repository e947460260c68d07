package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.nodes.Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.util.Nullable;

/** Sort comparators and the checks and conversions List, Set and Map members share. */
public final class CollectionNodes {
  private CollectionNodes() {}

  /** Tells whether the left value sorts strictly before the right one, as MergeSort asks. */
  public abstract static class SortComparatorNode extends Node {
    public abstract boolean executeWith(Object left, Object right, @Nullable VmFunction function);
  }

  /** Natural order of Numbers, Strings, Durations and DataSizes; takes no function. */
  public static final class CompareNode extends SortComparatorNode {
    @Override
    public boolean executeWith(Object left, Object right, @Nullable VmFunction function) {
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
      return checkBoolean(this, applyLambdaNode.execute(function, left, right));
    }
  }

  /** Below, at or above zero as the left value is less than, equal to or greater than the right. */
  @TruffleBoundary
  static int compare(Node node, Object left, Object right) {
    if (left instanceof Long l && right instanceof Long r) return Long.compare(l, r);
    if (VmUtils.isNumber(left) && VmUtils.isNumber(right)) {
      return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
    }
    if (left instanceof String l && right instanceof String r) return l.compareTo(r);
    if (left instanceof VmDuration l && right instanceof VmDuration r) return l.compareTo(r);
    if (left instanceof VmDataSize l && right instanceof VmDataSize r) return l.compareTo(r);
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

  static VmObjectBuilder elementsBuilder(Iterable<Object> elements) {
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
}
