/*
 * Runs a function literal's body after checking the argument count and binding the parameters into
 * the frame. getParentFrame reads the function value in frame argument 1 and returns the frame it
 * captured. That is how reads of enclosing variables reach the scope where the function was
 * defined.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.ParameterBinder;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.util.Nullable;

/**
 * The body of a function literal. Frame arguments: {@code [thisValue, function, arg1, ...]}; the
 * parameters go to slots 1..n; the lexical parent is the frame the function was created in.
 */
public final class FunctionRootNode extends VmRootNode {
  @Child private ParameterBinder parameterBinder;
  @Child private ExpressionNode bodyNode;

  public FunctionRootNode(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      SourceSection sourceSection,
      String qualifiedName,
      ParameterBinder parameterBinder,
      ExpressionNode bodyNode) {
    super(language, descriptor, sourceSection, qualifiedName);
    this.parameterBinder = parameterBinder;
    this.bodyNode = bodyNode;
  }

  @Override
  protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
    return ((VmFunction) frame.getArguments()[1]).getEnclosingFrame();
  }

  @Override
  protected Object executeImpl(VirtualFrame frame) {
    // The first two frame arguments are the receiver and the function, so f(a, b) arrives with 4
    // arguments and given is 2.
    var given = frame.getArguments().length - 2;
    if (given != parameterBinder.getParameterCount()) {
      throw exceptionBuilder()
          .evalError("wrongFunctionArgumentCount", parameterBinder.getParameterCount(), given)
          .build();
    }
    // Binding runs only after the count matches, so the binder always sees exactly as many
    // arguments as there are parameters.
    parameterBinder.bind(frame);
    return bodyNode.executeGeneric(frame);
  }
}
