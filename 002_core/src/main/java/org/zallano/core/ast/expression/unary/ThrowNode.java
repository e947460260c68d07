/*
 * Throws an ad hoc evaluation error that carries a String operand as its message; other operand
 * types reach the inherited fallback.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;

@NodeInfo(shortName = "throw")
public abstract class ThrowNode extends UnaryExpressionNode {
  protected ThrowNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * The return type is Void because eval never completes normally, and the boundary keeps building
   * the error out of compiled code.
   */
  @CompilerDirectives.TruffleBoundary
  @Specialization
  protected Void eval(String message) {
    throw exceptionBuilder().adhocEvalError(message).build();
  }
}
