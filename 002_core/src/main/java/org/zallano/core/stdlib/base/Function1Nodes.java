/*
 * Implements the one-argument apply method on function values: the VmFunction receiver and its one
 * argument, of any type, are passed to an ApplyVmFunction1Node child, and the call's result is
 * returned unchanged.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.stdlib.ExternalMethod1Node;

public final class Function1Nodes {
  private Function1Nodes() {}

  public abstract static class apply extends ExternalMethod1Node {
    /** Used only through execute(function, argument), so it has no child expressions. */
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmFunction self, Object arg1) {
      return applyLambdaNode.execute(self, arg1);
    }
  }
}
