/*
 * Calls a function value with one argument, passing [thisValue, function, argument] as frame
 * arguments. Up to three call targets are cached, each with its own direct call node. Any further
 * target switches the node to one indirect call node for all later calls. Used as an expression,
 * the node evaluates the function child and then the argument child; execute skips the children.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

/**
 * Calls a function value with one argument. As an expression it evaluates both children; {@link
 * #execute} takes values already computed.
 */
@NodeChild(value = "functionNode", type = ExpressionNode.class)
@NodeChild(value = "argumentNode", type = ExpressionNode.class)
public abstract class ApplyVmFunction1Node extends ExpressionNode {
  public abstract Object execute(VmFunction function, Object argument);

  /**
   * The guard compares call targets by identity, so function values created from the same literal
   * share one cached entry.
   */
  @Specialization(guards = "function.getCallTarget() == cachedCallTarget", limit = "3")
  protected Object evalDirect(
      VmFunction function,
      Object argument,
      @Cached("function.getCallTarget()") RootCallTarget cachedCallTarget,
      @Cached("create(cachedCallTarget)") DirectCallNode callNode) {
    return callNode.call(function.getThisValue(), function, argument);
  }

  @Specialization(replaces = "evalDirect")
  protected Object eval(VmFunction function, Object argument, @Cached IndirectCallNode callNode) {
    return callNode.call(function.getCallTarget(), function.getThisValue(), function, argument);
  }
}
