/*
 * Evaluates the callee and checks that it is a function value, then evaluates the arguments left
 * to right. It calls the function's call target through a single indirect call node, because the
 * callee can differ from one execution to the next.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmFunction;

/** Calls a function value held by a variable or local member: {@code f(a, b)}. */
public final class ApplyFunctionNode extends ExpressionNode {
  @Child private ExpressionNode functionNode;
  @Children private final ExpressionNode[] argumentNodes;
  @Child private IndirectCallNode callNode = IndirectCallNode.create();

  public ApplyFunctionNode(
      SourceSection sourceSection, ExpressionNode functionNode, ExpressionNode[] argumentNodes) {
    super(sourceSection);
    this.functionNode = functionNode;
    this.argumentNodes = argumentNodes;
  }

  @Override
  @ExplodeLoop
  public Object executeGeneric(VirtualFrame frame) {
    var value = functionNode.executeGeneric(frame);
    if (!(value instanceof VmFunction function)) {
      throw exceptionBuilder().typeMismatch(value, BaseModule.getFunctionClass()).build();
    }
    // Frame arguments are laid out as [thisValue, function, arg1, ...]; for example, f(a, b) gives
    // an array of length 4 with a at index 2 and b at index 3.
    var arguments = new Object[argumentNodes.length + 2];
    arguments[0] = function.getThisValue();
    arguments[1] = function;
    // Unrolled at compile time, since the number of argument nodes is fixed for each node.
    for (var i = 0; i < argumentNodes.length; i++) {
      arguments[i + 2] = argumentNodes[i].executeGeneric(frame);
    }
    return callNode.call(function.getCallTarget(), arguments);
  }
}
