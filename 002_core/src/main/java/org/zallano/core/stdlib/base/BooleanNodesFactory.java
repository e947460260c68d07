/*
 * Defines two node classes, one extending BooleanNodes.xor and one extending BooleanNodes.implies.
 * Each evaluates a receiver child and an argument child, then hands the pair to the inherited eval
 * when both values are Boolean, or to fallback otherwise. Each node records the paths it has taken
 * in a two-bit specializationState that starts at zero and only ever gains bits. While only the
 * boolean bit is set, the children are run through their unboxed executeBoolean. A value outside
 * the active paths drops to the interpreter, invalidates compiled code and passes through
 * executeAndSpecialize, which sets the missing bit and computes the result.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(BooleanNodes.class)
public final class BooleanNodesFactory {
  @GeneratedBy(BooleanNodes.xor.class)
  public static final class xorNodeGen extends BooleanNodes.xor {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    // bit 0b1: eval(boolean, boolean) active; bit 0b10: fallback(Object, Object) active
    @CompilerDirectives.CompilationFinal private int specializationState;

    private xorNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * Returns false only for a Boolean pair seen before the eval bit is set, so such a pair is not
     * sent to fallback. For example, with state 0b10 and inputs (true, false), the guard fails and
     * executeAndSpecialize turns the state into 0b11 and calls eval.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof Boolean
          && arg1Value instanceof Boolean) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = specializationState;
      // The unboxed route is taken only when the state is exactly 0b1; a state of zero (not yet
      // run) or any state with the fallback bit goes generic.
      if ((state & 0b10) == 0 && state != 0) {
        return executeSpecializedBoolean(state, frame);
      }
      return executeSpecializedGeneric(state, frame);
    }

    private Object executeSpecializedBoolean(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      boolean receiverBoolean_;
      try {
        receiverBoolean_ = receiverNode.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        // The receiver produced a non-boolean, so the argument is still evaluated generically,
        // keeping one evaluation per child in receiver-then-argument order before respecializing.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = arg1Node.executeGeneric(frame);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      boolean arg1Boolean;
      try {
        arg1Boolean = arg1Node.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The receiver's boolean is reused rather than evaluating that child a second time.
        return executeAndSpecialize(receiverBoolean_, ex.getResult());
      }
      // The caller's check leaves 0b1 as the only possible state here, so the eval path must
      // already be active.
      assert (state & 0b1) != 0;
      return eval(receiverBoolean_, arg1Boolean);
    }

    private Object executeSpecializedGeneric(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue = receiverNode.executeGeneric(frame);
      Object arg1Value = arg1Node.executeGeneric(frame);
      // With a state of zero, both checks are skipped and the first run always goes to
      // executeAndSpecialize.
      if (state != 0 /* initialized */) {
        if ((state & 0b1) != 0 /* eval(boolean, boolean) active */
            && receiverValue instanceof Boolean) {
          boolean receiverBoolean__ = (boolean) (Boolean) receiverValue;
          if (arg1Value instanceof Boolean) {
            boolean arg1Boolean1 = (boolean) (Boolean) arg1Value;
            return eval(receiverBoolean__, arg1Boolean1);
          }
        }
        // With state 0b11 and inputs (true, 1), the eval branch fails on the argument, the guard
        // returns true, and fallback handles the pair.
        if ((state & 0b10) != 0 /* fallback(Object, Object) active */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      // specializationState is CompilationFinal, so compiled code must be discarded before
      // executeAndSpecialize changes it.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frame) throws UnexpectedResultException {
      int state = specializationState;
      // Once fallback is active, the result may not be boolean, so the generic path runs and
      // VmTypesGen.expectBoolean narrows its result.
      if ((state & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frame));
      }
      boolean receiverBoolean_;
      try {
        receiverBoolean_ = receiverNode.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = arg1Node.executeGeneric(frame);
        return VmTypesGen.expectBoolean(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      boolean arg1Boolean;
      try {
        arg1Boolean = arg1Node.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverBoolean_, ex.getResult()));
      }
      if ((state & 0b1) != 0) {
        return eval(receiverBoolean_, arg1Boolean);
      }
      // Reached when the state is still zero: both children gave booleans, but no path has been
      // enabled yet.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverBoolean_, arg1Boolean));
    }

    /**
     * Rereads the field instead of taking a caller's copy, so bits set by earlier calls are kept.
     * The new bit is stored before eval or fallback runs.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = specializationState;
      if (receiverValue instanceof Boolean) {
        boolean receiverBoolean_ = (boolean) (Boolean) receiverValue;
        if (arg1Value instanceof Boolean) {
          boolean arg1Boolean1 = (boolean) (Boolean) arg1Value;
          state = state | 0b1;
          specializationState = state;
          return eval(receiverBoolean_, arg1Boolean1);
        }
      }
      // Any non-Boolean on either side, including null, sets the fallback bit. The boolean bit
      // stays as it was, so both paths can be active together.
      state = state | 0b10;
      specializationState = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static BooleanNodes.xor create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new xorNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Uses the same state bits, dispatch and respecialization steps as xorNodeGen, but extends
   * BooleanNodes.implies and so calls that class's eval and fallback.
   */
  @GeneratedBy(BooleanNodes.implies.class)
  public static final class impliesNodeGen extends BooleanNodes.implies {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    // bit 0b1: eval(boolean, boolean) active; bit 0b10: fallback(Object, Object) active
    @CompilerDirectives.CompilationFinal private int specializationState;

    private impliesNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * As in xorNodeGen, this keeps a Boolean pair away from fallback until the eval bit is set,
     * sending it to executeAndSpecialize instead.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof Boolean
          && arg1Value instanceof Boolean) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = specializationState;
      // Only the state 0b1 takes the unboxed route; zero or any state with 0b10 goes generic.
      if ((state & 0b10) == 0 && state != 0) {
        return executeSpecializedBoolean(state, frame);
      }
      return executeSpecializedGeneric(state, frame);
    }

    private Object executeSpecializedBoolean(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      boolean receiverBoolean_;
      try {
        receiverBoolean_ = receiverNode.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The argument is still evaluated once, generically, so neither child is skipped or
        // repeated when the receiver gives a non-boolean.
        Object arg1Value = arg1Node.executeGeneric(frame);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      boolean arg1Boolean;
      try {
        arg1Boolean = arg1Node.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverBoolean_, ex.getResult());
      }
      assert (state & 0b1) != 0;
      return eval(receiverBoolean_, arg1Boolean);
    }

    private Object executeSpecializedGeneric(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue = receiverNode.executeGeneric(frame);
      Object arg1Value = arg1Node.executeGeneric(frame);
      if (state != 0 /* initialized */) {
        if ((state & 0b1) != 0 /* eval(boolean, boolean) active */
            && receiverValue instanceof Boolean) {
          boolean receiverBoolean__ = (boolean) (Boolean) receiverValue;
          if (arg1Value instanceof Boolean) {
            boolean arg1Boolean1 = (boolean) (Boolean) arg1Value;
            return eval(receiverBoolean__, arg1Boolean1);
          }
        }
        if ((state & 0b10) != 0 /* fallback(Object, Object) active */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      // Interpreter transfer comes first because executeAndSpecialize writes the CompilationFinal
      // state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frame) throws UnexpectedResultException {
      int state = specializationState;
      // With the fallback bit set, the generic result is narrowed by VmTypesGen.expectBoolean.
      if ((state & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frame));
      }
      boolean receiverBoolean_;
      try {
        receiverBoolean_ = receiverNode.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = arg1Node.executeGeneric(frame);
        return VmTypesGen.expectBoolean(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      boolean arg1Boolean;
      try {
        arg1Boolean = arg1Node.executeBoolean(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverBoolean_, ex.getResult()));
      }
      if ((state & 0b1) != 0) {
        return eval(receiverBoolean_, arg1Boolean);
      }
      // Reached from state zero with two booleans: the eval bit is set and the result narrowed.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverBoolean_, arg1Boolean));
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = specializationState;
      if (receiverValue instanceof Boolean) {
        boolean receiverBoolean_ = (boolean) (Boolean) receiverValue;
        if (arg1Value instanceof Boolean) {
          boolean arg1Boolean1 = (boolean) (Boolean) arg1Value;
          state = state | 0b1;
          specializationState = state;
          return eval(receiverBoolean_, arg1Boolean1);
        }
      }
      // Mixed or non-Boolean inputs add the fallback bit without clearing the boolean one.
      state = state | 0b10;
      specializationState = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static BooleanNodes.implies create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new impliesNodeGen(receiverNode, arg1Node);
    }
  }
}
