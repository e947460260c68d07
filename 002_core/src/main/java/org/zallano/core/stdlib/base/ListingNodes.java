/*
 * Implements the standard library's Listing members as Truffle nodes, each with an eval
 * specialization that takes the listing as self plus the call's arguments. Every element read goes
 * through element, which asks the listing for the member at that index; elements gathers all of
 * them in index order for members that need the whole listing at once. Members that take a
 * function hold an apply node and call it once per element in index order, stopping early where
 * the answer is already known. Predicate results are checked with CollectionNodes.checkBoolean,
 * and first, last and single share the error built by emptyListing.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction3Node;
import org.zallano.core.ast.lambda.ApplyVmFunction3NodeGen;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of Listing. Elements are read through the listing, so each is computed once. */
public final class ListingNodes {
  private ListingNodes() {}

  /**
   * Goes through the listing's member lookup rather than a stored array, so each element is
   * evaluated as the listing defines it; callers keep index within 0 to length-1.
   */
  private static Object element(VmListing self, long index) {
    return VmUtils.readMember(self, index);
  }

  /**
   * The boundary keeps this loop and the ArrayList growth out of partially evaluated code.
   */
  @TruffleBoundary
  private static List<Object> elements(VmListing self) {
    // Presized to the length; the list keeps index order, which distinct relies on to keep first
    // occurrences.
    var result = new ArrayList<>(self.getLength());
    for (var i = 0; i < self.getLength(); i++) result.add(element(self, i));
    return result;
  }


  /** Reading the first, last or single element of an empty listing. */
  private static RuntimeException emptyListing(Node node, String member) {
    return new VmExceptionBuilder()
        .withLocation(node)
        .evalError("emptyObjectHasNoElement", member, BaseModule.getListingClass())
        .build();
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmListing self) {
      return self.getLength();
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmListing self) {
      return self.isEmpty();
    }
  }

  public abstract static class lastIndex extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmListing self) {
      // An empty listing gives -1 here, not an error.
      return self.getLength() - 1;
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmListing self, long index) {
      // Negative and too-large indices both give null; for example index 3 on a listing of length
      // 3 is null.
      if (index < 0 || index >= self.getLength()) return VmNull.withoutDefault();
      return element(self, index);
    }
  }

  public abstract static class getOrDefault extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmListing self, long index) {
      if (index >= 0 && index < self.getLength()) return element(self, index);
      // For an index outside the listing, the listing's default member is read and applied to that
      // index, so index 5 on a listing of length 2 returns default(5).
      var defaultFunction = (VmFunction) VmUtils.readMember(self, Identifier.DEFAULT);
      return applyNode.execute(defaultFunction, index);
    }
  }

  public abstract static class isDistinct extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected boolean eval(VmListing self) {
      // Duplicates are judged by the elements' Java equals and hashCode, and the scan stops at the
      // first repeat: for [1, 2, 1] it returns false on the third element.
      var seen = new HashSet<>();
      for (var element : elements(self)) {
        if (!seen.add(element)) return false;
      }
      return true;
    }
  }

  public abstract static class isDistinctBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmListing self, VmFunction selector) {
      var seen = new HashSet<>();
      for (var i = 0; i < self.getLength(); i++) {
        // The selector runs in index order and duplicates are judged on its results; once a repeat
        // is found, later elements are neither read nor passed to the selector.
        if (!seen.add(applyNode.execute(selector, element(self, i)))) return false;
      }
      return true;
    }
  }

  public abstract static class distinct extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected VmListing eval(VmListing self) {
      // LinkedHashSet drops later duplicates but keeps first-occurrence order, so [b, a, b] gives
      // [b, a].
      return CollectionNodes.elementsBuilder(new LinkedHashSet<>(elements(self))).toListing();
    }
  }

  public abstract static class first extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing self) {
      if (self.isEmpty()) throw emptyListing(this, "first");
      return element(self, 0);
    }
  }

  public abstract static class firstOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing self) {
      return self.isEmpty() ? VmNull.withoutDefault() : element(self, 0);
    }
  }

  public abstract static class last extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing self) {
      if (self.isEmpty()) throw emptyListing(this, "last");
      return element(self, self.getLength() - 1);
    }
  }

  public abstract static class lastOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing self) {
      return self.isEmpty() ? VmNull.withoutDefault() : element(self, self.getLength() - 1);
    }
  }

  public abstract static class single extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing self) {
      if (self.isEmpty()) throw emptyListing(this, "single");
      // Two or more elements is an error that reports the actual length.
      if (self.getLength() > 1) {
        throw exceptionBuilder()
            .evalError("expectedSingleObjectElement", BaseModule.getListingClass(), self.getLength())
            .build();
      }
      return element(self, 0);
    }
  }

  public abstract static class singleOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing self) {
      // Gives null both for an empty listing and for one with more than one element, where single
      // would throw.
      return self.getLength() == 1 ? element(self, 0) : VmNull.withoutDefault();
    }
  }

  public abstract static class distinctBy extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmListing self, VmFunction selector) {
      var seen = new HashSet<>();
      var result = new ArrayList<>();
      for (var i = 0; i < self.getLength(); i++) {
        var element = element(self, i);
        // Keeps the first element for each selector result; with a selector returning string
        // length, ["a", "bb", "c"] gives ["a", "bb"].
        if (seen.add(applyNode.execute(selector, element))) result.add(element);
      }
      return CollectionNodes.elementsBuilder(result).toListing();
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmListing self, VmFunction predicate) {
      for (var i = 0; i < self.getLength(); i++) {
        var result = applyNode.execute(predicate, element(self, i));
        // Stops at the first false, so later elements are not evaluated; an empty listing gives
        // true.
        if (!CollectionNodes.checkBoolean(this, result)) return false;
      }
      return true;
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected boolean eval(VmListing self, VmFunction predicate) {
      for (var i = 0; i < self.getLength(); i++) {
        var result = applyNode.execute(predicate, element(self, i));
        // Stops at the first true; an empty listing gives false.
        if (CollectionNodes.checkBoolean(this, result)) return true;
      }
      return false;
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected boolean eval(VmListing self, Object element) {
      for (var i = 0; i < self.getLength(); i++) {
        // Equality is the listed element's equals applied to the argument, checked in index order
        // until the first match.
        if (element(self, i).equals(element)) return true;
      }
      return false;
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction2Node applyNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmListing self, Object initial, VmFunction operator) {
      var result = initial;
      for (var i = 0; i < self.getLength(); i++) {
        // Left fold: operator(accumulator, element); folding [1, 2, 3] from 0 with addition gives
        // 6, and an empty listing returns initial unchanged.
        result = applyNode.execute(operator, result, element(self, i));
      }
      return result;
    }
  }

  public abstract static class foldIndexed extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction3Node applyNode = ApplyVmFunction3NodeGen.create();

    @Specialization
    protected Object eval(VmListing self, Object initial, VmFunction operator) {
      var result = initial;
      for (var i = 0; i < self.getLength(); i++) {
        // The operator gets the index as a long first, then the accumulator, then the element.
        result = applyNode.execute(operator, (long) i, result, element(self, i));
      }
      return result;
    }
  }

  public abstract static class join extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmListing self, String separator) {
      var builder = new StringBuilder();
      for (var i = 0; i < self.getLength(); i++) {
        // The separator goes only between elements: [1, 2] with ", " gives "1, 2", and an empty
        // listing gives "".
        if (i > 0) builder.append(separator);
        builder.append(interpolate(element(self, i)));
      }
      return builder.toString();
    }

    /** The element as string interpolation shows it: a Typed object through its toString(). */
    private Object interpolate(Object value) {
      if (value instanceof String string) return string;
      // Integers and booleans use Java's toString; floats use the renderer's float format.
      if (value instanceof Long || value instanceof Boolean) return value.toString();
      if (value instanceof Double number) return VmValueRenderer.renderFloat(number);
      if (value instanceof VmTyped typed) {
        // The toString method is looked up on the object's class and called with the object as
        // receiver and the method's owner object.
        var method = typed.getVmClass().getMethod(Identifier.TO_STRING);
        if (method != null) {
          var result =
              method.getCallTarget(getSourceSection()).call(typed, method.getOwnerObject());
          if (result instanceof String) return result;
          // A toString that returns anything but a String is reported as a type mismatch against
          // String.
          throw exceptionBuilder().typeMismatch(result, BaseModule.getStringClass()).build();
        }
      }
      // All other values, and Typed objects whose class has no toString method, use the general
      // renderer.
      return VmValueRenderer.render(value);
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmListing self) {
      // Every element is read before the List is built.
      return VmList.create(elements(self));
    }
  }

  public abstract static class toSet extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmListing self) {
      return VmSet.create(elements(self));
    }
  }
}
