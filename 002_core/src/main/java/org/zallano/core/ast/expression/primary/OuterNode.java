/*
 * Walks up parent frames to the first one whose owner is an object, then returns the receiver of
 * that object's enclosing frame. If no such frame exists, or the object has no enclosing frame,
 * the node raises a no-outer-object error.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;

/** {@code outer}: the receiver of the scope the current object's body is written in. */
public final class OuterNode extends ExpressionNode {
  public OuterNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    Frame current = frame;
    // Frames whose owner is not an object are skipped, so outer used inside a nested scope still
    // reaches the object body around it.
    while (!(VmUtils.getOwner(current) instanceof VmObjectLike)) {
      var parent = VmUtils.getParentFrame(current);
      if (parent == null) throw exceptionBuilder().evalError("noOuterObject").build();
      current = parent;
    }
    var enclosing = ((VmObjectLike) VmUtils.getOwner(current)).getEnclosingFrame();
    if (enclosing == null) throw exceptionBuilder().evalError("noOuterObject").build();
    return VmUtils.getReceiver(enclosing);
  }
}
