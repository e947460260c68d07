/*
 * Builds a new function value on every execution. It captures the current frame, materialized, and
 * the current receiver, so the body can later read enclosing variables and this. The call target
 * is fetched once, at construction.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmUtils;

/** {@code (params) -> body}: a function value closing over the current frame. */
public final class FunctionLiteralNode extends ExpressionNode {
  private final RootCallTarget callTarget;
  private final int parameterCount;

  public FunctionLiteralNode(
      SourceSection sourceSection, FunctionRootNode rootNode, int parameterCount) {
    super(sourceSection);
    this.callTarget = rootNode.getCallTarget();
    this.parameterCount = parameterCount;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    // materialize() lets the captured frame outlive this execution.
    return new VmFunction(
        frame.materialize(), VmUtils.getReceiver(frame), parameterCount, callTarget, null);
  }
}
