package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;

/** A string with interpolations: the parts (constants and converted values) concatenated. */
public final class InterpolationNode extends ExpressionNode {
  @Children private final ExpressionNode[] partNodes;

  /** Each part must evaluate to a String (interpolated values are wrapped in a ToStringNode). */
  public InterpolationNode(SourceSection sourceSection, ExpressionNode[] partNodes) {
    super(sourceSection);
    this.partNodes = partNodes;
  }

  @Override
  @ExplodeLoop
  public Object executeGeneric(VirtualFrame frame) {
    var parts = new String[partNodes.length];
    // Parts are evaluated left to right, so errors follow source order. The cast fails if a part
    // yields anything but a String.
    for (var i = 0; i < partNodes.length; i++) parts[i] = (String) partNodes[i].executeGeneric(frame);
    return concat(parts);
  }

  @TruffleBoundary
  private static String concat(String[] parts) {
    // Joining sits behind the boundary so String.join is kept out of compiled code.
    return String.join("", parts);
  }
}
