/*
 * Wraps a type node in a root of its own, so that a check can be invoked as a call target.
 * ClassProperty uses it this way, and so do the Listing and Mapping member checks. The eager flag
 * chooses between the eager and the lazy check.
 */
package org.zallano.core.ast.type;

import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/** Checks the value passed as the only argument against a type and returns the checked value. */
final class TypeCheckRootNode extends VmRootNode {
  @Child private TypeNode typeNode;
  private final boolean eager;

  TypeCheckRootNode(TypeNode typeNode, boolean eager) {
    super(
        null,
        VmUtils.getEmptyFrameDescriptor(),
        typeNode.getSourceSection(),
        "type check " + typeNode.describe());
    this.typeNode = typeNode;
    this.eager = eager;
  }

  @Override
  protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
    // A type check has no enclosing frame to look up.
    return null;
  }

  @Override
  protected Object executeImpl(VirtualFrame frame) {
    var value = frame.getArguments()[0];
    // With eager set, nested values are checked now; otherwise a Listing or Mapping may come back
    // as a checking child.
    return eager ? typeNode.executeEagerly(frame, value) : typeNode.executeLazily(frame, value);
  }
}
