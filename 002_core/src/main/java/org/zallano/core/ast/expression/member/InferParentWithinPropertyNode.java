/*
 * Computes the parent that an untyped object body amends when the body is the value of a property,
 * working from the object that owns the property. Typed objects, prototypes, Listings and Mappings
 * all look the property up in their class. A Dynamic owner always yields the Dynamic class. The
 * result is either that class or the default value of the declared type.
 */
package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;

/**
 * The parent of {@code new { ... }} (no class given) as the value of a property: the default value
 * of the type the owner's class declares for the property, or Dynamic when it declares none.
 */
@NodeChild(value = "ownerNode", type = ExpressionNode.class)
public abstract class InferParentWithinPropertyNode extends ExpressionNode {
  protected final Identifier ownPropertyName;

  protected InferParentWithinPropertyNode(SourceSection sourceSection, Identifier ownPropertyName) {
    super(sourceSection);
    this.ownPropertyName = ownPropertyName;
  }

  @Specialization(guards = "!owner.isPrototype()")
  protected Object evalTypedObject(VmTyped owner) {
    return inferParent(owner);
  }

  @Specialization(guards = "owner.isPrototype()")
  protected Object evalPrototype(VmTyped owner) {
    return inferParent(owner);
  }

  @Specialization
  protected Object eval(VmDynamic owner) {
    return BaseModule.getDynamicClass();
  }

  @Specialization
  protected Object eval(VmListing owner) {
    return inferParent(owner);
  }

  @Specialization
  protected Object eval(VmMapping owner) {
    return inferParent(owner);
  }

  @TruffleBoundary
  private Object inferParent(VmObjectLike owner) {
    // The lookup uses the visible name. A local property still yields Dynamic, whatever the class
    // declares under that name.
    var property = owner.getVmClass().getProperty(ownPropertyName.toVisible());
    if (property == null || ownPropertyName.isLocalProp()) return BaseModule.getDynamicClass();
    var type = property.getTypeNode();
    // An undeclared type, or one that checks nothing, gives Dynamic. A type without a default
    // value is an error that quotes the type's description.
    if (type == null || type.isNoopTypeCheck()) return BaseModule.getDynamicClass();
    var result = type.createDefaultValue();
    if (result == null) {
      throw exceptionBuilder().evalError("cannotInferParent", type.describe()).build();
    }
    return result;
  }
}
