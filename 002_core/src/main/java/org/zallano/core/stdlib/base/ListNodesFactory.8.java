package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;

@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  /**
   * Node for List.takeLastWhile: a list receiver and a function argument dispatch to eval, and
   * every other combination dispatches to fallback.
   */
  @GeneratedBy(ListNodes.takeLastWhile.class)
  public static final class takeLastWhileNodeGen extends ListNodes.takeLastWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Bit field of active specializations: 0b1 means eval is active and 0b10 means fallback is
     * active. Bits are only ever added, never cleared, and 0 means no call has been made yet.
     * CompilationFinal lets compiled code treat the value as a constant, so each write must be
     * preceded by transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private takeLastWhileNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Rejects the fallback only while the typed specialization is not yet active and the values
     * would match it. Once bit 0b1 is set the typed check in executeGeneric has already run, so
     * the guard accepts everything. Without this guard, a matching pair seen after only the
     * fallback was activated would never reach eval.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Both children are evaluated exactly once, before any dispatch, so their side effects happen
     * once no matter which specialization runs or whether respecialization follows.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmFunction) {
            VmFunction arg1Value_ = (VmFunction) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      // Reached when no active specialization accepts the values. Compiled code that assumed the
      // old state is discarded before state_ changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Runs only in the interpreter. It ORs in the bit of the first specialization that matches and
     * then calls it with the values already computed. For example, state 0b1 with a non-list
     * receiver becomes 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // Any value combination that does not match eval, including null children results, ends up
      // here.
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Always returns a new node, never null. Each node owns its children and has its own
     * specialization state.
     */
    @NeverDefault
    public static ListNodes.takeLastWhile create(ExpressionNode receiver, ExpressionNode arg1) {
      return new takeLastWhileNodeGen(receiver, arg1);
    }
  }

  /**
   * Node for List.drop with an integer count. It has a separate entry point that avoids boxing the
   * count once only the typed case has been observed.
   */
  @GeneratedBy(ListNodes.drop.class)
  public static final class dropNodeGen extends ListNodes.drop {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Same bit layout as in takeLastWhile: 0b1 for eval(VmList, long) and 0b10 for fallback. The
     * bits also select between the int path and the boxed path.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private dropNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Same rule as the other guards: the fallback is excluded for a VmList with a Long argument
     * only until eval(VmList, long) is active.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, long) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof Long) {
          return false;
        }
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      // The int path is taken only when eval(VmList, long) is the sole active specialization; a
      // state of 0 (nothing specialized yet) or any state with the fallback bit must go through
      // the boxed path.
      if ((state & 0b10) == 0 /* only-active eval(VmList, long) */ && state != 0) {
        return executeLong(state, frameValue);
      }
      return executeGenericFallback(state, frameValue);
    }

    private Object executeLong(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value;
      try {
        // The argument is read through the child's int entry point and widened to long. If the
        // child yields something else, the boxed result carried by the exception is handed to
        // respecialization, so the argument is never evaluated twice.
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Holds because this method is entered only when state is nonzero and the fallback bit is
      // clear, which leaves bit 0b1 as the only bit that can be set.
      assert (state & 0b1) != 0 /* is-active eval(VmList, long) */;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      // A receiver that is not a VmList cannot be handled here. Compiled code is invalidated so
      // that respecialization can add the fallback bit, after which executeGeneric always takes
      // the boxed path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Handles the uninitialized state (0) and the mixed state 0b11. A Long is unboxed from its
     * Object form because the children were executed generically.
     */
    private Object executeGenericFallback(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, long) */ && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof Long) {
            long arg1Value_ = (Long) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        // Only a boxed Long enables eval here. An Integer that reaches this method from the
        // exception in executeLong falls through to fallback.
        if (arg1Value instanceof Long) {
          long arg1Value_ = (Long) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, long) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.drop create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropNodeGen(receiver, arg1);
    }
  }

  /**
   * Node for List.dropWhile. It dispatches to eval for a list with a function, and to fallback
   * otherwise.
   */
  @GeneratedBy(ListNodes.dropWhile.class)
  public static final class dropWhileNodeGen extends ListNodes.dropWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_;

    private dropWhileNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmFunction) {
            VmFunction arg1Value_ = (VmFunction) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.dropWhile create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropWhileNodeGen(receiver, arg1);
    }
  }

  /**
   * Node for List.dropLast. The dispatch is the same as for drop, including the int path.
   */
  @GeneratedBy(ListNodes.dropLast.class)
  public static final class dropLastNodeGen extends ListNodes.dropLast {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_;

    private dropLastNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, long) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof Long) {
          return false;
        }
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      // The int path is taken only when eval(VmList, long) is the sole active specialization; a
      // state of 0 (nothing specialized yet) or any state with the fallback bit must go through
      // the boxed path.
      if ((state & 0b10) == 0 /* only-active eval(VmList, long) */ && state != 0) {
        return executeLong(state, frameValue);
      }
      return executeGenericFallback(state, frameValue);
    }

    private Object executeLong(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value;
      try {
        // The argument is read through the child's int entry point and widened to long. If the
        // child yields something else, the boxed result carried by the exception is handed to
        // respecialization, so the argument is never evaluated twice.
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Holds because this method is entered only when state is nonzero and the fallback bit is
      // clear, which leaves bit 0b1 as the only bit that can be set.
      assert (state & 0b1) != 0 /* is-active eval(VmList, long) */;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      // A receiver that is not a VmList cannot be handled here. Compiled code is invalidated so
      // that respecialization can add the fallback bit, after which executeGeneric always takes
      // the boxed path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeGenericFallback(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, long) */ && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof Long) {
            long arg1Value_ = (Long) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        // Only a boxed Long enables eval here. An Integer that reaches this method from the
        // exception in executeLong falls through to fallback.
        if (arg1Value instanceof Long) {
          long arg1Value_ = (Long) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, long) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.dropLast create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropLastNodeGen(receiver, arg1);
    }
  }

  /**
   * Node for List.dropLastWhile. It dispatches to eval for a list with a function, and to fallback
   * otherwise.
   */
  @GeneratedBy(ListNodes.dropLastWhile.class)
  public static final class dropLastWhileNodeGen extends ListNodes.dropLastWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_;

    private dropLastWhileNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmFunction) {
            VmFunction arg1Value_ = (VmFunction) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.dropLastWhile create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropLastWhileNodeGen(receiver, arg1);
    }
  }

  /**
   * Node for List.fold with three children: the receiver, the initial value, and the combining
   * function.
   */
  @GeneratedBy(ListNodes.fold.class)
  public static final class foldNodeGen extends ListNodes.fold {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @CompilerDirectives.CompilationFinal private int state_;

    private foldNodeGen(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
      this.arg2Node_ = arg2;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    /**
     * Only the receiver and arg2 take part in the type check; arg1 is the initial value of the
     * fold and is passed through as any Object.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, Object, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg2Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      Object arg2Value = arg2Node_.executeGeneric(frameValue);
      // When state is 0, both typed checks are skipped and control goes straight to
      // respecialization.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, Object, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg2Value instanceof VmFunction) {
            VmFunction arg2Value_ = (VmFunction) arg2Value;
            return eval(receiverValue_, arg1Value, arg2Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value, arg2Value)) {
          return fallback(receiverValue, arg1Value, arg2Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        // The type of arg1 is not checked, so any initial value, null included, can select eval as
        // long as the receiver is a VmList and arg2 is a VmFunction.
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, Object, VmFunction) */;
          return eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object, Object) */;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static ListNodes.fold create(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
      return new foldNodeGen(receiver, arg1, arg2);
    }
  }
}
