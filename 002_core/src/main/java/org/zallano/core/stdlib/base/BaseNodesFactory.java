/*
 * Holds one Truffle node class per built-in of BaseNodes; each evaluates its child expression
 * nodes, then dispatches to the eval, evalCached or fallback method of its parent class by the
 * runtime types of the values. Every class keeps a state_0_ bit set recording which of those
 * methods it has already used. executeGeneric tries only the active ones and, on a miss, drops to
 * the interpreter and calls executeAndSpecialize, which sets a new bit and dispatches. Bits are
 * only ever added, except in the regex node, which swaps its per-pattern cache of at most three
 * entries for the uncached eval once a fourth distinct pattern appears. The NaN, Infinity and
 * Undefined nodes throw on a receiver that is not VmTyped, while the others route such values to
 * fallback; all are built through their static create methods, since every constructor is private.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.lang.invoke.MethodHandles;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmTyped;

/**
 * Container with no state of its own; each nested node class is reached only through its own
 * create method.
 */
@GeneratedBy(BaseNodes.class)
public final class BaseNodesFactory {
  /**
   * Single-receiver node for BaseNodes.NaN; a receiver that is not VmTyped raises
   * UnsupportedSpecializationException, as there is no fallback.
   */
  @GeneratedBy(BaseNodes.NaN.class)
  public static final class NaNNodeGen extends BaseNodes.NaN {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Bit 0b1 is set once eval(VmTyped) has been used; zero means the node has not yet executed.
     * CompilationFinal lets compiled code fold the value as a constant, which is why every change
     * to it follows transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private NaNNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      // The receiver is evaluated before any state check and its value is handed to
      // executeAndSpecialize, so its side effects happen once per call on both paths.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // With the bit set and a VmTyped receiver the fast path makes no state write at all.
      if (state_0 != 0 /* is-active eval(VmTyped) */ ) {
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Reached on the first call or when the receiver is no longer VmTyped; compiled code is
      // discarded before state_0_ changes, so it never keeps running against an outdated constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped) */ ) {
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path: re-reads the state, records eval(VmTyped) and calls it. The bit is never cleared,
     * so a later receiver that is not VmTyped reaches the throw below while the bit stays on.
     */
    private double executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped) */;
        this.state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // With no fallback, for example a String receiver ends here; the exception names
      // receiverNode_ and carries the offending value.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static BaseNodes.NaN create(ExpressionNode receiverNode) {
      return new NaNNodeGen(receiverNode);
    }
  }

  /**
   * Same shape as NaNNodeGen but dispatching to BaseNodes.Infinity.eval; only a VmTyped receiver
   * is accepted.
   */
  @GeneratedBy(BaseNodes.Infinity.class)
  public static final class InfinityNodeGen extends BaseNodes.Infinity {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0b1 records eval(VmTyped); nothing else is ever stored here.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private InfinityNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // A set bit alone is not enough: the receiver is still type-checked on every call, since the
      // child may return another type later.
      if (state_0 != 0 /* is-active eval(VmTyped) */ ) {
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // Invalidation comes before executeAndSpecialize so the state write there is not baked into
      // stale compiled code.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frame) {
      // Double-returning twin of executeGeneric with the same receiver check and slow-path
      // fallthrough.
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped) */ ) {
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 and calls eval; a non-VmTyped receiver falls to the throw whatever the current
     * state is.
     */
    private double executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped) */;
        this.state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Raised for any receiver that is not VmTyped, e.g. a Long value.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static BaseNodes.Infinity create(ExpressionNode receiverNode) {
      // Private constructor, so this factory method is the single entry point.
      return new InfinityNodeGen(receiverNode);
    }
  }

  /**
   * Node for BaseNodes.Regex with a receiver and a pattern argument. For a VmTyped receiver and
   * String pattern it keeps up to three pattern/VmRegex pairs so createRegex runs once per
   * distinct pattern; a fourth distinct pattern replaces the cache with eval, which receives only
   * the raw string. Any other type combination goes to fallback.
   */
  @GeneratedBy(BaseNodes.Regex.class)
  public static final class RegexNodeGen extends BaseNodes.Regex {
    /**
     * Field handle on evalCached_cache used for volatile reads and compareAndSet, so two threads
     * specializing at once cannot overwrite each other's newly added entry.
     */
    static final InlineSupport.ReferenceField<EvalCachedData> EVAL_CACHED_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalCached_cache", EvalCachedData.class);
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Bits: 0b1 evalCached, 0b10 eval, 0b100 fallback. Adding 0b10 clears 0b1, and the cache path
     * is skipped once 0b10 is set, so these two are never both set after a specialization step.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;
    /**
     * Head of a singly linked chain of EvalCachedData, newest first; null before the first String
     * pattern and after the switch to eval.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private EvalCachedData evalCached_cache;

    private RegexNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmTyped receiver with a String pattern while eval is inactive, so
     * such a pair goes to executeAndSpecialize for a cached or eval path instead of fallback. Once
     * eval is active those pairs are already answered by eval before this guard runs.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b10) == 0 /* is-not-active eval(VmTyped, String) */  && receiverNodeValue instanceof VmTyped) {
        if (arg1NodeValue instanceof String) {
          return false;
        }
      }
      return true;
    }

    @Override
    @ExplodeLoop
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active evalCached(VmTyped, String) || eval(VmTyped, String) || fallback(Object, Object) */ ) {
        // Both the cached and uncached paths need a VmTyped receiver and a String pattern; other
        // types skip straight to the fallback check.
        if ((state_0 & 0b11) != 0 /* is-active evalCached(VmTyped, String) || eval(VmTyped, String) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            if (arg1NodeValue_ instanceof String) {
              String arg1NodeValue__ = (String) arg1NodeValue_;
              if ((state_0 & 0b1) != 0 /* is-active evalCached(VmTyped, String) */ ) {
                EvalCachedData s0_ = this.evalCached_cache;
                // Linear walk matching with String.equals, not identity, so an equal pattern
                // string built at run time still hits. Example: chain "b" then "a" and pattern "a"
                // matches on the second step.
                while (s0_ != null) {
                  if (arg1NodeValue__.equals((s0_.cachedPattern_))) {
                    // Passes the stored pattern and regex so evalCached can use the VmRegex
                    // without calling createRegex again.
                    return evalCached(frame, receiverNodeValue__, arg1NodeValue__, s0_.cachedPattern_, s0_.cachedRegex_);
                  }
                  s0_ = s0_.next_;
                }
              }
              // After the switch to eval the cache bit is off, so this is the only path left for
              // VmTyped/String input.
              if ((state_0 & 0b10) != 0 /* is-active eval(VmTyped, String) */ ) {
                return eval(frame, receiverNodeValue__, arg1NodeValue__);
              }
            }
          }
        }
        // Fallback runs only when its guard holds, keeping VmTyped/String pairs out of it while
        // eval is inactive.
        if ((state_0 & 0b100) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // A miss here means an unseen pattern or a new type combination; either way the state must
      // grow.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeAndSpecialize(VirtualFrame frame, Object receiverNodeValue,
        Object arg1NodeValue) {
      // Runs in the interpreter after invalidation; frame is passed along because createRegex,
      // evalCached and eval all take it.
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1NodeValue_ = (String) arg1NodeValue;
          // Once eval is active the cache is never rebuilt, so a node that has overflowed stays on
          // eval for good.
          if ((state_0 & 0b10) == 0 /* is-not-active eval(VmTyped, String) */ ) {
            // Retry loop for the compareAndSet below; each pass re-reads the chain so an entry
            // inserted by another thread is seen.
            while (true) {
              int count0_ = 0;
              // Volatile read pairs with compareAndSet, so fields of an entry written by another
              // thread before it was published are visible here.
              EvalCachedData s0_ = EVAL_CACHED_CACHE_UPDATER.getVolatile(this);
              EvalCachedData s0_original = s0_;
              // count0_ ends as the number of entries passed before a match, or the whole chain
              // length when nothing matches.
              while (s0_ != null && !(arg1NodeValue_.equals((s0_.cachedPattern_)))) {
                count0_++;
                s0_ = s0_.next_;
              }
              // Adds only when the pattern is absent and fewer than three entries exist. Example:
              // with "a", "b", "c" cached, pattern "d" walks all three, count0_ is 3, s0_ stays
              // null and control reaches the switch to eval.
              if (s0_ == null
                  && count0_ < 3) {
                // The new entry links to the current head, so the chain grows at the front; its
                // fields are filled in before the CAS makes it reachable.
                s0_ = new EvalCachedData(s0_original);
                s0_.cachedPattern_ = arg1NodeValue_;
                // createRegex runs before publication; if the CAS then fails this regex is
                // dropped, and the retry either finds another thread's entry for the same pattern
                // or builds a fresh one.
                s0_.cachedRegex_ = createRegex(frame, arg1NodeValue_);
                // Fails when another thread replaced the head after s0_original was read.
                if (!EVAL_CACHED_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                  // CAS failed - retry
                  continue;
                }
                // The cache bit is set only after the entry is in the chain.
                state_0 = state_0 | 0b1 /* add evalCached(VmTyped, String) */;
                this.state_0_ = state_0;
              }
              // Holds either the match from the walk or the entry just added; null here means the
              // cache was full.
              if (s0_ != null) {
                return evalCached(frame, receiverNodeValue_, arg1NodeValue_, s0_.cachedPattern_, s0_.cachedRegex_);
              }
              break;
            }
          }
          // Drops all cached entries; clearing 0b1 next keeps the fast path from walking a chain
          // that no longer exists.
          this.evalCached_cache = null;
          state_0 = state_0 & 0xfffffffe /* remove evalCached(VmTyped, String) */;
          state_0 = state_0 | 0b10 /* add eval(VmTyped, String) */;
          this.state_0_ = state_0;
          // eval receives the raw pattern string on each call; this node keeps no VmRegex for it.
          return eval(frame, receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached when the receiver is not VmTyped or the pattern is not a String; fallback gets
      // both values unconverted.
      state_0 = state_0 | 0b100 /* add fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static BaseNodes.Regex create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new RegexNodeGen(receiverNode, arg1Node);
    }

    @GeneratedBy(BaseNodes.Regex.class)
    @DenyReplace
    private static final class EvalCachedData implements DSLSupport.SpecializationDataNode {
      /**
       * Link to the older entry, fixed at construction, so a published chain is never relinked.
       */
      @CompilerDirectives.CompilationFinal final EvalCachedData next_;
      @CompilerDirectives.CompilationFinal String cachedPattern_;
      @CompilerDirectives.CompilationFinal VmRegex cachedRegex_;

      EvalCachedData(EvalCachedData next_) {
        this.next_ = next_;
      }
    }
  }

  @GeneratedBy(BaseNodes.Undefined.class)
  public static final class UndefinedNodeGen extends BaseNodes.Undefined {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0b1 records eval(VmTyped); only ever set, never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private UndefinedNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      // Evaluated once up front; the same value feeds both the fast path and executeAndSpecialize.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped) */ ) {
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // First call or a non-VmTyped receiver: leave compiled code before touching state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 and dispatches; a non-VmTyped receiver throws regardless of the bit.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped) */;
        this.state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // No fallback exists, so any non-VmTyped receiver is reported here.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static BaseNodes.Undefined create(ExpressionNode receiverNode) {
      return new UndefinedNodeGen(receiverNode);
    }
  }

  @GeneratedBy(BaseNodes.Null.class)
  public static final class NullNodeGen extends BaseNodes.Null {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Bits: 0b1 eval(VmTyped, Object), 0b10 fallback. Both end up set when the receiver type
     * varies between calls.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private NullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only for a VmTyped receiver while eval is inactive, which sends that call to
     * executeAndSpecialize to add eval rather than using fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */  && receiverNodeValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // Both children run before any type check, receiver first, so their effects happen once per
      // execution whichever path wins.
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmTyped, Object) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            // Unlike the other two-argument nodes here, this eval takes no frame.
            return eval(receiverNodeValue__, arg1NodeValue_);
          }
        }
        // With both bits set, a VmTyped receiver already returned above, so the guard only lets
        // other receivers through.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on first use or when a receiver type appears that the active bits do not cover.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Chooses by the receiver alone; e.g. a VmTyped receiver with a null argument still goes to
     * eval.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped, Object) */;
        this.state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static BaseNodes.Null create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new NullNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(BaseNodes.List.class)
  public static final class ListNodeGen extends BaseNodes.List {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 eval(VmTyped, Object), 0b10 fallback; bits are only added.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private ListNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is inactive and the receiver is VmTyped, forcing specialization
     * instead of fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */  && receiverNodeValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // Argument is evaluated even when the receiver will route to fallback, since fallback takes
      // both values.
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmTyped, Object) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            return eval(frame, receiverNodeValue__, arg1NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Leave compiled code before the state write in executeAndSpecialize.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Any non-VmTyped receiver, including null, adds fallback; the argument's type is never
     * checked.
     */
    private Object executeAndSpecialize(VirtualFrame frame, Object receiverNodeValue,
        Object arg1NodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped, Object) */;
        this.state_0_ = state_0;
        return eval(frame, receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static BaseNodes.List create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new ListNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(BaseNodes.Set.class)
  public static final class SetNodeGen extends BaseNodes.Set {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 eval(VmTyped, Object), 0b10 fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private SetNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps a VmTyped receiver away from fallback until eval has been added.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */  && receiverNodeValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmTyped, Object) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            // The argument reaches eval unchecked as Object.
            return eval(frame, receiverNodeValue__, arg1NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Miss on the active bits; specialize in the interpreter.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Receiver type alone decides; the argument is passed through in either branch.
     */
    private Object executeAndSpecialize(VirtualFrame frame, Object receiverNodeValue,
        Object arg1NodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped, Object) */;
        this.state_0_ = state_0;
        return eval(frame, receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static BaseNodes.Set create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new SetNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(BaseNodes.Map.class)
  public static final class MapNodeGen extends BaseNodes.Map {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 eval(VmTyped, Object), 0b10 fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private MapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only for a VmTyped receiver before eval is active.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */  && receiverNodeValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmTyped, Object) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            // Argument passed unchecked; eval decides what it accepts.
            return eval(frame, receiverNodeValue__, arg1NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Specialize after leaving compiled code.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Adds eval for a VmTyped receiver, otherwise fallback; neither bit is ever cleared.
     */
    private Object executeAndSpecialize(VirtualFrame frame, Object receiverNodeValue,
        Object arg1NodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped, Object) */;
        this.state_0_ = state_0;
        return eval(frame, receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static BaseNodes.Map create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new MapNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(BaseNodes.Pair.class)
  public static final class PairNodeGen extends BaseNodes.Pair {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * 0b1 eval(VmTyped, Object, Object), 0b10 fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private PairNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * Ignores both argument values; returns false only for a VmTyped receiver while eval is
     * inactive.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-active eval(VmTyped, Object, Object) */  && receiverNodeValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      // All three children run in order before dispatch, so each executes exactly once per call.
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped, Object, Object) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmTyped, Object, Object) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            return eval(frame, receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
          }
        }
        // Only non-VmTyped receivers pass the guard once eval is active, since VmTyped ones
        // returned above.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Receiver type decides; both arguments pass through untouched in either branch.
     */
    private Object executeAndSpecialize(VirtualFrame frame, Object receiverNodeValue,
        Object arg1NodeValue, Object arg2NodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped, Object, Object) */;
        this.state_0_ = state_0;
        return eval(frame, receiverNodeValue_, arg1NodeValue, arg2NodeValue);
      }
      state_0 = state_0 | 0b10 /* add fallback(Object, Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static BaseNodes.Pair create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new PairNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(BaseNodes.IntSeq.class)
  public static final class IntSeqNodeGen extends BaseNodes.IntSeq {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * 0b1 eval(VmTyped, long, long), 0b10 fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private IntSeqNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      // False only when all three values fit eval (VmTyped, Long, Long) and eval is inactive, so
      // that case specializes instead of falling back.
      if ((state_0 & 0b1) == 0 /* is-not-active eval(VmTyped, long, long) */  && receiverNodeValue instanceof VmTyped) {
        if (arg1NodeValue instanceof Long) {
          if (arg2NodeValue instanceof Long) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      // The unboxed path runs only when eval is active and fallback is not. Example: state 0b1
      // takes the long path; 0b10 or 0b11 takes the generic path; 0 also goes generic, which then
      // specializes.
      if ((state_0 & 0b10) == 0 /* is-not-active fallback(Object, Object, Object) */  && state_0 != 0 /* is-active eval(VmTyped, long, long) || fallback(Object, Object, Object) */ ) {
        return executeGeneric_long_long0(state_0, frame);
      }
      return executeGeneric_generic1(state_0, frame);
    }

    private Object executeGeneric_long_long0(int state, VirtualFrame frame) {
      int state_0 = state;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        // executeInt throws UnexpectedResultException carrying the actual value when the child
        // produces something it cannot return this way; the result is held as a long here.
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg2 has not run yet, so it is evaluated generically here to keep child order, and the
        // receiver value already computed is reused.
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(frame, receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg1 was already read as a long; it is boxed back and passed with the unexpected arg2
        // value, so fallback is added unless that value is a Long.
        return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      // executeGeneric enters this method only with eval active; the assert checks that when
      // assertions are enabled.
      assert (state_0 & 0b1) != 0 /* is-active eval(VmTyped, long, long) */;
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          return eval(frame, receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
        }
      // A non-VmTyped receiver with long arguments lands here; specializing then adds fallback,
      // which sends later calls down the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The long values are autoboxed to Long for the Object parameters, so executeAndSpecialize
      // still recognises them as longs.
      return executeAndSpecialize(frame, receiverNodeValue_, (arg1NodeValue_), (arg2NodeValue_));
    }

    /**
     * Used before any specialization and whenever fallback is active; every child is read as an
     * Object.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frame) {
      int state_0 = state;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped, long, long) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmTyped, long, long) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            // Only boxed Long matches; e.g. an Integer argument fails here and ends in fallback.
            if (arg1NodeValue_ instanceof Long) {
              long arg1NodeValue__ = (long) arg1NodeValue_;
              if (arg2NodeValue_ instanceof Long) {
                long arg2NodeValue__ = (long) arg2NodeValue_;
                return eval(frame, receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              }
            }
          }
        }
        // Guard keeps a VmTyped/Long/Long triple out of fallback while eval is inactive.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Miss on the active bits; specialize in the interpreter.
      return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Adds eval only when all three types fit, otherwise fallback; once fallback is set,
     * executeGeneric never again picks the unboxed path.
     */
    private Object executeAndSpecialize(VirtualFrame frame, Object receiverNodeValue,
        Object arg1NodeValue, Object arg2NodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            state_0 = state_0 | 0b1 /* add eval(VmTyped, long, long) */;
            this.state_0_ = state_0;
            return eval(frame, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      state_0 = state_0 | 0b10 /* add fallback(Object, Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static BaseNodes.IntSeq create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new IntSeqNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(BaseNodes.Bytes.class)
  public static final class BytesNodeGen extends BaseNodes.Bytes {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 eval(VmTyped, Object), 0b10 fallback; bits are only ever added.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private BytesNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only for a VmTyped receiver while eval is inactive, so that case is specialized rather
     * than sent to fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-active eval(VmTyped, Object) */  && receiverNodeValue instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state_0 = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // The argument is evaluated before dispatch and passed unchecked to whichever method runs.
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state_0 != 0 /* is-active eval(VmTyped, Object) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmTyped, Object) */ ) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            return eval(frame, receiverNodeValue__, arg1NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Reached on first use or an uncovered receiver type; executeAndSpecialize adds the needed
      // bit.
      return executeAndSpecialize(frame, receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Chooses by receiver type only; e.g. a VmTyped receiver with any argument, null included,
     * goes to eval.
     */
    private Object executeAndSpecialize(VirtualFrame frame, Object receiverNodeValue,
        Object arg1NodeValue) {
      int state_0 = this.state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add eval(VmTyped, Object) */;
        this.state_0_ = state_0;
        return eval(frame, receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static BaseNodes.Bytes create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new BytesNodeGen(receiverNode, arg1Node);
    }
  }
}
