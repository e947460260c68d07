// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class Function4Nodes {
  private Function4Nodes() {}

  public abstract static class apply extends ExternalMethod4Node {
    @Specialization
    protected Object eval(VmFunction p0, Object p1, Object p2, Object p3, Object p4) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
