/*
 * Evaluates one constraint against the value that is the frame's receiver. The type of the body's
 * result picks the specialization. A boolean is used directly. A function is applied to the value
 * and must return a Boolean. Anything else is a type mismatch against Boolean. A false outcome
 * throws a typeConstraintViolated error that quotes the constraint's source text and shows the
 * value.
 */
package org.zallano.core.ast.type;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.VmNode;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmUtils;

/**
 * One constraint of a constrained type, run in a frame whose receiver is the checked value. The
 * constraint is a Boolean expression, or a function that is applied to the value.
 */
@NodeChild(value = "bodyNode", type = ExpressionNode.class)
public abstract class TypeConstraintNode extends VmNode {
  protected TypeConstraintNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  public abstract void execute(VirtualFrame frame);

  @Specialization
  protected void eval(VirtualFrame frame, boolean result) {
    // The receiver is read only on failure, to show it in the error.
    if (!result) throw constraintViolated(VmUtils.getReceiver(frame));
  }

  @Specialization
  protected void eval(
      VirtualFrame frame,
      VmFunction function,
      @Cached("createApplyNode()") ApplyVmFunction1Node applyNode) {
    var value = VmUtils.getReceiver(frame);
    var result = applyNode.execute(function, value);
    // A function that returns a non-Boolean gives a type mismatch, not a constraint violation.
    if (!(result instanceof Boolean)) {
      throw exceptionBuilder().typeMismatch(result, BaseModule.getBooleanClass()).build();
    }
    if (!(boolean) result) throw constraintViolated(value);
  }

  @Fallback
  protected void fallback(Object result) {
    throw exceptionBuilder().typeMismatch(result, BaseModule.getBooleanClass()).build();
  }

  protected static ApplyVmFunction1Node createApplyNode() {
    // only called through execute(function, argument), so it needs no child nodes
    return ApplyVmFunction1NodeGen.create(null, null);
  }

  @TruffleBoundary
  private RuntimeException constraintViolated(Object value) {
    var section = getSourceSection();
    // Without a source section, the message shows ? in place of the constraint text.
    var text = section == null ? "?" : section.getCharacters().toString();
    return exceptionBuilder()
        .evalError("typeConstraintViolated", text)
        .withProgramValue("Value", value)
        .build();
  }
}
