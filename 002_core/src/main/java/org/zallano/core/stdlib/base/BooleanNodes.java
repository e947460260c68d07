/*
 * Boolean members that take a second Boolean; each is one Java boolean expression over the
 * receiver and the argument.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;

import org.zallano.core.stdlib.ExternalMethod1Node;

public final class BooleanNodes {
  private BooleanNodes() {}

  public abstract static class xor extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(boolean self, boolean other) {
      return self ^ other;
    }
  }

  public abstract static class implies extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(boolean self, boolean other) {
      // False only for true.implies(false); a false receiver gives true whatever other is.
      return !self || other;
    }
  }
}
