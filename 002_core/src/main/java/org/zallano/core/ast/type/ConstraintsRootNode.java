/*
 * Runs every constraint node of a constrained type in order and returns the checked value. A
 * failing constraint throws, so the return is reached only when all constraints hold.
 */
package org.zallano.core.ast.type;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.util.Nullable;

/**
 * Checks the constraints of a constrained type. Frame arguments: {@code [value, value]}, so the
 * value is {@code this} of the constraint expressions.
 */
public final class ConstraintsRootNode extends VmRootNode {
  @Children private final TypeConstraintNode[] constraintNodes;

  public ConstraintsRootNode(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      SourceSection sourceSection,
      TypeConstraintNode[] constraintNodes) {
    super(language, descriptor, sourceSection, "type constraint");
    this.constraintNodes = constraintNodes;
  }

  @Override
  protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
    // The constraint body has no enclosing frame; it works only on the value passed as its
    // arguments.
    return null;
  }

  @Override
  @ExplodeLoop
  protected Object executeImpl(VirtualFrame frame) {
    // The loop is unrolled per constraint when compiled; the array is fixed at construction.
    for (var constraint : constraintNodes) constraint.execute(frame);
    // Index 0 holds the value that was just checked, and it is returned unchanged.
    return frame.getArguments()[0];
  }
}
