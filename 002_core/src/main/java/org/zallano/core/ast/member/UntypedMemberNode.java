/*
 * Root for object members whose value needs no type check. It returns the body's value unchanged,
 * and takes its frame arguments and parent frame from MemberNode.
 */
package org.zallano.core.ast.member;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.util.Nullable;

/** A member whose value is its body's value, with no type to check. */
public final class UntypedMemberNode extends MemberNode {
  public UntypedMemberNode(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      ObjectMember member,
      ExpressionNode bodyNode) {
    super(language, descriptor, member, bodyNode);
  }

  @Override
  protected Object executeImpl(VirtualFrame frame) {
    return bodyNode.executeGeneric(frame);
  }
}
