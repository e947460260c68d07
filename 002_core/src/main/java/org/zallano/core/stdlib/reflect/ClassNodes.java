// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class ClassNodes {
  private ClassNodes() {}

  public abstract static class isSubclassOf extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmTyped p0, VmTyped p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
