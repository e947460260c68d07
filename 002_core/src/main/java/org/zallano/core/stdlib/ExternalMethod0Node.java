/*
 * Base for stdlib members taking only a receiver: one child evaluates it, and no fallback is
 * declared.
 */
package org.zallano.core.stdlib;

import com.oracle.truffle.api.dsl.NodeChild;
import org.zallano.core.ast.ExpressionNode;

/** An external method without parameters. */
@NodeChild(value = "receiverNode", type = ExpressionNode.class)
public abstract class ExternalMethod0Node extends ExpressionNode {
  protected abstract ExpressionNode getReceiverNode();
}
