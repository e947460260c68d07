/*
 * Abstract binary expression node that adds executeWith, which decides a boolean from two already
 * evaluated operand values.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.source.SourceSection;

public abstract class ComparatorNode extends BinaryExpressionNode {
  public ComparatorNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  public abstract boolean executeWith(Object leftValue, Object rightValue);
}
