/*
 * Calls a function value with two arguments, passing [thisValue, function, argument0, argument1]
 * as frame arguments. Direct call nodes are cached for up to three call targets, after which one
 * indirect call node serves every target.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import org.zallano.core.ast.VmNode;
import org.zallano.core.runtime.VmFunction;

/** Calls a function value with two arguments. */
public abstract class ApplyVmFunction2Node extends VmNode {
  public abstract Object execute(VmFunction function, Object argument0, Object argument1);

  @Specialization(guards = "function.getCallTarget() == cachedCallTarget", limit = "3")
  protected Object evalDirect(
      VmFunction function,
      Object argument0,
      Object argument1,
      @Cached("function.getCallTarget()") RootCallTarget cachedCallTarget,
      @Cached("create(cachedCallTarget)") DirectCallNode callNode) {
    // Argument order is kept: argument0 goes to frame argument 2 and argument1 to frame argument
    // 3.
    return callNode.call(function.getThisValue(), function, argument0, argument1);
  }

  /**
   * Once this is chosen it replaces the direct entries and stays in use.
   */
  @Specialization(replaces = "evalDirect")
  protected Object eval(
      VmFunction function, Object argument0, Object argument1, @Cached IndirectCallNode callNode) {
    return callNode.call(
        function.getCallTarget(), function.getThisValue(), function, argument0, argument1);
  }
}
