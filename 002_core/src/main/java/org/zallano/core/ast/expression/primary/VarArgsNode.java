package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import java.util.Arrays;
import org.zallano.core.ast.ExpressionNode;

/** The variadic arguments of an external method: the frame arguments from an index on, as an array. */
public final class VarArgsNode extends ExpressionNode {
  private final int startIndex;

  public VarArgsNode(int startIndex) {
    this.startIndex = startIndex;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var arguments = frame.getArguments();
    // With fewer arguments than startIndex the result is an empty array instead of a range error.
    // For example, 3 arguments from index 2 give one element, and from index 5 give none.
    return arguments.length <= startIndex
        ? new Object[0]
        : Arrays.copyOfRange(arguments, startIndex, arguments.length);
  }
}
