package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;

/**
 * The parent of {@code new { ... }} (no class given) as an element's or entry's value: what the
 * receiver's {@code default} gives for the member's key, or Dynamic.
 */
public final class InferParentWithinObjectNode extends ExpressionNode {
  public InferParentWithinObjectNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    // A Dynamic receiver is skipped even if it has a default member, and a default that is not a
    // function is ignored. Both cases give Dynamic.
    if (VmUtils.getReceiver(frame) instanceof VmObjectLike receiver
        && !receiver.isDynamic()
        && receiver.readMemberOrNull(Identifier.DEFAULT) instanceof VmFunction function) {
      // Argument 2 is the key of the member being defined, so the parent depends on that key.
      return function.apply(frame.getArguments()[2]);
    }
    return BaseModule.getDynamicClass();
  }
}
