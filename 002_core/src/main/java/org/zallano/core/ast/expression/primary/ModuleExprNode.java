/*
 * Returns whatever the module reference gives as current for the frame being evaluated, each time
 * it runs; the node keeps no state beyond that reference.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.ModuleReference;

/** {@code module}: the current module object (see {@link ModuleReference#getCurrent}). */
public final class ModuleExprNode extends ExpressionNode {
  private final ModuleReference moduleReference;

  public ModuleExprNode(SourceSection sourceSection, ModuleReference moduleReference) {
    super(sourceSection);
    this.moduleReference = moduleReference;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    return moduleReference.getCurrent(frame);
  }
}
