/*
 * Implements reflect.Class's isSubclassOf by reading the reflectee class out of both mirror
 * objects and asking the receiver's class whether it is a subclass of the argument's.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;

/** Members of {@code reflect.Class} mirrors. */
public final class ClassNodes {
  private ClassNodes() {}

  public abstract static class isSubclassOf extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected boolean eval(VmTyped self, VmTyped other) {
      return reflectee(self).isSubclassOf(reflectee(other));
    }

    /**
     * A mirror whose reflectee member does not hold a VmClass fails this cast.
     */
    private static VmClass reflectee(VmTyped mirror) {
      return (VmClass) VmUtils.readMember(mirror, Identifier.get("reflectee"));
    }
  }
}
