/*
 * Runs a LogicalAndNode by choosing, from what its left operand yields, between an inherited
 * eval(VirtualFrame, boolean) for Boolean values and an inherited fallback(Object) for anything
 * else. The right operand is handed to the superclass constructor, while the left operand stays
 * here as a child node. Each execute method reads the state bits and, when the left value fits an
 * active path, calls that path directly. Otherwise it leaves compiled code and calls
 * executeAndSpecialize, which adds a bit and computes the result.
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

@GeneratedBy(LogicalAndNode.class)
public final class LogicalAndNodeGen extends LogicalAndNode {

    @Node.Child private ExpressionNode leftNode;

    private LogicalAndNodeGen(
        SourceSection sourceSection, ExpressionNode rightNode, ExpressionNode leftNode) {
      super(sourceSection, rightNode);
      this.leftNode = leftNode;
    }

    @Override
    protected ExpressionNode getLeftNode() {
      return leftNode;
    }

    /**
     * Bit 0b1 marks the boolean path and bit 0b10 the fallback path. Bits are only ever ORed in,
     * so 0 means no value has been seen yet and 0b11 means both kinds have been seen. Being
     * compilation-final, every write comes after transferToInterpreterAndInvalidate, so compiled
     * code that folded the old value is thrown away.
     */
    @CompilerDirectives.CompilationFinal private int state;

    /**
     * Returns false only for a Boolean while the boolean bit is still clear. For example, with
     * state 0b10 and Boolean.TRUE, the caller skips fallback and specializes the state to 0b11.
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
      // Only state 0b1 takes the specialized path; state 0 and any state holding the fallback bit
      // go through the generic path.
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
        // The thrown exception carries the non-boolean value the child actually produced, so the
        // left operand is not evaluated a second time.
        return executeAndSpecialize(frame, ex.getResult());
      }
      // This holds because executeGeneric enters here only when state is nonzero and the fallback
      // bit is clear, which leaves just 0b1.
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
      // Reached when state is 0, or when the value fits no active path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, leftNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = this.state;
      if ((state & 0b10) != 0 /* is-active fallback */) {
        // Once the fallback is active, the left value may be non-boolean, so the Object result
        // goes through VmTypesGen.expectBoolean to meet the boolean return type.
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
        // Reached with state 0 on the first boolean left value; setting 0b1 sends later calls down
        // the branch above.
        return VmTypesGen.expectBoolean(executeAndSpecialize(frameValue, leftBoolean));
      }
    }

    /**
     * Callers invalidate compiled code first. A Boolean adds 0b1 and anything else, including
     * null, adds 0b10.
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
    public static LogicalAndNode create(
        SourceSection sourceSection, ExpressionNode rightNode, ExpressionNode leftNode) {
      return new LogicalAndNodeGen(sourceSection, rightNode, leftNode);
    }
}
