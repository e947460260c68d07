// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.protobuf;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class RendererNodes {
  private RendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class renderType extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
