/*
 * Implements Dynamic's reflective members as Truffle nodes on a VmDynamic receiver. Lookups by
 * name delegate to TypedNodes helpers. toList and toMap walk the members with iterateMemberValues
 * and sort them by kind. toTyped copies the properties into a VmObjectBuilder, passing each value
 * through the target property's type check, and builds an instance of the given class.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of Dynamic. */
public final class DynamicNodes {
  private DynamicNodes() {}

  public abstract static class getProperty extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmDynamic self, String name) {
      // Unlike getPropertyOrNull, this call also passes the node itself to the helper.
      return TypedNodes.getProperty(this, self, name);
    }
  }

  public abstract static class getPropertyOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmDynamic self, String name) {
      return TypedNodes.getPropertyOrNull(self, name);
    }
  }

  public abstract static class hasProperty extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmDynamic self, String name) {
      // The string name is converted with Identifier.get before the lookup.
      return TypedNodes.hasProperty(self, Identifier.get(name));
    }
  }

  /** The number of elements. */
  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmDynamic self) {
      return self.getLength();
    }
  }

  /** The elements. */
  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmList eval(VmDynamic self) {
      // Elements are appended in the order iterateMemberValues reports them.
      var result = new ArrayList<>();
      self.iterateMemberValues(
          (key, member, value) -> {
            if (member.isElement()) result.add(value);
            return true;
          });
      return VmList.wrap(result);
    }
  }

  /** The properties (keyed by name) and entries; elements are left out. */
  public abstract static class toMap extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmMap eval(VmDynamic self) {
      // LinkedHashMap keeps that iteration order in the resulting map.
      var result = new LinkedHashMap<>();
      self.iterateMemberValues(
          (key, member, value) -> {
            if (member.isProp()) {
              // Property keys are stored in their string form, so a property and a String-keyed
              // entry with the same text share one map key, and the later put wins.
              result.put(key.toString(), value);
            } else if (!member.isElement()) {
              // Members that are neither properties nor elements keep their original key object.
              result.put(key, value);
            }
            return true;
          });
      return VmMap.wrap(result);
    }
  }

  /**
   * An instance of the class with this object's properties, checked as an amending object literal
   * checks them; the class's defaults fill the rest. Elements and entries are left out.
   */
  public abstract static class toTyped extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmDynamic self, VmClass clazz) {
      // The abstract check comes first, so an abstract class that is also not a Typed subclass
      // reports cannotInstantiateAbstractClass.
      if (clazz.isAbstract()) {
        throw exceptionBuilder().evalError("cannotInstantiateAbstractClass", clazz).build();
      }
      if (!clazz.isSubclassOf(BaseModule.getTypedClass())) {
        throw exceptionBuilder().evalError("cannotInstantiateClass", clazz).build();
      }
      var builder = new VmObjectBuilder();
      for (var entry : self.collectMembers().entrySet()) {
        var member = entry.getValue();
        // Only non-external properties are copied, so elements, entries and external members are
        // skipped.
        if (!member.isProp() || member.isExternal()) continue;
        var name = (Identifier) entry.getKey();
        var property = clazz.getProperty(name);
        // Each copied property must be declared by the class; a name the class lacks fails the
        // whole conversion instead of being dropped.
        if (property == null) {
          throw exceptionBuilder().evalError("cannotFindProperty", name, clazz).build();
        }
        // Fixed and const properties are rejected as well, even when the value would pass the type
        // check.
        if (property.isFixed() || property.isConst()) {
          throw exceptionBuilder().evalError("cannotAssignFixedProperty", name).build();
        }
        var value = VmUtils.readMember(self, name);
        var typeCheck = property.getTypeCheckCallTarget();
        // With no type-check call target the value is stored unchecked. With one, the call's
        // result is stored instead of the raw value.
        builder.addProperty(name, typeCheck == null ? value : typeCheck.call(value));
      }
      return builder.toTyped(clazz);
    }
  }
}
