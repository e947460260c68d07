/*
 * Runs a LogicalOrNode whose left operand decides which inherited method computes the result:
 * eval(VirtualFrame, boolean) when it is a Boolean, fallback(Object) otherwise. The left operand
 * is kept here as a child, while the right operand is passed up to the superclass. A state field
 * remembers which kinds of left value have appeared, and the execute methods use it to pick a
 * direct path. A value that fits no recorded path deoptimizes and goes to executeAndSpecialize,
 * which widens the state before returning the result.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(LogicalOrNode.class)
public final class LogicalOrNodeGen extends LogicalOrNode {

    @Node.Child private ExpressionNode leftNode;

    private LogicalOrNodeGen(
        SourceSection sourceSection, ExpressionNode rightNode, ExpressionNode leftNode) {
      super(sourceSection, rightNode);
      this.leftNode = leftNode;
    }

    @Override
    protected ExpressionNode getLeftNode() {
      return leftNode;
    }

    /**
     * Holds 0b1 once a Boolean has been seen and 0b10 once a non-Boolean has; the bits are never
     * cleared. Because the field is compilation-final, each change is preceded by invalidating
     * compiled code.
     */
    @CompilerDirectives.CompilationFinal private int state;

    /**
     * Sends a Boolean to specialization instead of fallback while 0b1 is unset; for example, state
     * 0b10 with Boolean.FALSE ends with state 0b11 and a call to eval.
     */
    private boolean fallbackGuard(int state, Object leftNodeValue_) {
      if ((state & 0b1) == 0 /* is-not eval(VirtualFrame, boolean) */
          && leftNodeValue_ instanceof Boolean) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      // The specialized path is used only when state equals 0b1 exactly.
      if ((state & 0b10) == 0 /* is-not fallback */ && state != 0 /* is-active any */) {
        return executeGenericSpecialized(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericSpecialized(int state, VirtualFrame frame) {
      boolean leftBoolean;
      try {
        leftBoolean = leftNode.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Reuses the value carried by the exception rather than running the left child again.
        return executeAndSpecialize(frame, ex.getResult());
      }
      // Guaranteed by the check in executeGeneric: the state is nonzero without 0b10, so it equals
      // 0b1.
      assert (state & 0b1) != 0 /* is-active eval(VirtualFrame, boolean) */;

      return eval(frame, leftBoolean);
    }

    private Object executeGenericGeneric(int state, VirtualFrame frame) {
      Object leftNodeValue_ = leftNode.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0 /* is-active eval(VirtualFrame, boolean) */
            && leftNodeValue_ instanceof Boolean) {
          boolean leftBoolean = (boolean) leftNodeValue_;
          return eval(frame, leftBoolean);
        }
        if ((state & 0b10) != 0 /* is-active fallback */
            && fallbackGuard(state, leftNodeValue_)) {
          return fallback(leftNodeValue_);
        }
      }
      // Both an unset state and a left value that matches no active bit end here.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, leftNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = this.state;
      if ((state & 0b10) != 0 /* is-active fallback */) {
        // With fallback active the result may be any object, so it is routed through
        // VmTypesGen.expectBoolean to satisfy the boolean return type.
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      boolean leftBoolean;
      try {
        leftBoolean = leftNode.executeBoolean(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(executeAndSpecialize(frameValue, ex.getResult()));
      }
      if ((state & 0b1) != 0 /* is-active eval(VirtualFrame, boolean) */) {
        return eval(frameValue, leftBoolean);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // First Boolean seen while state is 0: specializing records 0b1 so the next call stays on
        // the fast branch.
        return VmTypesGen.expectBoolean(executeAndSpecialize(frameValue, leftBoolean));
      }
    }

    /**
     * Callers have already invalidated. A Boolean ORs in 0b1; any other value, null included, ORs
     * in 0b10.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object leftNodeValue) {
      int state = this.state;
      if (leftNodeValue instanceof Boolean) {
        boolean leftBoolean = (boolean) leftNodeValue;
        this.state = state = state | 0b1 /* add-active eval(VirtualFrame, boolean) */;
        return eval(frameValue, leftBoolean);
      }
      this.state = state = state | 0b10 /* add-active fallback */;
      return fallback(leftNodeValue);
    }

    @NeverDefault
    public static LogicalOrNode create(
        SourceSection sourceSection, ExpressionNode rightNode, ExpressionNode leftNode) {
      return new LogicalOrNodeGen(sourceSection, rightNode, leftNode);
    }
}
