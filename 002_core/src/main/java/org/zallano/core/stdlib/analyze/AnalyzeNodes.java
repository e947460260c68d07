// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.analyze;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class AnalyzeNodes {
  private AnalyzeNodes() {}

  public abstract static class importGraph extends ExternalMethod1Node {
  }
}
