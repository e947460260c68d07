package org.zallano.core.ast.member;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.util.Nullable;

/**
 * Root of an object member's body. Frame arguments: {@code [receiver, owner, key,
 * capturedFrame]}; the lexical parent is the captured generator frame when there is one, else the
 * frame the owner object was created in.
 */
public abstract class MemberNode extends VmRootNode {
  protected final ObjectMember member;
  @Child protected ExpressionNode bodyNode;

  protected MemberNode(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      ObjectMember member,
      ExpressionNode bodyNode) {
    super(language, descriptor, member.getSourceSection(), member.getQualifiedName());
    this.member = member;
    this.bodyNode = bodyNode;
  }

  public ObjectMember getMember() {
    return member;
  }

  public ExpressionNode getBodyNode() {
    return bodyNode;
  }

  /**
   * Slot 3 holds the frame captured by a generator copy. It takes precedence over the owner's
   * enclosing frame so the body sees the generator's variables.
   */
  @Override
  protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
    var arguments = frame.getArguments();
    if (arguments[3] instanceof MaterializedFrame captured) return captured;
    // Slot 1 holds the owner; anything else there gives the body no lexical parent.
    return arguments[1] instanceof VmObjectLike owner ? owner.getEnclosingFrame() : null;
  }
}
