// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class DataSizeNodes {
  private DataSizeNodes() {}

  public abstract static class value extends ExternalPropertyNode {
    protected Object getValue() {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected long evalInt(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected double evalFloat(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class unit extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isPositive extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isBetween extends ExternalMethod2Node {
    @Specialization
    protected boolean eval(VmDataSize p0, VmDataSize p1, VmDataSize p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toUnit extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmDataSize p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isBinaryUnit extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isDecimalUnit extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toBinaryUnit extends ExternalMethod0Node {
    @Specialization
    protected VmDataSize eval(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toDecimalUnit extends ExternalMethod0Node {
    @Specialization
    protected VmDataSize eval(VmDataSize p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
