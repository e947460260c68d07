// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.json;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class ParserNodes {
  private ParserNodes() {}

  public abstract static class parse extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(VmTyped p0, VmTyped p1, IndirectCallNode p2) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
