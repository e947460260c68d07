package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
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
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/**
 * Members of Set. A Set keeps insertion order, so first, last, indices and take/drop follow it.
 * Transformations give Sets (duplicates merge); sort, reverse and repeat give Lists.
 */
public final class SetNodes {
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
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      return self.iterator().next();
    }
  }

  public abstract static class firstOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      return self.isEmpty() ? VmNull.withoutDefault() : self.iterator().next();
    }
  }

  /** All elements but the first. */
  public abstract static class rest extends ExternalPropertyNode {
    @Specialization
    protected VmSet eval(VmSet self) {
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      return range(self, 1, self.getLength());
    }
  }

  public abstract static class restOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      return self.isEmpty() ? VmNull.withoutDefault() : range(self, 1, self.getLength());
    }
  }

  public abstract static class last extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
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
      if (self.getLength() != 1) throw CollectionNodes.notSingleElement(this, self);
      return self.iterator().next();
    }
  }

  public abstract static class singleOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      return self.getLength() == 1 ? self.iterator().next() : VmNull.withoutDefault();
    }
  }

  public abstract static class startsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet self, VmCollection coll) {
      if (coll.getLength() > self.getLength()) return false;
      var elements = self.iterator();
      for (var element : coll) {
        if (!element.equals(elements.next())) return false;
      }
      return true;
    }
  }

  public abstract static class endsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet self, VmCollection coll) {
      var offset = self.getLength() - coll.getLength();
      if (offset < 0) return false;
      var elements = self.toJavaList();
      for (var element : coll) {
        if (!element.equals(elements.get(offset++))) return false;
      }
      return true;
    }
  }

  public abstract static class split extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long index) {
      var length = self.getLength();
      if (index < 0 || index > length) {
        throw CollectionNodes.indexOutOfRange(this, index, 0, length);
      }
      return new VmPair(range(self, 0, (int) index), range(self, (int) index, length));
    }
  }

  public abstract static class splitOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long index) {
      var length = self.getLength();
      if (index < 0 || index > length) return VmNull.withoutDefault();
      return new VmPair(range(self, 0, (int) index), range(self, (int) index, length));
    }
  }

  public abstract static class partition extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var matching = new LinkedHashSet<Object>();
      var others = new LinkedHashSet<Object>();
      for (var element : self) {
        var result = applyLambdaNode.execute(predicate, element);
        (CollectionNodes.checkBoolean(this, result) ? matching : others).add(element);
      }
      return new VmPair(VmSet.wrap(matching), VmSet.wrap(others));
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet self, Object element) {
      return self.contains(element);
    }
  }

  public abstract static class find extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      for (var element : self) {
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          return element;
        }
      }
      throw CollectionNodes.noMatch(this);
    }
  }

  public abstract static class findOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      for (var element : self) {
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          return element;
        }
      }
      return VmNull.withoutDefault();
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmSet self, VmFunction predicate) {
      for (var element : self) {
        if (!CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          return false;
        }
      }
      return true;
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmSet self, VmFunction predicate) {
      for (var element : self) {
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          return true;
        }
      }
      return false;
    }
  }

  public abstract static class filter extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) {
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          result.add(element);
        }
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class filterNonNull extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet self) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) {
        if (!(element instanceof VmNull)) result.add(element);
      }
      return VmSet.wrap(result);
    }
  }

  /** The predicate takes the index (in iteration order) and the element. */
  public abstract static class filterIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var result = new LinkedHashSet<Object>();
      var index = 0L;
      for (var element : self) {
        if (CollectionNodes.checkBoolean(
            this, applyLambdaNode.execute(predicate, index++, element))) {
          result.add(element);
        }
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class filterIsInstance extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, VmClass clazz) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) {
        if (VmUtils.getClass(element).isSubclassOf(clazz)) result.add(element);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class findLast extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var elements = self.toJavaList();
      for (var i = elements.size() - 1; i >= 0; i--) {
        var element = elements.get(i);
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          return element;
        }
      }
      throw CollectionNodes.noMatch(this);
    }
  }

  public abstract static class findLastOrNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var elements = self.toJavaList();
      for (var i = elements.size() - 1; i >= 0; i--) {
        var element = elements.get(i);
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          return element;
        }
      }
      return VmNull.withoutDefault();
    }
  }

  public abstract static class map extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) result.add(applyLambdaNode.execute(transform, element));
      return VmSet.wrap(result);
    }
  }

  public abstract static class mapIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      var result = new LinkedHashSet<Object>();
      var index = 0L;
      for (var element : self) result.add(applyLambdaNode.execute(transform, index++, element));
      return VmSet.wrap(result);
    }
  }

  public abstract static class mapNonNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) {
        var value = applyLambdaNode.execute(transform, element);
        if (!(value instanceof VmNull)) result.add(value);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class mapNonNullIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      var result = new LinkedHashSet<Object>();
      var index = 0L;
      for (var element : self) {
        var value = applyLambdaNode.execute(transform, index++, element);
        if (!(value instanceof VmNull)) result.add(value);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class flatMap extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) {
        var value = applyLambdaNode.execute(transform, element);
        for (var nested : CollectionNodes.checkCollection(this, value)) result.add(nested);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class flatMapIndexed extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction transform) {
      var result = new LinkedHashSet<Object>();
      var index = 0L;
      for (var element : self) {
        var value = applyLambdaNode.execute(transform, index++, element);
        for (var nested : CollectionNodes.checkCollection(this, value)) result.add(nested);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class flatten extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet self) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) {
        for (var nested : CollectionNodes.checkCollection(this, element)) result.add(nested);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class take extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      return range(self, 0, CollectionNodes.checkCount(this, n, self.getLength()));
    }
  }

  public abstract static class takeWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var result = new LinkedHashSet<Object>();
      for (var element : self) {
        if (!CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          break;
        }
        result.add(element);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class takeLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      var length = self.getLength();
      return range(self, length - CollectionNodes.checkCount(this, n, length), length);
    }
  }

  public abstract static class takeLastWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var elements = self.toJavaList();
      var start = elements.size();
      while (start > 0
          && CollectionNodes.checkBoolean(
              this, applyLambdaNode.execute(predicate, elements.get(start - 1)))) {
        start--;
      }
      return toSet(elements.subList(start, elements.size()));
    }
  }

  public abstract static class drop extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      var length = self.getLength();
      return range(self, CollectionNodes.checkCount(this, n, length), length);
    }
  }

  public abstract static class dropWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var result = new LinkedHashSet<Object>();
      var dropping = true;
      for (var element : self) {
        if (dropping) {
          var matches = applyLambdaNode.execute(predicate, element);
          dropping = CollectionNodes.checkBoolean(this, matches);
        }
        if (!dropping) result.add(element);
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class dropLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      var length = self.getLength();
      return range(self, 0, length - CollectionNodes.checkCount(this, n, length));
    }
  }

  public abstract static class dropLastWhile extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction predicate) {
      var elements = self.toJavaList();
      var end = elements.size();
      while (end > 0
          && CollectionNodes.checkBoolean(
              this, applyLambdaNode.execute(predicate, elements.get(end - 1)))) {
        end--;
      }
      return toSet(elements.subList(0, end));
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, Object initial, VmFunction operator) {
      var result = initial;
      for (var element : self) result = applyLambdaNode.execute(operator, result, element);
      return result;
    }
  }

  public abstract static class foldBack extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, Object initial, VmFunction operator) {
      var elements = self.toJavaList();
      var result = initial;
      for (var i = elements.size() - 1; i >= 0; i--) {
        result = applyLambdaNode.execute(operator, elements.get(i), result);
      }
      return result;
    }
  }

  public abstract static class foldIndexed extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction3Node applyLambdaNode = ApplyVmFunction3NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, Object initial, VmFunction operator) {
      var result = initial;
      var index = 0L;
      for (var element : self) result = applyLambdaNode.execute(operator, index++, result, element);
      return result;
    }
  }

  public abstract static class reduce extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction operator) {
      if (self.isEmpty()) throw CollectionNodes.emptyCollection(this);
      return reduce(applyLambdaNode, self, operator);
    }
  }

  public abstract static class reduceOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction operator) {
      if (self.isEmpty()) return VmNull.withoutDefault();
      return reduce(applyLambdaNode, self, operator);
    }
  }

  public abstract static class groupBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      var groups = new LinkedHashMap<Object, LinkedHashSet<Object>>();
      for (var element : self) {
        var key = applyLambdaNode.execute(selector, element);
        groups.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(element);
      }
      var result = new LinkedHashMap<Object, Object>();
      for (var entry : groups.entrySet()) result.put(entry.getKey(), VmSet.wrap(entry.getValue()));
      return VmMap.wrap(result);
    }
  }

  public abstract static class min extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      var result = CollectionNodes.extreme(this, self, false);
      if (result == null) throw CollectionNodes.emptyCollection(this);
      return result;
    }
  }

  public abstract static class minOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet self) {
      var result = CollectionNodes.extreme(this, self, false);
      return result == null ? VmNull.withoutDefault() : result;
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
      var result = CollectionNodes.extreme(this, self, true);
      return result == null ? VmNull.withoutDefault() : result;
    }
  }

  public abstract static class maxBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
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
      var result = CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, true);
      return result == null ? VmNull.withoutDefault() : result;
    }
  }

  public abstract static class maxWith extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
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
      var result = CollectionNodes.extremeBy(this, self, applyLambdaNode, selector, false);
      return result == null ? VmNull.withoutDefault() : result;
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
      var result = CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, false);
      return result == null ? VmNull.withoutDefault() : result;
    }
  }

  public abstract static class maxWithOrNull extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
      var result = CollectionNodes.extremeWith(this, self, applyLambdaNode, comparator, true);
      return result == null ? VmNull.withoutDefault() : result;
    }
  }

  public abstract static class sort extends ExternalMethod0Node {
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareNode();

    @Specialization
    protected VmList eval(VmSet self) {
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, null));
    }
  }

  public abstract static class sortBy extends ExternalMethod1Node {
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareByNode();

    @Specialization
    protected Object eval(VmSet self, VmFunction selector) {
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, selector));
    }
  }

  public abstract static class sortWith extends ExternalMethod1Node {
    @Node.Child
    private CollectionNodes.SortComparatorNode compareNode = new CollectionNodes.CompareWithNode();

    @Specialization
    protected Object eval(VmSet self, VmFunction comparator) {
      return VmList.create(MergeSort.sort(self.toArray(), compareNode, comparator));
    }
  }

  public abstract static class add extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, Object element) {
      return self.concatenate(VmSet.create(element));
    }
  }

  /** A List of the set's elements n times over. */
  public abstract static class repeat extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet self, long n) {
      var count = CollectionNodes.checkCount(this, n, Integer.MAX_VALUE);
      var result = new ArrayList<Object>();
      for (var i = 0; i < count; i++) result.addAll(self.toJavaSet());
      return VmList.wrap(result);
    }
  }

  public abstract static class count extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected long eval(VmSet self, VmFunction predicate) {
      var result = 0L;
      for (var element : self) {
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, element))) {
          result++;
        }
      }
      return result;
    }
  }

  /** A List of the elements in reverse order. */
  public abstract static class reverse extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmSet self) {
      var result = self.toJavaList();
      Collections.reverse(result);
      return VmList.wrap(result);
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
      var result = new LinkedHashSet<Object>();
      var others = coll.iterator();
      for (var element : self) {
        if (!others.hasNext()) break;
        result.add(new VmPair(element, others.next()));
      }
      return VmSet.wrap(result);
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmSet self) {
      return VmList.create(self);
    }
  }

  public abstract static class toSet extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet self) {
      return self;
    }
  }

  public abstract static class toMap extends ExternalMethod2Node {
    @Node.Child
    private ApplyVmFunction1Node applyKeyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Node.Child
    private ApplyVmFunction1Node applyValueNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmSet self, VmFunction keyExtractor, VmFunction valueExtractor) {
      var result = new LinkedHashMap<Object, Object>();
      for (var element : self) {
        result.put(
            applyKeyNode.execute(keyExtractor, element),
            applyValueNode.execute(valueExtractor, element));
      }
      return VmMap.wrap(result);
    }
  }

  public abstract static class toListing extends ExternalMethod0Node {
    @Specialization
    protected VmListing eval(VmSet self) {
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
      result.removeAll(other.toJavaSet());
      return VmSet.wrap(result);
    }
  }

  /** The elements from start (inclusive) to end (exclusive) in iteration order. */
  private static VmSet range(VmSet set, int start, int end) {
    return toSet(set.toJavaList().subList(start, end));
  }

  private static VmSet toSet(List<Object> elements) {
    return VmSet.wrap(new LinkedHashSet<>(elements));
  }

  private static Object last(VmSet set) {
    Object result = null;
    for (var element : set) result = element;
    assert result != null;
    return result;
  }

  private static Object reduce(ApplyVmFunction2Node applyNode, VmSet set, VmFunction operator) {
    var elements = set.iterator();
    var result = elements.next();
    while (elements.hasNext()) result = applyNode.execute(operator, result, elements.next());
    return result;
  }
}
