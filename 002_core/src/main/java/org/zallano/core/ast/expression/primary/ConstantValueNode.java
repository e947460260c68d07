/*
 * Holds one fixed value and returns it from every execute method. The typed variants return it
 * unboxed when its Java type matches; otherwise they throw UnexpectedResultException carrying the
 * value, so a caller such as IfNode can report a type mismatch.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.util.Nullable;

/** A literal value. */
public final class ConstantValueNode extends ExpressionNode {
  private final Object value;

  public ConstantValueNode(@Nullable SourceSection sourceSection, Object value) {
    super(sourceSection);
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    return value;
  }

  @Override
  public long executeInt(VirtualFrame frame) throws UnexpectedResultException {
    // Integers are expected as Long, so only a Long value passes here; any other boxed number
    // throws.
    if (value instanceof Long result) return result;
    throw new UnexpectedResultException(value);
  }

  @Override
  public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
    if (value instanceof Double result) return result;
    throw new UnexpectedResultException(value);
  }

  @Override
  public boolean executeBoolean(VirtualFrame frame) throws UnexpectedResultException {
    if (value instanceof Boolean result) return result;
    throw new UnexpectedResultException(value);
  }
}
