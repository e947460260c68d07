/*
 * Implements reflect.DeclaredType's withTypeArgument and withTypeArguments. Both lead to one
 * shared helper, which checks the argument count against the referent's type parameters and builds
 * a new declared-type mirror through ReflectNodes.Mirrors.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;

/** Members of {@code reflect.DeclaredType}: the same declared type with other type arguments. */
public final class DeclaredTypeNodes {
  private DeclaredTypeNodes() {}

  public abstract static class withTypeArgument extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped typeArgument) {
      // A single argument is wrapped in a one-element list so that both methods go through the
      // same count check.
      return withTypeArguments(self, VmList.create(typeArgument), this);
    }
  }

  public abstract static class withTypeArguments extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmList typeArguments) {
      return withTypeArguments(self, typeArguments, this);
    }
  }

  /** The referent must take as many type parameters as there are arguments. */
  private static VmTyped withTypeArguments(VmTyped self, VmList typeArguments, Node node) {
    var referent = (VmTyped) VmUtils.readMember(self, Identifier.get("referent"));
    var parameterCount =
        ((VmList) VmUtils.readMember(referent, Identifier.get("typeParameters"))).getLength();
    // A referent with one type parameter given two arguments throws wrongTypeArgumentCount with
    // the referent's name, 1 and 2; no mirror is built.
    if (parameterCount != typeArguments.getLength()) {
      throw new VmExceptionBuilder()
          .evalError(
              "wrongTypeArgumentCount",
              VmUtils.readMember(referent, Identifier.get("name")),
              parameterCount,
              typeArguments.getLength())
          .withLocation(node)
          .build();
    }
    // The new mirror keeps the same referent and carries the given argument list in place of the
    // old arguments.
    return ReflectNodes.Mirrors.declaredType(referent, typeArguments);
  }
}
