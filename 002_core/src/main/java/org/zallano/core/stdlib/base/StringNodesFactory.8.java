package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmRegex;

@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  @GeneratedBy(StringNodes.padEnd.class)
  public static final class padEndNodeGen extends org.zallano.core.stdlib.base.StringNodes.padEnd {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * The bit set of activated specializations. It starts at 0, when nothing is active and the
     * first call always specializes.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private padEndNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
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

    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      // fallbackGuard_ returns false only for inputs that a not-yet-active eval would accept.
      // Those inputs go to executeAndSpecialize, which activates eval instead of sending them to
      // fallback. Once eval is active, such inputs are caught by the eval check before this guard
      // is reached.
      if ((state & 0b1) == 0 /* is-not eval(String, long, String) */ && receiverValue_ instanceof String
          && arg1Value_ instanceof Long && arg2Value_ instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // Bit 0 marks eval(String, long, String) as active and bit 1 marks fallback as active. The
      // long path is used only while eval alone is active. Once fallback is added, every call goes
      // through the generic path.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object, Object) */ && state != 0 /* is-active eval(String, long, String) */) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // state_0_ is compilation-final, so compiled code is invalidated before
        // executeAndSpecialize writes a new bit. Otherwise compiled code would keep dispatching on
        // the old state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg2 is still evaluated here so every child runs exactly once and in order, even when
        // arg1 is not a long.
        Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_);
      }
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      assert (state & 0b1) != 0 /* is-active eval(String, long, String) */;
      // Only String receivers and String padding reach eval here; any other pair drops to
      // executeAndSpecialize, which adds the fallback bit and moves later calls onto the generic
      // path.
      if (receiverValue_ instanceof String receiverValue_cast_) {
        String arg2Value_cast_;
        if (arg2Value_ instanceof String) {
          arg2Value_cast_ = (String) arg2Value_;
          return eval(receiverValue_cast_, arg1Value_, arg2Value_cast_);
        }
      }
      // Any change to state_0_ must be preceded by leaving compiled code, because the field is
      // compilation-final.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0 /* is-active eval(String, long, String) */ && receiverValue_ instanceof String) {
          String receiverValue_cast_ = (String) receiverValue_;
          if (arg1Value_ instanceof Long) {
            long arg1Value_cast_ = (long) arg1Value_;
            if (arg2Value_ instanceof String) {
              String arg2Value_cast_ = (String) arg2Value_;
              return eval(receiverValue_cast_, arg1Value_cast_, arg2Value_cast_);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Bits are only ever set and never cleared, so a node's set of accepted shapes only grows. For
     * example, state 0b01 becomes 0b11 after one mismatched call and stays 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String receiverValue_) {
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          if (arg2Value instanceof String) {
            String arg2Value_ = (String) arg2Value;
            // The bit is written before eval runs, so it stays set even if eval throws.
            state = state | 0b1;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      // Anything that is not (String, Long, String) lands here, including null, and the fallback
      // bit is set for it.
      state = state | 0b10;
      state_0_ = state;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Child nodes are stored as given, and the returned node is never null.
     */
    @NeverDefault
    public static StringNodes.padEnd create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new padEndNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.split.class)
  public static final class splitNodeGen extends org.zallano.core.stdlib.base.StringNodes.split {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0 is split by String, bit 1 is split by VmRegex, and bit 2 is fallback. Several of these
     * can be active at once.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * For a String receiver, this excludes arguments whose eval is not yet active, so they are
     * specialized rather than handled by fallback. Non-String receivers always go to fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_) {
      if (receiverValue_ instanceof String) {
        if ((state & 0b1) == 0 /* is-not eval(String, String) */ && arg1Value_ instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(String, VmRegex) */ && arg1Value_ instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        // The 0b11 test is implied by the 0b1 test that follows it. Removing either leaves the
        // behavior the same.
        if ((state & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */ && (state & 0b1) != 0 /* is-active eval(String, String) */ && receiverValue_ instanceof String) {
          String receiverValue_cast_ = (String) receiverValue_;
          if (arg1Value_ instanceof String) {
            String arg1Value_cast_ = (String) arg1Value_;
            return eval(receiverValue_cast_, arg1Value_cast_);
          }
        }
        if ((state & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */ && (state & 0b10) != 0 /* is-active eval(String, VmRegex) */ && receiverValue_ instanceof String) {
          String receiverValue_cast_1 = (String) receiverValue_;
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value_cast_1 = (VmRegex) arg1Value_;
            return eval(receiverValue_cast_1, arg1Value_cast_1);
          }
        }
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * The checks run in this order: String argument first, then VmRegex. A single call sets
     * exactly one bit, giving 0b1, 0b10 or 0b100.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof String receiverValue_) {
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          state = state | 0b1;
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
        if (arg1Value instanceof VmRegex) {
          VmRegex arg1Value_1 = (VmRegex) arg1Value;
          state = state | 0b10;
          state_0_ = state;
          return eval(receiverValue_, arg1Value_1);
        }
      }
      state = state | 0b100;
      state_0_ = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static StringNodes.split create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new splitNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(StringNodes.splitLimit.class)
  public static final class splitLimitNodeGen extends org.zallano.core.stdlib.base.StringNodes.splitLimit {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * Bit 0 is eval with a String separator, bit 1 is eval with a VmRegex separator, and bit 2 is
     * fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitLimitNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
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

    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_,
        Object arg2Value_) {
      // The guard applies only when the receiver is a String and the limit is a Long. Any other
      // combination is always left to fallback.
      if (receiverValue_ instanceof String && arg2Value_ instanceof Long) {
        if ((state & 0b1) == 0 /* is-not eval(String, String, long) */ && arg1Value_ instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(String, VmRegex, long) */ && arg1Value_ instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // Bit 0 covers a String separator and bit 1 covers a VmRegex separator, both with a long
      // limit. Bit 2 is fallback, and once it is set the limit is no longer read through
      // executeInt.
      if ((state & 0b100) == 0 /* is-not fallback(Object, Object, Object) */ && state != 0 /* is-active eval(String, String, long) || eval(String, VmRegex, long) */) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      long arg2Value_;
      try {
        // The limit is the last argument, so on a mismatch the receiver and separator are already
        // evaluated and can be passed along unchanged.
        arg2Value_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      if ((state & 0b11) != 0 /* is-active eval(String, String, long) || eval(String, VmRegex, long) */ && (state & 0b1) != 0 /* is-active eval(String, String, long) */ && receiverValue_ instanceof String) {
        String receiverValue_cast_ = (String) receiverValue_;
        if (arg1Value_ instanceof String) {
          String arg1Value_cast_ = (String) arg1Value_;
          return eval(receiverValue_cast_, arg1Value_cast_, arg2Value_);
        }
      }
      if ((state & 0b11) != 0 /* is-active eval(String, String, long) || eval(String, VmRegex, long) */ && (state & 0b10) != 0 /* is-active eval(String, VmRegex, long) */ && receiverValue_ instanceof String) {
        String receiverValue_cast_1 = (String) receiverValue_;
        if (arg1Value_ instanceof VmRegex) {
          VmRegex arg1Value_cast_1 = (VmRegex) arg1Value_;
          return eval(receiverValue_cast_1, arg1Value_cast_1, arg2Value_);
        }
      }
      // The limit was a long, but the receiver or separator matched no active eval. Respecializing
      // either adds the missing eval bit or adds fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b11) != 0 /* is-active eval(String, String, long) || eval(String, VmRegex, long) */ && receiverValue_ instanceof String) {
          String receiverValue_cast_ = (String) receiverValue_;
          if (arg2Value_ instanceof Long) {
            long arg2Value_cast_ = (long) arg2Value_;
            if ((state & 0b1) != 0 /* is-active eval(String, String, long) */ && arg1Value_ instanceof String) {
              String arg1Value_cast_ = (String) arg1Value_;
              return eval(receiverValue_cast_, arg1Value_cast_, arg2Value_cast_);
            }
            if ((state & 0b10) != 0 /* is-active eval(String, VmRegex, long) */ && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value_cast_1 = (VmRegex) arg1Value_;
              return eval(receiverValue_cast_, arg1Value_cast_1, arg2Value_cast_);
            }
          }
        }
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String receiverValue_) {
        // The limit is checked before the separator, mirroring the nesting in
        // executeGeneric_generic1.
        if (arg2Value instanceof Long) {
          long arg2Value_ = (long) arg2Value;
          if (arg1Value instanceof String) {
            String arg1Value_ = (String) arg1Value;
            state = state | 0b1;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
          if (arg1Value instanceof VmRegex) {
            VmRegex arg1Value_1 = (VmRegex) arg1Value;
            state = state | 0b10;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_1, arg2Value_);
          }
        }
      }
      state = state | 0b100;
      state_0_ = state;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static StringNodes.splitLimit create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new splitLimitNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.capitalize.class)
  public static final class capitalizeNodeGen extends org.zallano.core.stdlib.base.StringNodes.capitalize {

    @Node.Child private ExpressionNode receiverNode_;

    /**
     * Only bit 0 is used, marking that eval(String) has been seen.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private capitalizeNodeGen(
        ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      // A non-zero state can only mean eval(String) is active, since no other bit exists for this
      // node.
      if (state != 0 /* is-active eval(String) */ && receiverValue_ instanceof String) {
        String receiverValue_cast_ = (String) receiverValue_;
        return eval(receiverValue_cast_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private String executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // There is no fallback here. A receiver that is not a String, including null, raises
      // UnsupportedSpecializationException on every call, because state stays unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.capitalize create(ExpressionNode receiverNode) {
      return new capitalizeNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.decapitalize.class)
  public static final class decapitalizeNodeGen extends org.zallano.core.stdlib.base.StringNodes.decapitalize {

    @Node.Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private decapitalizeNodeGen(
        ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active eval(String) */ && receiverValue_ instanceof String) {
        String receiverValue_cast_ = (String) receiverValue_;
        return eval(receiverValue_cast_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private String executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Non-String receivers, including null, are rejected the same way every time, because no
      // state bit is set for them.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.decapitalize create(ExpressionNode receiverNode) {
      return new decapitalizeNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.toInt.class)
  public static final class toIntNodeGen extends org.zallano.core.stdlib.base.StringNodes.toInt {

    @Node.Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private toIntNodeGen(
        ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active eval(String) */ && receiverValue_ instanceof String) {
        String receiverValue_cast_ = (String) receiverValue_;
        return eval(receiverValue_cast_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * This entry point lets a caller receive the result as a primitive long without boxing. It
     * shares state_0_ with executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active eval(String) */ && receiverValue_ instanceof String) {
        String receiverValue_cast_ = (String) receiverValue_;
        return eval(receiverValue_cast_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Raising this exception leaves state_0_ as it was, so a later String receiver can still
      // activate eval.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.toInt create(ExpressionNode receiverNode) {
      return new toIntNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.toIntOrNull.class)
  public static final class toIntOrNullNodeGen extends org.zallano.core.stdlib.base.StringNodes.toIntOrNull {

    @Node.Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private toIntOrNullNodeGen(
        ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active eval(String) */ && receiverValue_ instanceof String) {
        String receiverValue_cast_ = (String) receiverValue_;
        return eval(receiverValue_cast_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private Object executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // The result type is Object, so eval may return a value other than a long. A non-String
      // receiver still throws rather than producing that value.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.toIntOrNull create(ExpressionNode receiverNode) {
      return new toIntOrNullNodeGen(receiverNode);
    }
  }
}
