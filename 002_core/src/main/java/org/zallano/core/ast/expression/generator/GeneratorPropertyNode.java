/*
 * Adds one property to the ObjectData being built. For a non-local property it first checks that
 * the parent's class declares the name and that the property is neither fixed nor const. The
 * parent may be an object or, for a new object, its class; a Dynamic object or Dynamic class
 * accepts any name. Defining the same name twice in one body fails inside ObjectData.addMember.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;

/**
 * A property in an object body with generators. Unless the object is Dynamic, its class must
 * declare the property.
 */
public final class GeneratorPropertyNode extends GeneratorMemberNode {
  private final ObjectMember member;
  private final boolean isFrameStored;

  public GeneratorPropertyNode(ObjectMember member, boolean isFrameStored) {
    super(member.getSourceSection());
    this.member = member;
    this.isFrameStored = isFrameStored;
  }

  @Override
  public void execute(VirtualFrame frame, Object parent, ObjectData data) {
    var name = member.getName();
    assert name != null;
    // Locals belong to the body itself, so they need no declaration in the parent's class.
    if (!member.isLocal()) checkDeclared(parent, name);
    data.addMember(frame, name, member, isFrameStored);
  }

  @TruffleBoundary
  private void checkDeclared(Object parent, Identifier name) {
    if (parent instanceof VmDynamic) return;
    VmClass clazz;
    // For `new C { ... }` the parent is the class itself; a Dynamic class, like a Dynamic object,
    // accepts any property name.
    if (parent instanceof VmClass parentClass) {
      if (parentClass.isDynamicClass()) return;
      clazz = parentClass;
    } else if (parent instanceof VmObjectLike object) {
      clazz = object.getVmClass();
    } else {
      // Any other value is checked against its runtime class.
      clazz = VmUtils.getClass(parent);
    }
    var property = clazz.getProperty(name);
    if (property == null) {
      throw exceptionBuilder()
          .evalError("cannotFindProperty", name, clazz)
          .withSourceSection(member.getHeaderSection())
          .build();
    }
    // Even a declared property is rejected if it is fixed or const, because it cannot be assigned
    // from an object body.
    if (property.isFixed() || property.isConst()) {
      throw exceptionBuilder()
          .evalError("cannotAssignFixedProperty", name)
          .withSourceSection(member.getHeaderSection())
          .build();
    }
  }
}
