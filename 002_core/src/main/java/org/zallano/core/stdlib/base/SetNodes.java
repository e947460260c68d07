// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class SetNodes {
  private SetNodes() {}

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class first extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class firstOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class rest extends ExternalPropertyNode {
    @Specialization
    protected VmSet eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class restOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class last extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class lastOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class single extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class singleOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class startsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet p0, VmCollection p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class endsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet p0, VmCollection p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class split extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class splitOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class partition extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class find extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class findOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class every extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class any extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class filter extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class filterNonNull extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class filterIndexed extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class filterIsInstance extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmClass p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class findLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class findLastOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class map extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class mapIndexed extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class mapNonNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class mapNonNullIndexed extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class flatMap extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class flatMapIndexed extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class flatten extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class take extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class takeWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class takeLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class takeLastWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class drop extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class dropWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class dropLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class dropLastWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmSet p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class foldBack extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmSet p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class foldIndexed extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmSet p0, Object p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class reduce extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class reduceOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class groupBy extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class min extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class max extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxOrNull extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxBy extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxByOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxWith extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minBy extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minByOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minWith extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class minWithOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class maxWithOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sort extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sortBy extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sortWith extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class add extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, Object p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class repeat extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class count extends ExternalMethod1Node {
    @Specialization
    protected long eval(VmSet p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class reverse extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class join extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class zip extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmCollection p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toSet extends ExternalMethod0Node {
    @Specialization
    protected VmSet eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toMap extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmSet p0, VmFunction p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toListing extends ExternalMethod0Node {
    @Specialization
    protected VmListing eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toDynamic extends ExternalMethod0Node {
    @Specialization
    protected VmDynamic eval(VmSet p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class intersect extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmSet p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class difference extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmSet p0, VmSet p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
