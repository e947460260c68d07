// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.platform;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class PlatformNodes {
  private PlatformNodes() {}

  public abstract static class current extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
