/*
 * Produces the module object of a module that amends another. The parent must be a module object,
 * and each of the body's members that is not a local, class or type alias is checked against the
 * parent's class. The result is a new VmTyped built from the parent, the body's members and this
 * module's info. The new object takes over the parent's class rather than having its own, which is
 * why unknown, fixed or const properties are rejected up front.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.graalvm.collections.EconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleInfo;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmTyped;

/**
 * The body of a module that {@code amends} another: the module object amends the other module's
 * object and shares its class, so it may only set properties that class declares.
 */
@NodeChild(value = "parentNode", type = ExpressionNode.class)
public abstract class AmendModuleNode extends ExpressionNode {
  protected final VmLanguage language;
  @Children protected final ExpressionNode[] annotationNodes;
  protected final EconomicMap<Object, ObjectMember> properties;
  protected final ModuleInfo moduleInfo;

  protected AmendModuleNode(
      SourceSection sourceSection,
      VmLanguage language,
      ExpressionNode[] annotationNodes,
      EconomicMap<Object, ObjectMember> properties,
      ModuleInfo moduleInfo) {
    super(sourceSection);
    this.language = language;
    this.annotationNodes = annotationNodes;
    this.properties = properties;
    this.moduleInfo = moduleInfo;
  }

  protected abstract ExpressionNode getParentNode();

  /**
   * Lets a caller supply the parent value directly instead of evaluating parentNode.
   */
  protected abstract Object executeWithParent(VirtualFrame frame, Object parent);

  @Specialization
  protected VmTyped eval(VirtualFrame frame, VmTyped parent) {
    // A Typed value that is not a module object, such as a class instance, cannot be amended as a
    // module.
    if (!parent.isModuleObject()) {
      throw exceptionBuilder().evalError("expectedModule").build();
    }
    checkProperties(parent);
    var module = new VmTyped(parent, properties, moduleInfo);
    // The class is set after construction and copied from the parent, so both objects report the
    // same class.
    module.lateInitVmClass(parent.getVmClass());
    return module;
  }

  @TruffleBoundary
  private void checkProperties(VmTyped parent) {
    var clazz = parent.getVmClass();
    var cursor = properties.getEntries();
    while (cursor.advance()) {
      var member = cursor.getValue();
      // Locals, classes and type aliases are the module's own declarations and need no counterpart
      // in the amended class.
      if (member.isLocal() || member.isClassOrTypeAlias()) continue;
      // After that filter the remaining keys are property names, so the cast to Identifier holds.
      var name = (Identifier) cursor.getKey();
      var property = clazz.getProperty(name);
      if (property == null) {
        throw new VmExceptionBuilder()
            .evalError("cannotFindProperty", name, clazz)
            .withSourceSection(member.getHeaderSection())
            .build();
      }
      if (property.isFixed() || property.isConst()) {
        throw new VmExceptionBuilder()
            .evalError("cannotAssignFixedProperty", name)
            .withSourceSection(member.getHeaderSection())
            .build();
      }
    }
  }
}
