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

/*
 * Generated node implementations for list lookup operations, each with a specialized
 * execution path and a generic fallback path.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {
  /**
   * Node for indexOfOrNull. Any receiver that is a VmList is evaluated with eval, whatever the
   * argument is, and every other receiver goes to fallback.
   */
  @GeneratedBy(ListNodes.indexOfOrNull.class)
  public static final class indexOfOrNullNodeGen extends ListNodes.indexOfOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 means the VmList specialization is active, and bit 0b10 means the fallback is
     * active. Bits are only ever ORed in and never cleared, so once a node has seen a non-matching
     * input it keeps checking both paths for the rest of its life. The value 0 means nothing has
     * run yet.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private indexOfOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    /**
     * Always returns a new node. The two child expressions are adopted as children of this node,
     * so they should not be shared with another parent.
     */
    @NeverDefault
    public static ListNodes.indexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new indexOfOrNullNodeGen(receiverNode, arg1Node);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // state_0_ is read once into a local so that every check below in this call sees the same
      // bit set.
      int state_0 = state_0_;
      // Both children are always evaluated, in receiver-then-argument order, before any type test.
      // Any side effects or errors from them therefore occur whichever path is taken.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on the first call, or when no active path accepts the inputs. The compiled code
      // depends on state_0_, which is about to change, so it must be invalidated before
      // executeAndSpecialize writes the new bits.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Passes the child values that were already computed, so the receiver and argument
      // expressions are evaluated exactly once per call, even on this slow path.
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Chooses a path for the inputs, records it in state_0_ and then runs it. The state is written
     * before eval or fallback runs, so the bit stays set even if that call throws.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        // Example: a node that has only seen lists has state 0b01. A later non-list receiver adds
        // 0b10, giving 0b11, and from then on both paths are checked on every call.
        state_0 = state_0 | 0b1 /* add-active NewState */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      // Any receiver that is not a VmList, including null, lands here.
      state_0 = state_0 | 0b10 /* add-fallback NewState */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Keeps the fallback from taking inputs the VmList specialization could handle. While bit 0b1
     * is still clear, a VmList receiver returns false here, so it falls through to
     * executeAndSpecialize and turns the specialization on instead of being served by fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active in_pattern(...)@VmList */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Node for indexOf. It also offers executeInt, which returns the result as a long when the
   * caller expects a number.
   */
  @GeneratedBy(ListNodes.indexOf.class)
  public static final class indexOfNodeGen extends ListNodes.indexOf {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private indexOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.indexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new indexOfNodeGen(receiverNode, arg1Node);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * The fallback bit is tested first because the fallback may return a value that is not a long.
     * Once that bit is set, every call goes through executeGeneric, and expectLong throws
     * UnexpectedResultException for a non-long result so the caller can switch to the generic
     * path.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Only bit 0b1 can be set at this point, since the fallback case returned above. A VmList
      // receiver can therefore take eval directly with a long result.
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // Reached when the specialization is not active yet, or when the receiver is not a VmList.
      // The result of executeAndSpecialize may come from fallback and need not be a long, so it is
      // checked with expectLong.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active NewState */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add-fallback NewState */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active in_pattern(...)@VmList */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Node for lastIndexOfOrNull, with the same VmList/fallback split as indexOfOrNull.
   */
  @GeneratedBy(ListNodes.lastIndexOfOrNull.class)
  public static final class lastIndexOfOrNullNodeGen extends ListNodes.lastIndexOfOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.lastIndexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new lastIndexOfOrNullNodeGen(receiverNode, arg1Node);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active NewState */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add-fallback NewState */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active in_pattern(...)@VmList */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Node for lastIndexOf, with a long-returning executeInt in addition to executeGeneric.
   */
  @GeneratedBy(ListNodes.lastIndexOf.class)
  public static final class lastIndexOfNodeGen extends ListNodes.lastIndexOf {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.lastIndexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new lastIndexOfNodeGen(receiverNode, arg1Node);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active NewState */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add-fallback NewState */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active in_pattern(...)@VmList */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Node for findIndexOrNull. The specialized path requires a VmList receiver and a VmFunction
   * argument.
   */
  @GeneratedBy(ListNodes.findIndexOrNull.class)
  public static final class findIndexOrNullNodeGen extends ListNodes.findIndexOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findIndexOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.findIndexOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findIndexOrNullNodeGen(receiverNode, arg1Node);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        // The receiver check and the argument check are nested. If a VmList comes with an argument
        // that is not a VmFunction, control drops to the fallback test below instead of failing.
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      // The specialization is activated only when the receiver is a VmList and the argument is a
      // VmFunction. Any other combination, including a null argument, goes to fallback.
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1 /* add-active NewState */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b10 /* add-fallback NewState */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * While bit 0b1 is clear, only the pair of a VmList receiver and a VmFunction argument is
     * refused. A VmList paired with any other argument still goes to fallback, because the
     * specialization needs both types.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active in_pattern(...)@VmList && in_pattern(...)@VmFunction */) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Node for findIndex. It requires a VmList receiver and a VmFunction argument, and has a
   * long-returning executeInt.
   */
  @GeneratedBy(ListNodes.findIndex.class)
  public static final class findIndexNodeGen extends ListNodes.findIndex {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findIndexNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.findIndex create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findIndexNodeGen(receiverNode, arg1Node);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Both the receiver and the argument must match before eval returns a long. Otherwise
      // control drops to the specializing path, which then records the fallback bit.
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1 /* add-active NewState */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b10 /* add-fallback NewState */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active in_pattern(...)@VmList && in_pattern(...)@VmFunction */) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Node for findLastOrNull. It requires a VmList receiver and a VmFunction argument, and
   * everything else goes to fallback.
   */
  @GeneratedBy(ListNodes.findLastOrNull.class)
  public static final class findLastOrNullNodeGen extends ListNodes.findLastOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.findLastOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findLastOrNullNodeGen(receiverNode, arg1Node);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1 /* add-active NewState */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b10 /* add-fallback NewState */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active in_pattern(...)@VmList && in_pattern(...)@VmFunction */) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }
  }
}
