/*
 * Builds the executable node classes for duration members: each class evaluates its receiver (and
 * any argument) child expressions, then dispatches on a per-node state bitmask to the matching
 * eval, evalInt, evalFloat or fallback method of its parent class. On the first run state is zero,
 * so the node leaves compiled code and enters executeAndSpecialize, which checks the operand
 * types, sets a state bit for the case it chose and computes the result in the same step. Later
 * runs take the fast path guarded by those bits. Bits are only ever OR-ed in, so a node that has
 * seen both cases keeps checking both; constructors are private, so nodes come only from the
 * static create factories.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmTypesGen;
import org.zallano.core.util.MathUtils;

@GeneratedBy(DurationNodes.class)
public final class DurationNodesFactory {
  /**
   * Node for value: picks evalInt or evalFloat by whether the receiver duration's getValue passes
   * MathUtils.isMathematicalInteger, keeping one state bit per case (0b1 integer, 0b10
   * non-integer).
   */
  @GeneratedBy(DurationNodes.value.class)
  public static final class valueNodeGen extends DurationNodes.value {

    /**
     * Receiver expression, evaluated once at the start of every execute method; as a child it is
     * adopted into the node tree.
     */
    @Node.Child private ExpressionNode receiverNode_;

    /**
     * Bitmask of the cases seen so far; compiled code treats it as a constant, so it is only
     * written after transferToInterpreterAndInvalidate has discarded that code.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private valueNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Read into a local once so every check in this call sees the same bits.
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      // State zero means nothing has been specialized yet, so no bit test could succeed and the
      // call goes straight to the slow path.
      if ((state != 0) && (receiverNodeValue instanceof VmDuration)) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        // The value is tested again even when a bit is set: with only 0b1 set, a non-integer
        // duration fails this branch and the next one and falls through to respecialize.
        if (((state & 0b1)) != 0 && (MathUtils.isMathematicalInteger(receiverNodeValue_.getValue()))) {
          return evalInt(receiverNodeValue_);
        } else if (((state & 0b10)) != 0 && (!MathUtils.isMathematicalInteger(receiverNodeValue_.getValue()))) {
          return evalFloat(receiverNodeValue_);
        }
      }
      // Leaving compiled code is required here because executeAndSpecialize writes state_, which
      // compiled code has folded as a constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Typed entry for callers wanting a double; only the non-integer case (bit 0b10) can answer
     * directly, so an integral duration always goes through executeAndSpecialize.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if (((state & 0b10)) != 0 && receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        if (!MathUtils.isMathematicalInteger(receiverNodeValue_.getValue())) {
          return evalFloat(receiverNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Example: with state 0b10 and an integral duration, executeAndSpecialize sets bit 0b1
      // (state becomes 0b11) and returns evalInt's result; expectDouble then rejects a non-double
      // with the declared UnexpectedResultException so the caller can use the generic value.
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue));
    }

    /**
     * Mirror of executeFloat for the integer case (bit 0b1); a non-integral duration always
     * reaches executeAndSpecialize, and expectLong checks the result type the same way.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if (((state & 0b1)) != 0 && receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        if (MathUtils.isMathematicalInteger(receiverNodeValue_.getValue())) {
          return evalInt(receiverNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue));
    }

    /**
     * Slow path, entered only after leaving compiled code: it chooses the case from the actual
     * value, records its bit and computes the result together, so even the first call returns a
     * real value.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        if (MathUtils.isMathematicalInteger(receiverNodeValue_.getValue())) {
          state |= 0b1;
          state_ = state;
          return evalInt(receiverNodeValue_);
        }
        // This test is the negation of the one above, so for a VmDuration one of the two branches
        // returns; the exception below is reached for a receiver that is not a VmDuration.
        if (!MathUtils.isMathematicalInteger(receiverNodeValue_.getValue())) {
          state |= 0b10;
          state_ = state;
          return evalFloat(receiverNodeValue_);
        }
      }
      // This member has no fallback case, so an unexpected receiver type is reported with the
      // receiver child and the value that matched no case, and state is left unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /**
     * The only way to build this node; NeverDefault tells the Truffle DSL the returned node is
     * never the default value null.
     */
    @NeverDefault
    public static DurationNodes.value create(ExpressionNode receiverNode) {
      return new valueNodeGen(receiverNode);
    }
  }

  /**
   * Node for isoString: a single case, any VmDuration receiver goes to eval, and the state holds
   * just one bit marking that case as active.
   */
  @GeneratedBy(DurationNodes.isoString.class)
  public static final class isoStringNodeGen extends DurationNodes.isoString {

    @Node.Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_;

    private isoStringNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      // Testing state != 0 is enough because 0b1 is the only bit this node ever sets.
      if ((state != 0) && (receiverNodeValue instanceof VmDuration)) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Sets the bit, then returns eval's String; a receiver that is not a VmDuration throws each
     * time it is seen.
     */
    private String executeAndSpecialize(Object receiverNodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        state |= 0b1;
        state_ = state;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static DurationNodes.isoString create(ExpressionNode receiverNode) {
      return new isoStringNodeGen(receiverNode);
    }
  }

  /**
   * Node for unit, with the same single-case shape as isoString: one bit, eval for any VmDuration
   * receiver, UnsupportedSpecializationException otherwise.
   */
  @GeneratedBy(DurationNodes.unit.class)
  public static final class unitNodeGen extends DurationNodes.unit {

    @Node.Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_;

    private unitNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0) && (receiverNodeValue instanceof VmDuration)) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    private String executeAndSpecialize(Object receiverNodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        state |= 0b1;
        state_ = state;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static DurationNodes.unit create(ExpressionNode receiverNode) {
      return new unitNodeGen(receiverNode);
    }
  }

  /**
   * Node for isPositive: a single-case node that also offers executeBoolean, so boolean-consuming
   * parents get a primitive result; both entry points share the one state bit.
   */
  @GeneratedBy(DurationNodes.isPositive.class)
  public static final class isPositiveNodeGen extends DurationNodes.isPositive {

    @Node.Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_;

    private isPositiveNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0) && (receiverNodeValue instanceof VmDuration)) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Unlike the typed entries of value, this one declares no UnexpectedResultException, because
     * the only supported case yields a boolean from eval directly.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0) && (receiverNodeValue instanceof VmDuration)) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        state |= 0b1;
        state_ = state;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static DurationNodes.isPositive create(ExpressionNode receiverNode) {
      return new isPositiveNodeGen(receiverNode);
    }
  }

  /**
   * Node for isBetween: three VmDuration operands go to eval (bit 0b1) and any other combination
   * goes to fallback (bit 0b10), so this node never throws UnsupportedSpecializationException
   * itself.
   */
  @GeneratedBy(DurationNodes.isBetween.class)
  public static final class isBetweenNodeGen extends DurationNodes.isBetween {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    @CompilerDirectives.CompilationFinal private int state_;

    private isBetweenNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {

      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node_;
    }

    /**
     * Returns false only when eval's bit is unset and all three values are VmDuration, so such
     * values are sent to the slow path to enable eval instead of being handled by fallback.
     */
    private boolean fallbackGuard(int state, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if (((state & 0b1)) == 0 && receiverNodeValue instanceof VmDuration && arg1NodeValue instanceof VmDuration && arg2NodeValue instanceof VmDuration) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      // All three children run, in receiver, arg1, arg2 order, before any type check, so their
      // side effects happen whichever case is chosen.
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((((state & 0b1)) != 0 && receiverNodeValue instanceof VmDuration)) {
          VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
          if ((arg1NodeValue instanceof VmDuration)) {
            VmDuration arg1NodeValue_ = (VmDuration) arg1NodeValue;
            if ((arg2NodeValue instanceof VmDuration)) {
              VmDuration arg2NodeValue_ = (VmDuration) arg2NodeValue;
              return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
            }
          }
        }
        if (((state & 0b10)) != 0) {
          // Example: with state 0b10 and three durations the guard is false, so the call drops to
          // executeAndSpecialize, which enables eval and leaves state 0b11.
          if (fallbackGuard(state, receiverNodeValue, arg1NodeValue, arg2NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    /**
     * With the fallback bit set the result may be any Object, so this delegates to executeGeneric
     * and lets expectBoolean check it; only the eval-only state is handled inline.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_;
      if (((state & 0b10)) != 0) {
        return VmTypesGen.expectBoolean(this.executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
      if (((state & 0b1)) != 0 && receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        if (arg1NodeValue instanceof VmDuration) {
          VmDuration arg1NodeValue_ = (VmDuration) arg1NodeValue;
          if (arg2NodeValue instanceof VmDuration) {
            VmDuration arg2NodeValue_ = (VmDuration) arg2NodeValue;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue, arg1NodeValue,
          arg2NodeValue));
    }

    /**
     * The type checks are nested so that a mismatch at any one operand goes to fallback; the
     * fallback bit is set again each time, which changes nothing once it is present.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        if (arg1NodeValue instanceof VmDuration) {
          VmDuration arg1NodeValue_ = (VmDuration) arg1NodeValue;
          if (arg2NodeValue instanceof VmDuration) {
            VmDuration arg2NodeValue_ = (VmDuration) arg2NodeValue;
            state |= 0b1;
            state_ = state;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      state |= 0b10;
      state_ = state;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static DurationNodes.isBetween create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new isBetweenNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for toUnit: a VmDuration receiver with a String argument goes to eval (bit 0b1) and
   * anything else goes to fallback (bit 0b10), using the same guard scheme as isBetween.
   */
  @GeneratedBy(DurationNodes.toUnit.class)
  public static final class toUnitNodeGen extends DurationNodes.toUnit {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_;

    private toUnitNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {

      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    /**
     * Returns false only for a VmDuration and String pair while eval's bit is unset, forcing that
     * pair through executeAndSpecialize; for example, state 0b10 plus such a pair ends with state
     * 0b11.
     */
    private boolean fallbackGuard(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state & 0b1)) == 0 && receiverNodeValue instanceof VmDuration && arg1NodeValue instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      // The argument is evaluated after the receiver and before the type checks.
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((((state & 0b1)) != 0 && receiverNodeValue instanceof VmDuration)) {
          VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
          if ((arg1NodeValue instanceof String)) {
            String arg1NodeValue_ = (String) arg1NodeValue;
            return eval(receiverNodeValue_, arg1NodeValue_);
          }
        }
        if (((state & 0b10)) != 0) {
          if (fallbackGuard(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * A String argument with a receiver that is not a VmDuration, or any argument that is not a
     * String, lands in fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmDuration) {
        VmDuration receiverNodeValue_ = (VmDuration) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1NodeValue_ = ((String) arg1NodeValue);
          state |= 0b1;
          state_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state |= 0b10;
      state_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Same factory pattern; the children are stored in the order receiver, then arg1.
     */
    @NeverDefault
    public static DurationNodes.toUnit create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new toUnitNodeGen(receiverNode, arg1Node);
    }
  }
}
