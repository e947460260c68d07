/*
 * Implements the two-argument apply method on function values: the VmFunction receiver and both
 * arguments go, in order, to an ApplyVmFunction2Node child, and its result is returned unchanged.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.stdlib.ExternalMethod2Node;

public final class Function2Nodes {
  private Function2Nodes() {}

  public abstract static class apply extends ExternalMethod2Node {
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmFunction self, Object arg1, Object arg2) {
      return applyLambdaNode.execute(self, arg1, arg2);
    }
  }
}
