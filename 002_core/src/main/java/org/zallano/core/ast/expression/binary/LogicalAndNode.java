package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmExceptionBuilder;

/** {@code &&}: the right operand is only evaluated when the left one is true. */
@NodeInfo(shortName = "&&")
@NodeChild(value = "leftNode", type = ExpressionNode.class)
public abstract class LogicalAndNode extends ExpressionNode {
  @Child private ExpressionNode rightNode;

  protected LogicalAndNode(SourceSection sourceSection, ExpressionNode rightNode) {
    super(sourceSection);
    this.rightNode = rightNode;
  }

  protected abstract ExpressionNode getLeftNode();

  @Specialization
  protected boolean eval(VirtualFrame frame, boolean left) {
    if (!left) return false;
    var right = rightNode.executeGeneric(frame);
    if (right instanceof Boolean result) return result;
    throw new VmExceptionBuilder()
        .withLocation(rightNode)
        .typeMismatch(right, BaseModule.getBooleanClass())
        .build();
  }

  @TruffleBoundary
  @Fallback
  protected Object fallback(Object left) {
    throw new VmExceptionBuilder()
        .withLocation(getLeftNode())
        .typeMismatch(left, BaseModule.getBooleanClass())
        .build();
  }
}
