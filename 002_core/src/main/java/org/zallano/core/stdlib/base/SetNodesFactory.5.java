package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmSet;

@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {

  /**
   * Node for Set.takeWhile. It evaluates the receiver and the single argument, then goes to eval
   * when they are a VmSet and a VmFunction, and to fallback otherwise.
   */
  @GeneratedBy(SetNodes.takeWhile.class)
  public static final class takeWhileNodeGen extends SetNodes.takeWhile {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit set of the cases seen so far: 0b1 means eval is active and 0b10 means fallback is
     * active. Zero means the node has not run yet. Bits are only ever added, never cleared. The
     * field is compilation-final, so every change must be preceded by
     * transferToInterpreterAndInvalidate.
     */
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

    /**
     * Reports whether fallback may handle these values. It returns false only when the eval bit is
     * still clear and the values would match eval. Such a pair is sent to executeAndSpecialize so
     * eval can be enabled, instead of being taken by fallback. Once eval is active, a matching
     * pair is caught by the earlier eval check, so this guard passes anything that reaches it.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      // With state zero, nothing has been specialized yet, so every first call drops through to
      // executeAndSpecialize.
      if (state_0 != 0 /* is-active */) {
        // The eval check comes before fallback so that a (VmSet, VmFunction) pair always reaches
        // eval once that case is active, even if fallback is also active.
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on the first call, or when the values match no active case. Compiled code is
      // discarded before state_0_ is written, since the compiled code assumed the old state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Runs in the interpreter only. It adds exactly one bit for the case that matches and then
     * runs it. Anything that is not a (VmSet, VmFunction) pair, including null children values,
     * goes to fallback. Both bits may end up set, for example after a call with a VmSet and a
     * string and later one with a VmSet and a function.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        // The local is written back to the field before eval runs, so a throw from eval still
        // leaves the case recorded.
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Fallback is recorded for any other pair, so later calls with the same kinds of values stay
      // on the fast path without respecializing.
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.takeWhile} node. */
    @NeverDefault
    public static SetNodes.takeWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for Set.takeLast with a numeric count. It keeps a primitive fast path while only
   * eval(VmSet, long) has been seen.
   */
  @GeneratedBy(SetNodes.takeLast.class)
  public static final class takeLastNodeGen extends SetNodes.takeLast {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // This branch is taken only when eval(VmSet, long) has been seen and fallback never has. The
      // argument can then be read as a primitive, with no boxing. Once bit 0b10 is set, every call
      // goes through the generic path.
      if ((state_0 & 0b10) == 0 /* only-active eval(VmSet, long) */  && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // The argument is read through the primitive int path and widened to long. If the child
        // yields anything else, the UnexpectedResultException carries the boxed value. That value
        // is passed to executeAndSpecialize, which sets the fallback bit, so this fast path is no
        // longer chosen.
        arg1NodeValue_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Holds because executeGeneric routes here only when state is nonzero and bit 0b10 is clear,
      // so bit 0b1 must be the one set.
      assert (state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // A non-set receiver with a numeric argument is a case this path was not specialized for.
      // Compiled code is invalidated before the state grows, so the compiled code never keeps
      // running on a stale state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * General path. Both children are evaluated as Object and the Long argument is unboxed. It is
     * used before the first call and whenever fallback is active.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof Long) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          // A Long matched here is unboxed to the long that eval takes. Other numeric boxes, such
          // as Integer, do not match and go to fallback.
          long arg1NodeValue__ = (Long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Only a boxed Long counts as an integer count. An Integer or Double argument, or a non-set
     * receiver, enables fallback instead.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        long arg1NodeValue_ = (Long) arg1NodeValue;
        // Setting only 0b1 leaves the state equal to 1. On the next call executeGeneric picks the
        // primitive path executeGeneric_long0.
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, long) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Once this bit is set, the primitive path is never used again for this node, because bits
      // are never cleared.
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.takeLast} node. */
    @NeverDefault
    public static SetNodes.takeLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for Set.takeLastWhile. It has the same two-case state as takeWhile: a (VmSet, VmFunction)
   * pair goes to eval and anything else to fallback.
   */
  @GeneratedBy(SetNodes.takeLastWhile.class)
  public static final class takeLastWhileNodeGen extends SetNodes.takeLastWhile {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeLastWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.takeLastWhile} node. */
    @NeverDefault
    public static SetNodes.takeLastWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for Set.drop with a numeric count. Its dispatch matches takeLast: a primitive path while
   * only eval is active, and the generic path otherwise.
   */
  @GeneratedBy(SetNodes.drop.class)
  public static final class dropNodeGen extends SetNodes.drop {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
      if ((state_0 & 0b1) == 0 && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmSet, long) */  && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // The result is widened from int to long. A non-int result leaves this path through
        // executeAndSpecialize with the boxed value.
        arg1NodeValue_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // Invalidate before widening the state. The receiver was not a VmSet, so the specialized
      // assumption no longer holds.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof Long) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          long arg1NodeValue__ = (Long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * A receiver that is a VmSet with a Long count runs eval. Every other combination marks
     * fallback and runs it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, long) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.drop} node. */
    @NeverDefault
    public static SetNodes.drop create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for Set.dropWhile. The predicate argument must be a VmFunction to reach eval, and any
   * other value goes to fallback.
   */
  @GeneratedBy(SetNodes.dropWhile.class)
  public static final class dropWhileNodeGen extends SetNodes.dropWhile {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.dropWhile} node. */
    @NeverDefault
    public static SetNodes.dropWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for Set.dropLast with a numeric count. It uses the same primitive fast path and generic
   * path as drop.
   */
  @GeneratedBy(SetNodes.dropLast.class)
  public static final class dropLastNodeGen extends SetNodes.dropLast {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropLastNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
      if ((state_0 & 0b1) == 0 && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmSet, long) */  && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // An int result is widened to long. Any other result gives up the fast path and records
        // fallback.
        arg1NodeValue_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof Long) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          long arg1NodeValue__ = (Long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Runs with the interpreter only. It adds one state bit and then runs the matching case, with
     * the field updated before the call.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, long) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.dropLast} node. */
    @NeverDefault
    public static SetNodes.dropLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for Set.dropLastWhile. It uses the same VmSet and VmFunction dispatch as the other
   * predicate-based nodes in this class.
   */
  @GeneratedBy(SetNodes.dropLastWhile.class)
  public static final class dropLastWhileNodeGen extends SetNodes.dropLastWhile {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropLastWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      // Pattern binding both checks and casts, so eval receives the typed values directly.
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // A null receiver or argument fails instanceof and so ends up here as well.
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.dropLastWhile} node. */
    @NeverDefault
    public static SetNodes.dropLastWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropLastWhileNodeGen(receiverNode, arg1Node);
    }
  }
}
