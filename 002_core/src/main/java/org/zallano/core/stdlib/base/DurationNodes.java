// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class DurationNodes {
  private DurationNodes() {}

  public abstract static class value extends ExternalPropertyNode {
    protected Object getValue() {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected long evalInt(VmDuration p0) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double evalFloat(VmDuration p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isoString extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmDuration p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class unit extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmDuration p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isPositive extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDuration p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isBetween extends ExternalMethod2Node {
    @Specialization
    protected boolean eval(VmDuration p0, VmDuration p1, VmDuration p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toUnit extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmDuration p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
