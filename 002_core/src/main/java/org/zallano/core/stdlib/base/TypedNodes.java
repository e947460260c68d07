package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.util.LinkedHashMap;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;

/** Members of Typed (class instances and modules). */
public final class TypedNodes {
  /**
   * A member found here decides the answer, even when it is not a property; the class declaration
   * counts only when no member exists.
   */
  private TypedNodes() {}

  /**
   * Whether the object has a property of this name: a member it or an ancestor defines (not a
   * class declared in a module, nor a built-in external such as Dynamic's `length`), or a property
   * its class declares. Local members have their own identifiers, so they never match.
   */
  @TruffleBoundary
  static boolean hasProperty(VmObjectLike self, Identifier name) {
    var member = self.findMember(name);
    if (member != null) {
      return member.isProp() && !member.isClassOrTypeAlias() && !member.isExternal();
    }
    // Only typed objects fall back to their class, so any other object without the member has no
    // such property.
    return self instanceof VmTyped typed && typed.getVmClass().getProperty(name) != null;
  }

  @TruffleBoundary
  static Object getProperty(Node node, VmObjectLike self, String name) {
    var identifier = Identifier.get(name);
    // Checked first so a missing name reports cannotFindProperty with the receiver's class instead
    // of reaching readMember.
    if (!hasProperty(self, identifier)) {
      throw new VmExceptionBuilder()
          .withLocation(node)
          .evalError("cannotFindProperty", identifier, self.getVmClass())
          .build();
    }
    return VmUtils.readMember(self, identifier);
  }

  @TruffleBoundary
  static Object getPropertyOrNull(VmObjectLike self, String name) {
    var identifier = Identifier.get(name);
    // A missing property yields null rather than an error.
    return hasProperty(self, identifier)
        ? VmUtils.readMember(self, identifier)
        : VmNull.withoutDefault();
  }

  public abstract static class hasProperty extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped self, String name) {
      return hasProperty(self, Identifier.get(name));
    }
  }

  public abstract static class getProperty extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped self, String name) {
      return getProperty(this, self, name);
    }
  }

  public abstract static class getPropertyOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped self, String name) {
      return getPropertyOrNull(self, name);
    }
  }

  /** The visible properties by name. */
  public abstract static class toMap extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmMap eval(VmTyped self) {
      // LinkedHashMap keeps the members in iteration order.
      var result = new LinkedHashMap<>();
      self.iterateMemberValues(
          (key, member, value) -> {
            result.put(key.toString(), value);
            return true;
          });
      return VmMap.wrap(result);
    }
  }

  /** A Dynamic with the visible properties. */
  public abstract static class toDynamic extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmObjectLike eval(VmTyped self) {
      var builder = new VmObjectBuilder();
      self.iterateMemberValues(
          (key, member, value) -> {
            // The cast requires every visited key to be an Identifier; any other key throws
            // ClassCastException.
            builder.addProperty((Identifier) key, value);
            return true;
          });
      return builder.toDynamic();
    }
  }
}
