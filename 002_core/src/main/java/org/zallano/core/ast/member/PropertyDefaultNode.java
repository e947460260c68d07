package org.zallano.core.ast.member;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.util.Nullable;

/**
 * The value of a property declared without one: the default of its type (a new object for class
 * types, null for nullable types, ...), or an undefined-value error when the type has none.
 */
public final class PropertyDefaultNode extends ExpressionNode {
  private final Identifier name;
  @Child private @Nullable UnresolvedTypeNode typeNode;

  public PropertyDefaultNode(
      SourceSection sourceSection, Identifier name, @Nullable UnresolvedTypeNode typeNode) {
    super(sourceSection);
    this.name = name;
    this.typeNode = typeNode;
  }

  /**
   * Resolves the type on every run, behind a boundary so compiled code only calls it.
   */
  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    // Both a missing declared type and a type whose default is null lead to the undefined-value
    // error below.
    var result = typeNode == null ? null : typeNode.execute(frame).createDefaultValue();
    if (result != null) return result;
    throw exceptionBuilder().evalError("propertyValueUndefined", name.toVisible()).build();
  }
}
