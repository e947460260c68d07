/*
 * Implements the Set members of the standard library as one Truffle node per member, each
 * receiving the VmSet as self. Most nodes delegate to helpers in CollectionNodes, passing
 * CollectionNodes.SET where the helper builds the result collection and self.toJavaList() where
 * the helper works by position. Nodes that call user functions own an ApplyVmFunction child whose
 * arity matches the function's arguments, and the sort nodes own a comparator node instead. Where
 * a throwing node treats a null helper result as failure, its OrNull twin passes the same result
 * through CollectionNodes.orNull.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.util.LinkedHashSet;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction3Node;
import org.zallano.core.ast.lambda.ApplyVmFunction3NodeGen;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/**
 * Members of Set. A Set keeps insertion order, so first, last, indices and take/drop follow it.
 * Transformations give Sets (duplicates merge); sort, reverse and repeat give Lists.
 */
public final class SetNodes {
  /**
   * Holds only node classes and static helpers, so no instance is ever created.
   */
  private SetNodes() {}

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmSet self) {
      return self.getLength();
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmSet self) {
      return self.isEmpty();
    }
  }

  public abstract static class first extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      // The emptiness check comes first because next on an empty iterator would throw
      // NoSuchElementException instead of the language's error.
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      return self.iterator().next();
    }
  }

  public abstract static class firstOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      // An empty set gives the language's null value, not Java null.
      return self.isEmpty() ? VmNull.withoutDefault() : self.iterator().next();
    }
  }

  /** All elements but the first. */
  public abstract static class rest extends ExternalPropertyNode {
    @Specialization
    protected VmSet eval(VmSet self) {
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      // range copies the set to a list and slices from index 1, so {a, b, c} gives {b, c} and a
      // one-element set gives an empty set.
      return range(self, 1, self.getLength());
    }
  }

  public abstract static class restOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      // The same slice as rest, with null in place of the error for an empty set.
      return self.isEmpty() ? VmNull.withoutDefault() : range(self, 1, self.getLength());
    }
  }

  public abstract static class last extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      // last walks the whole set, so this takes time linear in its size.
      return last(self);
    }
  }

  public abstract static class lastOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      return self.isEmpty() ? VmNull.withoutDefault() : last(self);
    }
  }

  public abstract static class single extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      // Empty and multi-element sets both fail; only length 1 passes.
      if (self.getLength() != 1) throw CollectionNodes.notSingleElement(this, self);
      return self.iterator().next();
    }
  }

  public abstract static class singleOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      // Length 0 and length 2 or more both give null.
      return self.getLength() == 1 ? self.iterator().next() : VmNull.withoutDefault();
    }
  }

  public abstract static class startsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet self, VmCollection coll) {
      // The list copy lets the prefix test compare by position in iteration order.
      return CollectionNodes.startsWith(self.toJavaList(), coll);
    }
  }

  public abstract static class endsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet self, VmCollection coll) {
      return CollectionNodes.endsWith(self.toJavaList(), coll);
    }
  }

  public abstract static class split extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long index) {
      // split gives null for an index it rejects; the error then reports the allowed range as 0 to
      // the length.
      var result = CollectionNodes.split(self.toJavaList(), index, CollectionNodes.SET);
      if (result == null) throw CollectionNodes.indexOutOfRange(this, index, 0, self.getLength());
      return result;
    }
  }

  public abstract static class splitOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long index) {
      // The same split, where a rejected index gives null instead of an error.
      return CollectionNodes.orNull(
          CollectionNodes.split(self.toJavaList(), index, CollectionNodes.SET));
    }
  }

  public abstract static class partition extends ExternalMethod1Node {
    /**
     * The predicate takes only the element, so a one-argument apply node is used.
     */
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      // SET tells the helper to build set results.
      return CollectionNodes.partition(this, self, applyLambdaNode, predicate, CollectionNodes.SET);
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet self, Object element) {
      // Membership is tested by the set's own lookup, with no function applied.
      return self.contains(element);
    }
  }

  public abstract static class find extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      // find gives null when no element matches, which is an error here; findOrNull turns the same
      // null into the language's null.
      var result = CollectionNodes.find(this, self, applyLambdaNode, predicate);
      if (result == null) throw CollectionNodes.noMatch(this);
      return result;
    }
  }

  public abstract static class findOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.orNull(CollectionNodes.find(this, self, applyLambdaNode, predicate));
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmSet self, VmFunction predicate) {
      // Delegates to the shared helper, which applies the predicate through this node's child.
      return CollectionNodes.every(this, self, applyLambdaNode, predicate);
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.any(this, self, applyLambdaNode, predicate);
    }
  }

  public abstract static class filter extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      // SET makes the helper collect the kept elements into a set.
      return CollectionNodes.filter(this, self, applyLambdaNode, predicate, CollectionNodes.SET);
    }
  }

  public abstract static class filterNonNull extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet self) {
      return CollectionNodes.filterNonNull(self, CollectionNodes.SET);
    }
  }

  /** The predicate takes the index (in iteration order) and the element. */
  public abstract static class filterIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.filterIndexed(
          this, self, applyLambdaNode, predicate, CollectionNodes.SET);
    }
  }

  public abstract static class filterIsInstance extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, VmClass clazz) {
      // Keeps the elements that are instances of the given class; no function is applied, so no
      // apply node is needed.
      return CollectionNodes.filterIsInstance(self, clazz, CollectionNodes.SET);
    }
  }

  public abstract static class findLast extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      // A list copy allows the search to go by index.
      var elements = self.toJavaList();
      var index = CollectionNodes.findLastIndex(this, elements, applyLambdaNode, predicate);
      // A negative index means no element matched.
      if (index < 0) throw CollectionNodes.noMatch(this);
      // Example: for {2, 3, 4} and an even-number predicate the last match is at index 2, so 4 is
      // returned.
      return elements.get(index);
    }
  }

  public abstract static class findLastOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var elements = self.toJavaList();
      var index = CollectionNodes.findLastIndex(this, elements, applyLambdaNode, predicate);
      // No match gives null instead of the error findLast raises.
      return index < 0 ? VmNull.withoutDefault() : elements.get(index);
    }
  }

  public abstract static class map extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      // Results go into a set, so equal results merge; e.g. {1, -1} mapped by x -> x * x gives
      // {1}.
      return CollectionNodes.map(self, applyLambdaNode, transform, CollectionNodes.SET);
    }
  }

  public abstract static class mapIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      // The transform receives the position in iteration order and the element, hence the
      // two-argument apply node.
      return CollectionNodes.mapIndexed(self, applyLambdaNode, transform, CollectionNodes.SET);
    }
  }

  public abstract static class mapNonNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      return CollectionNodes.mapNonNull(self, applyLambdaNode, transform, CollectionNodes.SET);
    }
  }

  public abstract static class mapNonNullIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      return CollectionNodes.mapNonNullIndexed(
          self, applyLambdaNode, transform, CollectionNodes.SET);
    }
  }

  public abstract static class flatMap extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      // flatMap also builds a set, so equal elements coming from different results merge.
      return CollectionNodes.flatMap(this, self, applyLambdaNode, transform, CollectionNodes.SET);
    }
  }

  public abstract static class flatMapIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      return CollectionNodes.flatMapIndexed(
          this, self, applyLambdaNode, transform, CollectionNodes.SET);
    }
  }

  public abstract static class flatten extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet self) {
      // Flattening keeps the set kind for the result, as SET is passed.
      return CollectionNodes.flatten(this, self, CollectionNodes.SET);
    }
  }

  public abstract static class take extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      // take, drop and their While and Last variants all work on the list copy, so n and
      // predicates follow iteration order; SET turns each slice back into a set.
      return CollectionNodes.take(this, self.toJavaList(), n, CollectionNodes.SET);
    }
  }

  public abstract static class takeWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.takeWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.SET);
    }
  }

  public abstract static class takeLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      return CollectionNodes.takeLast(this, self.toJavaList(), n, CollectionNodes.SET);
    }
  }

  public abstract static class takeLastWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.takeLastWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.SET);
    }
  }

  public abstract static class drop extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      return CollectionNodes.drop(this, self.toJavaList(), n, CollectionNodes.SET);
    }
  }

  public abstract static class dropWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.dropWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.SET);
    }
  }

  public abstract static class dropLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      return CollectionNodes.dropLast(this, self.toJavaList(), n, CollectionNodes.SET);
    }
  }

  public abstract static class dropLastWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.dropLastWhile(
          this, self.toJavaList(), applyLambdaNode, predicate, CollectionNodes.SET);
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    /**
     * fold passes the set directly, and its operator gets two arguments through this apply node.
     */
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, Object initial, VmFunction operator) {
      return CollectionNodes.fold(self, initial, applyLambdaNode, operator);
    }
  }

  public abstract static class foldBack extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, Object initial, VmFunction operator) {
      // Unlike fold, foldBack gets a list copy, so the helper can reach elements by position.
      return CollectionNodes.foldBack(self.toJavaList(), initial, applyLambdaNode, operator);
    }
  }

  public abstract static class foldIndexed extends ExternalMethod2Node {
    /**
     * A three-argument apply node, since the operator of foldIndexed takes one argument more than
     * fold's.
     */
    @Node.Child private ApplyVmFunction3Node applyLambdaNode = ApplyVmFunction3NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, Object initial, VmFunction operator) {
      return CollectionNodes.foldIndexed(self, initial, applyLambdaNode, operator);
    }
  }

  public abstract static class reduce extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction operator) {
      // reduce gives null for an empty set, which is an error here and the language's null in
      // reduceOrNull.
      var result = CollectionNodes.reduce(self, applyLambdaNode, operator);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class reduceOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction operator) {
      // The same reduce, where an empty set gives null instead of an error.
      return CollectionNodes.orNull(CollectionNodes.reduce(self, applyLambdaNode, operator));
    }
  }

  public abstract static class groupBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      // The selector is applied to each element through the child node; SET is passed so the
      // helper builds sets where it collects elements.
      return CollectionNodes.groupBy(self, applyLambdaNode, selector, CollectionNodes.SET);
    }
  }

  public abstract static class min extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      // The boolean picks the maximum when true and the minimum when false; a null result means
      // the set is empty.
      var result = CollectionNodes.extreme(this, self, false);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      // The same minimum search, where an empty set gives null instead of an error.
      return CollectionNodes.orNull(CollectionNodes.extreme(this, self, false));
    }
  }

  public abstract static class max extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      var result = CollectionNodes.extreme(this, self, true);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class maxOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      return CollectionNodes.orNull(CollectionNodes.extreme(this, self, true));
    }
  }

  public abstract static class maxBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      // The same true-for-maximum flag as extreme, with the selector applied through the child
      // node.
      var result = CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, true);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class maxByOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, true));
    }
  }

  public abstract static class maxWith extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
      // The comparator takes two elements, hence the two-argument apply node; true again selects
      // the maximum.
      var result = CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, true);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      var result = CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, false);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minByOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, false));
    }
  }

  public abstract static class minWith extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
      var result = CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, false);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minWithOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, false));
    }
  }

  public abstract static class maxWithOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
      return CollectionNodes.orNull(
          CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, true));
    }
  }

  public abstract static class sort extends ExternalMethod0Node {
    /**
     * Node.Child adopts the comparator node into this node's tree so it can be specialized and
     * executed.
     */
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareNode();

    @Specialization
    protected VmList eval(VmSet self) {
      // Sorting yields a List, not a Set; the null third argument means no selector or comparator
      // function is passed.
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, null));
    }
  }

  public abstract static class sortBy extends ExternalMethod1Node {
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareByNode();

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      // The selector reaches CompareByNode through MergeSort's third argument.
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, selector));
    }
  }

  public abstract static class sortWith extends ExternalMethod1Node {
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareWithNode();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
      // Likewise the comparator function reaches CompareWithNode through the third argument.
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, comparator));
    }
  }

  public abstract static class add extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, Object element) {
      // Adds by concatenating a one-element set onto self; the result comes from concatenate.
      return self.concatenate(VmSet.create(element));
    }
  }

  /** A List of the set's elements n times over. */
  public abstract static class repeat extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      // Passes the Java set view; the helper builds the List.
      return CollectionNodes.repeat(this, self.toJavaSet(), n);
    }
  }

  public abstract static class count extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected long eval(VmSet self, VmFunction predicate) {
      return CollectionNodes.count(this, self, applyLambdaNode, predicate);
    }
  }

  /** A List of the elements in reverse order. */
  public abstract static class reverse extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmSet self) {
      // Example: {1, 2, 3} gives List(3, 2, 1).
      return CollectionNodes.reverse(self.toJavaList());
    }
  }

  public abstract static class join extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, String separator) {
      return CollectionNodes.join(self, separator);
    }
  }

  public abstract static class zip extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, VmCollection coll) {
      // SET tells the helper to build a set result.
      return CollectionNodes.zip(self, coll, CollectionNodes.SET);
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmSet self) {
      // Creates a List from the set's elements.
      return VmList.create(self);
    }
  }

  public abstract static class toSet extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet self) {
      // A set is already a set, so self is returned without copying.
      return self;
    }
  }

  public abstract static class toMap extends ExternalMethod2Node {
    @Node.Child
    private ApplyVmFunction1Node applyKeyNode = ApplyVmFunction1NodeGen.create(null, null);

    /**
     * A separate child for the value extractor, since it is a different function from the key
     * extractor.
     */
    @Node.Child
    private ApplyVmFunction1Node applyValueNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction keyExtractor, VmFunction valueExtractor) {
      return CollectionNodes.toMap(
          self, applyKeyNode, keyExtractor, applyValueNode, valueExtractor);
    }
  }

  public abstract static class toListing extends ExternalMethod0Node {
    @Specialization
    protected VmListing eval(VmSet self) {
      // toListing and toDynamic both go through the same elements builder over the set.
      return CollectionNodes.elementsBuilder(self).toListing();
    }
  }

  public abstract static class toDynamic extends ExternalMethod0Node {
    @Specialization
    protected VmDynamic eval(VmSet self) {
      return CollectionNodes.elementsBuilder(self).toDynamic();
    }
  }

  /** The elements also in the other set, in this set's order. */
  public abstract static class intersect extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, VmSet other) {
      // Copying first leaves self unchanged, and LinkedHashSet keeps self's order; e.g. {3, 1, 2}
      // intersect {2, 3} gives {3, 2}.
      var result = new LinkedHashSet<>(self.toJavaSet());
      result.retainAll(other.toJavaSet());
      return VmSet.wrap(result);
    }
  }

  /** The elements not in the other set. */
  public abstract static class difference extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, VmSet other) {
      var result = new LinkedHashSet<>(self.toJavaSet());
      // Example: {1, 2, 3} difference {2, 4} gives {1, 3}; elements only in other have no effect.
      result.removeAll(other.toJavaSet());
      return VmSet.wrap(result);
    }
  }

  /** The elements from start (inclusive) to end (exclusive) in iteration order. */
  private static VmSet range(VmSet set, int start, int end) {
    // Both ends index into the list copy, e.g. start 1 and end 3 over {a, b, c} give {b, c}.
    return CollectionNodes.slice(set.toJavaList(), start, end, CollectionNodes.SET);
  }

  private static Object last(VmSet set) {
    // No positional access is used, so the last element is found by iterating through all of them.
    Object result = null;
    for (var element : set) result = element;
    // Both callers test emptiness first, so the loop has run at least once.
    assert result != null;
    return result;
  }
}
