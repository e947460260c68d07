/*
 * Truffle nodes behind the List members, each with one specialization whose receiver is a VmList.
 * Most delegate to CollectionNodes helpers and pass CollectionNodes.LIST so the result is built as
 * a list. Members that take a function hold a child ApplyVmFunction node whose arity matches the
 * function and hand it to the helper. Where a helper signals no result with null or a negative
 * index, the plain member throws and the OrNull member returns VmNull. The private helpers at the
 * end check index ranges, turn int indices into long or null, and build the new lists for the
 * replace members.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction3Node;
import org.zallano.core.ast.lambda.ApplyVmFunction3NodeGen;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalMethod3Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/**
 * Members of List. Indices are 0-based; a member named ...OrNull gives null where its plain
 * counterpart reports an error (empty list, index out of range, no match).
 */
public final class ListNodes {
  private ListNodes() {}

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmList self) {
      return self.getLength();
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmList self) {
      return self.isEmpty();
    }
  }

  /** -1 for an empty list. */
  public abstract static class lastIndex extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmList self) {
      // An empty list gives 0 - 1 = -1.
      return self.getLength() - 1;
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long index) {
      // Negative and too-large indices give null instead of reaching get; for a length of 3, index
      // 3 is already out.
      if (index < 0 || index >= self.getLength()) return VmNull.withoutDefault();
      return self.get(index);
    }
  }

  public abstract static class sublist extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmList self, long start, long exclusiveEnd) {
      // The range is checked while still long, so the int casts below only see values between 0
      // and the length.
      checkRange(this, self, start, exclusiveEnd);
      // Start is inclusive and exclusiveEnd is not: for [a, b, c, d], sublist(1, 3) is [b, c] and
      // sublist(2, 2) is empty.
      return self.subList((int) start, (int) exclusiveEnd);
    }
  }

  public abstract static class sublistOrNull extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmList self, long start, long exclusiveEnd) {
      // Same bounds as sublist, but a bad range gives null instead of an error.
      if (!isInRange(self, start, exclusiveEnd)) return VmNull.withoutDefault();
      return self.subList((int) start, (int) exclusiveEnd);
    }
  }

  public abstract static class first extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      // Checked before getFirst so an empty list reports the shared empty-collection error.
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      return self.getFirst();
    }
  }

  public abstract static class firstOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      return self.isEmpty() ? VmNull.withoutDefault() : self.getFirst();
    }
  }

  /** All elements but the first. */
  public abstract static class rest extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(VmList self) {
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      // A one-element list gives an empty list here, not an error.
      return self.subList(1, self.getLength());
    }
  }

  public abstract static class restOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      // Same subList as rest, with null in place of the empty-list error.
      return self.isEmpty() ? VmNull.withoutDefault() : self.subList(1, self.getLength());
    }
  }

  public abstract static class last extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      // Mirrors first, reading from the other end.
      return self.getLast();
    }
  }

  public abstract static class lastOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      return self.isEmpty() ? VmNull.withoutDefault() : self.getLast();
    }
  }

  /** The only element; an error unless the list has exactly one. */
  public abstract static class single extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      // Both an empty list and a list of two or more elements fail, with the list passed to the
      // error.
      if (self.getLength() != 1) throw CollectionNodes.notSingleElement(this, self);
      return self.getFirst();
    }
  }

  public abstract static class singleOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      return self.getLength() == 1 ? self.getFirst() : VmNull.withoutDefault();
    }
  }

  public abstract static class startsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmList self, VmCollection coll) {
      // The argument may be any collection; the comparison with the list's elements is left to the
      // shared helper.
      return CollectionNodes.startsWith(self.toJavaList(), coll);
    }
  }

  public abstract static class endsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmList self, VmCollection coll) {
      return CollectionNodes.endsWith(self.toJavaList(), coll);
    }
  }

  /** The elements before the index and those from it on. */
  public abstract static class split extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long index) {
      // The helper gives null for an index it rejects, and the error then reports 0 to the length
      // as the allowed range.
      var result = CollectionNodes.split(self.toJavaList(), index, CollectionNodes.LIST);
      if (result == null) throw CollectionNodes.indexOutOfRange(this, index, 0, self.getLength());
      return result;
    }
  }

  public abstract static class splitOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long index) {
      // orNull turns the helper's Java null into the language's null.
      return CollectionNodes.orNull(
          CollectionNodes.split(self.toJavaList(), index, CollectionNodes.LIST));
    }
  }

  /** The elements that match the predicate and those that don't. */
  public abstract static class partition extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return CollectionNodes.partition(
          this, self, applyLambdaNode, predicate, CollectionNodes.LIST);
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmList self, Object element) {
      return self.contains(element);
    }
  }

  public abstract static class find extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      // A Java null from the helper means no element matched.
      var result = CollectionNodes.find(this, self, applyLambdaNode, predicate);
      if (result == null) throw CollectionNodes.noMatch(this);
      return result;
    }
  }

  public abstract static class findOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return CollectionNodes.orNull(CollectionNodes.find(this, self, applyLambdaNode, predicate));
    }
  }

  public abstract static class findLast extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      // A negative index means no element matched; otherwise get fetches the element at the last
      // matching position.
      var index =
          CollectionNodes.findLastIndex(this, self.toJavaList(), applyLambdaNode, predicate);
      if (index < 0) throw CollectionNodes.noMatch(this);
      return self.get(index);
    }
  }

  public abstract static class indexOfOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, Object element) {
      // indexOf gives a negative value when the element is absent, and indexOrNull turns that into
      // null.
      return indexOrNull(self.indexOf(element));
    }
  }

  public abstract static class indexOf extends ExternalMethod1Node {
    @Specialization
    protected long eval(VmList self, Object element) {
      var index = self.indexOf(element);
      if (index < 0) throw elementNotFound(this, element);
      return index;
    }
  }

  public abstract static class lastIndexOfOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, Object element) {
      // lastIndexOf searches from the end, so for [a, b, a] and a it gives 2 where indexOfOrNull
      // gives 0.
      return indexOrNull(self.lastIndexOf(element));
    }
  }

  public abstract static class lastIndexOf extends ExternalMethod1Node {
    @Specialization
    protected long eval(VmList self, Object element) {
      var index = self.lastIndexOf(element);
      if (index < 0) throw elementNotFound(this, element);
      return index;
    }
  }

  public abstract static class findIndexOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      // Uses the local findIndex below, which scans from the front and stops at the first match.
      return indexOrNull(findIndex(this, applyLambdaNode, self, predicate));
    }
  }

  public abstract static class findIndex extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected long eval(VmList self, VmFunction predicate) {
      var index = findIndex(this, applyLambdaNode, self, predicate);
      if (index < 0) throw CollectionNodes.noMatch(this);
      return index;
    }
  }

  public abstract static class findLastOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      var index =
          CollectionNodes.findLastIndex(this, self.toJavaList(), applyLambdaNode, predicate);
      // The index is found as in findLast, but a miss gives null instead of an error.
      return index < 0 ? VmNull.withoutDefault() : self.get(index);
    }
  }

  public abstract static class findLastIndex extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected long eval(VmList self, VmFunction predicate) {
      var index =
          CollectionNodes.findLastIndex(this, self.toJavaList(), applyLambdaNode, predicate);
      if (index < 0) throw CollectionNodes.noMatch(this);
      return index;
    }
  }

  public abstract static class findLastIndexOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return indexOrNull(
          CollectionNodes.findLastIndex(this, self.toJavaList(), applyLambdaNode, predicate));
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmList self, VmFunction predicate) {
      return CollectionNodes.every(this, self, applyLambdaNode, predicate);
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmList self, VmFunction predicate) {
      return CollectionNodes.any(this, self, applyLambdaNode, predicate);
    }
  }

  public abstract static class filter extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      // Passing CollectionNodes.LIST makes the helper build a list, so a list in gives a list out.
      return CollectionNodes.filter(this, self, applyLambdaNode, predicate, CollectionNodes.LIST);
    }
  }

  public abstract static class filterNonNull extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmList self) {
      return CollectionNodes.filterNonNull(self, CollectionNodes.LIST);
    }
  }

  /** The predicate takes the index and the element. */
  public abstract static class filterIndexed extends ExternalMethod1Node {
    /**
     * The two-argument apply node matches a predicate that takes the index and the element.
     */
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return CollectionNodes.filterIndexed(
          this, self, applyLambdaNode, predicate, CollectionNodes.LIST);
    }
  }

  public abstract static class isDistinct extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmList self) {
      // The list is distinct when building a HashSet drops nothing: [1, 2, 1] gives a set of 2
      // against a length of 3, so false. Equality here is the elements' equals and hashCode.
      return new HashSet<>(self.toJavaList()).size() == self.getLength();
    }
  }

  /** Whether the selector gives a different value for every element. */
  public abstract static class isDistinctBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmList self, VmFunction selector) {
      var seen = new HashSet<Object>();
      for (var element : self) {
        // Stops at the first repeated key, so the selector is not called on the rest: with string
        // length as selector, ["a", "bb", "c"] gives 1, 2, 1 and returns false at "c".
        if (!seen.add(applyLambdaNode.execute(selector, element))) return false;
      }
      return true;
    }
  }

  /** The first occurrence of each element, in order. */
  public abstract static class distinct extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(VmList self) {
      // LinkedHashSet keeps insertion order and ignores repeats, so [3, 1, 3, 2] becomes [3, 1,
      // 2].
      return VmList.create(new LinkedHashSet<>(self.toJavaList()));
    }
  }

  /** The first element for each value the selector gives, in order. */
  public abstract static class distinctBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction selector) {
      var seen = new HashSet<Object>();
      var result = new ArrayList<Object>();
      for (var element : self) {
        // An element is kept only when its key is new: ["a", "bb", "c"] by length keeps ["a",
        // "bb"].
        if (seen.add(applyLambdaNode.execute(selector, element))) result.add(element);
      }
      return VmList.wrap(result);
    }
  }

  public abstract static class map extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction transform) {
      return CollectionNodes.map(self, applyLambdaNode, transform, CollectionNodes.LIST);
    }
  }

  /** The transform takes the index and the element. */
  public abstract static class mapIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction transform) {
      return CollectionNodes.mapIndexed(self, applyLambdaNode, transform, CollectionNodes.LIST);
    }
  }

  /** The transformed elements that are not null. */
  public abstract static class mapNonNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction transform) {
      return CollectionNodes.mapNonNull(self, applyLambdaNode, transform, CollectionNodes.LIST);
    }
  }

  /** The elements that are instances of the class (or of a subclass). */
  public abstract static class filterIsInstance extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, VmClass clazz) {
      // No function is applied here, so this member has no apply child.
      return CollectionNodes.filterIsInstance(self, clazz, CollectionNodes.LIST);
    }
  }

  public abstract static class mapNonNullIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction transform) {
      return CollectionNodes.mapNonNullIndexed(
          self, applyLambdaNode, transform, CollectionNodes.LIST);
    }
  }

  /** The elements of the collections the transform gives, in order. */
  public abstract static class flatMap extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction transform) {
      return CollectionNodes.flatMap(this, self, applyLambdaNode, transform, CollectionNodes.LIST);
    }
  }

  public abstract static class flatMapIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction transform) {
      return CollectionNodes.flatMapIndexed(
          this, self, applyLambdaNode, transform, CollectionNodes.LIST);
    }
  }

  /** The elements of the list's elements, which must be Lists or Sets. */
  public abstract static class flatten extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmList self) {
      return CollectionNodes.flatten(this, self, CollectionNodes.LIST);
    }
  }

  /** The first n elements (all of them if there are fewer). */
  public abstract static class take extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long n) {
      return CollectionNodes.take(this, self.toJavaList(), n, CollectionNodes.LIST);
    }
  }

  public abstract static class takeWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return CollectionNodes.takeWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.LIST);
    }
  }

  public abstract static class takeLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long n) {
      return CollectionNodes.takeLast(this, self.toJavaList(), n, CollectionNodes.LIST);
    }
  }

  public abstract static class takeLastWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return CollectionNodes.takeLastWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.LIST);
    }
  }

  /** All but the first n elements. */
  public abstract static class drop extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long n) {
      return CollectionNodes.drop(this, self.toJavaList(), n, CollectionNodes.LIST);
    }
  }

  public abstract static class dropWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return CollectionNodes.dropWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.LIST);
    }
  }

  public abstract static class dropLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long n) {
      return CollectionNodes.dropLast(this, self.toJavaList(), n, CollectionNodes.LIST);
    }
  }

  public abstract static class dropLastWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction predicate) {
      return CollectionNodes.dropLastWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.LIST);
    }
  }

  /** Left to right: operator(result, element). */
  public abstract static class fold extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, Object initial, VmFunction operator) {
      // Left fold: for [1, 2] with initial 0 and subtraction the result is (0 - 1) - 2 = -3.
      return CollectionNodes.fold(self, initial, applyLambdaNode, operator);
    }
  }

  /** Right to left: operator(element, result). */
  public abstract static class foldBack extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, Object initial, VmFunction operator) {
      // Unlike fold, this gets the Java view of the list. For [1, 2] with initial 0 and
      // subtraction it goes op(2, 0) = 2, then op(1, 2) = -1.
      return CollectionNodes.foldBack(self.toJavaList(), initial, applyLambdaNode, operator);
    }
  }

  /** Left to right: operator(index, result, element). */
  public abstract static class foldIndexed extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction3Node applyLambdaNode = ApplyVmFunction3NodeGen.create();

    @Specialization
    protected Object eval(VmList self, Object initial, VmFunction operator) {
      // The three-argument apply node passes the index first, then the running result and the
      // element.
      return CollectionNodes.foldIndexed(self, initial, applyLambdaNode, operator);
    }
  }

  /** Like fold, starting with the first element; an error for an empty list. */
  public abstract static class reduce extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction operator) {
      // A null from the helper is reported as an empty collection.
      var result = CollectionNodes.reduce(self, applyLambdaNode, operator);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class reduceOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction operator) {
      return CollectionNodes.orNull(CollectionNodes.reduce(self, applyLambdaNode, operator));
    }
  }

  /** A map from each value the selector gives to the elements that give it, in order. */
  public abstract static class groupBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction selector) {
      return CollectionNodes.groupBy(self, applyLambdaNode, selector, CollectionNodes.LIST);
    }
  }

  public abstract static class min extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      // The boolean picks the direction, false for the smallest and true for the largest; a null
      // result is reported as an empty collection.
      var result = CollectionNodes.extreme(this, self, false);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      return CollectionNodes.orNull(CollectionNodes.extreme(this, self, false));
    }
  }

  public abstract static class max extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      var result = CollectionNodes.extreme(this, self, true);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class maxOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmList self) {
      return CollectionNodes.orNull(CollectionNodes.extreme(this, self, true));
    }
  }

  public abstract static class minBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction selector) {
      // Same direction flag as min and max, with the selector applied through this node's apply
      // child.
      var result = CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, false);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class maxBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction selector) {
      var result = CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, true);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minByOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction selector) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, false));
    }
  }

  public abstract static class maxByOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction selector) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, true));
    }
  }

  public abstract static class minWith extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction comparator) {
      // The comparator takes two elements, hence the two-argument apply node.
      var result = CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, false);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class maxWith extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction comparator) {
      var result = CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, true);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minWithOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction comparator) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, false));
    }
  }

  public abstract static class maxWithOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmList self, VmFunction comparator) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, true));
    }
  }

  /** Stable sort in natural order. */
  public abstract static class sort extends ExternalMethod0Node {
    /**
     * A comparator node, not an apply node, is the child here. The third argument to MergeSort is
     * the function it works with: null for natural order, the selector for sortBy and the
     * comparator for sortWith.
     */
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareNode();

    @Specialization
    protected VmList eval(VmList self) {
      // The array MergeSort returns becomes the new list.
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, null));
    }
  }

  public abstract static class sortBy extends ExternalMethod1Node {
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareByNode();

    @Specialization
    protected Object eval(VmList self, VmFunction selector) {
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, selector));
    }
  }

  public abstract static class sortWith extends ExternalMethod1Node {
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareWithNode();

    @Specialization
    protected Object eval(VmList self, VmFunction comparator) {
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, comparator));
    }
  }

  public abstract static class add extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, Object element) {
      // Appending is done by concatenating a one-element list: [1, 2] with 3 gives [1, 2, 3].
      return self.concatenate(VmList.create(element));
    }
  }

  public abstract static class replaceOrNull extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmList self, long index, Object replacement) {
      // Only existing positions can be replaced, so index == length gives null rather than
      // appending.
      if (index < 0 || index >= self.getLength()) return VmNull.withoutDefault();
      return replaceAt(self, (int) index, replacement);
    }
  }

  public abstract static class replace extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmList self, long index, Object replacement) {
      if (index < 0 || index >= self.getLength()) {
        // The reported upper bound is length - 1, unlike the sublist range which reaches the
        // length, because an element must exist at the index.
        throw CollectionNodes.indexOutOfRange(this, index, 0, self.getLength() - 1);
      }
      return replaceAt(self, (int) index, replacement);
    }
  }

  /** The elements from start (inclusive) to exclusiveEnd replaced by the collection's. */
  public abstract static class replaceRange extends ExternalMethod3Node {
    @Specialization
    protected Object eval(VmList self, long start, long exclusiveEnd, VmCollection replacement) {
      // Same bounds as sublist. start == exclusiveEnd removes nothing and inserts the collection
      // at start.
      checkRange(this, self, start, exclusiveEnd);
      return replaceRange(self, (int) start, (int) exclusiveEnd, replacement);
    }
  }

  public abstract static class replaceRangeOrNull extends ExternalMethod3Node {
    @Specialization
    protected Object eval(VmList self, long start, long exclusiveEnd, VmCollection replacement) {
      if (!isInRange(self, start, exclusiveEnd)) return VmNull.withoutDefault();
      // Same rebuilding as replaceRange once isInRange passes; a bad range gives null instead of
      // an error.
      return replaceRange(self, (int) start, (int) exclusiveEnd, replacement);
    }
  }

  /** The list's elements n times over. */
  public abstract static class repeat extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, long n) {
      return CollectionNodes.repeat(this, self.toJavaList(), n);
    }
  }

  public abstract static class count extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected long eval(VmList self, VmFunction predicate) {
      return CollectionNodes.count(this, self, applyLambdaNode, predicate);
    }
  }

  public abstract static class join extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, String separator) {
      return CollectionNodes.join(self, separator);
    }
  }

  /** Pairs of the elements at the same index, as many as the shorter collection has. */
  public abstract static class zip extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmList self, VmCollection coll) {
      return CollectionNodes.zip(self, coll, CollectionNodes.LIST);
    }
  }

  public abstract static class reverse extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmList self) {
      // Works on the Java view and gives a new VmList.
      return CollectionNodes.reverse(self.toJavaList());
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmList self) {
      // Already a List, so the receiver itself is returned.
      return self;
    }
  }

  public abstract static class toSet extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmList self) {
      return VmSet.create(self);
    }
  }

  /** A later element's entry replaces an earlier one's with the same key. */
  public abstract static class toMap extends ExternalMethod2Node {
    @Node.Child
    private ApplyVmFunction1Node applyKeyNode = ApplyVmFunction1NodeGen.create(null, null);

    /**
     * A second apply node, so the key function and the value function each get their own call
     * node.
     */
    @Node.Child
    private ApplyVmFunction1Node applyValueNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmList self, VmFunction keyExtractor, VmFunction valueExtractor) {
      return CollectionNodes.toMap(
          self, applyKeyNode, keyExtractor, applyValueNode, valueExtractor);
    }
  }

  public abstract static class toListing extends ExternalMethod0Node {
    @Specialization
    protected VmListing eval(VmList self) {
      // toListing and toDynamic share the builder from CollectionNodes.elementsBuilder and differ
      // only in the final conversion.
      return CollectionNodes.elementsBuilder(self).toListing();
    }
  }

  public abstract static class toDynamic extends ExternalMethod0Node {
    @Specialization
    protected VmDynamic eval(VmList self) {
      return CollectionNodes.elementsBuilder(self).toDynamic();
    }
  }

  /** The elements must be Ints between 0 and 255. */
  public abstract static class toBytes extends ExternalMethod0Node {
    @Specialization
    protected VmBytes eval(VirtualFrame frame, VmList self) {
      // The array from toArray goes to the helper, which checks the elements.
      return CollectionNodes.toBytes(this, self.toArray());
    }
  }

  /**
   * Scans from index 0 and returns the first position where checkBoolean reads the predicate's
   * result as true; the predicate is not called after a match. -1 means no match, which findIndex
   * turns into an error and findIndexOrNull into null. For the predicate x > 1 on [0, 2, 3] it
   * gives 1.
   */
  private static int findIndex(
      Node node, ApplyVmFunction1Node applyNode, VmList list, VmFunction predicate) {
    for (var i = 0; i < list.getLength(); i++) {
      if (CollectionNodes.checkBoolean(node, applyNode.execute(predicate, list.get(i)))) return i;
    }
    return -1;
  }

  /** Fails unless 0 <= start <= exclusiveEnd <= length. */
  private static void checkRange(Node node, VmList list, long start, long exclusiveEnd) {
    var length = list.getLength();
    // Start is checked first, against 0 to the length, and the error reports that range.
    if (start < 0 || start > length) {
      throw CollectionNodes.indexOutOfRange(node, start, 0, length);
    }
    // exclusiveEnd is then checked against start to the length: for a length of 4, start 2 and end
    // 1 reports 1 as outside 2 to 4.
    if (exclusiveEnd < start || exclusiveEnd > length) {
      throw CollectionNodes.indexOutOfRange(node, exclusiveEnd, start, length);
    }
  }

  private static boolean isInRange(VmList list, long start, long exclusiveEnd) {
    // The same condition as checkRange as one chained comparison that gives false instead of
    // throwing; start <= length follows from the last two terms.
    return 0 <= start && start <= exclusiveEnd && exclusiveEnd <= list.getLength();
  }

  private static Object indexOrNull(int index) {
    // Boxed as long to match the long results of indexOf and findIndex; any negative index means
    // not found.
    return index < 0 ? VmNull.withoutDefault() : (long) index;
  }

  private static VmList replaceAt(VmList list, int index, Object replacement) {
    // The copy lets set change one slot without touching the receiver's own list.
    var result = new ArrayList<>(list.toJavaList());
    result.set(index, replacement);
    return VmList.wrap(result);
  }

  private static VmList replaceRange(
      VmList list, int start, int exclusiveEnd, VmCollection replacement) {
    var elements = list.toJavaList();
    // Built in three parts: the elements before start, every element of the replacement
    // collection, then the elements from exclusiveEnd on. [a, b, c, d] with 1, 3 and [x] gives [a,
    // x, d].
    var result = new ArrayList<>(elements.subList(0, start));
    for (var element : replacement) result.add(element);
    result.addAll(elements.subList(exclusiveEnd, elements.size()));
    return VmList.wrap(result);
  }

  /**
   * Builds an evalError keyed elementNotFound, located at the calling node and showing the element
   * as a program value; TruffleBoundary keeps the builder out of compiled code.
   */
  @TruffleBoundary
  private static RuntimeException elementNotFound(Node node, Object element) {
    return new VmExceptionBuilder()
        .withLocation(node)
        .evalError("elementNotFound")
        .withProgramValue("Element", element)
        .build();
  }
}
