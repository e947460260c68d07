/*
 * Reads a named member from a module, choosing the module by whether the name is a local property.
 * A local property is looked up first in the module that is current for the frame; any other name
 * is looked up in the reference's own module. A miss falls back to the reference's module, and a
 * second miss reports cannot-find-property against the first module's class.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleReference;

/** A member of the enclosing module known by name: a local, an import, a class or typealias. */
public final class ReadModuleMemberNode extends ExpressionNode {
  private final ModuleReference moduleReference;
  private final Identifier key;

  public ReadModuleMemberNode(
      SourceSection sourceSection, ModuleReference moduleReference, Identifier key) {
    super(sourceSection);
    this.moduleReference = moduleReference;
    this.key = key;
  }

  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    var module = key.isLocalProp() ? moduleReference.getCurrent(frame) : moduleReference.get();
    var result = module.readMemberOrNull(key);
    // For a local property, this reaches the reference's module when the current module lacks the
    // member.
    if (result == null) result = moduleReference.get().readMemberOrNull(key);
    if (result != null) return result;
    throw exceptionBuilder().evalError("cannotFindProperty", key, module.getVmClass()).build();
  }
}
