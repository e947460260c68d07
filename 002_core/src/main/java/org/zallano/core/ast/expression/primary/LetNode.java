/*
 * Evaluates the bound value in the current frame, then calls the body's own root node with four
 * arguments: the current receiver, the current owner, the materialized current frame and that
 * value. The root node binds its parameter from these arguments before running the body, and the
 * body's value is the let's result. Because getParentFrame hands back the materialized frame,
 * lookups in the body can walk out to the enclosing scope.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.ParameterBinder;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.util.Nullable;

/**
 * {@code let (name = value) body}: the body runs in a frame of its own whose variable is the value,
 * nested in the current frame, with the same receiver and owner.
 */
public final class LetNode extends ExpressionNode {
  @Child private ExpressionNode valueNode;
  @Child private DirectCallNode callNode;

  public LetNode(SourceSection sourceSection, ExpressionNode valueNode, LetRootNode rootNode) {
    super(sourceSection);
    this.valueNode = valueNode;
    // The call target is fixed per LetNode, so a direct call node is created once here.
    this.callNode = DirectCallNode.create(rootNode.getCallTarget());
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var value = valueNode.executeGeneric(frame);
    var arguments = frame.getArguments();
    // The frame is materialized so it can be kept as the body's parent; the argument order must
    // match the LetRootNode layout.
    return callNode.call(arguments[0], arguments[1], frame.materialize(), value);
  }

  /** Frame arguments: {@code [receiver, owner, parentFrame, value]}. */
  public static final class LetRootNode extends VmRootNode {
    @Child private ParameterBinder binder;
    @Child private ExpressionNode bodyNode;

    public LetRootNode(
        @Nullable VmLanguage language,
        FrameDescriptor descriptor,
        SourceSection sourceSection,
        ParameterBinder binder,
        ExpressionNode bodyNode) {
      super(language, descriptor, sourceSection, "let");
      this.binder = binder;
      this.bodyNode = bodyNode;
    }

    @Override
    protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
      // The third frame argument is the materialized frame that LetNode passed in.
      return (MaterializedFrame) frame.getArguments()[2];
    }

    @Override
    protected Object executeImpl(VirtualFrame frame) {
      // Binding comes first, so the variable holds the value before the body reads it.
      binder.bind(frame);
      return bodyNode.executeGeneric(frame);
    }
  }
}
