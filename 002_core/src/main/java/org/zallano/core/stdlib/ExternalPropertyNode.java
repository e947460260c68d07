package org.zallano.core.stdlib;

import com.oracle.truffle.api.dsl.NodeChild;
import org.zallano.core.ast.ExpressionNode;

/**
 * An external property: its value is computed from the receiver (the object or value whose
 * property is read; the module object for a module-level property).
 */
@NodeChild(value = "receiverNode", type = ExpressionNode.class)
public abstract class ExternalPropertyNode extends ExpressionNode {
  /**
   * Implemented by the generated node, which returns the receiverNode child declared above.
   */
  protected abstract ExpressionNode getReceiverNode();
}
