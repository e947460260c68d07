/*
 * Implements the four-argument apply method on function values by calling the receiver's call
 * target through an IndirectCallNode. The call receives the receiver's this value, the function
 * itself, then the four arguments in order.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.runtime.VmFunction;
import org.zallano.core.stdlib.ExternalMethod4Node;

public final class Function4Nodes {
  private Function4Nodes() {}

  public abstract static class apply extends ExternalMethod4Node {
    /** There is no apply node for four arguments; the call target is the receiver's. */
    @Node.Child private IndirectCallNode callNode = IndirectCallNode.create();

    @Specialization
    protected Object eval(VmFunction self, Object arg1, Object arg2, Object arg3, Object arg4) {
      return callNode.call(
          self.getCallTarget(), self.getThisValue(), self, arg1, arg2, arg3, arg4);
    }
  }
}
