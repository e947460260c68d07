package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmSet;

/**
 * Generated factory for the set node specializations. The node generator classes for the min and
 * max set operations store their child nodes, cache a specialization state, and dispatch to the
 * matching evaluation path.
 */
@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {

  /**
   * Node for SetNodes.max, with a single VmSet specialization. Any other receiver type raises
   * UnsupportedSpecializationException.
   */
  @GeneratedBy(SetNodes.max.class)
  public static final class maxNodeGen extends SetNodes.max {

    @Child private ExpressionNode receiverNode_;

    /**
     * Specialization bitset. 0 means nothing has executed yet, and bit 0b1 means eval(VmSet) is
     * active. It is CompilationFinal, so compiled code treats it as a constant, and any write to
     * it has to follow an invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The receiver is evaluated exactly once, before the state check. The respecialization path
      // reuses this value, so a side-effecting receiver is never evaluated twice.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((receiverNodeValue_ instanceof VmSet)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Reached on the first call, or when the receiver is no longer a VmSet. Compiled code is
      // discarded before state_0_ changes, so no stale compiled path keeps running on the old
      // state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        // There is only one specialization, so this sets bit 0b1. Later calls take the fast path
        // whenever the receiver is a VmSet.
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // A receiver that is not a VmSet has no fallback here, so it fails with the receiver node
      // and its value attached. This path leaves state_0_ unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /**
     * Factory entry point. It always returns a new node that owns receiverNode as its child, so
     * one receiver node should not be shared between two factories.
     */
    @NeverDefault
    public static SetNodes.max create(ExpressionNode receiverNode) {
      return new maxNodeGen(receiverNode);
    }
  }

  /**
   * Node for SetNodes.maxOrNull, with the same dispatch as maxNodeGen: one VmSet specialization
   * and no fallback.
   */
  @GeneratedBy(SetNodes.maxOrNull.class)
  public static final class maxOrNullNodeGen extends SetNodes.maxOrNull {

    @Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // A zero state means no specialization has run yet, so every first call goes through
      // executeAndSpecialize.
      if ((state_0 != 0)) {
        if ((receiverNodeValue_ instanceof VmSet)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Invalidation comes before the state_0_ write in executeAndSpecialize, so compiled code
      // never keeps running on the outdated state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // A receiver that is not a VmSet is rejected and the state is left untouched.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static SetNodes.maxOrNull create(ExpressionNode receiverNode) {
      return new maxOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Node for SetNodes.maxBy, with two children. eval handles a VmSet receiver with a VmFunction
   * argument. Every other combination goes to fallback instead of throwing.
   */
  @GeneratedBy(SetNodes.maxBy.class)
  public static final class maxByNodeGen extends SetNodes.maxBy {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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

    /**
     * Returns false only for a (VmSet, VmFunction) pair while the eval specialization is not yet
     * active, so such a pair is left for executeAndSpecialize to route to eval. Once bit 0b1 is
     * set, a pair like that never reaches this check, because the eval branch above returns first.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Both children are evaluated in order, receiver first, exactly once per call. Their values
      // are passed on to executeAndSpecialize, so neither is evaluated again.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // With state 0, both branches are skipped and execution falls through to specialization.
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // Bit 0b10 marks the fallback path as active. The guard keeps a matching set-and-function
        // pair from being sent to fallback when it should go to eval.
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on the first call, or when the operand types match no active branch, for example a
      // non-set argument after only eval has been enabled.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        // Sets bit 0b1 for the eval specialization. Together with 0b10 from the fallback path,
        // state_0_ can hold 0, 1, 2 or 3. With both bits set, a (VmSet, VmFunction) pair still
        // goes to eval, because that branch is checked first.
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Any receiver that is not a VmSet, or any argument that is not a VmFunction, lands here.
      // This node therefore never throws UnsupportedSpecializationException, unlike max and
      // maxOrNull.
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Always returns a new node. Both expression nodes become children of that node.
     */
    @NeverDefault
    public static SetNodes.maxBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.maxByOrNull. Dispatch is the same as maxByNodeGen: eval for (VmSet,
   * VmFunction), fallback for everything else.
   */
  @GeneratedBy(SetNodes.maxByOrNull.class)
  public static final class maxByOrNullNodeGen extends SetNodes.maxByOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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

    /**
     * Keeps a (VmSet, VmFunction) pair from taking the fallback path before the eval bit has been
     * set.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Marks fallback as active, so later mismatched operands are handled without invalidating
      // compiled code again.
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.maxByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.maxWith, with the same two-way eval/fallback dispatch as maxByNodeGen.
   */
  @GeneratedBy(SetNodes.maxWith.class)
  public static final class maxWithNodeGen extends SetNodes.maxWith {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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

    /**
     * Same rule as in maxByNodeGen. Fallback is refused only for a set-and-function pair that eval
     * has not yet claimed.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Non-matching operand types go to fallback and set bit 0b10. They are never rejected with
      // an exception.
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.maxWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.minBy. eval handles a VmSet with a VmFunction, and fallback takes any other
   * operand types.
   */
  @GeneratedBy(SetNodes.minBy.class)
  public static final class minByNodeGen extends SetNodes.minBy {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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

    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // The eval check comes before the fallback check, so a matching pair always prefers eval
      // once bit 0b1 is set.
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.minByOrNull, with the same dispatch as minByNodeGen.
   */
  @GeneratedBy(SetNodes.minByOrNull.class)
  public static final class minByOrNullNodeGen extends SetNodes.minByOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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

    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Invalidation happens before executeAndSpecialize changes state_0_.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.minWith, with the same dispatch as maxWithNodeGen.
   */
  @GeneratedBy(SetNodes.minWith.class)
  public static final class minWithNodeGen extends SetNodes.minWith {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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

    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.minWithOrNull, with the same dispatch as minWithNodeGen.
   */
  @GeneratedBy(SetNodes.minWithOrNull.class)
  public static final class minWithOrNullNodeGen extends SetNodes.minWithOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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

    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Both operand values have already been computed at this point, whichever branch then runs.
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }
}
