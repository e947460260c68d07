/*
 * Builds an amended function without calling anything yet. execute wraps the original in a new
 * VmFunction with the same this value and parameter count, keeps the original as extra storage and
 * records the current frame as the enclosing frame. When the result is called, the shared root
 * node calls the original with the same arguments and then runs the object literal on its result,
 * in the frame where the amendment appeared.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.VmNode;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * Amends a function: the result is a function with the same parameters that calls the original
 * and amends its result with the literal's body.
 */
public final class AmendFunctionNode extends VmNode {
  private final RootCallTarget callTarget;

  public AmendFunctionNode(ObjectLiteralNode literal) {
    super(literal.getSourceSection());
    // A single call target per literal node, shared by every function this node creates.
    callTarget = new AmendFunctionRootNode(literal).getCallTarget();
  }

  public VmFunction execute(VirtualFrame frame, VmFunction function) {
    return new VmFunction(
        frame.materialize(),
        function.getThisValue(),
        function.getParameterCount(),
        callTarget,
        function);
  }

  private static final class AmendFunctionRootNode extends VmRootNode {
    private final ObjectLiteralNode literal;

    AmendFunctionRootNode(ObjectLiteralNode literal) {
      super(
          literal.language,
          VmUtils.getEmptyFrameDescriptor(),
          literal.getSourceSection(),
          literal.qualifiedScopeName);
      this.literal = literal;
    }

    @Override
    protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
      // Argument 1 holds the function being called; its enclosing frame is the frame in which the
      // amendment was evaluated.
      return ((VmFunction) frame.getArguments()[1]).getEnclosingFrame();
    }

    @Override
    protected Object executeImpl(VirtualFrame frame) {
      var function = (VmFunction) frame.getArguments()[1];
      var original = (VmFunction) function.getExtraStorage();
      assert original != null;
      var arguments = frame.getArguments().clone();
      // The callee slot is replaced, so the original runs as if it had been called directly and
      // resolves its own enclosing frame.
      arguments[1] = original;
      var result = original.getCallTarget().call(arguments);
      var literalFrame = function.getEnclosingFrame();
      assert literalFrame != null;
      // The body is evaluated in the literal's frame, not in this root's empty frame, so it sees
      // the locals around the amend expression.
      return literal.executeWithParent(literalFrame, result);
    }
  }
}
