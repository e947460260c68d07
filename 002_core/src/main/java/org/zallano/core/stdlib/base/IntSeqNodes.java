// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class IntSeqNodes {
  private IntSeqNodes() {}

  public abstract static class start extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmIntSeq p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class end extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmIntSeq p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class step extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmIntSeq p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class stepMethod extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmIntSeq p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmIntSeq p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class map extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmIntSeq p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmIntSeq p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toListing extends ExternalMethod0Node {
    @Specialization
    protected VmListing eval(VmIntSeq p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
