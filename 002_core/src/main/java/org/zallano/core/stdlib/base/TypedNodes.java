// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class TypedNodes {
  private TypedNodes() {}

  public abstract static class hasProperty extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getProperty extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getPropertyOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toMap extends ExternalMethod0Node {
    @Specialization
    protected VmMap eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toDynamic extends ExternalMethod0Node {
    @Specialization
    protected VmObjectLike eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
