package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {

  @GeneratedBy(SetNodes.maxWithOrNull.class)
  public static final class maxWithOrNullNodeGen extends SetNodes.maxWithOrNull {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Bit set of activated specializations: 0b1 for eval, 0b10 for fallback. It only ever grows,
     * and it is compilation-final, so every change must first invalidate compiled code.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxWithOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Fallback may run only when eval cannot: it is false just when eval is not yet active and the
     * arguments match eval's types, so such a call specializes to eval instead of being caught by
     * fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // Both children are always evaluated, receiver first and then argument, before any type
      // check, so their side effects happen exactly once per call.
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // A state of zero means no call has specialized yet, so the first call always goes to
      // executeAndSpecialize.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Invalidates compiled code before the state changes, because state_0_ is compilation-final
      // and compiled code must not keep the old bits.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Picks a specialization for the current arguments, sets its bit in state_0_ and runs it. Bits
     * are only ever added: 0b1 is eval, 0b10 is fallback, and both may be set at once.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        // Any receiver or argument that does not match eval's types ends up here; fallback handles
        // it rather than an UnsupportedSpecializationException being thrown.
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    /**
     * Always returns a new node holding the given children; it never returns null.
     */
    @NeverDefault
    public static SetNodes.maxWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(SetNodes.sort.class)
  public static final class sortNodeGen extends SetNodes.sort {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Only bit 0b1, for eval(VmSet), is ever set; zero means not yet specialized.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmList executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        {
          state = state | 0b1 /* add-state_0 eval(VmSet) */;
          state_0_ = state;
          return eval(receiverValue_);
        }
      }
      // sort has no fallback, so a receiver that is not a VmSet fails here and state_0_ stays as
      // it was.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.sort create(ExpressionNode receiverNode) {
      return new sortNodeGen(receiverNode);
    }
  }

  @GeneratedBy(SetNodes.sortBy.class)
  public static final class sortByNodeGen extends SetNodes.sortBy {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.sortBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortByNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(SetNodes.sortWith.class)
  public static final class sortWithNodeGen extends SetNodes.sortWith {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.sortWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortWithNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(SetNodes.add.class)
  public static final class addNodeGen extends SetNodes.add {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private addNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * add's eval takes any argument, so only the receiver type decides whether fallback may run.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmSet) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, Object) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return eval(receiverValue__, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        {
          state = state | 0b1 /* add-state_0 eval(VmSet, Object) */;
          state_0_ = state;
          return eval(receiverValue_, arg1Value);
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.add create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new addNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(SetNodes.repeat.class)
  public static final class repeatNodeGen extends SetNodes.repeat {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private repeatNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Fallback is blocked only for a VmSet receiver with a Long argument while eval is not yet
     * active, so that pair still specializes to eval.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The unboxed long path is taken only while eval is the sole active specialization; once
      // fallback is also active, both arguments are read as Objects so a non-Long argument cannot
      // throw on every call.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active */) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        // Reads the argument through executeInt, whose result is a long here; a child that yields
        // something else throws UnexpectedResultException, and that value is re-specialized, which
        // adds the fallback bit and moves later calls onto the generic path.
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      // Reaching this path means state is non-zero without the fallback bit, so the eval bit must
      // be set.
      assert (state & 0b1) != 0 /* is-state_0 eval(VmSet, long) */;
      if (receiverValue_ instanceof VmSet) {
        VmSet receiverValue__ = (VmSet) receiverValue_;
        return eval(receiverValue__, arg1Value_);
      }
      // A Long argument with a receiver that is not a VmSet still has to be specialized; the long
      // is boxed again on the way into executeAndSpecialize.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, long) */
            && receiverValue_ instanceof VmSet
            && arg1Value_ instanceof Long) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          long arg1Value__ = (Long) arg1Value_;
          return eval(receiverValue__, arg1Value__);
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (Long) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, long) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.repeat create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new repeatNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(SetNodes.count.class)
  public static final class countNodeGen extends SetNodes.count {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private countNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // Once fallback is active the result may not be a long, so the call goes through
      // executeGeneric and expectLong throws UnexpectedResultException carrying the boxed result
      // when it is not a Long.
      if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
          && receiverValue_ instanceof VmSet) {
        VmSet receiverValue__ = (VmSet) receiverValue_;
        if (arg1Value_ instanceof VmFunction) {
          VmFunction arg1Value__ = (VmFunction) arg1Value_;
          return eval(receiverValue__, arg1Value__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The generic result is checked to be a Long; any other value is handed back to the caller
      // inside UnexpectedResultException rather than being lost.
      return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.count create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new countNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(SetNodes.reverse.class)
  public static final class reverseNodeGen extends SetNodes.reverse {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private reverseNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmList executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        {
          state = state | 0b1 /* add-state_0 eval(VmSet) */;
          state_0_ = state;
          return eval(receiverValue_);
        }
      }
      // reverse has no fallback, so a receiver that is not a VmSet fails here without changing
      // state_0_.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.reverse create(ExpressionNode receiverNode) {
      return new reverseNodeGen(receiverNode);
    }
  }
}
