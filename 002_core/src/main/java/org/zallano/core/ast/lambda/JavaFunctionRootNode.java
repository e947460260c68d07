package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import java.util.Arrays;
import java.util.function.Function;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/** The body of a function value the runtime provides, computed by Java code from the arguments. */
public final class JavaFunctionRootNode extends VmRootNode {
  private final Function<Object[], Object> body;

  private JavaFunctionRootNode(String name, Function<Object[], Object> body) {
    // There is no language and no source section. The frame descriptor is empty because the body
    // reads no slots.
    super(null, VmUtils.getEmptyFrameDescriptor(), null, name);
    this.body = body;
  }

  /** A function value with the given number of parameters computed by {@code body}. */
  public static VmFunction createFunction(
      String name, int parameterCount, Function<Object[], Object> body) {
    var root = new JavaFunctionRootNode(name, body);
    // The function has no enclosing frame, and its receiver is VmNull.withoutDefault().
    return new VmFunction(null, VmNull.withoutDefault(), parameterCount, root.getCallTarget(), null);
  }

  @Override
  protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
    // A runtime-provided function has no lexical parent.
    return null;
  }

  @Override
  @TruffleBoundary
  protected Object executeImpl(VirtualFrame frame) {
    var arguments = frame.getArguments();
    // The body sees only the call's own arguments, with thisValue and function dropped. For
    // example, [this, f, x] passes [x]. The count is not checked against parameterCount here.
    return body.apply(Arrays.copyOfRange(arguments, 2, arguments.length));
  }
}
