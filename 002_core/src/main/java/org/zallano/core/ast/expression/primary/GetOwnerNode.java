package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmUtils;

/** The owner of the current member: the object that defines it. */
public final class GetOwnerNode extends ExpressionNode {
  /**
   * This only reads the owner VmUtils finds in this frame; nothing is evaluated.
   */
  @Override
  public Object executeGeneric(VirtualFrame frame) {
    return VmUtils.getOwner(frame);
  }
}
