// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class ListingNodes {
  private ListingNodes() {}

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class lastIndex extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmListing p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getOrDefault extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmListing p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isDistinct extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isDistinctBy extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmListing p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class distinct extends ExternalPropertyNode {
    @Specialization
    protected VmListing eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class first extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class firstOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class last extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class lastOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class single extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class singleOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class distinctBy extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmListing p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmListing p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmListing p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmListing p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmListing p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class foldIndexed extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmListing p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class join extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmListing p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toSet extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmListing p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
