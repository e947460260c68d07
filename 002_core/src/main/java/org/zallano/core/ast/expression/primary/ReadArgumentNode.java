package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;

/** A frame argument (a method's parameter when its body is an external node). */
public final class ReadArgumentNode extends ExpressionNode {
  private final int index;

  public ReadArgumentNode(int index) {
    this.index = index;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    // The index must be below the frame's argument count, or the array access throws.
    return frame.getArguments()[index];
  }
}
