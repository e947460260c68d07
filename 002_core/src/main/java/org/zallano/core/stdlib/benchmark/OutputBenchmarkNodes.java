// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.benchmark;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class OutputBenchmarkNodes {
  private OutputBenchmarkNodes() {}

  public abstract static class run extends ExternalMethod0Node {
    @Specialization
    protected VmTyped eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
