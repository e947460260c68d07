package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmList;

@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  @GeneratedBy(StringNodes.length.class)
  public static final class lengthNodeGen extends StringNodes.length {
    /**
     * The receiver expression is a child node, so the runtime adopts it and treats it as part of
     * this node's tree.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Compilation-final specialization state: bit 0b1 means eval(String) is active. Compiled code
     * treats it as a constant, so every write to it must be preceded by invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private lengthNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // A set state bit means eval(String) has been activated. The instanceof check is still
      // needed on every call, because the receiver child can later yield a different type.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      // Reached on the first call, or when a non-String receiver arrives. Compiled code is
      // invalidated so that it can be rebuilt with the updated state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Typed entry point used when the caller expects a primitive result. It uses the same state
     * check and fallback to specialization as executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Only a String receiver is supported. Any other value, including null, throws
     * UnsupportedSpecializationException carrying the receiver child and the offending value, and
     * leaves the state unchanged.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        // The bit is written before eval runs, so later calls take the fast path even if this eval
        // throws.
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.length create(ExpressionNode receiver) {
      return new lengthNodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.lastIndex.class)
  public static final class lastIndexNodeGen extends StringNodes.lastIndex {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private lastIndexNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // Same specialization scheme as the length node: one state bit, set the first time a String
      // receiver is seen.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A receiver that is not a String, including null, throws UnsupportedSpecializationException
     * and leaves the state unchanged.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.lastIndex create(ExpressionNode receiver) {
      return new lastIndexNodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.isEmpty.class)
  public static final class isEmptyNodeGen extends StringNodes.isEmpty {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private isEmptyNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // Fast path applies only while the state bit is set and the receiver is still a String;
      // otherwise control transfers to the interpreter and the node respecializes.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Any receiver that is not a String throws, and the state bit is set only for a String
     * receiver.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.isEmpty create(ExpressionNode receiver) {
      return new isEmptyNodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.isBlank.class)
  public static final class isBlankNodeGen extends StringNodes.isBlank {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private isBlankNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // The state bit is set once by executeAndSpecialize, and the String check still guards every
      // call.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private boolean executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.isBlank create(ExpressionNode receiver) {
      return new isBlankNodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.isRegex.class)
  public static final class isRegexNodeGen extends StringNodes.isRegex {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private isRegexNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // The state bit is set once by executeAndSpecialize, and the String check still guards every
      // call.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private boolean executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.isRegex create(ExpressionNode receiver) {
      return new isRegexNodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.isBase64.class)
  public static final class isBase64NodeGen extends StringNodes.isBase64 {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private isBase64NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // The state bit is set once by executeAndSpecialize, and the String check still guards every
      // call.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private boolean executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.isBase64 create(ExpressionNode receiver) {
      return new isBase64NodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.chars.class)
  public static final class charsNodeGen extends StringNodes.chars {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private charsNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // This node overrides only executeGeneric, so every typed call funnels through here and
      // returns the VmList boxed.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmList executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.chars create(ExpressionNode receiver) {
      return new charsNodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.codePoints.class)
  public static final class codePointsNodeGen extends StringNodes.codePoints {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private codePointsNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // This node overrides only executeGeneric, so every typed call funnels through here and
      // returns the VmList boxed.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmList executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.codePoints create(ExpressionNode receiver) {
      return new codePointsNodeGen(receiver);
    }

  }

  @GeneratedBy(StringNodes.getOrNull.class)
  public static final class getOrNullNodeGen extends StringNodes.getOrNull {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * The second argument is a separate child; it is always evaluated after the receiver on every
     * path.
     */
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * State bits: 0b1 means eval(String, long) is active and 0b10 means fallback(...) is active.
     * Both can be set at once.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private getOrNullNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      // Until some specialization is active (state 0), or once fallback is active, the boxed path
      // is taken, because the unboxed long path assumes eval(String, long) is active and only the
      // generic path can check for fallback.
      if ((stateBits & 0b10) != 0 /* is-active fallback(...) */ || stateBits == 0b0 /* nothing active yet */) {
        return executeGeneric_generic1(stateBits, frameValue);
      }
      return executeGeneric_long0(stateBits, frameValue);
    }

    /**
     * Fast path for when only eval(String, long) is active. The argument is read unboxed with
     * executeInt; if the child yields a non-long value, that value is taken from the exception and
     * passed on to specialization rather than evaluating the child a second time.
     */
    private Object executeGeneric_long0(int stateBits, VirtualFrame frameValue) {
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      // This holds because executeGeneric routes here only when state is nonzero and the fallback
      // bit is clear, which leaves only bit 0b1.
      assert (stateBits & 0b1) != 0 /* is-active eval(String, long) */;
      if (receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue, arg1Value_);
      }
      // A non-String receiver with a long argument is not covered by eval, so the node
      // respecializes, which turns on fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Boxed path used before any specialization and once fallback is active. Both children are
     * evaluated once, up front, so the guards below never cause a second evaluation.
     */
    private Object executeGeneric_generic1(int stateBits, VirtualFrame frameValue) {
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      // With state 0 nothing is active yet, so both checks are skipped and the node goes straight
      // to specialization.
      if (stateBits != 0 /* is-active eval(String, long) || fallback(...) */) {
        // eval is tried before fallback; when both bits are set, a String receiver with a Long
        // argument always reaches eval.
        if ((stateBits & 0b1) != 0 /* is-active eval(String, long) */ && receiverValue_ instanceof String receiverValue && arg1Value_ instanceof Long) {
          long arg1Value = (long) arg1Value_;
          return eval(receiverValue, arg1Value);
        }
        // fallbackGuard_ keeps fallback from handling a String/Long pair while eval is not yet
        // active, so that such a pair respecializes and activates eval instead.
        if ((stateBits & 0b10) != 0 /* is-active fallback(...) */ && fallbackGuard_(stateBits, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Decides which specialization applies and records it in state_0_. Bits are only ever added,
     * never cleared, so the node widens monotonically: 0b1 is eval(String, long), 0b10 is
     * fallback, and 0b11 is both. No exception is thrown here, since every input pair goes to one
     * branch or the other.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_ && arg1Value instanceof Long) {
        long arg1Value_ = (long) arg1Value;
        stateBits = stateBits | 0b1 /* add-active eval(String, long) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_, arg1Value_);
      }
      // Any receiver that is not a String, or any argument that is not a Long, including null,
      // ends up here.
      stateBits = stateBits | 0b10 /* add-active fallback(...) */;
      this.state_0_ = stateBits;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Returns false only for a String/Long pair while eval is inactive. In every other case
     * fallback may handle the values. When eval is active, the caller has already tested the eval
     * guard first, so any pair that reaches this point does not match eval.
     */
    private boolean fallbackGuard_(int stateBits, Object receiverValue, Object arg1Value) {
      // Example: with state 0b10 (fallback only), a call with ("abc", 1L) returns false here, so
      // that call respecializes to 0b11 instead of being answered by fallback.
      if ((stateBits & 0b1) == 0 /* not-active eval(String, long) */ && receiverValue instanceof String && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @NeverDefault
    public static StringNodes.getOrNull create(ExpressionNode receiver, ExpressionNode arg1) {
      return new getOrNullNodeGen(receiver, arg1);
    }

  }
}
