// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.math;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class MathNodes {
  private MathNodes() {}

  public abstract static class minInt extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxInt extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minInt8 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxInt8 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minInt16 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxInt16 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minInt32 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxInt32 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxUInt extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minPositiveFloat extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxFiniteFloat extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minFiniteFloat extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxUInt32 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxUInt16 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxUInt8 extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class pi extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class e extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class exp extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sqrt extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class cbrt extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class log extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class log2 extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class log10 extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sin extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class cos extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class asin extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class tan extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class acos extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class atan extends ExternalMethod1Node {
    @Specialization
    protected double eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class atan2 extends ExternalMethod2Node {
    @Specialization
    protected double eval(VmTyped p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, long p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class gcd extends ExternalMethod2Node {
    @Specialization
    protected long eval(VmTyped p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class lcm extends ExternalMethod2Node {
    @Specialization
    protected long eval(VmTyped p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isPowerOfTwo extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmTyped p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected boolean eval(VmTyped p0, double p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class min extends ExternalMethod2Node {
    @Specialization
    protected long eval(VmTyped p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, long p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double eval(VmTyped p0, double p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class max extends ExternalMethod2Node {
    @Specialization
    protected long eval(VmTyped p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(VmTyped p0, long p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(VmTyped p0, double p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(VmTyped p0, double p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
