package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;

/**
 * A {@code local} member of an enclosing object body, read through the receiver of the frame
 * {@code levelsUp} levels up (an object amending or being the one that declares it).
 */
public final class ReadLocalMemberNode extends ExpressionNode {
  private final int levelsUp;
  private final Identifier key;

  public ReadLocalMemberNode(SourceSection sourceSection, int levelsUp, Identifier key) {
    super(sourceSection);
    this.levelsUp = levelsUp;
    this.key = key;
  }

  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    // levelsUp is fixed when the node is built and must match the frame nesting at run time.
    var receiver = VmUtils.getReceiver(VmUtils.getEnclosingFrame(frame, levelsUp));
    if (receiver instanceof VmObjectLike object) {
      var result = object.readMemberOrNull(key);
      if (result != null) return result;
    }
    // A missing member is reported with bug(), not evalError. The node is built only for a local
    // member that must exist.
    throw exceptionBuilder().bug("Cannot find local member `%s`.", key).build();
  }
}
