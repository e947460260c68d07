/*
 * Evaluates its operand once, writes one TRACE line to standard error, and returns the same value,
 * so trace can wrap any expression without changing its result.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmValueRenderer;

/** {@code trace(value)}: prints the expression and its value to standard error; gives the value. */
public final class TraceNode extends ExpressionNode {
  @Child private ExpressionNode valueNode;

  public TraceNode(SourceSection sourceSection, ExpressionNode valueNode) {
    super(sourceSection);
    this.valueNode = valueNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var value = valueNode.executeGeneric(frame);
    print(value);
    return value;
  }

  @TruffleBoundary
  private void print(Object value) {
    var section = valueNode.getSourceSection();
    var text = section == null ? "" : section.getCharacters().toString();
    var line = sourceSection == null ? 0 : sourceSection.getStartLine();
    System.err.println(
        "TRACE: " + text + " = " + VmValueRenderer.renderSafely(value) + " (line " + line + ")");
  }
}
