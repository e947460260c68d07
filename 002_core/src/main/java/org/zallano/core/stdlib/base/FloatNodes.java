// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class FloatNodes {
  private FloatNodes() {}

  public abstract static class ns extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class us extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class ms extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class s extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class min extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class h extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class d extends ExternalPropertyNode {
    @Specialization
    protected VmDuration eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class b extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class kb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class kib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class mb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class mib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class gb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class gib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class tb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class tib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class pb extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class pib extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sign extends ExternalPropertyNode {
    @Specialization
    protected double eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class abs extends ExternalPropertyNode {
    @Specialization
    protected double eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class ceil extends ExternalPropertyNode {
    @Specialization
    protected double eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class floor extends ExternalPropertyNode {
    @Specialization
    protected double eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class round extends ExternalMethod0Node {
    @Specialization
    protected double eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class truncate extends ExternalMethod0Node {
    @Specialization
    protected double eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toInt extends ExternalMethod0Node {
    @Specialization
    protected long eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toFloat extends ExternalMethod0Node {
    @Specialization
    protected double eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toString extends ExternalMethod0Node {
    @Specialization
    protected String eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toFixed extends ExternalMethod1Node {
    @Specialization
    protected Object eval(double p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toDuration extends ExternalMethod1Node {
    @Specialization
    protected Object eval(double p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toDataSize extends ExternalMethod1Node {
    @Specialization
    protected Object eval(double p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isPositive extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isFinite extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isInfinite extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isNaN extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isNonZero extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(double p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isBetween extends ExternalMethod2Node {
    @Specialization
    protected boolean evalIntInt(double p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected boolean evalIntFloat(double p0, long p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected boolean evalFloatInt(double p0, double p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected boolean evalFloatFloat(double p0, double p1, double p2) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
