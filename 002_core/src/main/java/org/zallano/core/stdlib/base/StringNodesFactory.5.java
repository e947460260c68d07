package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmRegex;

@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  @GeneratedBy(StringNodes.drop.class)
  public static final class dropNodeGen extends StringNodes.drop {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 is set once eval(String, long) has been used and bit 0b10 once fallback has been
     * used. Bits are only ever added, never cleared, so the node can only widen. Zero means
     * nothing has executed yet.
     */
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

    /**
     * Returns false when the arguments would match eval(String, long) but that case is not yet
     * enabled. In that situation the caller respecializes to add eval instead of sending a
     * String/Long pair to fallback.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, long) */
          && receiver instanceof String && arg1 instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      // The typed path is used only while eval is the sole enabled case. Once fallback is added
      // (0b10), or while the state is still zero, every call goes through the generic path.
      if (((state & 0b10)) == 0 /* is-not fallback(Object, Object) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * The argument is read as a primitive to avoid boxing. The assert below holds because this
     * method is entered only when the state is non-zero and has no fallback bit, which leaves only
     * 0b1.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      int state_ = state;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      assert (state_ & 0b1) != 0 /* is eval(String, long) */;
      if (receiverValue_ instanceof String) {
        String receiverValue__ = (String) receiverValue_;
        return eval(receiverValue__, arg1Value_);
      }
      // The receiver is not a String. The node leaves compiled code, and specializing adds the
      // fallback bit, so later calls take the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      int state_ = state;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // The eval case is tried before fallback. That order matches executeAndSpecialize, so a
      // String/Long pair always reaches eval once its bit is set.
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b1) != 0 /* is eval(String, long) */
            && receiverValue_ instanceof String) {
          String receiverValue__ = (String) receiverValue_;
          if (arg1Value_ instanceof Long) {
            long arg1Value__ = (long) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 /* is fallback(Object, Object) */
            && fallbackGuard_(state_, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Reached on the first call (state zero) or when no enabled case accepts the values.
      // Compiled code is invalidated before the state field changes because that field is
      // compilation-final.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Adds exactly one case bit for the current values and runs it. For example, state 0b01 with a
     * non-String receiver becomes 0b11. A String with a Long always gets eval, and anything else,
     * including null, gets fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          this.state_0_ = state = state | 0b1 /* add eval(String, long) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state_0_ = state = state | 0b10 /* add fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static StringNodes.drop create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(StringNodes.dropWhile.class)
  public static final class dropWhileNodeGen extends StringNodes.dropWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Same layout as in drop: 0b1 means eval(String, VmFunction) has been used and 0b10 means
     * fallback has. Bits are only added. This node has no primitive fast path because the argument
     * is an object.
     */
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

    /**
     * Returns false for a String/VmFunction pair while eval is not yet enabled, so that such a
     * pair triggers specialization rather than reaching fallback.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, VmFunction) */
          && receiver instanceof String && arg1 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // Both children are evaluated before any state check. Each child is therefore run exactly
      // once per call, whichever case is finally chosen.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is eval(String, VmFunction) */
            && receiverValue_ instanceof String) {
          String receiverValue__ = (String) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // On the first call, or when no enabled case fits, compiled code is invalidated before the
      // compilation-final state is rewritten.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Enables eval for a String receiver with a VmFunction argument, and enables fallback for
     * every other combination, including null values.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state = state | 0b1 /* add eval(String, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state_0_ = state = state | 0b10 /* add fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static StringNodes.dropWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropWhileNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(StringNodes.dropLast.class)
  public static final class dropLastNodeGen extends StringNodes.dropLast {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b1 means eval(String, long) has been used and 0b10 means fallback has. Bits are only added.
     * A state of zero means the node has not run yet.
     */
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

    /**
     * Returns false when the values fit eval(String, long) but eval is not yet enabled. That
     * forces respecialization instead of a fallback call.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, long) */
          && receiver instanceof String && arg1 instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      // The typed path applies only while eval is the only enabled case. A zero state, or any
      // state that includes fallback, goes through the generic path.
      if (((state & 0b10)) == 0 /* is-not fallback(Object, Object) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Entered only when the state is exactly 0b1, which is what the assert below checks.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      int state_ = state;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      assert (state_ & 0b1) != 0 /* is eval(String, long) */;
      if (receiverValue_ instanceof String) {
        String receiverValue__ = (String) receiverValue_;
        return eval(receiverValue__, arg1Value_);
      }
      // The receiver is not a String, so fallback gets enabled and the typed path is abandoned for
      // later calls.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      int state_ = state;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // eval is checked before fallback so a String/Long pair always goes to eval once eval is
      // enabled.
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b1) != 0 /* is eval(String, long) */
            && receiverValue_ instanceof String) {
          String receiverValue__ = (String) receiverValue_;
          if (arg1Value_ instanceof Long) {
            long arg1Value__ = (long) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 /* is fallback(Object, Object) */
            && fallbackGuard_(state_, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Adds one case bit and runs that case. A String with a Long gets eval, and everything else,
     * null included, gets fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          this.state_0_ = state = state | 0b1 /* add eval(String, long) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state_0_ = state = state | 0b10 /* add fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static StringNodes.dropLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropLastNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(StringNodes.dropLastWhile.class)
  public static final class dropLastWhileNodeGen extends StringNodes.dropLastWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b1 means eval(String, VmFunction) has been used and 0b10 means fallback has. Bits are only
     * added.
     */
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

    /**
     * Keeps a String/VmFunction pair away from fallback while eval is still disabled, so the pair
     * causes eval to be enabled instead.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, VmFunction) */
          && receiver instanceof String && arg1 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // The children are run once each before dispatch, whichever case is chosen.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is eval(String, VmFunction) */
            && receiverValue_ instanceof String) {
          String receiverValue__ = (String) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // First call, or values outside every enabled case. Compiled code is invalidated before the
      // state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * A String with a VmFunction enables eval, and anything else enables fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state = state | 0b1 /* add eval(String, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state_0_ = state = state | 0b10 /* add fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static StringNodes.dropLastWhile create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new dropLastWhileNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(StringNodes.replaceAll.class)
  public static final class replaceAllNodeGen extends StringNodes.replaceAll {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * 0b1 means eval(String, String, String), 0b10 means eval(String, VmRegex, String) and 0b100
     * means fallback. Bits are only added, so a node that has seen both a plain String pattern and
     * a VmRegex pattern keeps both eval cases.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceAllNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    /**
     * Returns false only when the receiver and replacement are Strings and the pattern fits an
     * eval case that is not yet enabled. For example, with state 0b101 a VmRegex pattern makes
     * this return false, so 0b10 gets added instead of calling fallback.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1, Object arg2) {
      if (receiver instanceof String && arg2 instanceof String) {
        if (((state & 0b1)) == 0 /* is-not eval(String, String, String) */
            && arg1 instanceof String) {
          return false;
        }
        if (((state & 0b10)) == 0 /* is-not eval(String, VmRegex, String) */
            && arg1 instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      // The receiver, pattern and replacement are each evaluated once, in that order, before any
      // case is picked.
      if (state != 0 /* is-active */) {
        // A shared check on the receiver and replacement guards both eval cases. The pattern's
        // type then selects between the String case and the VmRegex case.
        if ((state & 0b11) != 0 /* is eval(String, String, String) || eval(String, VmRegex, String) */
            && receiverValue_ instanceof String) {
          String receiverValue__ = (String) receiverValue_;
          if (arg2Value_ instanceof String) {
            String arg2Value__ = (String) arg2Value_;
            if ((state & 0b1) != 0 /* is eval(String, String, String) */
                && arg1Value_ instanceof String) {
              String arg1Value__ = (String) arg1Value_;
              return eval(receiverValue__, arg1Value__, arg2Value__);
            }
            if ((state & 0b10) != 0 /* is eval(String, VmRegex, String) */
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value__1 = (VmRegex) arg1Value_;
              return eval(receiverValue__, arg1Value__1, arg2Value__);
            }
          }
        }
        if ((state & 0b100) != 0 /* is fallback(Object, Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // On the first call, or when no enabled case fits, compiled code is invalidated before the
      // compilation-final state is updated.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * The receiver and replacement must both be Strings for an eval case. A String pattern is
     * checked before a VmRegex pattern, and any other combination, including null, enables
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg2Value instanceof String) {
          String arg2Value_ = (String) arg2Value;
          if (arg1Value instanceof String) {
            String arg1Value_ = (String) arg1Value;
            this.state_0_ = state = state | 0b1 /* add eval(String, String, String) */;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
          if (arg1Value instanceof VmRegex) {
            VmRegex arg1Value_1 = (VmRegex) arg1Value;
            this.state_0_ = state = state | 0b10 /* add eval(String, VmRegex, String) */;
            return eval(receiverValue_, arg1Value_1, arg2Value_);
          }
        }
      }
      {
        this.state_0_ = state = state | 0b100 /* add fallback(Object, Object, Object) */;
        return fallback(receiverValue, arg1Value, arg2Value);
      }
    }

    @NeverDefault
    public static StringNodes.replaceAll create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new replaceAllNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.replaceFirst.class)
  public static final class replaceFirstNodeGen extends StringNodes.replaceFirst {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * 0b1 means eval(String, String, String), 0b10 means eval(String, VmRegex, String) and 0b100
     * means fallback. Bits are only added.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceFirstNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    /**
     * Returns false when a Strings-plus-String or Strings-plus-VmRegex call fits an eval case that
     * is not yet enabled. That call then adds the case rather than going to fallback.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1, Object arg2) {
      if (receiver instanceof String && arg2 instanceof String) {
        if (((state & 0b1)) == 0 /* is-not eval(String, String, String) */
            && arg1 instanceof String) {
          return false;
        }
        if (((state & 0b10)) == 0 /* is-not eval(String, VmRegex, String) */
            && arg1 instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      // All three children run exactly once each, before dispatch.
      if (state != 0 /* is-active */) {
        // The receiver and replacement checks are shared, and the pattern's type picks between the
        // String case and the VmRegex case.
        if ((state & 0b11) != 0 /* is eval(String, String, String) || eval(String, VmRegex, String) */
            && receiverValue_ instanceof String) {
          String receiverValue__ = (String) receiverValue_;
          if (arg2Value_ instanceof String) {
            String arg2Value__ = (String) arg2Value_;
            if ((state & 0b1) != 0 /* is eval(String, String, String) */
                && arg1Value_ instanceof String) {
              String arg1Value__ = (String) arg1Value_;
              return eval(receiverValue__, arg1Value__, arg2Value__);
            }
            if ((state & 0b10) != 0 /* is eval(String, VmRegex, String) */
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value__1 = (VmRegex) arg1Value_;
              return eval(receiverValue__, arg1Value__1, arg2Value__);
            }
          }
        }
        if ((state & 0b100) != 0 /* is fallback(Object, Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Reached on the first call or when no enabled case fits. Compiled code is invalidated first
      // because the state is compilation-final.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * A String pattern is tried before a VmRegex pattern. Any other combination, including a
     * non-String receiver or replacement, enables fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg2Value instanceof String) {
          String arg2Value_ = (String) arg2Value;
          if (arg1Value instanceof String) {
            String arg1Value_ = (String) arg1Value;
            this.state_0_ = state = state | 0b1 /* add eval(String, String, String) */;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
          if (arg1Value instanceof VmRegex) {
            VmRegex arg1Value_1 = (VmRegex) arg1Value;
            this.state_0_ = state = state | 0b10 /* add eval(String, VmRegex, String) */;
            return eval(receiverValue_, arg1Value_1, arg2Value_);
          }
        }
      }
      {
        this.state_0_ = state = state | 0b100 /* add fallback(Object, Object, Object) */;
        return fallback(receiverValue, arg1Value, arg2Value);
      }
    }

    @NeverDefault
    public static StringNodes.replaceFirst create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceFirstNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
