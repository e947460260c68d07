/*
 * Calls a function value, passing only its receiver and the function itself as frame arguments. Up
 * to three distinct call targets each get their own direct call node. A fourth makes eval replace
 * them all with a single indirect call node.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import org.zallano.core.ast.VmNode;
import org.zallano.core.runtime.VmFunction;

/** Calls a function value with no arguments. */
public abstract class ApplyVmFunction0Node extends VmNode {
  public abstract Object execute(VmFunction function);

  @Specialization(guards = "function.getCallTarget() == cachedCallTarget", limit = "3")
  protected Object evalDirect(
      VmFunction function,
      @Cached("function.getCallTarget()") RootCallTarget cachedCallTarget,
      @Cached("create(cachedCallTarget)") DirectCallNode callNode) {
    // The function itself goes in frame argument 1 so that its body can reach the frame it was
    // created in.
    return callNode.call(function.getThisValue(), function);
  }

  @Specialization(replaces = "evalDirect")
  protected Object eval(VmFunction function, @Cached IndirectCallNode callNode) {
    return callNode.call(function.getCallTarget(), function.getThisValue(), function);
  }
}
