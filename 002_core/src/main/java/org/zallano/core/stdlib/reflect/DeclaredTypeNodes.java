// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class DeclaredTypeNodes {
  private DeclaredTypeNodes() {}

  public abstract static class withTypeArgument extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmTyped p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class withTypeArguments extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmList p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
