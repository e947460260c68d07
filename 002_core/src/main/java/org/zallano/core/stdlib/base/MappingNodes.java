// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class MappingNodes {
  private MappingNodes() {}

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmMapping p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmMapping p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class keys extends ExternalPropertyNode {
    @Specialization
    protected VmSet eval(VmMapping p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class containsKey extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMapping p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class containsValue extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMapping p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMapping p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getOrDefault extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMapping p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmMapping p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMapping p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMapping p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toMap extends ExternalMethod0Node {
    @Specialization
    protected VmMap eval(VmMapping p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
