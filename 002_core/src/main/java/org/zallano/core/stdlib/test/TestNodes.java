package org.zallano.core.stdlib.test;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import org.zallano.core.ast.lambda.ApplyVmFunction0Node;
import org.zallano.core.ast.lambda.ApplyVmFunction0NodeGen;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.util.Nullable;

/**
 * {@code catch} and {@code catchOrNull} of {@code pkl:test}: the message of the error an action
 * raises.
 */
public final class TestNodes {
  private TestNodes() {}

  public abstract static class catchMethod extends ExternalMethod1Node {
    @Child private ApplyVmFunction0Node applyNode = ApplyVmFunction0NodeGen.create();

    @Specialization
    protected Object eval(VmTyped self, VmFunction function) {
      var message = messageOf(applyNode, function);
      // catch requires a failure: an action that succeeds is itself reported as an error.
      if (message == null) throw exceptionBuilder().evalError("expectedAnError").build();
      return message;
    }
  }

  public abstract static class catchOrNull extends ExternalMethod1Node {
    @Child private ApplyVmFunction0Node applyNode = ApplyVmFunction0NodeGen.create();

    @Specialization
    protected Object eval(VmTyped self, VmFunction function) {
      var message = messageOf(applyNode, function);
      // Where catch fails, catchOrNull gives null when the action raises nothing.
      return message == null ? VmNull.withoutDefault() : message;
    }
  }

  /**
   * Runs the action and evaluates its whole result (an error deep inside an object counts); the
   * error's message, or null if there is none. Faults of the interpreter are not caught.
   */
  @TruffleBoundary
  private static @Nullable String messageOf(ApplyVmFunction0Node applyNode, VmFunction function) {
    try {
      // Forcing evaluates nested members too, so an error in a lazily evaluated property is caught
      // here and doesn't surface later.
      VmUtils.force(applyNode.execute(function));
      return null;
    } catch (VmException e) {
      // Interpreter faults are rethrown so they are never mistaken for the error the test expects.
      if (e.getKind() == VmException.Kind.BUG) throw e;
      return e.getMessage();
    }
  }
}
