package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleReference;

/**
 * A type name not declared by the module being built (or an expression evaluated within a
 * module): a class or typealias of the module, or else of the base module.
 */
public final class ResolveTypeNameNode extends ExpressionNode {
  private final Identifier name;
  private final ModuleReference moduleReference;

  public ResolveTypeNameNode(
      SourceSection sourceSection, Identifier name, ModuleReference moduleReference) {
    super(sourceSection);
    this.name = name;
    this.moduleReference = moduleReference;
  }

  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    var module = moduleReference.get();
    var member = module.findMember(name);
    // Only a class or typealias of the module counts, so a property of the same name is passed
    // over for the base module. The frame plays no part in this lookup.
    if (member != null && member.isClassOrTypeAlias()) return module.readMember(name);
    var result = BaseModule.getModule().readMemberOrNull(name);
    // A name found in neither module is an evaluation error.
    if (result == null) throw exceptionBuilder().evalError("cannotResolveName", name).build();
    return result;
  }
}
