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

@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  /**
   * Specializing node for mapNonNullIndexed. eval handles a VmList receiver with a VmFunction
   * argument, and fallback handles every other pair.
   */
  @GeneratedBy(ListNodes.mapNonNullIndexed.class)
  public static final class mapNonNullIndexedNodeGen extends ListNodes.mapNonNullIndexed {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private mapNonNullIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * The fallback must not claim a VmList/VmFunction pair while eval is still inactive. Returning
     * false there sends the call to executeAndSpecialize, which activates eval instead of letting
     * the fallback absorb inputs that eval can handle.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Both children are evaluated before the state is checked, so each child runs exactly once
      // per call, even when the call goes on to respecialize.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A state of 0 means no specialization has run yet. Bit 0b1 marks eval as active and bit
      // 0b10 marks the fallback. Bits are only ever added, so the node never returns to a narrower
      // state.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Any combination not matched by an active specialization deoptimizes compiled code, because
      // state_0_ is compilation-final and is about to change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * This method reads state_0_ again, rather than trusting the caller's copy, so that bits set
     * by an earlier respecialization are kept. The eval case is tried first; any other receiver
     * and argument pair falls through to the fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 |= 0b1;
          // The new bit is stored before eval runs. This means an exception thrown by eval still
          // leaves the specialization active.
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * The factory method always returns a new node that owns the given child nodes. It never
     * returns null.
     */
    @NeverDefault
    public static ListNodes.mapNonNullIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNonNullIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specializing node for flatMap, with the same eval/fallback split over VmList and VmFunction as
   * mapNonNullIndexed.
   */
  @GeneratedBy(ListNodes.flatMap.class)
  public static final class flatMapNodeGen extends ListNodes.flatMap {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private flatMapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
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
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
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
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.flatMap create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specializing node for flatMapIndexed, with the same eval/fallback split over VmList and
   * VmFunction.
   */
  @GeneratedBy(ListNodes.flatMapIndexed.class)
  public static final class flatMapIndexedNodeGen extends ListNodes.flatMapIndexed {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private flatMapIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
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
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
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
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.flatMapIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specializing node for flatten, which accepts only a VmList receiver.
   */
  @GeneratedBy(ListNodes.flatten.class)
  public static final class flattenNodeGen extends ListNodes.flatten {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private flattenNodeGen(ExpressionNode receiverNode) {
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
      // flatten has no fallback, so any active state together with a VmList receiver goes straight
      // to eval.
      if (state_0 != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 |= 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Any receiver that is not a VmList is rejected with an exception. No state bit is set in
      // that case, so the next call tries to specialize again.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] { receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.flatten create(ExpressionNode receiverNode) {
      return new flattenNodeGen(receiverNode);
    }
  }

  /**
   * Specializing node for take. It keeps a primitive long fast path for the count while only eval
   * is active.
   */
  @GeneratedBy(ListNodes.take.class)
  public static final class takeNodeGen extends ListNodes.take {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * The fallback must not claim a VmList/Long pair while eval is still inactive. Returning false
     * there sends the call to executeAndSpecialize, which activates eval instead of letting the
     * fallback absorb inputs that eval can handle.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long
          ) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The primitive path is taken only while the eval specialization is the sole active one
      // (state 0b1). Once the fallback bit 0b10 is set, every call goes through the boxed generic
      // path, even for a VmList and Long pair.
      if ((state_0 & 0b10) == 0 /* is-not 0:fallback(Object, Object) */
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // The child is evaluated with executeInt and the int result is widened to long. If the
        // child yields anything other than an int, the UnexpectedResultException carries the boxed
        // value, and respecialization continues with that value.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Reaching this path implies the state is exactly 0b1, as checked by executeGeneric.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // A receiver that is not a VmList here adds the fallback bit. That permanently moves this
      // node onto the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          // On the generic path the argument arrives boxed, so only a Long matches eval. An
          // Integer does not match and goes to the fallback.
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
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
        // Only a boxed Long activates eval here. Int results reach this method from
        // executeGeneric_long0 already widened to long and boxed.
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.take create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specializing node for takeWhile, with the same eval/fallback split over VmList and VmFunction.
   */
  @GeneratedBy(ListNodes.takeWhile.class)
  public static final class takeWhileNodeGen extends ListNodes.takeWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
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
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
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
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.takeWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specializing node for takeLast, which is structured the same way as take, including the
   * primitive count path.
   */
  @GeneratedBy(ListNodes.takeLast.class)
  public static final class takeLastNodeGen extends ListNodes.takeLast {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeLastNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * The fallback must not claim a VmList/Long pair while eval is still inactive. Returning false
     * there sends the call to executeAndSpecialize, which activates eval instead of letting the
     * fallback absorb inputs that eval can handle.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long
          ) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The primitive path is taken only while the eval specialization is the sole active one
      // (state 0b1). Once the fallback bit 0b10 is set, every call goes through the boxed generic
      // path, even for a VmList and Long pair.
      if ((state_0 & 0b10) == 0 /* is-not 0:fallback(Object, Object) */
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // The child is evaluated with executeInt and the int result is widened to long. If the
        // child yields anything other than an int, the UnexpectedResultException carries the boxed
        // value, and respecialization continues with that value.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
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
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.takeLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastNodeGen(receiverNode, arg1Node);
    }
  }

}
