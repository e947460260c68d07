/*
 * Reads a named member of the base module each time it runs, with no caching in the node.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.util.Nullable;

/** A member of the base module by name, such as a class (read when first needed). */
public final class BaseModuleMemberNode extends ExpressionNode {
  private final Identifier name;

  public BaseModuleMemberNode(@Nullable SourceSection sourceSection, Identifier name) {
    super(sourceSection);
    this.name = name;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var result = BaseModule.getModule().readMemberOrNull(name);
    // A null from readMemberOrNull means the base module has no such member, which is reported as
    // an unresolvable name.
    if (result == null) throw exceptionBuilder().evalError("cannotResolveName", name).build();
    return result;
  }
}
