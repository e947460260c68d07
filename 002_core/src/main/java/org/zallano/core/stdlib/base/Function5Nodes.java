/*
 * Implements the five-argument apply method on function values through an IndirectCallNode on the
 * receiver's own call target. The call receives the receiver's this value, the function itself and
 * the five arguments in order, and its result is returned.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.runtime.VmFunction;
import org.zallano.core.stdlib.ExternalMethod5Node;

public final class Function5Nodes {
  private Function5Nodes() {}

  public abstract static class apply extends ExternalMethod5Node {
    /** There is no apply node for five arguments; the call target is the receiver's. */
    @Node.Child private IndirectCallNode callNode = IndirectCallNode.create();

    @Specialization
    protected Object eval(
        VmFunction self, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
      return callNode.call(
          self.getCallTarget(), self.getThisValue(), self, arg1, arg2, arg3, arg4, arg5);
    }
  }
}
