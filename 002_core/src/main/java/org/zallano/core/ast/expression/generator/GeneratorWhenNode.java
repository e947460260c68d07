/*
 * Evaluates a condition once, then runs either the then-branch or the else-branch generators in
 * source order, against the same parent and ObjectData. Members added by the chosen branch land in
 * the same ObjectData as the surrounding body, so any clash with them is caught there.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;

/** {@code when (condition) { ... } else { ... }} in an object body. */
public final class GeneratorWhenNode extends GeneratorMemberNode {
  @Child private ExpressionNode conditionNode;
  @Children private final GeneratorMemberNode[] thenNodes;
  @Children private final GeneratorMemberNode[] elseNodes;

  public GeneratorWhenNode(
      SourceSection sourceSection,
      ExpressionNode conditionNode,
      GeneratorMemberNode[] thenNodes,
      GeneratorMemberNode[] elseNodes) {
    super(sourceSection);
    this.conditionNode = conditionNode;
    this.thenNodes = thenNodes;
    this.elseNodes = elseNodes;
  }

  @Override
  public void execute(VirtualFrame frame, Object parent, ObjectData data) {
    var condition = conditionNode.executeGeneric(frame);
    // A non-Boolean condition, null included, is a type mismatch at the condition rather than
    // being treated as false.
    if (!(condition instanceof Boolean)) {
      throw exceptionBuilder()
          .withLocation(conditionNode)
          .typeMismatch(condition, BaseModule.getBooleanClass())
          .build();
    }
    // The branch not taken is never executed, so its members are neither checked nor added.
    executeAll(frame, parent, data, (boolean) condition ? thenNodes : elseNodes);
  }

  @ExplodeLoop
  private static void executeAll(
      VirtualFrame frame, Object parent, ObjectData data, GeneratorMemberNode[] nodes) {
    for (var node : nodes) node.execute(frame, parent, data);
  }
}
