package org.zallano.core.stdlib;

import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import org.zallano.core.ast.ExpressionNode;

/** An external method with two parameters. */
@NodeChild(value = "receiverNode", type = ExpressionNode.class)
@NodeChild(value = "arg1Node", type = ExpressionNode.class)
@NodeChild(value = "arg2Node", type = ExpressionNode.class)
public abstract class ExternalMethod2Node extends ExternalMethodNode {
  /**
   * Each getter is implemented by the generated node and returns the child of the same name
   * declared above.
   */
  protected abstract ExpressionNode getReceiverNode();

  protected abstract ExpressionNode getArg1Node();

  protected abstract ExpressionNode getArg2Node();

  /** Arguments of types no specialization takes: reports the method and the argument types. */
  @Fallback
  protected Object fallback(Object receiver, Object arg1, Object arg2) {
    // Arguments go in declaration order, so the error labels them Argument 1 and Argument 2, after
    // the receiver.
    throw wrongArgumentTypes(receiver, arg1, arg2);
  }
}
