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
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  /**
   * Node for split: receiver must be a list and the argument a long for eval; every other
   * combination goes to the fallback.
   */
  @GeneratedBy(ListNodes.split.class)
  public static final class splitNodeGen extends ListNodes.split {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for inputs the eval specialization would accept while it is not yet
     * active, so such inputs go to specialization and activate eval instead of being swallowed by
     * the fallback. With eval active, the generic path has already returned for those inputs
     * before the guard runs.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      // The state is read once into a local so that all checks in this call see the same bits,
      // even if respecialization updates the field during the call.
      int state = state_0_;
      // only the typed specialization is active: read the argument as a long directly
      if ((state & 0b10) == 0 && state != 0) {
        // The typed path is taken only when the eval bit is set and the fallback bit is clear;
        // once the fallback has been activated every call goes through the generic path, so both
        // shapes stay handled.
        return executeGeneric_long0(state, frame);
      }
      return executeGeneric_generic1(state, frame);
    }

    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      long arg;
      try {
        arg = arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        // A non-int argument means the speculation failed: compiled code is invalidated before
        // respecializing, and the already computed result is passed on so the argument expression
        // is not evaluated twice.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Reaching this method requires a nonzero state without the fallback bit, which leaves the
      // eval bit as the only possible set bit.
      assert (state & 0b1) != 0;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg);
      }
      // The receiver was already evaluated, so it is handed to respecialization rather than
      // re-read from the frame.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      // A zero state means nothing has been specialized yet, so the first execution always goes
      // through executeAndSpecialize.
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof Long) {
            long arg = (long) argValue;
            return eval(receiverValue_, arg);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      // Falling through means no active specialization matched; compiled code built on the old
      // state is discarded before new bits are added.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Bits are only ever OR-ed in, never cleared, so the state moves from 0 to 0b1, 0b10 or 0b11
     * and never back. Example: a list with a long sets 0b1; a later call with a string argument
     * adds 0b10, giving 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof Long) {
          long arg = (long) argValue;
          // The state field is written before eval runs, so a later call can take the fast path
          // even if this evaluation throws.
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, arg);
        }
      }
      // Any receiver that is not a list, or a list with an argument of the wrong type, lands here
      // and turns on the fallback permanently for this node.
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    /**
     * Each call builds a new node with an empty state; specialization is per node instance.
     */
    @NeverDefault
    public static ListNodes.split create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for splitOrNull, specialized the same way as split: eval for a list with a long argument,
   * fallback otherwise.
   */
  @GeneratedBy(ListNodes.splitOrNull.class)
  public static final class splitOrNullNodeGen extends ListNodes.splitOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // only the typed specialization is active: read the argument as a long directly
      if ((state & 0b10) == 0 && state != 0) {
        // Taken only while the eval bit is the only set bit; see split for the reasoning.
        return executeGeneric_long0(state, frame);
      }
      return executeGeneric_generic1(state, frame);
    }

    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      long arg;
      try {
        // A non-int result invalidates and respecializes with the value already computed, so the
        // argument is evaluated once.
        arg = arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      assert (state & 0b1) != 0;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof Long) {
            long arg = (long) argValue;
            return eval(receiverValue_, arg);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof Long) {
          long arg = (long) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, arg);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.splitOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for partition: eval needs a list receiver and a function argument; there is no typed fast
   * path, both children are always evaluated as generic objects.
   */
  @GeneratedBy(ListNodes.partition.class)
  public static final class partitionNodeGen extends ListNodes.partition {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private partitionNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // Receiver is evaluated before the argument on every path, keeping evaluation order the same
      // before and after specialization.
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.partition create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new partitionNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for contains: eval accepts a list receiver with an argument of any type, so only a
   * non-list receiver reaches the fallback.
   */
  @GeneratedBy(ListNodes.contains.class)
  public static final class containsNodeGen extends ListNodes.contains {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private containsNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * No argument check here because eval accepts any argument once the receiver is a list.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return eval(receiverValue_, argValue);
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b10) != 0) {
        // The fallback may return a non-boolean value, so its result goes through the boolean
        // expectation instead of being returned directly.
        return VmTypesGen.expectBoolean(executeGeneric(frame));
      }
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b1) != 0
          && receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, argValue);
      }
      // Reached on the first call or on a non-list receiver before the fallback bit is set; the
      // specialized result is checked the same way as the fallback path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, argValue));
    }

    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        state |= 0b1;
        state_0_ = state;
        return eval(receiverValue_, argValue);
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.contains create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for find: eval requires a list receiver and a function argument; anything else uses the
   * fallback.
   */
  @GeneratedBy(ListNodes.find.class)
  public static final class findNodeGen extends ListNodes.find {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.find create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for findOrNull, with the same list-and-function specialization as find.
   */
  @GeneratedBy(ListNodes.findOrNull.class)
  public static final class findOrNullNodeGen extends ListNodes.findOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.findOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for findLast, with the same list-and-function specialization as find.
   */
  @GeneratedBy(ListNodes.findLast.class)
  public static final class findLastNodeGen extends ListNodes.findLast {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.findLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findLastNodeGen(receiverNode, arg1Node);
    }
  }
}
