/*
 * Defines the three-argument apply operation. Its eval accepts only a VmFunction receiver and
 * passes it, with the three arguments unchanged, to one ApplyVmFunction3Node child, which is made
 * when the node is built and reused for every call.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.lambda.ApplyVmFunction3Node;
import org.zallano.core.ast.lambda.ApplyVmFunction3NodeGen;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.stdlib.ExternalMethod3Node;

public final class Function3Nodes {
  private Function3Nodes() {}

  public abstract static class apply extends ExternalMethod3Node {
    @Node.Child private ApplyVmFunction3Node applyLambdaNode = ApplyVmFunction3NodeGen.create();

    @Specialization
    protected Object eval(VmFunction self, Object arg1, Object arg2, Object arg3) {
      return applyLambdaNode.execute(self, arg1, arg2, arg3);
    }
  }
}
