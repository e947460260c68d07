// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class BooleanNodes {
  private BooleanNodes() {}

  public abstract static class xor extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(boolean p0, boolean p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class implies extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(boolean p0, boolean p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
