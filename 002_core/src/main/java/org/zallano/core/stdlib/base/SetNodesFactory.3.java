package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated factory for the set node classes. Each generator keeps its child nodes and a
 * specialization state, and dispatches to the specialized evaluation or to the fallback.
 */
@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {
  /**
   * Node for `every`. State bits in state_0_: 0b1 means the eval specialization (VmSet receiver,
   * VmFunction argument) has been taken, and 0b10 means fallback has been taken. Bits are only
   * ever set and never cleared, so once a shape has been seen its path stays enabled. For example,
   * a VmSet/VmFunction call gives state 1, and a later call with any other pair raises it to 3.
   */
  @GeneratedBy(SetNodes.every.class)
  public static final class everyNodeGen extends SetNodes.every {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * CompilationFinal, so compiled code treats this value as a constant. Any write to it must
     * follow transferToInterpreterAndInvalidate, or compiled code would keep taking stale
     * branches.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private everyNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Returns false only for a VmSet/VmFunction pair when the eval bit is still clear. That pair
     * must reach executeAndSpecialize so eval gets enabled, rather than being absorbed by an
     * already active fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Both children are evaluated exactly once, before any state test. The already computed
      // values are then passed to executeAndSpecialize, so a miss never evaluates the children a
      // second time.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // State 0 means nothing is specialized yet, so every first call goes straight to
      // executeAndSpecialize.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // With state 3, a VmSet/VmFunction pair has already returned above. So this branch sees
        // only the other shapes, which the guard accepts.
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on the first call or on an unseen shape. Control leaves compiled code here, and
      // that code is invalidated because state_0_ is about to change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // The fallback bit sends every call through executeGeneric. This avoids duplicating the
      // fallback dispatch here.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Only the eval bit can be set at this point. A state of 0, or a non-matching pair, falls
      // through to specialization.
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // executeAndSpecialize may return a non-boolean value from fallback. expectBoolean turns
      // that into UnexpectedResultException instead of a ClassCastException.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Runs in the interpreter only. It sets the bit for the path it takes, publishes the new
     * state, and then executes that path on the given values. The eval bit is checked first, so a
     * matching pair never lands in fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    /**
     * Always returns a new node and never null.
     */
    @NeverDefault
    public static SetNodes.every create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new everyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `any`. It uses the same bit layout and dispatch as everyNodeGen: 0b1 for eval with
   * VmSet/VmFunction, and 0b10 for fallback.
   */
  @GeneratedBy(SetNodes.any.class)
  public static final class anyNodeGen extends SetNodes.any {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private anyNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * False only for an eval-shaped pair that has not yet enabled eval. That pair is sent to
     * specialization, not to fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // State changes only in the interpreter, after compiled code has been invalidated.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // With fallback active the result type is open. Going through executeGeneric and
      // expectBoolean yields UnexpectedResultException for a non-boolean result.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.any create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new anyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `filter`. It has no executeBoolean. 0b1 means eval with VmSet/VmFunction, and 0b10
   * means fallback.
   */
  @GeneratedBy(SetNodes.filter.class)
  public static final class filterNodeGen extends SetNodes.filter {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Keeps an eval-shaped pair out of fallback until the eval bit is set.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // The state is about to be widened, so compiled code that assumed the old state is
      // invalidated first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.filter create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new filterNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `filterNonNull`, which has one child and one specialization. There is no fallback, so
   * a receiver that is not a VmSet is an error rather than a dispatch.
   */
  @GeneratedBy(SetNodes.filterNonNull.class)
  public static final class filterNonNullNodeGen extends SetNodes.filterNonNull {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNonNullNodeGen(
        ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Only bit 0b1 can ever be set, so any non-zero state means VmSet is specialized.
      if (state_0 != 0) {
        if (receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // A non-VmSet receiver also reaches this point even when already specialized.
      // executeAndSpecialize then throws without changing the state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 only for a VmSet. Any other value, null included, raises
     * UnsupportedSpecializationException, which names the receiver node and the offending value.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int oldState_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        int state_0 = oldState_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // The state is left unchanged on this path, so the next VmSet call still takes the fast
      // path.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static SetNodes.filterNonNull create(
        ExpressionNode receiverNode) {
      return new filterNonNullNodeGen(receiverNode);
    }
  }

  /**
   * Node for `filterIndexed`. It uses the same two-bit layout: 0b1 for eval with VmSet/VmFunction,
   * and 0b10 for fallback.
   */
  @GeneratedBy(SetNodes.filterIndexed.class)
  public static final class filterIndexedNodeGen extends SetNodes.filterIndexed {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterIndexedNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * False only for a VmSet/VmFunction pair before eval is enabled, so that pair triggers
     * specialization.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Eval is tried before fallback. Once a matching pair has been seen, it never permanently
     * routes to fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.filterIndexed create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new filterIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `filterIsInstance`. Its argument must be a VmClass, not a VmFunction. 0b1 means eval
   * with VmSet/VmClass, and 0b10 means fallback.
   */
  @GeneratedBy(SetNodes.filterIsInstance.class)
  public static final class filterIsInstanceNodeGen extends SetNodes.filterIsInstance {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterIsInstanceNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Tests VmClass, matching the eval signature of this node. An eval-shaped pair is kept out of
     * fallback until 0b1 is set.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmClass) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          // A VmFunction argument does not match here. It goes to fallback, or to specialization
          // if fallback is not yet active.
          if (arg1NodeValue_ instanceof VmClass) {
            VmClass arg1NodeValue__ = (VmClass) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * A VmSet/VmClass pair sets 0b1, and anything else sets 0b10 and runs fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmClass) {
          VmClass arg1NodeValue_ = (VmClass) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.filterIsInstance create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new filterIsInstanceNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `findLast`. 0b1 means eval with VmSet/VmFunction, and 0b10 means fallback.
   */
  @GeneratedBy(SetNodes.findLast.class)
  public static final class findLastNodeGen extends SetNodes.findLast {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Prevents an active fallback from swallowing the first VmSet/VmFunction pair.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Interpreter-only widening of the state, with eval checked before fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.findLast create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new findLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `findLastOrNull`. It uses the same bit layout as findLastNodeGen: 0b1 for eval with
   * VmSet/VmFunction, and 0b10 for fallback.
   */
  @GeneratedBy(SetNodes.findLastOrNull.class)
  public static final class findLastOrNullNodeGen extends SetNodes.findLastOrNull {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastOrNullNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * False only while eval is unset and the pair matches eval, which forces specialization.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Publishes the widened state before running the chosen path. A failure inside eval or
     * fallback therefore still leaves the bit set.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.findLastOrNull create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new findLastOrNullNodeGen(receiverNode, arg1Node);
    }
  }
}
