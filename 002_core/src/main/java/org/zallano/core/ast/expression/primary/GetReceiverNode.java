/*
 * Returns the receiver that VmUtils.getReceiver takes from the current frame; the node keeps no
 * state and does no lookup of its own.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/** {@code this}: the receiver of the current member, method or function. */
public final class GetReceiverNode extends ExpressionNode {
  public GetReceiverNode(@Nullable SourceSection sourceSection) {
    super(sourceSection);
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    return VmUtils.getReceiver(frame);
  }
}
