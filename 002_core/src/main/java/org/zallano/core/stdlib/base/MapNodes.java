// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class MapNodes {
  private MapNodes() {}

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class keys extends ExternalPropertyNode {
    @Specialization
    protected VmSet eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class values extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class entries extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class containsKey extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMap p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class containsValue extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMap p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class put extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmMap p0, Object p1, Object p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class remove extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class filter extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmMap p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class map extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class mapKeys extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, VmFunction p1, ApplyVmFunction2Node p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class mapValues extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, VmFunction p1, ApplyVmFunction2Node p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class flatMap extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMap p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmMap p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toMap extends ExternalMethod0Node {
    @Specialization
    protected VmMap eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toDynamic extends ExternalMethod0Node {
    @Specialization
    protected VmDynamic eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toTyped extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmMap p0, VmClass p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toMapping extends ExternalMethod0Node {
    @Specialization
    protected VmMapping eval(VmMap p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
