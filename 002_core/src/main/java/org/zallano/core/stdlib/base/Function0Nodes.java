/*
 * Implements the zero-argument apply method on function values: the VmFunction receiver is passed
 * to an ApplyVmFunction0Node child, which performs the call, and its result is returned unchanged.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.lambda.ApplyVmFunction0Node;
import org.zallano.core.ast.lambda.ApplyVmFunction0NodeGen;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.stdlib.ExternalMethod0Node;

public final class Function0Nodes {
  private Function0Nodes() {}

  public abstract static class apply extends ExternalMethod0Node {
    @Node.Child private ApplyVmFunction0Node applyLambdaNode = ApplyVmFunction0NodeGen.create();

    @Specialization
    protected Object eval(VmFunction self) {
      return applyLambdaNode.execute(self);
    }
  }
}
