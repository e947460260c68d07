package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;

/** Members of Any, which every value has; the receiver can be any value, null included. */
public final class AnyNodes {
  private AnyNodes() {}

  public abstract static class getClass extends ExternalMethod0Node {
    @Specialization
    protected VmClass eval(Object self) {
      // This also takes a null receiver, since every value has Any's members.
      return VmUtils.getClass(self);
    }
  }

  /**
   * The value as string interpolation shows it: a String as itself, other values as source code.
   * This is the default that a class's own toString() overrides.
   */
  public abstract static class toString extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected String eval(Object self) {
      // A String skips rendering, so it shows as itself rather than as source code.
      if (self instanceof String string) return string;
      return VmValueRenderer.render(self);
    }
  }

  /** Null for a null receiver, else the transform applied to the receiver. */
  public abstract static class ifNonNull extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(Object self, VmFunction transform) {
      // A null receiver never calls transform, and the result is a null without a default.
      if (self instanceof VmNull) return VmNull.withoutDefault();
      return applyNode.execute(transform, self);
    }
  }
}
