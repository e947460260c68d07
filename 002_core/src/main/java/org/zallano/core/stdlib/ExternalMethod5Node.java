/*
 * Base for external methods that take a receiver and five arguments: six child expressions are
 * evaluated, receiver first, and their values go to a subclass's specializations. Value
 * combinations that no specialization accepts fall through to the fallback, which throws the
 * shared wrong-argument-types error.
 */
package org.zallano.core.stdlib;

import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import org.zallano.core.ast.ExpressionNode;

/** An external method with five parameters. */
@NodeChild(value = "receiverNode", type = ExpressionNode.class)
@NodeChild(value = "arg1Node", type = ExpressionNode.class)
@NodeChild(value = "arg2Node", type = ExpressionNode.class)
@NodeChild(value = "arg3Node", type = ExpressionNode.class)
@NodeChild(value = "arg4Node", type = ExpressionNode.class)
@NodeChild(value = "arg5Node", type = ExpressionNode.class)
public abstract class ExternalMethod5Node extends ExternalMethodNode {
  protected abstract ExpressionNode getReceiverNode();

  protected abstract ExpressionNode getArg1Node();

  protected abstract ExpressionNode getArg2Node();

  protected abstract ExpressionNode getArg3Node();

  protected abstract ExpressionNode getArg4Node();

  protected abstract ExpressionNode getArg5Node();

  /** Arguments of types no specialization takes: reports the method and the argument types. */
  @Fallback
  protected Object fallback(Object receiver, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
    // The order is kept, so the message lists five argument classes, and the error attaches them
    // as Argument 1 to 5 next to the receiver.
    throw wrongArgumentTypes(receiver, arg1, arg2, arg3, arg4, arg5);
  }
}
