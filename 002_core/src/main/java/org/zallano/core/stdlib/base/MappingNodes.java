/*
 * Implements the standard-library members of Mapping as Truffle nodes, each taking the mapping as
 * self. Three private helpers carry the shared logic: keys collects entry keys in iteration order,
 * containsKey asks findMember and accepts only entries, and value reads a member through
 * VmUtils.readMember. Counting, searching, folding and conversion nodes first call keys and then
 * read each value by key, so every call rescans the mapping's members. Nodes that take a function
 * keep an ApplyVmFunction child whose arity matches what the function receives.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction3Node;
import org.zallano.core.ast.lambda.ApplyVmFunction3NodeGen;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of Mapping. Entry values are read through the mapping, so each is computed once. */
public final class MappingNodes {
  /**
   * Holds only nested node classes and static helpers, so no instance is ever created.
   */
  private MappingNodes() {}

  /** The entry keys in declaration order; properties such as `default` are not entries. */
  @TruffleBoundary
  private static List<Object> keys(VmMapping self) {
    var result = new ArrayList<>();
    self.iterateMembers(
        (key, member) -> {
          // The isEntry test is what drops properties; a mapping with a default but no entries
          // gives an empty list here.
          if (member.isEntry()) result.add(key);
          return true;
        });
    return result;
  }

  @TruffleBoundary
  private static boolean containsKey(VmMapping self, Object key) {
    // A null member means the key is absent; a member that exists but is not an entry also gives
    // false.
    var member = self.findMember(key);
    return member != null && member.isEntry();
  }

  /**
   * Callers pass keys that keys or containsKey has already shown to be entries, so this reads an
   * entry, not a property.
   */
  private static Object value(VmMapping self, Object key) {
    return VmUtils.readMember(self, key);
  }


  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmMapping self) {
      // True exactly when no member is an entry, even if the mapping has properties.
      return keys(self).isEmpty();
    }
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmMapping self) {
      // Counts entries only, e.g. entries for "a" and "b" plus a default property give 2.
      return keys(self).size();
    }
  }

  public abstract static class keys extends ExternalPropertyNode {
    @Specialization
    protected VmSet eval(VmMapping self) {
      // The set is built from the ordered key list that keys returns.
      return VmSet.create(keys(self));
    }
  }

  public abstract static class containsKey extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMapping self, Object key) {
      return containsKey(self, key);
    }
  }

  public abstract static class containsValue extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected boolean eval(VmMapping self, Object value) {
      // Reads values in key order until one is equal; an empty mapping gives false.
      for (var key : keys(self)) {
        // The mapping's value is the receiver of equals, so its own equality decides the match.
        if (value(self, key).equals(value)) return true;
      }
      return false;
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMapping self, Object key) {
      // Testing for an entry first keeps a property such as default, or an absent key, from being
      // read; both give null.
      return containsKey(self, key) ? value(self, key) : VmNull.withoutDefault();
    }
  }

  public abstract static class getOrDefault extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmMapping self, Object key) {
      if (containsKey(self, key)) return value(self, key);
      // For an absent key the default member is read and cast to a function; a default of another
      // type fails the cast with ClassCastException.
      var defaultFunction = (VmFunction) VmUtils.readMember(self, Identifier.DEFAULT);
      // The default function is applied to the missing key and its result is returned directly.
      return applyNode.execute(defaultFunction, key);
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction3Node applyNode = ApplyVmFunction3NodeGen.create();

    @Specialization
    protected Object eval(VmMapping self, Object initial, VmFunction operator) {
      var result = initial;
      for (var key : keys(self)) {
        // The operator receives accumulator, key and value in that order; e.g. initial 0, entries
        // a=1 and b=2, and (acc, k, v) -> acc + v give 0, then 1, then 3. With no entries initial
        // comes back unchanged.
        result = applyNode.execute(operator, result, key, value(self, key));
      }
      return result;
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected boolean eval(VmMapping self, VmFunction predicate) {
      for (var key : keys(self)) {
        var result = applyNode.execute(predicate, key, value(self, key));
        // Stops at the first false, so later values are not read; an empty mapping gives true.
        if (!CollectionNodes.checkBoolean(this, result)) return false;
      }
      return true;
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected boolean eval(VmMapping self, VmFunction predicate) {
      for (var key : keys(self)) {
        var result = applyNode.execute(predicate, key, value(self, key));
        // Stops at the first true, so later values are not read; an empty mapping gives false.
        if (CollectionNodes.checkBoolean(this, result)) return true;
      }
      return false;
    }
  }

  public abstract static class toMap extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmMap eval(VmMapping self) {
      var result = new LinkedHashMap<>();
      // LinkedHashMap keeps the order that keys returns, and each value is read once here.
      for (var key : keys(self)) result.put(key, value(self, key));
      return VmMap.wrap(result);
    }
  }
}
