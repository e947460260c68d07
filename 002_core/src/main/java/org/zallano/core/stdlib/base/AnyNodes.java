// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class AnyNodes {
  private AnyNodes() {}

  public abstract static class getClass extends ExternalMethod0Node {
  }

  public abstract static class ifNonNull extends ExternalMethod1Node {
  }

  public abstract static class toString extends ExternalMethod0Node {
  }
}
