/*
 * Exposes the two elements of a VmPair as properties: first and key both return the first element,
 * and second and value both return the second.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;

import org.zallano.core.runtime.VmPair;
import org.zallano.core.stdlib.ExternalPropertyNode;

public final class PairNodes {
  private PairNodes() {}

  public abstract static class first extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmPair self) {
      return self.getFirst();
    }
  }

  public abstract static class second extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmPair self) {
      return self.getSecond();
    }
  }

  /**
   * key reads the same slot as first, so the two properties always return the same value.
   */
  public abstract static class key extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmPair self) {
      return self.getFirst();
    }
  }

  /**
   * value reads the same slot as second.
   */
  public abstract static class value extends ExternalPropertyNode {
    @Specialization
    protected Object eval(VmPair self) {
      return self.getSecond();
    }
  }
}
