package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;

// Each node evaluates the receiver and its argument, dispatches to eval(VmList, VmFunction)
// when the types match and to fallback(Object, Object) otherwise, and records the active
// paths in state_0_ (bit 0b1: eval, bit 0b10: fallback).
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  /**
   * @see ListNodes#minBy
   */
  @GeneratedBy(ListNodes.minBy.class)
  public static final class minByNodeGen extends ListNodes.minBy {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only when eval is not yet active and the values match its types. Such a pair
     * must go through executeAndSpecialize so the eval bit gets set, rather than being absorbed by
     * fallback forever.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // When bit 0b1 is set, matching values have already returned through eval in executeGeneric,
      // so reaching here means they did not match and fallback applies.
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // State is read once before the children run, so every check below uses the same snapshot
      // even if a child's evaluation re-enters this node.
      int state = state_0_;
      // Both children are always evaluated, receiver first and then the argument, before any type
      // check. A type mismatch therefore still runs the argument expression.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A zero state means nothing is specialized yet, so the first call always skips to
      // executeAndSpecialize.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          // Even with the eval bit set, the types are checked again each call, because a value
          // that no longer matches has to fall through to fallback or respecialization.
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // The fallback branch runs only after eval has been tried, so a matching pair prefers eval
        // whenever both bits are set.
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // state_0_ is compilation-final, so compiled code has folded its value in. Writing it
      // without first leaving compiled code and invalidating would leave stale machine code that
      // never sees the new bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The already computed child values are passed on, so the children are not evaluated a
      // second time.
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      // Bits are only ever ORed in, never cleared, so a node's state grows from 0 to 0b1 or 0b10
      // and then at most to 0b11.
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          // For example, a first call with a list and a function moves the state from 0 to 0b1. A
          // later call with a non-list receiver adds 0b10, giving 0b11, and both paths stay active
          // afterwards.
          int next_state_0 = state | 0b1;
          // The field and the local copy are updated together so that any later use of state in
          // this call agrees with the stored value.
          state_0_ = state = next_state_0;
          // The bit is recorded before eval runs. If eval throws, the specialization stays active.
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Any pair that is not a VmList with a VmFunction lands here, including null values, since
      // instanceof is false for null.
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Always returns a new, non-null node, which the NeverDefault marker relies on.
     */
    @NeverDefault
    public static ListNodes.minBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxBy
   */
  @GeneratedBy(ListNodes.maxBy.class)
  public static final class maxByNodeGen extends ListNodes.maxBy {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // 0b01 is the same value as 0b1 in the other nodes, so the bit layout is identical across
      // all of them.
      if ((state & 0b01) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Same dispatch order as minBy: eval is tried first, then the guarded fallback, and anything
      // left triggers specialization.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b01) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // Invalidation must come before executeAndSpecialize writes state_0_, for the same reason as
      // in minBy.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          // The state only grows. Once both bits are set, no later call reaches
          // executeAndSpecialize.
          int next_state_0 = state | 0b01;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#minByOrNull
   */
  @GeneratedBy(ListNodes.minByOrNull.class)
  public static final class minByOrNullNodeGen extends ListNodes.minByOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * This holds a bitset of active paths. Only bits 0b1 and 0b10 are used, and the field is
     * compiled as a constant until invalidated.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minByOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // A list and function pair arriving while only fallback is active must not take fallback.
      // Returning false sends it to specialization so eval gets enabled.
      if ((state & 0b01) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // In the OrNull variants, any null result comes from eval or fallback in the superclass.
      // This dispatch does not handle empty lists or null specially.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b01) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // Reached on the first call or whenever the values match no active path. Each such call
      // costs a deoptimization while it adds a bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b01;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // A null receiver or a non-function argument takes this path, and the fallback bit stays set
      // for good.
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.minByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxByOrNull
   */
  @GeneratedBy(ListNodes.maxByOrNull.class)
  public static final class maxByOrNullNodeGen extends ListNodes.maxByOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxByOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // The guard takes the state snapshot from executeGeneric rather than rereading the field, so
      // it agrees with the branch checks made in the same call.
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // When state is 0b10 only, list and function values fail the guard and fall through to
      // respecialization, which then adds 0b1.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // Leaving compiled code here lets the state change cause recompilation with the new set of
      // paths.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          // Setting 0b1 with 0b10 already set yields 0b11. The fallback path keeps working for
          // values that do not match.
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#minWith
   */
  @GeneratedBy(ListNodes.minWith.class)
  public static final class minWithNodeGen extends ListNodes.minWith {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Compilation-final: changes take effect in compiled code only after the invalidation in
     * executeGeneric.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // The guard's comparison uses the same bit as the eval check below. Changing one without the
      // other would let matching pairs reach fallback.
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A state of 0 skips all branches, so a freshly created node always specializes on its first
      // execution.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // Must stay before executeAndSpecialize, which mutates the compilation-final state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          // Only the VmList and VmFunction combination enables eval. Subtypes also match, because
          // the check is instanceof.
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.minWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxWith
   */
  @GeneratedBy(ListNodes.maxWith.class)
  public static final class maxWithNodeGen extends ListNodes.maxWith {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // The same rule applies as in the other nodes: false only for a matching pair while eval is
      // inactive.
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Child values are evaluated before the state test, so their side effects happen whatever
      // path is then chosen.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // Without this call, compiled code that assumed a fixed state would keep missing the new
      // path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          // The state is written before eval, so a reentrant call sees eval already active.
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#minWithOrNull
   */
  @GeneratedBy(ListNodes.minWithOrNull.class)
  public static final class minWithOrNullNodeGen extends ListNodes.minWithOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minWithOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // True for any non-matching pair, and also for matching pairs once eval is active, though
      // those have already returned through eval by then.
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Both paths are checked in a fixed order, eval then fallback, and this order decides the
      // result when both bits are set.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // Reached only when no active path accepted the values. Each distinct new case costs one
      // deoptimization.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          // The bits are monotonic. The node never returns to a narrower state, even if later
          // values would only ever need eval.
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.minWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxWithOrNull
   */
  @GeneratedBy(ListNodes.maxWithOrNull.class)
  public static final class maxWithOrNullNodeGen extends ListNodes.maxWithOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      // The guard keeps fallback from taking over list and function pairs before eval has been
      // specialized.
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A zero state, as on first use, bypasses both paths and specializes.
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // state_0_ is about to change, so compiled code that folded it in is discarded first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          // The first matching call sets 0b1. A previous non-matching call may already have set
          // 0b10.
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Everything other than a VmList receiver with a VmFunction argument goes to fallback, and
      // the path stays enabled afterwards.
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }
}
