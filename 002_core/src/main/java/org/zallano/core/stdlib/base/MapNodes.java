/*
 * Implements the standard library's Map members as Truffle nodes over VmMap. Members that yield a
 * changed map leave self untouched: they build a new LinkedHashMap, filling it either from a copy
 * of toJavaMap() or entry by entry, and wrap it with VmMap.wrap, so results keep insertion order.
 * Members taking a function call it once per entry in iteration order through an apply node, held
 * as a child field or as a cached parameter, and predicate results are checked with
 * CollectionNodes.checkBoolean. The conversions at the end build their objects with
 * VmObjectBuilder, where String keys can become properties.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction3Node;
import org.zallano.core.ast.lambda.ApplyVmFunction3NodeGen;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of Map. Maps keep insertion order; functions get the key and the value. */
public final class MapNodes {
  private MapNodes() {}

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap self, Object key) {
      return CollectionNodes.orNull(self.get(key));
    }
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmMap self) {
      return self.getLength();
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmMap self) {
      return self.isEmpty();
    }
  }

  public abstract static class keys extends ExternalPropertyNode {
    @Specialization
    protected VmSet eval(VmMap self) {
      // The keys are copied into a new LinkedHashSet, so the Set keeps the map's key order and
      // does not share the map's own key view.
      return VmSet.wrap(new LinkedHashSet<>(self.toJavaMap().keySet()));
    }
  }

  public abstract static class values extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(VmMap self) {
      // Values come in the map's order, and duplicate values are kept.
      return VmList.create(self.toJavaMap().values());
    }
  }

  /** The entries as Pairs of key and value. */
  public abstract static class entries extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(VmMap self) {
      var result = new ArrayList<Object>(self.getLength());
      // One Pair per entry, in iteration order, in a list presized to the map's length.
      for (var entry : self) result.add(new VmPair(entry.getKey(), entry.getValue()));
      return VmList.wrap(result);
    }
  }

  public abstract static class containsKey extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMap self, Object key) {
      return self.containsKey(key);
    }
  }

  public abstract static class containsValue extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMap self, Object value) {
      // Compares values with equals, scanning the copied view of the whole map.
      return self.toJavaMap().containsValue(value);
    }
  }

  /** Replaces the value of an existing key in place, or adds the entry at the end. */
  public abstract static class put extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmMap self, Object key, Object value) {
      // Works on a copy so self is unchanged; LinkedHashMap.put keeps an existing key's position
      // while replacing its value.
      var result = new LinkedHashMap<>(self.toJavaMap());
      result.put(key, value);
      return VmMap.wrap(result);
    }
  }

  public abstract static class remove extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap self, Object key) {
      // When the key is absent the same map is returned without copying.
      if (!self.containsKey(key)) return self;
      var result = new LinkedHashMap<>(self.toJavaMap());
      result.remove(key);
      return VmMap.wrap(result);
    }
  }

  public abstract static class filter extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmMap self, VmFunction predicate) {
      var result = new LinkedHashMap<Object, Object>();
      for (var entry : self) {
        var key = entry.getKey();
        var value = entry.getValue();
        // The predicate gets key and value; kept entries stay in their original order.
        if (CollectionNodes.checkBoolean(this, applyLambdaNode.execute(predicate, key, value))) {
          result.put(key, value);
        }
      }
      return VmMap.wrap(result);
    }
  }

  /** operator(result, key, value) for each entry in order. */
  public abstract static class fold extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction3Node applyLambdaNode = ApplyVmFunction3NodeGen.create();

    @Specialization
    protected Object eval(VmMap self, Object initial, VmFunction operator) {
      var result = initial;
      for (var entry : self) {
        // Summing the values of {a: 1, b: 2} from 0 gives 3; an empty map returns initial
        // unchanged.
        result = applyLambdaNode.execute(operator, result, entry.getKey(), entry.getValue());
      }
      return result;
    }
  }

  /** The transform gives a Pair of new key and new value for each entry. */
  public abstract static class map extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmMap self, VmFunction transform) {
      var result = new LinkedHashMap<Object, Object>();
      for (var entry : self) {
        var pair = applyLambdaNode.execute(transform, entry.getKey(), entry.getValue());
        // Any result that is not a Pair is a type mismatch against Pair; if two Pairs share a
        // first element, the later second element overwrites the earlier one at the earlier
        // position.
        if (!(pair instanceof VmPair newEntry)) {
          throw CollectionNodes.typeMismatch(this, pair, BaseModule.getPairClass());
        }
        result.put(newEntry.getFirst(), newEntry.getSecond());
      }
      return VmMap.wrap(result);
    }
  }

  /** When two entries get the same new key, the later one's value wins. */
  public abstract static class mapKeys extends ExternalMethod1Node {
    @Specialization
    protected Object eval(
        VmMap self, VmFunction transform, @Cached ApplyVmFunction2Node applyLambdaNode) {
      var result = new LinkedHashMap<Object, Object>();
      for (var entry : self) {
        var value = entry.getValue();
        // The transform receives both key and value but only its result becomes the key; for {a:
        // 1, A: 2} with a lowercasing transform the result is {a: 2}, at the position of the first
        // entry.
        result.put(applyLambdaNode.execute(transform, entry.getKey(), value), value);
      }
      return VmMap.wrap(result);
    }
  }

  public abstract static class mapValues extends ExternalMethod1Node {
    @Specialization
    protected Object eval(
        VmMap self, VmFunction transform, @Cached ApplyVmFunction2Node applyLambdaNode) {
      var result = new LinkedHashMap<Object, Object>();
      for (var entry : self) {
        var key = entry.getKey();
        // Keys are copied unchanged, so the result has the same keys in the same order.
        result.put(key, applyLambdaNode.execute(transform, key, entry.getValue()));
      }
      return VmMap.wrap(result);
    }
  }

  /** The entries of the maps the transform gives, later ones winning on equal keys. */
  public abstract static class flatMap extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmMap self, VmFunction transform) {
      var result = new LinkedHashMap<Object, Object>();
      for (var entry : self) {
        var value = applyLambdaNode.execute(transform, entry.getKey(), entry.getValue());
        // Each transform result must itself be a Map; its entries are added with putAll,
        // overwriting earlier equal keys.
        if (!(value instanceof VmMap map)) {
          throw CollectionNodes.typeMismatch(this, value, BaseModule.getMapClass());
        }
        result.putAll(map.toJavaMap());
      }
      return VmMap.wrap(result);
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected boolean eval(VmMap self, VmFunction predicate) {
      for (var entry : self) {
        var result = applyLambdaNode.execute(predicate, entry.getKey(), entry.getValue());
        // Stops at the first false; an empty map gives true.
        if (!CollectionNodes.checkBoolean(this, result)) return false;
      }
      return true;
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected boolean eval(VmMap self, VmFunction predicate) {
      for (var entry : self) {
        var result = applyLambdaNode.execute(predicate, entry.getKey(), entry.getValue());
        // Stops at the first true; an empty map gives false.
        if (CollectionNodes.checkBoolean(this, result)) return true;
      }
      return false;
    }
  }

  public abstract static class toMap extends ExternalMethod0Node {
    @Specialization
    protected VmMap eval(VmMap self) {
      // Returns self itself, not a copy.
      return self;
    }
  }

  /** String keys become properties, other keys entries. */
  public abstract static class toDynamic extends ExternalMethod0Node {
    @Specialization
    protected VmDynamic eval(VmMap self) {
      var builder = new VmObjectBuilder();
      for (var entry : self) {
        // For example {"x": 1, 2: "y"} gives a property x with value 1 and an entry with key 2.
        if (entry.getKey() instanceof String name) {
          builder.addProperty(Identifier.get(name), entry.getValue());
        } else {
          builder.addEntry(entry.getKey(), entry.getValue());
        }
      }
      return builder.toDynamic();
    }
  }

  /**
   * An instance of the class whose properties named by the (String) keys get the map's values,
   * checked against their declared types; other properties keep their defaults.
   */
  public abstract static class toTyped extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap self, VmClass clazz) {
      // Both class checks run before any entry is read, so an abstract class or a class outside
      // Typed fails even for an empty map.
      if (clazz.isAbstract()) {
        throw exceptionBuilder().evalError("cannotInstantiateAbstractClass", clazz).build();
      }
      if (!clazz.isSubclassOf(BaseModule.getTypedClass())) {
        throw exceptionBuilder().evalError("cannotInstantiateClass", clazz).build();
      }
      var builder = new VmObjectBuilder();
      for (var entry : self) {
        // A single non-String key makes the whole conversion fail with a type mismatch against
        // String.
        if (!(entry.getKey() instanceof String name)) {
          throw CollectionNodes.typeMismatch(this, entry.getKey(), BaseModule.getStringClass());
        }
        builder.addProperty(Identifier.get(name), checkProperty(clazz, name, entry.getValue()));
      }
      return builder.toTyped(clazz);
    }

    @TruffleBoundary
    private Object checkProperty(VmClass clazz, String name, Object value) {
      var property = clazz.getProperty(Identifier.get(name));
      // A property the class does not declare, or one that is local, cannot be set from the map.
      if (property == null || property.isLocal()) {
        throw exceptionBuilder().evalError("cannotFindProperty", name, clazz).build();
      }
      // Fixed and const properties are rejected rather than overwritten.
      if (property.isFixed() || property.isConst()) {
        throw exceptionBuilder().evalError("cannotAssignFixedProperty", name).build();
      }
      var check = property.getTypeCheckCallTarget();
      // Without a type-check call target the value is used unchanged; otherwise the check's result
      // is what gets stored.
      return check == null ? value : check.call(value);
    }
  }

  public abstract static class toMapping extends ExternalMethod0Node {
    @Specialization
    protected VmMapping eval(VmMap self) {
      var builder = new VmObjectBuilder();
      // Every key, String or not, becomes an entry here, unlike toDynamic, which turns String keys
      // into properties.
      for (var entry : self) builder.addEntry(entry.getKey(), entry.getValue());
      return builder.toMapping();
    }
  }
}
