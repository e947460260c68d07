package org.zallano.core.ast.builder;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;

/** The body of an {@code external} member no registry provides: reading or calling it fails. */
final class ExternalMemberMissingNode extends ExpressionNode {
  private final String key;

  ExternalMemberMissingNode(SourceSection sourceSection, String key) {
    super(sourceSection);
    this.key = key;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    // Every execution fails, so a missing external member only raises an error when a program
    // actually reads or calls it.
    throw exceptionBuilder().evalError("externalMemberNotFound", key).build();
  }
}
