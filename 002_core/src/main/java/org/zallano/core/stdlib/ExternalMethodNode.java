/*
 * Builds the evaluation error thrown when a call's arguments match no specialization of an
 * external method node. The message names the enclosing root node and lists the argument classes,
 * and the receiver and each non-list argument are attached as program values. Fallback methods of
 * subclasses call it and throw the result.
 */
package org.zallano.core.stdlib;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmUtils;

/** Shared by the external method nodes that take arguments: the error for wrong argument types. */
public abstract class ExternalMethodNode extends ExpressionNode {
  @TruffleBoundary
  protected RuntimeException wrongArgumentTypes(Object receiver, Object... arguments) {
    var types = new StringBuilder();
    for (var i = 0; i < arguments.length; i++) {
      if (i > 0) types.append(", ");
      // An Object[] value is shown as List and is left out of the values attached below.
      types.append(arguments[i] instanceof Object[] ? "List" : VmUtils.getClass(arguments[i]));
    }
    // A node outside a tree has no root node, and "?" then stands in for the name.
    var root = getRootNode();
    var builder =
        new VmExceptionBuilder()
            .withLocation(this)
            .evalError(
                "wrongExternalMethodArguments",
                root == null ? "?" : root.getName(),
                types.toString());
    builder.withProgramValue("Receiver", receiver);
    for (var i = 0; i < arguments.length; i++) {
      if (!(arguments[i] instanceof Object[])) {
        builder.withProgramValue("Argument " + (i + 1), arguments[i]);
      }
    }
    return builder.build();
  }
}
