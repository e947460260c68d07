package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;

/**
 * The parent of {@code new T { ... }}: the class T names, or for {@code Listing<E>} and {@code
 * Mapping<K, V>} an empty object whose {@code default} gives the element type's default.
 */
public final class NewParentNode extends ExpressionNode {
  @Child private UnresolvedTypeNode typeNode;

  public NewParentNode(SourceSection sourceSection, UnresolvedTypeNode typeNode) {
    super(sourceSection);
    this.typeNode = typeNode;
  }

  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    var type = typeNode.execute(frame);
    // Aliases and nullability are peeled in any nesting. For example, an alias of Listing<Int>?
    // reaches the ListingTypeNode.
    while (true) {
      if (type instanceof TypeNode.TypeAliasTypeNode alias) {
        type = alias.getAliasedTypeNode();
      } else if (type instanceof TypeNode.NullableTypeNode nullable) {
        type = nullable.getElementTypeNode();
      } else {
        break;
      }
    }
    // Only a non-final class can be a parent; any other class falls through to
    // cannotInstantiateType.
    if (type instanceof TypeNode.NonFinalClassTypeNode classType) return classType.getVmClass();
    if (type instanceof TypeNode.ListingTypeNode || type instanceof TypeNode.MappingTypeNode) {
      var result = type.createDefaultValue();
      // A null default value also ends in the error below.
      if (result != null) return result;
    }
    throw exceptionBuilder().evalError("cannotInstantiateType", type.describe()).build();
  }
}
