// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.test;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class TestNodes {
  private TestNodes() {}

  public abstract static class catchMethod extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class catchOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
