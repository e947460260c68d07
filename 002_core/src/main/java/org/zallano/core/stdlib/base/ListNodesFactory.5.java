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
import org.zallano.core.runtime.VmTypesGen;

/**
 * Holds one specialized node class for each list method handled here; each class is built through
 * its static create method.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  @GeneratedBy(ListNodes.findLastIndex.class)
  public static final class findLastIndexNodeGen extends ListNodes.findLastIndex {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Bit 0b1 means eval(VmList, VmFunction) is active and bit 0b10 means fallback is active. Bits
     * are only ever set, never cleared, so a node can only widen. The field is compilation-final,
     * so compiled code treats it as a constant until it is invalidated.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastIndexNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Returns false only while eval is still inactive and the values fit eval's types. Such values
     * then reach executeAndSpecialize and turn eval on, rather than being taken by fallback for
     * good.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Reads the state once into a local so that every check in this call sees the same bits.
      int state_0 = state_0_;
      // Both children are always evaluated, receiver first and argument second, before any state
      // check. Each child runs exactly once per call, whichever branch is taken.
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      // A zero state means nothing has run yet, so control goes straight to specialization.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // The guard keeps values that fit eval off the fallback path until eval has been
        // activated.
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Writing state_0_ changes a compilation-final value, so compiled code must be dropped first
      // or it would keep the old state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Once fallback is active the result type is unknown, so the call goes through
      // executeGeneric and the result is checked afterwards.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
        Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
        // This is the same eval path as executeGeneric, but the result is returned as a long
        // without boxing.
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmList
            && arg1NodeValue_ instanceof VmFunction) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          // After specializing, a non-long result is still reported through
          // UnexpectedResultException.
          return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }
      }
    }

    /**
     * Eval is tried first, so matching values always activate eval. Any other combination,
     * including null children results, activates fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        // The state is set before eval runs, so a reentrant call sees eval as active.
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      // Fallback is permanent once set; from then on executeInt and executeBoolean take the
      // generic route.
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.findLastIndex create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findLastIndexNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * This has the same state scheme as findLastIndexNodeGen, with bit 0b1 for eval and 0b10 for
   * fallback. It has no long-returning entry point.
   */
  @GeneratedBy(ListNodes.findLastIndexOrNull.class)
  public static final class findLastIndexOrNullNodeGen
      extends ListNodes.findLastIndexOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastIndexOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Returns false only while eval is still inactive and the values fit it, so that those values
     * activate eval and do not go to fallback.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      // With no bits set, the node has never run and must specialize.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Invalidation must come before the compilation-final state is rewritten.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Eval is preferred whenever the types fit. Everything else goes to fallback, which is then
     * permanently active.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.findLastIndexOrNull create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findLastIndexOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * This uses the same two-bit state as the other nodes and adds a boolean entry point.
   */
  @GeneratedBy(ListNodes.every.class)
  public static final class everyNodeGen extends ListNodes.every {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private everyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Blocks fallback from taking values that fit eval until eval has been turned on.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The receiver is evaluated before the argument, and both are evaluated exactly once per
      // call.
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Invalidation precedes the state write in executeAndSpecialize.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // With fallback active the result type is not known statically, so the call routes through
      // executeGeneric and checks the result.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
        Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmList
            && arg1NodeValue_ instanceof VmFunction) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          // After a fresh specialization, the result is still checked for Boolean.
          return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }
      }
    }

    /**
     * Eval takes priority. Only values that do not fit eval switch fallback on.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.every create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new everyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * This has the same structure as everyNodeGen: two state bits and a boolean entry point.
   */
  @GeneratedBy(ListNodes.any.class)
  public static final class anyNodeGen extends ListNodes.any {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private anyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Returns false while eval is inactive and the values fit it, so that eval gets activated
     * first.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      // A zero state forces specialization on the first call.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // The compilation-final state is about to change, so compiled code is invalidated first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Fallback may return a non-Boolean, so the result goes through executeGeneric and
      // expectBoolean.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
        Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmList
            && arg1NodeValue_ instanceof VmFunction) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }
      }
    }

    /**
     * Eval wins over fallback for matching types. State bits only accumulate.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.any create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new anyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * This has the same two-bit state scheme, with only a generic entry point.
   */
  @GeneratedBy(ListNodes.filter.class)
  public static final class filterNodeGen extends ListNodes.filter {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Keeps matching values away from fallback until eval is active.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Invalidation must come before state_0_ is rewritten.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Values that fit eval activate bit 0b1. Anything else activates fallback bit 0b10
     * permanently.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.filter create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new filterNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * This has a single state bit for eval(VmList) and no fallback. A receiver that is not a VmList
   * is rejected.
   */
  @GeneratedBy(ListNodes.filterNonNull.class)
  public static final class filterNonNullNodeGen extends ListNodes.filterNonNull {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNonNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = (receiverNode);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // With the bit unset, or with a receiver that is not a list, control drops into
      // specialization, which either activates eval or throws.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmList) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Invalidation is needed even on the path that ends in an exception, because that path may
      // also set the state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        state_0 = state_0 | 0b1 /* add-active eval(VmList) */;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue));
      }
      // This covers any receiver that is not a VmList, including null. The failing child and its
      // value are reported, and the state stays unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.filterNonNull create(ExpressionNode receiverNode) {
      return new filterNonNullNodeGen(receiverNode);
    }
  }

  /**
   * This has the same two-bit state as filterNodeGen: 0b1 for eval and 0b10 for fallback.
   */
  @GeneratedBy(ListNodes.filterIndexed.class)
  public static final class filterIndexedNodeGen
      extends ListNodes.filterIndexed {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Returns false only before eval is active and when the values fit it, so those values
     * activate eval.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      // Nothing has been specialized while the state is zero.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Drops compiled code before the compilation-final state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Eval is checked first. Non-matching values, null included, turn on fallback for good.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.filterIndexed create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new filterIndexedNodeGen(receiverNode, arg1Node);
    }
  }
}
