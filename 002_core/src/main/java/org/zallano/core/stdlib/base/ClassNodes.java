/*
 * Exposes a simpleName property whose single specialization takes a VmClass receiver and returns
 * its getSimpleName().
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;

import org.zallano.core.runtime.VmClass;
import org.zallano.core.stdlib.ExternalPropertyNode;

public final class ClassNodes {
  private ClassNodes() {}

  public abstract static class simpleName extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmClass self) {
      return self.getSimpleName();
    }
  }
}
