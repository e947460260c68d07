// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class BaseNodes {
  private BaseNodes() {}

  public abstract static class NaN extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Infinity extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Regex extends ExternalMethod1Node {
    @Specialization
    protected Object evalCached(VirtualFrame p0, VmTyped p1, String p2, String p3, VmRegex p4) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(VirtualFrame p0, VmTyped p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
    protected VmRegex createRegex(VirtualFrame p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Undefined extends ExternalMethod0Node {
    @Specialization
    protected Object eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Null extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class List extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame p0, VmTyped p1, Object p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Set extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame p0, VmTyped p1, Object p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Map extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame p0, VmTyped p1, Object p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Pair extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VirtualFrame p0, VmTyped p1, Object p2, Object p3) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class IntSeq extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VirtualFrame p0, VmTyped p1, long p2, long p3) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Bytes extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame p0, VmTyped p1, Object p2) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
