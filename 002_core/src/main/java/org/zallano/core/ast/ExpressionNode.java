package org.zallano.core.ast;

import com.oracle.truffle.api.dsl.TypeSystemReference;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmTypes;
import org.zallano.core.runtime.VmTypesGen;
import org.zallano.core.util.Nullable;

/**
 * A node that evaluates to a value. Int values are {@code long}, Float values {@code double}; the
 * typed execute methods throw {@link UnexpectedResultException} with the value when it has another
 * type.
 */
@TypeSystemReference(VmTypes.class)
public abstract class ExpressionNode extends VmNode {
  protected ExpressionNode(@Nullable SourceSection sourceSection) {
    super(sourceSection);
  }

  protected ExpressionNode() {}

  /**
   * The one method every node must implement. The typed methods below are built on it.
   */
  public abstract Object executeGeneric(VirtualFrame frame);

  /**
   * By default this evaluates generically, then checks the type. A value of another type is
   * carried inside the thrown UnexpectedResultException, so the caller can still use it.
   */
  public long executeInt(VirtualFrame frame) throws UnexpectedResultException {
    return VmTypesGen.expectLong(executeGeneric(frame));
  }

  public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
    return VmTypesGen.expectDouble(executeGeneric(frame));
  }

  public boolean executeBoolean(VirtualFrame frame) throws UnexpectedResultException {
    return VmTypesGen.expectBoolean(executeGeneric(frame));
  }
}
