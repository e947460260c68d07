// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class RegexNodes {
  private RegexNodes() {}

  public abstract static class pattern extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmRegex p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class groupCount extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmRegex p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class findMatchesIn extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmRegex p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class matchEntire extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmRegex p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
