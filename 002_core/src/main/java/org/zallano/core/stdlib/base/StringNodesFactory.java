/*
 * Builds the executable nodes for the StringNodes built-ins. Each nested final class extends one
 * StringNodes operation, keeps its operand expressions as child nodes plus an int bit mask of the
 * specializations it has seen, and offers a static create factory. On each execution a node
 * evaluates its children in order (receiver, then arg1, arg2, arg3), tries the eval overloads
 * whose bits are set, and otherwise calls transferToInterpreterAndInvalidate and then
 * executeAndSpecialize. That method sets the bit of the first overload that matches and calls it,
 * or records the fallback bit and calls fallback, or throws UnsupportedSpecializationException
 * where the node has no fallback. Bits are only ever ORed in, so a node accepts more shapes over
 * time and never fewer, and nodes whose overload takes long arguments also keep a typed path that
 * reads those children through executeInt until a fallback has been recorded.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  /**
   * Node for StringNodes.length with a single specialization, eval(String), and no fallback. A
   * receiver that is not a String never changes state; executeAndSpecialize throws
   * UnsupportedSpecializationException for it on every call.
   */
  @GeneratedBy(StringNodes.length.class)
  public static final class lengthNodeGen extends StringNodes.length {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private lengthNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    /**
     * Boxed entry point. With the bit set and a String receiver it calls eval directly; every
     * other combination specializes. Example: the first call with "abc" sees state 0, so
     * executeAndSpecialize sets 0b1 and calls eval; a second call with "xy" takes the direct
     * branch at the test below.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // The state test comes first so that an unspecialized node never enters eval before the bit
      // is recorded.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      // Leaves compiled code and invalidates it, because the next step may write state_0_, which
      // compiled code treats as a constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Typed entry returning a primitive long so callers that want a number avoid boxing. It
     * mirrors executeGeneric, and no UnexpectedResultException is possible because the slow path
     * also returns long or throws.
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
     * Slow path. It rereads state_0_ instead of trusting a caller's copy, so bits written by
     * earlier calls are kept when 0b1 is ORed in.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      // A String receiver is the only accepted shape; null fails instanceof and falls through to
      // the exception.
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      // Reports the receiver child and the value it produced, so the error names the operand that
      // had the wrong type; state_0_ is left as it was.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.length create(ExpressionNode receiver) {
      return new lengthNodeGen(receiver);
    }

  }

  /**
   * Node for StringNodes.lastIndex with the same one-overload shape as the length node:
   * eval(String) serves both the Object entry and the long-returning executeInt, and a non-String
   * receiver ends in UnsupportedSpecializationException.
   */
  @GeneratedBy(StringNodes.lastIndex.class)
  public static final class lastIndexNodeGen extends StringNodes.lastIndex {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0 before the first String receiver, 0b1 afterwards; no other value is ever written.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private lastIndexNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    /**
     * Object entry. The long from eval is boxed on return. Example: state 0b1 with a String
     * receiver returns at once, while state 0b1 with a Long receiver deoptimizes and then throws
     * from executeAndSpecialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Primitive entry for callers that want a long. It needs no throws clause because every path
     * either returns eval's long or throws UnsupportedSpecializationException.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // The receiver child is always read generically here, so the instanceof test is the only
      // guard between it and eval.
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Sets 0b1 before calling eval, so even if eval throws, later calls still take the fast branch
     * for String receivers.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int stateBits = this.state_0_;
      if (receiverValue instanceof String receiverValue_) {
        stateBits = stateBits | 0b1 /* add-active eval(String) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_);
      }
      // No fallback exists for this node, so any non-String receiver, including null, is rejected
      // on every call.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    /**
     * Factory for the node; takes the receiver expression only.
     */
    @NeverDefault
    public static StringNodes.lastIndex create(ExpressionNode receiver) {
      return new lastIndexNodeGen(receiver);
    }

  }

  /**
   * Node for StringNodes.isEmpty. Its single overload eval(String) yields a boolean, which
   * executeGeneric boxes and executeBoolean returns unboxed; a non-String receiver raises
   * UnsupportedSpecializationException.
   */
  @GeneratedBy(StringNodes.isEmpty.class)
  public static final class isEmptyNodeGen extends StringNodes.isEmpty {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0b1 once a String receiver has been specialized, otherwise 0. The value only ever grows.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    private isEmptyNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    /**
     * Boxed entry. The boolean result of eval is autoboxed, so callers that can take a primitive
     * should use executeBoolean.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Primitive boolean entry with the same guard order as executeGeneric: state test first, then
     * the receiver's type.
     */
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
     * Slow path returning boolean; a String receiver sets 0b1 and goes to eval, any other value is
     * rejected with the receiver child attached to the exception.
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

    /**
     * Builds an isEmpty node over the given receiver expression.
     */
    @NeverDefault
    public static StringNodes.isEmpty create(ExpressionNode receiver) {
      return new isEmptyNodeGen(receiver);
    }

  }

  /**
   * Node for StringNodes.isBlank, the same shape as the isEmpty node: one String overload, a boxed
   * and a primitive boolean entry, and no fallback.
   */
  @GeneratedBy(StringNodes.isBlank.class)
  public static final class isBlankNodeGen extends StringNodes.isBlank {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0b1 after the first String receiver; never cleared, so deoptimization happens at most once
     * for String receivers.
     */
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
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns eval's boolean directly; a non-String receiver passes through executeAndSpecialize,
     * which throws instead of returning.
     */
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
     * Rereads state_0_ before ORing in 0b1 so the write keeps any bit already stored.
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
    public static StringNodes.isBlank create(ExpressionNode receiver) {
      return new isBlankNodeGen(receiver);
    }

  }

  /**
   * Node for StringNodes.isRegex with one overload, eval(String), returning a boolean through both
   * executeGeneric and executeBoolean; no fallback, so other receivers raise
   * UnsupportedSpecializationException.
   */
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
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Unboxed boolean entry. State 0 or a non-String receiver both lead to the slow path, which
     * either enables eval or throws.
     */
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
     * Enables 0b1 for a String receiver; for anything else the exception carries the receiver node
     * and value, and state_0_ is not written.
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
    public static StringNodes.isRegex create(ExpressionNode receiver) {
      return new isRegexNodeGen(receiver);
    }

  }

  /**
   * Node for StringNodes.isBase64 with one overload, eval(String), and boxed and primitive boolean
   * entries; there is no fallback for other receiver types.
   */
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
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Primitive boolean entry. Example: a first call with a String sees state 0, deoptimizes, sets
     * 0b1 in executeAndSpecialize and returns eval's boolean; later String calls stay on the fast
     * branch.
     */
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
     * Accepts only a String receiver; everything else, including null, throws without touching
     * state_0_.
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
    public static StringNodes.isBase64 create(ExpressionNode receiver) {
      return new isBase64NodeGen(receiver);
    }

  }

  /**
   * Node for StringNodes.chars. The single overload eval(String) returns a VmList; there is only a
   * generic entry, and non-String receivers raise UnsupportedSpecializationException.
   */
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

    /**
     * Calls eval once 0b1 is set and the receiver is a String; otherwise deoptimizes and
     * specializes, which either enables the overload or throws.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns VmList, the declared result of eval(String); ORs 0b1 into the reread state before
     * the call.
     */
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

  /**
   * Node for StringNodes.codePoints, the same shape as the chars node: one String overload
   * returning a VmList and no fallback.
   */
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

    /**
     * Object entry. Example: state 0 with receiver "ab" deoptimizes, executeAndSpecialize sets 0b1
     * and calls eval; state 0b1 with a Long receiver deoptimizes again and then throws.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      if (stateBits != 0 /* is-active eval(String) */ && receiverValue_ instanceof String receiverValue) {
        return this.eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Slow path; the exception path leaves state_0_ unchanged, so the next non-String receiver
     * deoptimizes and throws again.
     */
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

  /**
   * Node for StringNodes.getOrNull over eval(String, long) and fallback(Object, Object). While
   * only the eval bit is set, arg1 is read as a primitive long; before anything is seen, or once
   * the fallback has been taken, both children are read as Objects.
   */
  @GeneratedBy(StringNodes.getOrNull.class)
  public static final class getOrNullNodeGen extends StringNodes.getOrNull {
    /**
     * Receiver and argument children; each is evaluated once per call, receiver first.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 means eval(String, long) seen, 0b10 means fallback seen; reachable values are 0, 0b1,
     * 0b10 and 0b11, and bits are never cleared.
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

    /**
     * Chooses a path from the state alone. Only the exact value 0b1 reaches the long path; 0 and
     * any value with 0b10 go generic. Example: 0b11 is generic, 0b1 is long.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = this.state_0_;
      // State 0 goes generic because nothing is known yet about arg1's type, so asking its child
      // for a long could throw needlessly.
      if ((stateBits & 0b10) != 0 /* is-active fallback(...) */ || stateBits == 0b0 /* nothing active yet */) {
        return executeGeneric_generic1(stateBits, frameValue);
      }
      return executeGeneric_long0(stateBits, frameValue);
    }

    /**
     * Long path, reached only with state 0b1. arg1 is read through executeInt to avoid a Long box;
     * the receiver is still read generically and checked below.
     */
    private Object executeGeneric_long0(int stateBits, VirtualFrame frameValue) {
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        // Receiver is already evaluated, so when this throws only arg1's real value is missing,
        // and the exception supplies it.
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // ex.getResult() is the value arg1's child actually produced; passing it on means the
        // child is not run a second time.
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      // Holds because dispatch sends only state 0b1 here, and that bit is the eval bit.
      assert (stateBits & 0b1) != 0 /* is-active eval(String, long) */;
      // A non-String receiver deoptimizes and specializes with the already-read long, which is
      // boxed back into a Long; such a pair then fails the String test and records the fallback.
      if (receiverValue_ instanceof String receiverValue) {
        return eval(receiverValue, arg1Value_);
      }
      // Reached when the receiver is not a String; the fallback bit set next moves later calls to
      // the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Generic path for states 0, 0b10 and 0b11: both children are read as Objects, the active eval
     * is tried first, then the fallback if its guard admits the values, else the slow path.
     */
    private Object executeGeneric_generic1(int stateBits, VirtualFrame frameValue) {
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      // State 0 skips straight to specialization, since no branch inside can match.
      if (stateBits != 0 /* is-active eval(String, long) || fallback(...) */) {
        // The receiver must be a String and arg1 a boxed Long before unboxing, otherwise the cast
        // would fail.
        if ((stateBits & 0b1) != 0 /* is-active eval(String, long) */ && receiverValue_ instanceof String receiverValue && arg1Value_ instanceof Long) {
          long arg1Value = (long) arg1Value_;
          return eval(receiverValue, arg1Value);
        }
        // fallbackGuard_ keeps the fallback from taking a (String, Long) pair while eval is not
        // yet active; such a pair falls through and enables 0b1 instead.
        if ((stateBits & 0b10) != 0 /* is-active fallback(...) */ && fallbackGuard_(stateBits, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Tries eval's shape first; anything else records 0b10 and calls fallback, so this node never
     * throws UnsupportedSpecializationException. Example: state 0 with ("hi", "x") sets 0b10 and
     * calls fallback; a later ("hi", 1L) fails the guard, comes here and sets 0b1, giving 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int stateBits = this.state_0_;
      // arg1 must be a boxed Long; an Integer or a Double goes to the fallback.
      if (receiverValue instanceof String receiverValue_ && arg1Value instanceof Long) {
        long arg1Value_ = (long) arg1Value;
        stateBits = stateBits | 0b1 /* add-active eval(String, long) */;
        this.state_0_ = stateBits;
        return eval(receiverValue_, arg1Value_);
      }
      // Records the fallback before calling it, so the next call sees 0b10 and uses the generic
      // path.
      stateBits = stateBits | 0b10 /* add-active fallback(...) */;
      this.state_0_ = stateBits;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Returns false only for a (String, Long) pair while eval(String, long) is inactive. A pair
     * that an active eval takes is returned earlier, and any other pair belongs to the fallback.
     */
    private boolean fallbackGuard_(int stateBits, Object receiverValue, Object arg1Value) {
      if ((stateBits & 0b1) == 0 /* not-active eval(String, long) */ && receiverValue instanceof String && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Factory taking the receiver and argument expressions in call order.
     */
    @NeverDefault
    public static StringNodes.getOrNull create(ExpressionNode receiver, ExpressionNode arg1) {
      return new getOrNullNodeGen(receiver, arg1);
    }

  }

  /**
   * Node for StringNodes.substring over eval(String, long, long) and fallback(Object, Object,
   * Object). Its long path reads both arg1 and arg2 through executeInt while only the eval bit is
   * set.
   */
  @GeneratedBy(StringNodes.substring.class)
  public static final class substringNodeGen extends StringNodes.substring {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * 0b1 for eval, 0b10 for fallback; only ever ORed, so once the fallback is recorded the long
     * path is no longer used.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private substringNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * Rejects only the full (String, Long, Long) shape while eval is inactive, forcing that shape
     * through executeAndSpecialize so eval gets enabled rather than hidden behind the fallback.
     */
    private boolean fallbackGuard_(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0
          && (receiverValue instanceof String
              && arg1Value instanceof Long
              && arg2Value instanceof Long)) {
        return false;
      }
      return true;
    }

    /**
     * Routes on state alone; the long path needs the eval bit set and the fallback bit clear.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // state != 0b0 keeps a fresh node off the long path, where the assert on the eval bit would
      // not hold.
      if ((state & 0b10) == 0 && state != 0b0) {
        return executeGeneric_long_long0(state, frameValue);
      }

      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Long path for state 0b1. Children run in order: receiver generically, then arg1 and arg2 as
     * longs. Example: if arg1 yields a String, the exception gives that String, arg2 is read
     * generically, and executeAndSpecialize records 0b10, so the next call sees 0b11 and goes
     * generic.
     */
    private Object executeGeneric_long_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        // If this fails, arg2 has not yet run, so the catch evaluates it before specializing;
        // every child then runs exactly once in this call.
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Read as Object because a failed arg1 already rules out eval, so a typed read of arg2
        // gains nothing.
        Object arg2Object = arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2Object);
      }
      long arg2Value_;
      try {
        // Here arg1 is already a primitive; if arg2 fails, arg1 is boxed back into a Long for
        // executeAndSpecialize.
        arg2Value_ = arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Passing arg1Value_ boxes it; ex.getResult() is arg2's real value.
        return executeAndSpecialize(receiverValue, arg1Value_, ex.getResult());
      }
      // Holds because dispatch sends only state 0b1 here.
      assert (state & 0b1) != 0;
      // The receiver is the only operand still unchecked; a non-String sends both longs to the
      // slow path, where the fallback is recorded.
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        return eval(receiverValue_, arg1Value_, arg2Value_);
      }

      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_, arg2Value_);
    }

    /**
     * Generic path for states 0, 0b10 and 0b11. All three children are read as Objects so no
     * exception can arise from their types.
     */
    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      Object arg2Value = arg2Node_.executeGeneric(frameValue);
      if (state != 0) {
        // Eval needs a String receiver and two boxed Longs; arg2 is tested after arg1 has been
        // unboxed.
        if ((state & 0b1) != 0
            && receiverValue instanceof String
            && arg1Value instanceof Long) {
          String receiverValue_ = (String) receiverValue;
          long arg1Value_ = (long) arg1Value;
          // If arg2 is not a Long, the eval branch is skipped and control moves on to the fallback
          // test.
          if (arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
        }
        // The fallback runs only if active and if its guard admits these values.
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverValue, arg1Value, arg2Value)) {
            return fallback(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Slow path. Example: state 0 with ("hello", 1L, 3L) sets 0b1 and calls eval; a later
     * ("hello", 1L, null) fails the Long test, sets 0b10, giving 0b11, and fallback gets the raw
     * values.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String && arg1Value instanceof Long) {
        String receiverValue_ = (String) receiverValue;
        long arg1Value_ = (long) arg1Value;
        // Only when all three shapes match is the eval bit set; a partial match still ends in the
        // fallback.
        if (arg2Value instanceof Long) {
          long arg2Value_ = (long) arg2Value;
          state = state | 0b1 /* add-active substring(String, Long, Long) */;
          state_0_ = state;
          return eval(
              receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Reached for any other combination, including null operands, so this node never throws
      // UnsupportedSpecializationException.
      state = state | 0b10 /* add-active fallback */;
      state_0_ = state;
      return fallback(
          receiverValue, arg1Value, arg2Value);
    }

    /**
     * Factory for substring nodes; the three expressions are the receiver and the two index
     * arguments.
     */
    @NeverDefault
    public static StringNodes.substring create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new substringNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.substringOrNull with the same state layout and paths as the substring
   * node: eval(String, long, long) on bit 0b1, fallback on 0b10, and a long path while only 0b1 is
   * set.
   */
  @GeneratedBy(StringNodes.substringOrNull.class)
  public static final class substringOrNullNodeGen extends StringNodes.substringOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * Bits only ever grow; once the fallback bit is set, the typed long path is never chosen again
     * for this node.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private substringOrNullNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * False only for (String, Long, Long) while the eval bit is clear, so the first such triple
     * enables eval even on a node that already uses the fallback.
     */
    private boolean fallbackGuard_(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0
          && (receiverValue instanceof String
              && arg1Value instanceof Long
              && arg2Value instanceof Long)) {
        return false;
      }
      return true;
    }

    /**
     * Example: state 0b1 takes the long path; state 0b10, 0b11 or 0 takes the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if ((state & 0b10) == 0 && state != 0b0) {
        return executeGeneric_long_long0(state, frameValue);
      }

      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Long path. Receiver, arg1 and arg2 are evaluated in order, the last two as primitive longs.
     */
    private Object executeGeneric_long_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg2 still has to run after arg1 fails, both to keep each child evaluated once per call
        // and to give executeAndSpecialize all three values.
        Object arg2Object = arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2Object);
      }
      long arg2Value_;
      try {
        arg2Value_ = arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg1 was read fine; only arg2's value comes from the exception.
        return executeAndSpecialize(receiverValue, arg1Value_, ex.getResult());
      }
      assert (state & 0b1) != 0;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        return eval(receiverValue_, arg1Value_, arg2Value_);
      }

      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_, arg2Value_);
    }

    /**
     * Generic path: reads all three children as Objects and tries the active eval and then the
     * guarded fallback.
     */
    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      Object arg2Value = arg2Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof String
            && arg1Value instanceof Long) {
          String receiverValue_ = (String) receiverValue;
          long arg1Value_ = (long) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
        }
        // When only 0b10 is set, a (String, Long, Long) triple fails the guard and reaches the
        // slow path, which adds 0b1.
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverValue, arg1Value, arg2Value)) {
            return fallback(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Enables eval for (String, Long, Long) and the fallback for everything else; the bit is
     * written before the call that uses it.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String && arg1Value instanceof Long) {
        String receiverValue_ = (String) receiverValue;
        long arg1Value_ = (long) arg1Value;
        if (arg2Value instanceof Long) {
          long arg2Value_ = (long) arg2Value;
          state = state | 0b1 /* add-active substringOrNull(String, Long, Long) */;
          state_0_ = state;
          return eval(
              receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Any other shape, including a boxed Integer index, is sent to the fallback.
      state = state | 0b10 /* add-active fallback */;
      state_0_ = state;
      return fallback(
          receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static StringNodes.substringOrNull create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new substringOrNullNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.repeat over eval(String, long) and fallback(Object, Object), with a long
   * path that reads arg1 through executeInt while only the eval bit is set.
   */
  @GeneratedBy(StringNodes.repeat.class)
  public static final class repeatNodeGen extends StringNodes.repeat {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 for eval, 0b10 for fallback; possible values are 0, 0b1, 0b10 and 0b11.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private repeatNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only for a (String, Long) pair while eval is inactive, so that pair is specialized
     * into eval rather than handed to the fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && (receiverValue instanceof String && arg1Value instanceof Long)) {
        return false;
      }
      return true;
    }

    /**
     * Long path only for state 0b1; 0 and any state with the fallback bit go to the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if ((state & 0b10) == 0 && state != 0b0) {
        return executeGeneric_long0(state, frameValue);
      }

      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Long path. The receiver is read first, then arg1 as a primitive; a non-long arg1 is
     * recovered from the exception and specialized.
     */
    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The recovered value is not a Long in the normal case, so this records the fallback and
        // moves later calls to the generic path.
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Holds because dispatch sends only state 0b1 here.
      assert (state & 0b1) != 0;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        return eval(receiverValue_, arg1Value_);
      }

      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_);
    }

    /**
     * Generic path; reads both children as Objects and checks the active branches in the same
     * order executeAndSpecialize enables them.
     */
    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof String
            && arg1Value instanceof Long) {
          String receiverValue_ = (String) receiverValue;
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
        // Fallback is considered only after the eval branch fails, and only if the guard admits
        // the pair.
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverValue, arg1Value)) {
            return fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Example: ("ab", 3L) on a new node sets 0b1 and calls eval; ("ab", 2.5) then sets 0b10 and
     * calls fallback, leaving 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof String && arg1Value instanceof Long) {
        String receiverValue_ = (String) receiverValue;
        long arg1Value_ = (long) arg1Value;
        state = state | 0b1 /* add-active repeat(String, Long) */;
        state_0_ = state;
        return eval(receiverValue_, arg1Value_);
      }
      // Every shape other than (String, Long) lands here, so the node never throws
      // UnsupportedSpecializationException.
      state = state | 0b10 /* add-active fallback */;
      state_0_ = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static StringNodes.repeat create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new repeatNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.contains over three bits: 0b1 for eval(String, String), 0b10 for
   * eval(String, VmRegex) and 0b100 for fallback(Object, Object). Both eval overloads need a
   * String receiver, and arg1's runtime class chooses between them.
   */
  @GeneratedBy(StringNodes.contains.class)
  public static final class containsNodeGen extends StringNodes.contains {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Reachable values are any OR of the three bits; none is ever cleared.
     */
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
     * Returns false when the receiver is a String and arg1 matches an overload whose bit is still
     * clear, so that pair reaches executeAndSpecialize and enables the overload. Example: state
     * 0b101 with (String, VmRegex) has 0b10 clear, so the guard says false.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if (receiverValue instanceof String) {
        // String argument while eval(String, String) is inactive: not for the fallback.
        if ((state & 0b1) == 0 && arg1Value instanceof String) {
          return false;
        }
        // VmRegex argument while eval(String, VmRegex) is inactive: not for the fallback either.
        if ((state & 0b10) == 0 && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic entry. Both children are always read as Objects; there is no long path because no
     * overload takes a primitive.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      // A fresh node skips all branches and specializes at once.
      if (state != 0) {
        // Testing both eval bits together lets the receiver's String check be done once for the
        // two overloads.
        if ((state & 0b11) != 0 && receiverValue instanceof String) {
          String receiverValue_ = (String) receiverValue;
          if ((state & 0b1) != 0 && arg1Value instanceof String) {
            String arg1Value_ = (String) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
          if ((state & 0b10) != 0 && arg1Value instanceof VmRegex) {
            VmRegex arg1Value_ = (VmRegex) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        // The fallback is consulted only after both eval branches fail.
        if ((state & 0b100) != 0) {
          if (fallbackGuard_(state, receiverValue, arg1Value)) {
            return fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Typed boolean entry. Once the fallback is active it defers to executeGeneric and checks the
     * result with VmTypesGen.expectBoolean, since the fallback's result is handled only as Object
     * here; the declared UnexpectedResultException is how a non-boolean result reaches the caller.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // With the fallback bit set the typed fast branches are not tried here; executeGeneric
      // repeats them before the fallback.
      if ((state & 0b100) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      // No state != 0 test is needed: state 0 fails (state & 0b11) and goes to the slow path.
      if ((state & 0b11) != 0 && receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if ((state & 0b1) != 0 && arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
        if ((state & 0b10) != 0 && arg1Value instanceof VmRegex) {
          VmRegex arg1Value_ = (VmRegex) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // The slow path returns Object, so its result goes through expectBoolean as well.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    /**
     * Slow path. Example: a new node given ("abc", "b") sets 0b1; ("abc", regex) then sets 0b10,
     * giving 0b11; ("abc", 5L) then sets 0b100, giving 0b111, and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      // The String overload is tried before the VmRegex overload; a value cannot be both, since
      // String is final.
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          state = state | 0b1 /* add-active contains(String, String) */;
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
        if (arg1Value instanceof VmRegex) {
          VmRegex arg1Value_ = (VmRegex) arg1Value;
          state = state | 0b10 /* add-active contains(String, VmRegex) */;
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // Also reached for a non-String receiver, whatever arg1 is.
      state = state | 0b100 /* add-active fallback */;
      state_0_ = state;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Factory for contains nodes; the second expression supplies the String or VmRegex argument.
     */
    @NeverDefault
    public static StringNodes.contains create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.matches with a single eval(String, VmRegex) on bit 0b1 and the fallback
   * on 0b10. A String arg1 is not specialized here, so (String, String) goes to the fallback.
   */
  @GeneratedBy(StringNodes.matches.class)
  public static final class matchesNodeGen extends StringNodes.matches {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * 0b1 for eval, 0b10 for fallback; reachable values are 0, 0b1, 0b10 and 0b11.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private matchesNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * The nested blocks only scope the pattern variables; the result is false only for (String,
     * VmRegex) while eval is inactive.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          // With eval already active, a (String, VmRegex) pair would have returned before this
          // guard ran, so the guard only needs the inactive case.
          if ((state & 0b1) == 0 /* is-not-active eval(String, VmRegex) */) {
            if (receiverNodeValue instanceof String receiverNodeValue_
                && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    /**
     * Generic entry: reads both children, tries eval, then the guarded fallback, then specializes.
     */
    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        // Eval needs both a String receiver and a VmRegex argument.
        if ((state_ & 0b1) != 0 /* is-active eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__
              && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // Example: state 0b10 with (String, VmRegex) fails the guard and goes to the slow path,
        // which adds 0b1.
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed boolean entry. With the fallback active it goes through executeGeneric and
     * expectBoolean; otherwise it calls eval directly.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      // The fallback result is handled only as Object, so expectBoolean checks it and the declared
      // UnexpectedResultException carries a non-boolean result to the caller.
      if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b1) != 0 /* is-active eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__
            && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Slow path. A (String, VmRegex) pair enables eval; any other pair enables the fallback, so
     * this node never throws UnsupportedSpecializationException.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        // Pattern variables bind the typed values for eval only when both tests pass.
        if (receiverNodeValue instanceof String receiverNodeValue_
            && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
          state_ = state_ | 0b1 /* add-active eval(String, VmRegex) */;
          state = state_;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        // Example: ("abc", "a.c") is not (String, VmRegex), so the state gains 0b10 and fallback
        // receives both values.
        state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.matches create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new matchesNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.startsWith with the same three-bit layout as the contains node:
   * eval(String, String) on 0b1, eval(String, VmRegex) on 0b10 and fallback on 0b100.
   */
  @GeneratedBy(StringNodes.startsWith.class)
  public static final class startsWithNodeGen extends StringNodes.startsWith {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * Any combination of the three bits can appear; each is set at most once by
     * executeAndSpecialize and never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private startsWithNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * Returns false when a String receiver meets an argument of an overload whose bit is still
     * clear; true otherwise, including for every non-String receiver.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    /**
     * Generic entry. Example: state 0b1 with ("abc", regex) fails the String branch, has 0b10
     * clear and 0b100 clear, so it deoptimizes and specializes, giving 0b11.
     */
    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        // Both eval bits are tested together so the receiver check is shared.
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // The guard stops a pair that a still-inactive overload would accept from being swallowed
        // by the fallback.
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed boolean entry; eval's boolean is returned unboxed unless the fallback is active.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      // With the fallback active, its result is handled only as Object, so this defers to
      // executeGeneric and lets expectBoolean check the result.
      if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__) {
          if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                  && arg1NodeValue_ instanceof String arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                  && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Slow path; tries the String overload, then the VmRegex overload, then the fallback, writing
     * the matching bit before calling it.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            // Reached only when arg1 is not a String; a VmRegex enables 0b10.
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        // Reached for a non-String receiver or any arg1 other than String or VmRegex.
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.startsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new startsWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.endsWith, laid out like the startsWith node: two eval overloads keyed on
   * arg1's class plus a fallback, and a boolean entry.
   */
  @GeneratedBy(StringNodes.endsWith.class)
  public static final class endsWithNodeGen extends StringNodes.endsWith {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private endsWithNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * False only for a String receiver with a String or VmRegex argument whose overload is still
     * inactive.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    /**
     * Generic entry; branches run in the order eval(String, String), eval(String, VmRegex),
     * fallback.
     */
    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boolean entry. Once 0b100 is set, every call routes through executeGeneric, including calls
     * whose values would fit an eval overload.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__) {
          if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                  && arg1NodeValue_ instanceof String arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                  && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Example: a new node given ("abc", null) fails both instanceof tests for arg1, so 0b100 is
     * set and fallback receives the null.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.endsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new endsWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.indexOf with the three-bit layout of the contains node and a
   * long-returning executeInt entry in place of a boolean one.
   */
  @GeneratedBy(StringNodes.indexOf.class)
  public static final class indexOfNodeGen extends StringNodes.indexOf {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private indexOfNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * Keeps the fallback away from any (String, String) or (String, VmRegex) pair whose overload
     * is not yet active.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    /**
     * Generic entry returning eval's long boxed, or the fallback's Object.
     */
    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed long entry. It declares UnexpectedResultException because, once the fallback is
     * active, or through the slow path, the result arrives as Object and goes through
     * VmTypesGen.expectLong.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      // The fallback result is handled only as Object, so the typed path gives way to
      // executeGeneric plus expectLong.
      if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__) {
          if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                  && arg1NodeValue_ instanceof String arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                  && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
      }
      // executeAndSpecialize may pick the fallback, whose result is handled only as Object, so it
      // passes through expectLong here too.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Slow path. Example: ("abcabc", "c") on a new node sets 0b1 and calls eval(String, String);
     * (42L, "c") later sets 0b100 and calls fallback.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.indexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new indexOfNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.indexOfOrNull with the same overloads and bits as the indexOf node, but
   * with only the Object entry point.
   */
  @GeneratedBy(StringNodes.indexOfOrNull.class)
  public static final class indexOfOrNullNodeGen extends StringNodes.indexOfOrNull {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private indexOfOrNullNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * False only for a String receiver whose argument matches an eval overload that has not been
     * enabled yet.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    /**
     * Object entry: reads both children, tries the active eval overloads, then the guarded
     * fallback, then specializes.
     */
    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Writes the bit of the first matching overload before calling it; anything unmatched enables
     * 0b100 and goes to fallback.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.indexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new indexOfOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.lastIndexOf: eval(String, String) on 0b1, eval(String, VmRegex) on 0b10,
   * fallback on 0b100, and both an Object entry and a long-returning executeInt.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.lastIndexOf.class)
  public static final class lastIndexOfNodeGen extends StringNodes.lastIndexOf {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Any OR of the three bits; none is ever cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Object entry. Example: state 0b10 with ("a.b", ".") finds 0b1 clear, so the String branch is
     * skipped, the guard rejects the fallback, and the slow path adds 0b1.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b11) != 0 /* is-active String(String), String(VmRegex) */
            && receiverNodeValue_ instanceof String) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          if ((state_0 & 0b1) != 0 /* is-active String(String) */
              && arg1NodeValue_ instanceof String) {
            String arg1NodeValue__ = (String) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0 /* is-active String(VmRegex) */
              && arg1NodeValue_ instanceof VmRegex) {
            VmRegex arg1NodeValue__ = (VmRegex) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b100) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed long entry; when the fallback is active or the slow path runs, the result passes
     * through VmTypesGen.expectLong, which is why UnexpectedResultException is declared.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // The fallback's result is handled only as Object, so this hands the call to executeGeneric.
      if ((state_0 & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        {
          return VmTypesGen.expectLong(executeGeneric(frameValue));
        }
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b11) != 0 /* is-active String(String), String(VmRegex) */
          && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        if ((state_0 & 0b1) != 0 /* is-active String(String) */
            && arg1NodeValue_ instanceof String) {
          String arg1NodeValue__ = (String) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active String(VmRegex) */
            && arg1NodeValue_ instanceof VmRegex) {
          VmRegex arg1NodeValue__ = (VmRegex) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Returns false for a String receiver with an argument of an overload still inactive, so that
     * pair is specialized instead of given to the fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof String) {
        if ((state_0 & 0b1) == 0 /* is-not String(String) */ && arg1NodeValue instanceof String) {
          return false;
        }
        if ((state_0 & 0b10) == 0 /* is-not String(VmRegex) */ && arg1NodeValue instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Slow path trying String before VmRegex before the fallback; each branch writes its bit
     * before calling.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_) {
        if (arg1NodeValue instanceof String arg1NodeValue_) {
          state_0 = state_0 | 0b1 /* add-active String(String) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
          state_0 = state_0 | 0b10 /* add-active String(VmRegex) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        state_0 = state_0 | 0b100 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.lastIndexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new lastIndexOfNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.lastIndexOfOrNull, laid out like the lastIndexOf node but with only the
   * Object entry point.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.lastIndexOfOrNull.class)
  public static final class lastIndexOfOrNullNodeGen extends StringNodes.lastIndexOfOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Reads receiver then argument, tries the eval branches under a shared String check, then the
     * guarded fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b11) != 0 /* is-active String(String), String(VmRegex) */
            && receiverNodeValue_ instanceof String) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          if ((state_0 & 0b1) != 0 /* is-active String(String) */
              && arg1NodeValue_ instanceof String) {
            String arg1NodeValue__ = (String) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0 /* is-active String(VmRegex) */
              && arg1NodeValue_ instanceof VmRegex) {
            VmRegex arg1NodeValue__ = (VmRegex) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b100) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Same guard rule as the other String-or-VmRegex nodes: false only when a still-inactive
     * overload would accept the pair.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof String) {
        if ((state_0 & 0b1) == 0 /* is-not String(String) */ && arg1NodeValue instanceof String) {
          return false;
        }
        if ((state_0 & 0b10) == 0 /* is-not String(VmRegex) */ && arg1NodeValue instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Example: (5L, "x") on a new node fails the String receiver test at once, so 0b100 is set and
     * fallback is called.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_) {
        if (arg1NodeValue instanceof String arg1NodeValue_) {
          state_0 = state_0 | 0b1 /* add-active String(String) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
          state_0 = state_0 | 0b10 /* add-active String(VmRegex) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        state_0 = state_0 | 0b100 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.lastIndexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new lastIndexOfOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.take over eval(String, long) on 0b1 and fallback on 0b10, with a long
   * path that reads arg1 through executeInt while only 0b1 is set.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.take.class)
  public static final class takeNodeGen extends StringNodes.take {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Reachable values are 0, 0b1, 0b10 and 0b11.
     */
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
     * Exactly state 0b1 takes the long path; 0 and any state with 0b10 take the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Keeping state 0 off the long path makes sure the assert on 0b1 below holds.
      if ((state_0 & 0b10) == 0 /* is-not fallback(Object, Object) */ && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Long path: receiver read generically, arg1 as a primitive, then a String check on the
     * receiver.
     */
    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // Throws when arg1's child produced something other than a long; the catch recovers the
        // value instead of running the child again.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // A non-long arg1 normally records the fallback here, which moves later calls to the
        // generic path.
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Holds because only state 0b1 is dispatched here.
      assert (state_0 & 0b1) != 0 /* is-active String(long) */;
      if (receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Generic path. Both children are read as Objects; the active eval and then the guarded
     * fallback are tried.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        // arg1 must be a boxed Long before it is unboxed for eval.
        if ((state_0 & 0b1) != 0 /* is-active String(long) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof Long) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // Only the fallback bit set and a (String, Long) pair: the guard fails, so the slow path
        // enables eval.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * False only for (String, Long) while eval is inactive.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(long) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Slow path. Example: ("hello", 2L) sets 0b1 and calls eval; ("hello", "2") sets 0b10 and
     * calls fallback, leaving 0b11.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof Long) {
        // Unboxes the Long after the instanceof test has confirmed its type.
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1 /* add-active String(long) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.take create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.takeWhile over eval(String, VmFunction) on 0b1 and fallback on 0b10.
   * There is no typed path because neither operand is a primitive.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.takeWhile.class)
  public static final class takeWhileNodeGen extends StringNodes.takeWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b1 for eval, 0b10 for fallback; bits only grow.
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
     * Generic entry; reads both children, tries eval for (String, VmFunction), then the guarded
     * fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        // All three conditions must hold; a VmFunction with a non-String receiver goes on to the
        // fallback test.
        if ((state_0 & 0b1) != 0 /* is-active String(VmFunction) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof VmFunction) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * False only for (String, VmFunction) while eval is inactive, so that pair enables eval rather
     * than taking the fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(VmFunction) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Example: ("abc", 7L) on a new node is not (String, VmFunction), so 0b10 is set and fallback
     * is called; a later ("abc", fn) sets 0b1 too.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1 /* add-active String(VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.takeWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.takeLast, laid out like the take node: eval(String, long) on 0b1,
   * fallback on 0b10, and a long path for arg1 while only 0b1 is set.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.takeLast.class)
  public static final class takeLastNodeGen extends StringNodes.takeLast {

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
     * Example: state 0b1 takes the long path; state 0b11 takes the generic path even for a
     * (String, Long) pair, which there still reaches eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* is-not fallback(Object, Object) */ && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Long path. A non-long arg1 is recovered from UnexpectedResultException and specialized; a
     * non-String receiver specializes with the boxed long.
     */
    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0 /* is-active String(long) */;
      if (receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Generic path trying eval first and the guarded fallback second.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active String(long) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof Long) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Returns false only when a (String, Long) pair arrives before eval is enabled.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(long) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Slow path: (String, Long) enables eval; anything else enables the fallback, so no
     * UnsupportedSpecializationException is thrown.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof Long) {
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1 /* add-active String(long) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.takeLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.takeLastWhile over eval(String, VmFunction) and fallback, with only an
   * Object entry point.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.takeLastWhile.class)
  public static final class takeLastWhileNodeGen extends StringNodes.takeLastWhile {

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

    /**
     * Reads receiver then argument; eval needs a String and a VmFunction, otherwise the guarded
     * fallback is tried.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active String(VmFunction) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof VmFunction) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * False only for (String, VmFunction) while the eval bit is clear.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(VmFunction) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Writes 0b1 or 0b10 before calling the matching method; the bits never clear.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1 /* add-active String(VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.takeLastWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for StringNodes.drop over eval(String, long) on 0b1 and fallback on 0b10, with the typed
   * long path for arg1 while only 0b1 is set.
   */
  @GeneratedBy(StringNodes.drop.class)
  public static final class dropNodeGen extends StringNodes.drop {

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

    /**
     * False only for (String, Long) while eval is not yet enabled; every other pair may use the
     * fallback.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, long) */
          && receiver instanceof String && arg1 instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Only state 0b1 reaches the long path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      if (((state & 0b10)) == 0 /* is-not fallback(Object, Object) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Long path. Example: arg1's child yields a Double, executeInt throws, the Double is
     * recovered, and executeAndSpecialize records 0b10, so the state becomes 0b11 and later calls
     * are generic.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      int state_ = state;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The receiver was already read, so the recovered argument is all that is missing for
        // specialization.
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      assert (state_ & 0b1) != 0 /* is eval(String, long) */;
      if (receiverValue_ instanceof String) {
        String receiverValue__ = (String) receiverValue_;
        return eval(receiverValue__, arg1Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Generic path; the receiver's String check comes before arg1's Long check.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      int state_ = state;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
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
     * Slow path: enables eval for (String, Long) and the fallback otherwise.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          // The assignment stores the new state in the field and in the local at once, before eval
          // runs.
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

  /**
   * Node for StringNodes.dropWhile over eval(String, VmFunction) on 0b1 and fallback on 0b10;
   * Object entry only.
   */
  @GeneratedBy(StringNodes.dropWhile.class)
  public static final class dropWhileNodeGen extends StringNodes.dropWhile {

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

    /**
     * False only for (String, VmFunction) while eval is inactive.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, VmFunction) */
          && receiver instanceof String && arg1 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Generic entry: receiver and argument are read once, then eval, guarded fallback, or
     * specialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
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
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: ("  x", fn) on a new node sets 0b1 and calls eval; (null, fn) later fails the
     * String test, sets 0b10 and calls fallback.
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

  /**
   * Node for StringNodes.dropLast, the same layout as the drop node: eval(String, long), fallback,
   * and a long path while only eval is active.
   */
  @GeneratedBy(StringNodes.dropLast.class)
  public static final class dropLastNodeGen extends StringNodes.dropLast {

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

    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, long) */
          && receiver instanceof String && arg1 instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Dispatch on state alone: 0b1 goes to the long path, everything else to the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      if (((state & 0b10)) == 0 /* is-not fallback(Object, Object) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Long path reading arg1 as a primitive; failure of either type assumption sends the call to
     * executeAndSpecialize.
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
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Generic path for state 0 or any state with the fallback bit.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      int state_ = state;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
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
     * Slow path writing 0b1 for (String, Long) and 0b10 otherwise, always before the call.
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

  /**
   * Node for StringNodes.dropLastWhile over eval(String, VmFunction) and fallback; Object entry
   * only.
   */
  @GeneratedBy(StringNodes.dropLastWhile.class)
  public static final class dropLastWhileNodeGen extends StringNodes.dropLastWhile {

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

    private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
      if (((state & 0b1)) == 0 /* is-not eval(String, VmFunction) */
          && receiver instanceof String && arg1 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Reads both children, tries eval, then the guarded fallback, then specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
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
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: a new node given ("abc", "x") sets 0b10 and calls fallback; a later ("abc", fn)
     * fails the guard, returns here, and adds 0b1.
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

  /**
   * Node for StringNodes.replaceAll. Bit 0b1 enables eval(String, String, String), 0b10 enables
   * eval(String, VmRegex, String) and 0b100 enables fallback; both eval overloads need a String
   * receiver and a String arg2, and arg1's class picks the overload.
   */
  @GeneratedBy(StringNodes.replaceAll.class)
  public static final class replaceAllNodeGen extends StringNodes.replaceAll {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * Any OR of the three bits; none is ever cleared.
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
     * Returns false when receiver and arg2 are Strings and arg1 matches an overload whose bit is
     * still clear, so that triple reaches executeAndSpecialize.
     */
    private boolean fallbackGuard_(int state, Object receiver, Object arg1, Object arg2) {
      // Outside this shape no eval overload can apply, so the guard lets the fallback have it.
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

    /**
     * Generic entry. Example: state 0b1 with ("aaa", regex, "b") skips the String branch, finds
     * 0b10 and 0b100 clear, and specializes, giving 0b11.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        // Both eval bits are tested together so the receiver check is shared.
        if ((state & 0b11) != 0 /* is eval(String, String, String) || eval(String, VmRegex, String) */
            && receiverValue_ instanceof String) {
          String receiverValue__ = (String) receiverValue_;
          // arg2 must be a String for either overload, so it is tested before arg1.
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
        // Reached only when neither eval branch returned; the guard keeps out triples that a
        // still-inactive overload would take.
        if ((state & 0b100) != 0 /* is fallback(Object, Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Slow path checking receiver, then arg2, then arg1 as String, then arg1 as VmRegex; any other
     * shape enables the fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        // A non-String arg2, such as a VmFunction, rules out both eval overloads at once.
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
        // Example: ("abc", "b", 1L) fails the arg2 test, so 0b100 is set and fallback is called
        // with the raw values.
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

  /**
   * Node for StringNodes.replaceFirst with the same three-bit layout as the replaceAll node: a
   * String or VmRegex arg1, a String arg2, and a fallback for all other shapes.
   */
  @GeneratedBy(StringNodes.replaceFirst.class)
  public static final class replaceFirstNodeGen extends StringNodes.replaceFirst {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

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
     * False only when receiver and arg2 are Strings and arg1's overload has not been enabled yet.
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

    /**
     * Generic entry reading three children once each, in order, before any branch.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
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
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Writes the bit of the overload it picks before calling it; a mismatch anywhere selects the
     * fallback, so no exception is thrown here.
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

  /**
   * Node for StringNodes.replaceLast with two eval overloads sharing a String receiver and a
   * String arg2, and a fallback; arg1 being a String or a VmRegex chooses the overload.
   */
  @GeneratedBy(StringNodes.replaceLast.class)
  public static final class replaceLastNodeGen extends StringNodes.replaceLast {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    // Bit 1: String pattern seen, bit 2: regex pattern seen, bit 4: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceLastNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * False when receiver and arg2 are Strings and arg1 fits an overload whose bit is clear; true
     * otherwise.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (receiverValue instanceof String && arg2Value instanceof String) {
        if ((state & 0b1) == 0
            && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0
            && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic entry. The state is read once into a local so every test in this call sees the same
     * value.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b11) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          if (arg2Value_ instanceof String) {
            String arg2Value = (String) arg2Value_;
            if ((state & 0b1) != 0
                && arg1Value_ instanceof String) {
              String arg1Value = (String) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
            if ((state & 0b10) != 0
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value = (VmRegex) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
          }
        }
        if ((state & 0b100) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Slow path. Example: ("a-b-c", "-", "+") on a new node sets 0b1 and calls eval; ("a-b-c",
     * regex, "+") then sets 0b10, giving 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg2Value_ instanceof String) {
          String arg2Value = (String) arg2Value_;
          if (arg1Value_ instanceof String) {
            String arg1Value = (String) arg1Value_;
            state = state | 0b1;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value = (VmRegex) arg1Value_;
            state = state | 0b10;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      // Reached for any shape no eval overload accepts, including a null operand.
      state = state | 0b100;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_);
    }

    @NeverDefault
    public static StringNodes.replaceLast create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceLastNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.replaceRange over eval(String, long, long, String) and fallback. While
   * only the eval bit is set it reads arg1 and arg2 through executeInt and arg3 generically.
   */
  @GeneratedBy(StringNodes.replaceRange.class)
  public static final class replaceRangeNodeGen extends StringNodes.replaceRange {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    @Node.Child private ExpressionNode arg3Node;
    // Bit 1: (String, long, long, String) seen, bit 2: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceRangeNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
      this.arg3Node = arg3Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    @Override
    protected ExpressionNode getArg3Node() {
      return arg3Node;
    }

    /**
     * False only for (String, Long, Long, String) while eval is inactive, so that shape enables
     * eval rather than taking the fallback.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value, Object arg3Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof String
          && arg1Value instanceof Long
          && arg2Value instanceof Long
          && arg3Value instanceof String) {
        return false;
      }
      return true;
    }

    /**
     * State 0b1 goes to the typed path; 0 and any state with 0b10 go to the all-Object path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      if ((state & 0b10) == 0
          && state != 0) {
        return this.executeGeneric_Long0_generic1_generic2_(state, frameValue);
      } else {
        return this.executeGeneric_generic0_generic1_generic2_generic3_(state, frameValue);
      }
    }

    /**
     * Typed path. Children run in order: receiver, arg1, arg2, arg3, the middle two as primitive
     * longs; a failure at any step still evaluates the remaining children once before
     * specializing.
     */
    private Object executeGeneric_Long0_generic1_generic2_(int state, VirtualFrame frameValue) {
      long arg1Value_;
      long arg2Value_;
      Object arg3Value_;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      try {
        // If arg1 is not a long, arg2 and arg3 have not run yet and are evaluated generically in
        // the catch.
        arg1Value_ = this.arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Generic reads, because eval is already ruled out and only the raw values are needed.
        Object arg2Value__ = this.arg2Node.executeGeneric(frameValue);
        Object arg3Value__ = this.arg3Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value__, arg3Value__);
      }
      try {
        // arg1 is a primitive by now; if arg2 fails, arg1 is boxed and arg3 is still evaluated.
        arg2Value_ = this.arg2Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Keeps arg3 evaluated once even on this failure path.
        Object arg3Value__ = this.arg3Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult(), arg3Value__);
      }
      // arg3 has no primitive form, so it is read as Object on this path too.
      arg3Value_ = this.arg3Node.executeGeneric(frameValue);
      // Holds because dispatch sends only state 0b1 here.
      assert (state & 0b1) != 0;
      // Receiver and arg3 are the operands not yet type-checked; a mismatch specializes with the
      // two longs boxed back.
      if (receiverValue_ instanceof String
          && arg3Value_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        String arg3Value = (String) arg3Value_;
        return eval(receiverValue, arg1Value_, arg2Value_, arg3Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
    }

    /**
     * All-Object path. Example: state 0b10 with ("hello", 1L, 3L, "EY") skips eval (0b1 clear),
     * the guard rejects the fallback, and the slow path adds 0b1.
     */
    private Object executeGeneric_generic0_generic1_generic2_generic3_(
        int state, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      Object arg3Value_ = this.arg3Node.executeGeneric(frameValue);
      if (state != 0) {
        // Each nested test unboxes or casts only after its instanceof check has passed.
        if ((state & 0b1) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          if (arg1Value_ instanceof Long) {
            long arg1Value = (long) arg1Value_;
            if (arg2Value_ instanceof Long) {
              long arg2Value = (long) arg2Value_;
              if (arg3Value_ instanceof String) {
                String arg3Value = (String) arg3Value_;
                return eval(receiverValue, arg1Value, arg2Value, arg3Value);
              }
            }
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_, arg3Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
    }

    /**
     * Slow path: eval only when all four shapes match, otherwise the fallback. Example: ("abc",
     * 1L, 2L, 9L) fails the final String test and sets 0b10.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_,
        Object arg3Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg1Value_ instanceof Long) {
          long arg1Value = (long) arg1Value_;
          if (arg2Value_ instanceof Long) {
            long arg2Value = (long) arg2Value_;
            if (arg3Value_ instanceof String) {
              String arg3Value = (String) arg3Value_;
              state = state | 0b1;
              this.state = state;
              return eval(receiverValue, arg1Value, arg2Value, arg3Value);
            }
          }
        }
      }
      // Also reached when a middle argument is a boxed Integer rather than a Long.
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
    }

    /**
     * Factory taking the receiver and the three argument expressions in call order.
     */
    @NeverDefault
    public static StringNodes.replaceRange create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      return new replaceRangeNodeGen(receiverNode, arg1Node, arg2Node, arg3Node);
    }
  }

  /**
   * Node for StringNodes.replaceFirstMapped: two eval overloads need a String receiver and a
   * VmFunction arg2, with arg1 a String (0b1) or a VmRegex (0b10); everything else uses the
   * fallback (0b100).
   */
  @GeneratedBy(StringNodes.replaceFirstMapped.class)
  public static final class replaceFirstMappedNodeGen extends StringNodes.replaceFirstMapped {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    // Bit 1: String pattern seen, bit 2: regex pattern seen, bit 4: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceFirstMappedNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * False when the receiver is a String, arg2 a VmFunction, and arg1 fits an overload whose bit
     * is still clear.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (receiverValue instanceof String && arg2Value instanceof VmFunction) {
        if ((state & 0b1) == 0
            && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0
            && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic entry: three children read once each, then the eval branches under a shared receiver
     * check, then the guarded fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b11) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          // A VmFunction arg2 is required by both overloads, so it is tested before arg1.
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value = (VmFunction) arg2Value_;
            if ((state & 0b1) != 0
                && arg1Value_ instanceof String) {
              String arg1Value = (String) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
            if ((state & 0b10) != 0
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value = (VmRegex) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
          }
        }
        if ((state & 0b100) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Slow path. Example: ("aXbX", "X", fn) on a new node sets 0b1; ("aXbX", "X", "Y") then fails
     * the VmFunction test, sets 0b100, and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg2Value_ instanceof VmFunction) {
          VmFunction arg2Value = (VmFunction) arg2Value_;
          if (arg1Value_ instanceof String) {
            String arg1Value = (String) arg1Value_;
            state = state | 0b1;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value = (VmRegex) arg1Value_;
            state = state | 0b10;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      state = state | 0b100;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_);
    }

    @NeverDefault
    public static StringNodes.replaceFirstMapped create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceFirstMappedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.replaceLastMapped, laid out like the replaceFirstMapped node: String or
   * VmRegex arg1, VmFunction arg2, fallback for other shapes.
   */
  @GeneratedBy(StringNodes.replaceLastMapped.class)
  public static final class replaceLastMappedNodeGen extends StringNodes.replaceLastMapped {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    // Bit 1: String pattern seen, bit 2: regex pattern seen, bit 4: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceLastMappedNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * Returns false only for shapes that an inactive eval overload would accept, so they get
     * specialized into it.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (receiverValue instanceof String && arg2Value instanceof VmFunction) {
        if ((state & 0b1) == 0
            && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0
            && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic entry; eval(String, String, VmFunction) is tried before eval(String, VmRegex,
     * VmFunction).
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b11) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value = (VmFunction) arg2Value_;
            if ((state & 0b1) != 0
                && arg1Value_ instanceof String) {
              String arg1Value = (String) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
            if ((state & 0b10) != 0
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value = (VmRegex) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
          }
        }
        if ((state & 0b100) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Writes 0b1, 0b10 or 0b100 into the reread state and stores it before calling the chosen
     * method.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg2Value_ instanceof VmFunction) {
          VmFunction arg2Value = (VmFunction) arg2Value_;
          if (arg1Value_ instanceof String) {
            String arg1Value = (String) arg1Value_;
            state = state | 0b1;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value = (VmRegex) arg1Value_;
            state = state | 0b10;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      state = state | 0b100;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_);
    }

    @NeverDefault
    public static StringNodes.replaceLastMapped create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceLastMappedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.replaceAllMapped: eval(String, String, VmFunction) on 0b1, eval(String,
   * VmRegex, VmFunction) on 0b10 and fallback on 0b100, all through one Object entry.
   */
  @GeneratedBy(StringNodes.replaceAllMapped.class)
  public static final class replaceAllMappedNodeGen extends StringNodes.replaceAllMapped {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * Any OR of the three bits; a bit is set once and never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceAllMappedNodeGen(
        ExpressionNode receiverNode_, ExpressionNode arg1Node_, ExpressionNode arg2Node_) {
      this.receiverNode_ = receiverNode_;
      this.arg1Node_ = arg1Node_;
      this.arg2Node_ = arg2Node_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node_;
    }

    // The fallback applies only to values that no specialization not yet active would accept.
    private boolean fallbackGuard_(
        int state, Object receiverNode__, Object arg1Node__, Object arg2Node__) {
      if (receiverNode__ instanceof String && arg2Node__ instanceof VmFunction) {
        if ((state & 0b1) == 0 /* is-not-active eval(String, String, VmFunction) */
            && arg1Node__ instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex, VmFunction) */
            && arg1Node__ instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic entry. Example: state 0b100 with ("aa", "a", fn) has 0b1 clear, so no eval branch
     * runs, the guard rejects the fallback, and the slow path enables 0b1.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
      if ((state != 0)) {
        // Tests all three bits at once, so the nested checks run only for a node that has
        // specialized at least once.
        if ((state & 0b111) != 0 /* is-active eval(String, String, VmFunction) || eval(String, VmRegex, VmFunction) || fallback(Object, Object, Object) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            if (arg2Node__ instanceof VmFunction) {
              VmFunction arg2NodeTypedValue_ = (VmFunction) arg2Node__;
              if ((state & 0b1) != 0 /* is-active eval(String, String, VmFunction) */) {
                if (arg1Node__ instanceof String) {
                  String arg1NodeTypedValue_ = (String) arg1Node__;
                  return this.eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
                }
              }
              if ((state & 0b10) != 0 /* is-active eval(String, VmRegex, VmFunction) */) {
                if (arg1Node__ instanceof VmRegex) {
                  VmRegex arg1NodeTypedValue = (VmRegex) arg1Node__;
                  return this.eval(receiverNodeTypedValue_, arg1NodeTypedValue, arg2NodeTypedValue_);
                }
              }
            }
          }
          // Reached when no eval branch returned; the fallback needs both its bit and the guard.
          if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */
              && (fallbackGuard_(state, receiverNode__, arg1Node__, arg2Node__))) {
            return fallback(receiverNode__, arg1Node__, arg2Node__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__, arg1Node__, arg2Node__);
    }

    /**
     * Slow path trying the String overload, then the VmRegex overload, then the fallback; the bit
     * is stored before each call.
     */
    private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__,
        Object arg2Node__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        if (arg2Node__ instanceof VmFunction) {
          VmFunction arg2NodeTypedValue_ = (VmFunction) arg2Node__;
          if (arg1Node__ instanceof String) {
            String arg1NodeTypedValue_ = (String) arg1Node__;
            this.state_0_ = state = state | 0b1 /* add-active eval(String, String, VmFunction) */;
            return eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
          }
          if (arg1Node__ instanceof VmRegex) {
            VmRegex arg1NodeTypedValue = (VmRegex) arg1Node__;
            this.state_0_ = state = state | 0b10 /* add-active eval(String, VmRegex, VmFunction) */;
            return eval(receiverNodeTypedValue_, arg1NodeTypedValue, arg2NodeTypedValue_);
          }
        }
      }
      this.state_0_ = state = state | 0b100 /* add-active fallback(Object, Object, Object) */;
      return fallback(receiverNode__, arg1Node__, arg2Node__);
    }

    @NeverDefault
    public static StringNodes.replaceAllMapped create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceAllMappedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.toLowerCase with a single eval(String) overload returning a String and no
   * fallback; any other receiver raises UnsupportedSpecializationException.
   */
  @GeneratedBy(StringNodes.toLowerCase.class)
  public static final class toLowerCaseNodeGen extends StringNodes.toLowerCase {

    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0b1 once a String receiver has been seen, otherwise 0.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toLowerCaseNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Object entry: eval for a String receiver on a specialized node; otherwise deoptimize and
     * specialize, which enables eval or throws.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Slow path returning eval's String; a non-String receiver is reported together with its child
     * node, and state is not changed.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.toLowerCase create(ExpressionNode receiverNode) {
      return new toLowerCaseNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.toUpperCase with the same one-overload shape as the toLowerCase node.
   */
  @GeneratedBy(StringNodes.toUpperCase.class)
  public static final class toUpperCaseNodeGen extends StringNodes.toUpperCase {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toUpperCaseNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Example: state 0 with "abc" deoptimizes and sets 0b1; a later Long receiver deoptimizes
     * again and throws from the slow path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Enables 0b1 only for a String receiver; everything else throws
     * UnsupportedSpecializationException.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.toUpperCase create(ExpressionNode receiverNode) {
      return new toUpperCaseNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.reverse: one eval(String) overload returning a String, no fallback.
   */
  @GeneratedBy(StringNodes.reverse.class)
  public static final class reverseNodeGen extends StringNodes.reverse {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private reverseNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Calls eval once the bit is set and the receiver is a String; otherwise goes through the slow
     * path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Sets 0b1 before calling eval, so later String receivers take the fast branch.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.reverse create(ExpressionNode receiverNode) {
      return new reverseNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.trim with one String overload returning a String; non-String receivers
   * are rejected.
   */
  @GeneratedBy(StringNodes.trim.class)
  public static final class trimNodeGen extends StringNodes.trim {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private trimNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Object entry; the state test and the receiver's type test must both pass for the direct
     * call.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Throws UnsupportedSpecializationException for a non-String receiver, including null, without
     * writing state_0_.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.trim create(ExpressionNode receiverNode) {
      return new trimNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.trimStart with one String overload returning a String and no fallback.
   */
  @GeneratedBy(StringNodes.trimStart.class)
  public static final class trimStartNodeGen extends StringNodes.trimStart {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private trimStartNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Example: a first call with " x" sees state 0, specializes to 0b1 and calls eval; later
     * String calls go straight to eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.trimStart create(ExpressionNode receiverNode) {
      return new trimStartNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.trimEnd with one String overload returning a String and no fallback.
   */
  @GeneratedBy(StringNodes.trimEnd.class)
  public static final class trimEndNodeGen extends StringNodes.trimEnd {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private trimEndNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Object entry; a receiver that is not a String always ends in the slow path, which throws.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.trimEnd create(ExpressionNode receiverNode) {
      return new trimEndNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.padStart over eval(String, long, String) on 0b1 and fallback on 0b10.
   * While only eval is active it reads arg1 through executeInt and the other operands generically.
   */
  @GeneratedBy(StringNodes.padStart.class)
  public static final class padStartNodeGen extends StringNodes.padStart {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * Reachable values are 0, 0b1, 0b10 and 0b11.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private padStartNodeGen(
        ExpressionNode receiverNode_, ExpressionNode arg1Node_, ExpressionNode arg2Node_) {
      this.receiverNode_ = receiverNode_;
      this.arg1Node_ = arg1Node_;
      this.arg2Node_ = arg2Node_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node_;
    }

    // The fallback applies only to values that no specialization not yet active would accept.
    private boolean fallbackGuard_(
        int state, Object receiverNode__, Object arg1Node__, Object arg2Node__) {
      // Rejects only the full (String, Long, String) shape while eval is inactive.
      if ((state & 0b1) == 0 /* is-not-active eval(String, long, String) */
          && receiverNode__ instanceof String
          && arg1Node__ instanceof Long
          && arg2Node__ instanceof String) {
        return false;
      }
      return true;
    }

    /**
     * Exactly state 0b1 takes the long path; every other state takes the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // state != 0 keeps a fresh node off the long path, where eval's bit is asserted.
      if ((((state & 0b10) == 0 /* only-active eval(String, long, String) */)) && state != 0) {
        return executeGeneric_long0(state, frameValue);
      }
      else {
        return executeGeneric_generic1(state, frameValue);
      }
    }

    /**
     * Long path: receiver, then arg1 as a primitive, then arg2 generically, so each child still
     * runs once and in order.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Node__;
      try {
        // A non-long arg1 is recovered from the exception; arg2 has not run yet and is read in the
        // catch.
        arg1Node__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Evaluated here so executeAndSpecialize receives all three operands and arg2 is not
        // skipped on this path.
        Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNode__, ex.getResult(), arg2Node__);
      }
      // arg2 has no primitive form, so it is read as Object and checked below.
      Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
      // Holds because dispatch sends only state 0b1 here.
      assert ((state & 0b1) != 0 /* is-active eval(String, long, String) */);
      // Receiver and arg2 still need type checks; if either fails, the call specializes with arg1
      // boxed back into a Long.
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        if (arg2Node__ instanceof String) {
          String arg2NodeTypedValue_ = (String) arg2Node__;
          return this.eval(receiverNodeTypedValue_, arg1Node__, arg2NodeTypedValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__, arg1Node__, arg2Node__);
    }

    /**
     * Generic path for state 0 or any state with the fallback bit.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
      if ((state != 0)) {
        // Nonzero state with two bits means at least one of eval or fallback is active, so this
        // test passes whenever state != 0.
        if ((state & 0b11) != 0 /* is-active eval(String, long, String) || fallback(Object, Object, Object) */) {
          if ((state & 0b1) != 0 /* is-active eval(String, long, String) */) {
            if (receiverNode__ instanceof String) {
              String receiverNodeTypedValue_ = (String) receiverNode__;
              if (arg1Node__ instanceof Long) {
                long arg1NodeTypedValue_ = (Long) arg1Node__;
                if (arg2Node__ instanceof String) {
                  String arg2NodeTypedValue_ = (String) arg2Node__;
                  return this.eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
                }
              }
            }
          }
          if ((state & 0b10) != 0 /* is-active fallback(Object, Object, Object) */
              && (fallbackGuard_(state, receiverNode__, arg1Node__, arg2Node__))) {
            return fallback(receiverNode__, arg1Node__, arg2Node__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__, arg1Node__, arg2Node__);
    }

    /**
     * Slow path. Example: ("7", 3L, "0") sets 0b1 and calls eval; ("7", 3L, 0L) fails the final
     * String test, sets 0b10, and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__,
        Object arg2Node__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        if (arg1Node__ instanceof Long) {
          long arg1NodeTypedValue_ = (Long) arg1Node__;
          if (arg2Node__ instanceof String) {
            String arg2NodeTypedValue_ = (String) arg2Node__;
            this.state_0_ = state = state | 0b1 /* add-active eval(String, long, String) */;
            return eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
          }
        }
      }
      // Reached for any non-matching shape, so this node never throws
      // UnsupportedSpecializationException.
      this.state_0_ = state = state | 0b10 /* add-active fallback(Object, Object, Object) */;
      return fallback(receiverNode__, arg1Node__, arg2Node__);
    }

    @NeverDefault
    public static StringNodes.padStart create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new padStartNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.padEnd with the layout of the padStart node: eval(String, long, String)
   * on 0b1, fallback on 0b10, and a long path for arg1.
   */
  @GeneratedBy(StringNodes.padEnd.class)
  public static final class padEndNodeGen extends org.zallano.core.stdlib.base.StringNodes.padEnd {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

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

    /**
     * False only for (String, Long, String) while eval has not been enabled.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      if ((state & 0b1) == 0 /* is-not eval(String, long, String) */ && receiverValue_ instanceof String
          && arg1Value_ instanceof Long && arg2Value_ instanceof String) {
        return false;
      }
      return true;
    }

    /**
     * Long path only when eval is the single active bit.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object, Object) */ && state != 0 /* is-active eval(String, long, String) */) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Long path. Example: arg1's child yields "3", executeInt throws, arg2 is read in the catch,
     * and executeAndSpecialize records 0b10, so later calls take the generic path.
     */
    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_);
      }
      // Read generically on the success path as well, after arg1, keeping the source order.
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      assert (state & 0b1) != 0 /* is-active eval(String, long, String) */;
      // A non-String receiver or arg2 specializes with the primitive arg1 boxed back.
      if (receiverValue_ instanceof String receiverValue_cast_) {
        String arg2Value_cast_;
        if (arg2Value_ instanceof String) {
          arg2Value_cast_ = (String) arg2Value_;
          return eval(receiverValue_cast_, arg1Value_, arg2Value_cast_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Generic path reading all three children as Objects, then eval, then the guarded fallback.
     */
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
     * Slow path enabling eval for (String, Long, String) and the fallback for every other shape.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String receiverValue_) {
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          if (arg2Value instanceof String) {
            String arg2Value_ = (String) arg2Value;
            state = state | 0b1;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      state = state | 0b10;
      state_0_ = state;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static StringNodes.padEnd create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new padEndNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for StringNodes.split: eval(String, String) on 0b1, eval(String, VmRegex) on 0b10 and
   * fallback on 0b100, through one Object entry.
   */
  @GeneratedBy(StringNodes.split.class)
  public static final class splitNodeGen extends org.zallano.core.stdlib.base.StringNodes.split {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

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
     * False when a String receiver meets an argument whose overload is still inactive, so that
     * pair enables the overload.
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

    /**
     * Generic entry. Example: state 0b1 with ("a,b", regex) fails the first branch, skips the
     * second (0b10 clear), fails the fallback test, and specializes to 0b11.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        // The String overload branch; its cast of the receiver happens only after the String check
        // passes.
        if ((state & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */ && (state & 0b1) != 0 /* is-active eval(String, String) */ && receiverValue_ instanceof String) {
          String receiverValue_cast_ = (String) receiverValue_;
          if (arg1Value_ instanceof String) {
            String arg1Value_cast_ = (String) arg1Value_;
            return eval(receiverValue_cast_, arg1Value_cast_);
          }
        }
        // The VmRegex branch repeats the receiver check because it is independent of the String
        // branch above.
        if ((state & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */ && (state & 0b10) != 0 /* is-active eval(String, VmRegex) */ && receiverValue_ instanceof String) {
          String receiverValue_cast_1 = (String) receiverValue_;
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value_cast_1 = (VmRegex) arg1Value_;
            return eval(receiverValue_cast_1, arg1Value_cast_1);
          }
        }
        // Tried only after both eval branches fail, and only if the guard admits the pair.
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Tries String, then VmRegex, then the fallback, storing the chosen bit before the call.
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

  /**
   * Node for StringNodes.splitLimit: eval(String, String, long) on 0b1, eval(String, VmRegex,
   * long) on 0b10 and fallback on 0b100. Until the fallback is recorded it reads arg2 through
   * executeInt.
   */
  @GeneratedBy(StringNodes.splitLimit.class)
  public static final class splitLimitNodeGen extends org.zallano.core.stdlib.base.StringNodes.splitLimit {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * Any OR of the three bits; the long path is used only while 0b100 is clear.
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

    /**
     * False when receiver is a String, arg2 a Long, and arg1 fits an eval overload whose bit is
     * still clear.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_,
        Object arg2Value_) {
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

    /**
     * Any nonzero state without the fallback bit takes the long path, so 0b1, 0b10 and 0b11 all
     * read arg2 as a primitive.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // A fresh node goes generic, since no overload is known yet.
      if ((state & 0b100) == 0 /* is-not fallback(Object, Object, Object) */ && state != 0 /* is-active eval(String, String, long) || eval(String, VmRegex, long) */) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Long path. Unlike the others, the primitive operand is the last one: receiver and arg1 are
     * read generically, then arg2 through executeInt.
     */
    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      // arg1 stays an Object because it may be a String or a VmRegex.
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      long arg2Value_;
      try {
        // On failure only arg2's value is missing, and the exception supplies it; the earlier
        // operands are reused.
        arg2Value_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // String overload on the long path; arg2 is already a primitive, so only the receiver and
      // arg1 are checked.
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
      // Neither eval branch matched; specializing with arg2 boxed back will usually record the
      // fallback and move later calls to the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Generic path for state 0 or any state with the fallback bit; all three children are read as
     * Objects.
     */
    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b11) != 0 /* is-active eval(String, String, long) || eval(String, VmRegex, long) */ && receiverValue_ instanceof String) {
          String receiverValue_cast_ = (String) receiverValue_;
          // A boxed Long arg2 is needed by both overloads, so it is tested before arg1.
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

    /**
     * Slow path. Example: ("a b c", " ", 2L) on a new node sets 0b1; ("a b c", regex, 2L) then
     * sets 0b10; ("a b c", " ", "2") then sets 0b100 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String receiverValue_) {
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
      // Reached for any shape no overload accepts, so this node never throws
      // UnsupportedSpecializationException.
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

  /**
   * Node for StringNodes.capitalize with a single eval(String) overload returning a String and no
   * fallback.
   */
  @GeneratedBy(StringNodes.capitalize.class)
  public static final class capitalizeNodeGen extends org.zallano.core.stdlib.base.StringNodes.capitalize {

    @Node.Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private capitalizeNodeGen(
        ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Object entry; state 0 or a non-String receiver goes to the slow path.
     */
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
     * Enables 0b1 for a String receiver and throws UnsupportedSpecializationException for anything
     * else, without writing state.
     */
    private String executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.capitalize create(ExpressionNode receiverNode) {
      return new capitalizeNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.decapitalize with one String overload returning a String and no fallback.
   */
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

    /**
     * Example: a first call with "Abc" deoptimizes and sets 0b1; a later call with a VmList
     * receiver deoptimizes and throws.
     */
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
     * Sets 0b1 before calling eval, so String receivers reach eval directly from then on.
     */
    private String executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.decapitalize create(ExpressionNode receiverNode) {
      return new decapitalizeNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.toInt with one eval(String) overload returning a long, reachable through
   * both the Object entry and executeInt.
   */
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

    /**
     * Boxed entry; eval's long is autoboxed on return.
     */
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
     * Primitive long entry; it needs no throws clause because the slow path returns long or throws
     * UnsupportedSpecializationException.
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

    /**
     * Slow path; a non-String receiver is rejected on every call because no fallback is ever
     * recorded.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.toInt create(ExpressionNode receiverNode) {
      return new toIntNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.toIntOrNull with one eval(String) overload whose result is handled as
   * Object; no typed entry and no fallback.
   */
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

    /**
     * Returns Object because that is how this node passes on eval's result; non-String receivers
     * throw UnsupportedSpecializationException.
     */
    private Object executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static StringNodes.toIntOrNull create(ExpressionNode receiverNode) {
      return new toIntOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.toFloat with one eval(String) overload returning a double, reachable
   * through the Object entry and executeFloat.
   */
  @GeneratedBy(StringNodes.toFloat.class)
  public static final class toFloatNodeGen extends StringNodes.toFloat {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private toFloatNodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Primitive entry that returns a double; it mirrors executeGeneric, minus the boxing.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path returning double; a non-String receiver throws without changing state.
     */
    private double executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toFloat create(ExpressionNode receiverNode) {
      return new toFloatNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.toFloatOrNull with a single String overload whose result is passed on as
   * Object; no fallback.
   */
  @GeneratedBy(StringNodes.toFloatOrNull.class)
  public static final class toFloatOrNullNodeGen extends StringNodes.toFloatOrNull {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private toFloatOrNullNodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Enables 0b1 and calls eval for a String receiver; anything else throws
     * UnsupportedSpecializationException.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toFloatOrNull create(ExpressionNode receiverNode) {
      return new toFloatOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.toBoolean with one eval(String) overload returning a boolean, through a
   * boxed and a primitive entry.
   */
  @GeneratedBy(StringNodes.toBoolean.class)
  public static final class toBooleanNodeGen extends StringNodes.toBoolean {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private toBooleanNodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Primitive boolean entry; the same state and receiver tests as executeGeneric.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path returning boolean; a non-String receiver throws, and state_0_ keeps its value.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toBoolean create(ExpressionNode receiverNode) {
      return new toBooleanNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.toBooleanOrNull with one String overload whose result is passed on as
   * Object; no fallback.
   */
  @GeneratedBy(StringNodes.toBooleanOrNull.class)
  public static final class toBooleanOrNullNodeGen extends StringNodes.toBooleanOrNull {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private toBooleanOrNullNodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Example: state 0 with "true" sets 0b1 and calls eval; state 0b1 with a Long receiver
     * deoptimizes and then throws here.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toBooleanOrNull create(ExpressionNode receiverNode) {
      return new toBooleanOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.md5 with a single eval(String) overload returning a String and no
   * fallback.
   */
  @GeneratedBy(StringNodes.md5.class)
  public static final class md5NodeGen extends StringNodes.md5 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private md5NodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Object entry; calls eval once the bit is set and the receiver is a String.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 for a String receiver before calling eval; other receivers throw
     * UnsupportedSpecializationException.
     */
    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.md5 create(ExpressionNode receiverNode) {
      return new md5NodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.sha1 with one String overload returning a String and no fallback.
   */
  @GeneratedBy(StringNodes.sha1.class)
  public static final class sha1NodeGen extends StringNodes.sha1 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private sha1NodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path; rereads state_0_ so the ORed value keeps any bit already set.
     */
    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.sha1 create(ExpressionNode receiverNode) {
      return new sha1NodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.sha256 with one String overload returning a String and no fallback.
   */
  @GeneratedBy(StringNodes.sha256.class)
  public static final class sha256NodeGen extends StringNodes.sha256 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private sha256NodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path enabling eval for a String receiver and rejecting all other values.
     */
    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.sha256 create(ExpressionNode receiverNode) {
      return new sha256NodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.sha256Int with one eval(String) overload returning a long, through the
   * Object entry and executeInt.
   */
  @GeneratedBy(StringNodes.sha256Int.class)
  public static final class sha256IntNodeGen extends StringNodes.sha256Int {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private sha256IntNodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Primitive long entry; no throws clause is needed since every path returns eval's long or
     * throws UnsupportedSpecializationException.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns long; a non-String receiver raises the exception and state stays unchanged.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.sha256Int create(ExpressionNode receiverNode) {
      return new sha256IntNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.base64 with one String overload returning a String and no fallback.
   */
  @GeneratedBy(StringNodes.base64.class)
  public static final class base64NodeGen extends StringNodes.base64 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private base64NodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 and calls eval for a String receiver; anything else throws.
     */
    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.base64 create(ExpressionNode receiverNode) {
      return new base64NodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.base64Decoded with one String overload returning a String and no
   * fallback.
   */
  @GeneratedBy(StringNodes.base64Decoded.class)
  public static final class base64DecodedNodeGen extends StringNodes.base64Decoded {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private base64DecodedNodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path; non-String receivers are rejected on every call because this node has no fallback
     * bit.
     */
    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.base64Decoded create(ExpressionNode receiverNode) {
      return new base64DecodedNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.base64DecodedBytes with one String overload returning a VmBytes and no
   * fallback.
   */
  @GeneratedBy(StringNodes.base64DecodedBytes.class)
  public static final class base64DecodedBytesNodeGen extends StringNodes.base64DecodedBytes {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private base64DecodedBytesNodeGen(ExpressionNode receiverNode) {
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
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns VmBytes, the declared result of eval(String); only String receivers are accepted.
     */
    private VmBytes executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.base64DecodedBytes create(ExpressionNode receiverNode) {
      return new base64DecodedBytesNodeGen(receiverNode);
    }
  }

  /**
   * Node for StringNodes.encodeToBytes over eval(String, String) on 0b1 and fallback(Object,
   * Object) on 0b10, through one Object entry.
   */
  @GeneratedBy(StringNodes.encodeToBytes.class)
  public static final class encodeToBytesNodeGen extends StringNodes.encodeToBytes {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    /**
     * Reachable values are 0, 0b1, 0b10 and 0b11; bits are never cleared.
     */
    @CompilationFinal private int state_0_;

    private encodeToBytesNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns true if eval is already active or the pair is not (String, String); so it is false
     * only for (String, String) while eval is inactive, the same rule as the other guards in the
     * opposite form.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // Example: state 0b10 with ("abc", "x"): eval's bit is clear and the pair is (String,
      // String), so the guard returns false and the slow path enables 0b1.
      if (((state_0 & 0b1) != 0 /* is-active eval(String, String) */) || (!((receiverNodeValue instanceof String) && (arg1NodeValue instanceof String)))) {
        return true;
      }
      return false;
    }

    /**
     * Generic entry: reads receiver and argument once, tries eval, then the guarded fallback, then
     * specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        // The receiver's String test comes before arg1's, matching the order in
        // executeAndSpecialize.
        if ((((state_0 & 0b1)) != 0) /* is-active eval(String, String) */ && receiverNodeValue_ instanceof String) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          if (arg1NodeValue_ instanceof String) {
            String arg1NodeValue__ = (String) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // The fallback is considered only after the eval branch has not returned.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Slow path. Example: ("abc", "x") on a new node sets 0b1 and calls eval; ("abc", 5L) then
     * sets 0b10, giving 0b11, and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1NodeValue_ = (String) arg1NodeValue;
          state_0 = state_0 | 0b1 /* add-active state_0 eval(String, String) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached for every pair other than (String, String), so this node never throws
      // UnsupportedSpecializationException.
      state_0 = state_0 | 0b10 /* add-active state_0 fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for encodeToBytes nodes; the second expression supplies the String argument passed
     * to eval.
     */
    @NeverDefault
    public static StringNodes.encodeToBytes create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new encodeToBytesNodeGen(receiverNode, arg1Node);
    }
  }
}
