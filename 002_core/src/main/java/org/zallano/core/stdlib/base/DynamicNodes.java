// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class DynamicNodes {
  private DynamicNodes() {}

  public abstract static class getProperty extends ExternalMethod1Node {
  }

  public abstract static class getPropertyOrNull extends ExternalMethod1Node {
  }

  public abstract static class hasProperty extends ExternalMethod1Node {
  }

  public abstract static class length extends ExternalPropertyNode {
  }

  public abstract static class toList extends ExternalMethod0Node {
  }

  public abstract static class toMap extends ExternalMethod0Node {
  }

  public abstract static class toTyped extends ExternalMethod1Node {
  }
}
