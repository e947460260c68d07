/*
 * Evaluates the value first, then resolves the type only on the first execution and keeps it as a
 * child, so later executions reuse the resolved type. A cast returns whatever the resolved type's
 * execute gives for the value. A test returns true when the eager check returns normally and false
 * when it throws a VmException.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.VmException;
import org.zallano.core.util.Nullable;

/** {@code value is Type} (a Boolean) and {@code value as Type} (the value, or a type error). */
public final class TypeTestNode extends ExpressionNode {
  @Child private ExpressionNode valueNode;
  @Child private UnresolvedTypeNode unresolvedTypeNode;
  @Child private @Nullable TypeNode typeNode;
  private final boolean isCast;

  public TypeTestNode(
      SourceSection sourceSection,
      ExpressionNode valueNode,
      UnresolvedTypeNode unresolvedTypeNode,
      boolean isCast) {
    super(sourceSection);
    this.valueNode = valueNode;
    this.unresolvedTypeNode = unresolvedTypeNode;
    this.isCast = isCast;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var value = valueNode.executeGeneric(frame);
    var type = typeNode;
    if (type == null) {
      // Resolving the type rewrites the tree, so compiled code that was built while the slot was
      // still null is thrown away before the insert.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      type = insert(unresolvedTypeNode.execute(frame));
      typeNode = type;
    }
    if (isCast) return type.execute(frame, value);
    try {
      type.executeEagerly(frame, value);
      return true;
    } catch (VmException e) {
      return false;
    }
  }
}
