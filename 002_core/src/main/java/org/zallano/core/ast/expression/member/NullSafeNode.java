package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmNull;

/**
 * {@code receiver?.name} and {@code receiver?.name(args)}: null when the receiver is null, else the
 * access, whose receiver node is the {@link ReceiverHolderNode} given here. The held value is read
 * by the access before anything else runs, so nested evaluations may reuse the holder safely.
 */
public final class NullSafeNode extends ExpressionNode {
  @Child private ExpressionNode receiverNode;
  @Child private ExpressionNode accessNode;
  /**
   * A plain field rather than a child, because the access node's tree holds the holder as its
   * receiver node.
   */
  private final ReceiverHolderNode holder;

  public NullSafeNode(
      SourceSection sourceSection,
      ExpressionNode receiverNode,
      ReceiverHolderNode holder,
      ExpressionNode accessNode) {
    super(sourceSection);
    this.receiverNode = receiverNode;
    this.holder = holder;
    this.accessNode = accessNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var receiver = receiverNode.executeGeneric(frame);
    // The null itself is returned, keeping any default it carries.
    if (receiver instanceof VmNull) return receiver;
    // Set only for non-null receivers, right before the access reads it.
    holder.value = receiver;
    return accessNode.executeGeneric(frame);
  }

  /** Gives the receiver the enclosing {@link NullSafeNode} has just evaluated. */
  public static final class ReceiverHolderNode extends ExpressionNode {
    /**
     * This value is what the holder gives before any receiver has been stored.
     */
    private Object value = VmNull.withoutDefault();

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      return value;
    }
  }
}
