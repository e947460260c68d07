/*
 * Dispatches the IntSeq operations (start, end, step, the step method, fold, map, toList,
 * toListing) by evaluating each node's child expression nodes and routing their values to the
 * `eval` or `fallback` methods inherited from `IntSeqNodes`. Each node keeps a `state_` bitmask
 * recording which paths have been taken. The fast path runs `eval` only when bit 0b1 is set and
 * the values have the expected types. Any other case deoptimizes, then calls
 * `executeAndSpecialize`, which sets a bit and computes the result. Instances are built only
 * through the static `create` methods, because the constructors are private.
 */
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
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;

/**
 * Holds one node class per IntSeq operation; the classes share no state with one another.
 */
@GeneratedBy(IntSeqNodes.class)
public final class IntSeqNodesFactory {

  /**
   * Node for the single-receiver operation `start`, which has one specialization and no fallback.
   */
  @GeneratedBy(IntSeqNodes.start.class)
  public static final class startNodeGen extends IntSeqNodes.start {

    @Child private ExpressionNode receiverNode_;

    /**
     * Zero until the first execution; bit 0b1 is set once a `VmIntSeq` receiver has been seen.
     * Because the field is `CompilationFinal`, compiled code treats it as a constant, so it may
     * only change after an invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private startNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Reads the field once, so the check below uses a single snapshot even if specialization
      // changes the field afterwards.
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // The fast path needs both the specialization bit and a `VmIntSeq` receiver; a zero state,
      // or any other receiver type, goes to specialization instead.
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      // Deoptimizes and invalidates compiled code before `state_` is written; otherwise compiled
      // code would keep its stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Does the same dispatch as `executeGeneric`, but returns a primitive long, so callers that
     * expect an integer avoid boxing.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Runs in the interpreter. Setting bit 0b1 turns state 0 into 1, so later calls with a
     * `VmIntSeq` take the fast path without coming back here.
     */
    private long executeAndSpecialize(Object receiverNodeValue_) {
      int state = state_;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        state = state_ = state | 0b1;
        return eval(receiverValue_);
      }
      // With no fallback for this operation, any non-`VmIntSeq` receiver is reported with the
      // receiver node and the offending value.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
    }

    /**
     * The only way to build this node; `NeverDefault` declares that the result is never a default
     * value such as null.
     */
    @NeverDefault
    public static IntSeqNodes.start create(ExpressionNode receiverNode) {
      return new startNodeGen(receiverNode);
    }
  }

  /**
   * Node for `end`, with the same single-receiver dispatch, state bit and exception as the `start`
   * node.
   */
  @GeneratedBy(IntSeqNodes.end.class)
  public static final class endNodeGen extends IntSeqNodes.end {

    @Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_;

    private endNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private long executeAndSpecialize(Object receiverNodeValue_) {
      int state = state_;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        state = state_ = state | 0b1;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
    }

    @NeverDefault
    public static IntSeqNodes.end create(ExpressionNode receiverNode) {
      return new endNodeGen(receiverNode);
    }
  }

  /**
   * Node for the `step` property, with the same single-receiver dispatch and long result as
   * `start` and `end`.
   */
  @GeneratedBy(IntSeqNodes.step.class)
  public static final class stepNodeGen extends IntSeqNodes.step {

    @Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_;

    private stepNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private long executeAndSpecialize(Object receiverNodeValue_) {
      int state = state_;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        state = state_ = state | 0b1;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
    }

    @NeverDefault
    public static IntSeqNodes.step create(ExpressionNode receiverNode) {
      return new stepNodeGen(receiverNode);
    }
  }

  /**
   * Node for the step call that takes one argument. It has two paths: `eval` for a `VmIntSeq`
   * receiver with a Long argument, and `fallback` for every other combination, so it never throws
   * on a type mismatch.
   */
  @GeneratedBy(IntSeqNodes.stepMethod.class)
  public static final class stepMethodNodeGen extends IntSeqNodes.stepMethod {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_;

    private stepMethodNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only when `eval` is not yet enabled and the values would match it. For
     * example, with state 0b10, a `VmIntSeq` receiver and a Long argument, the result is false, so
     * the values go to specialization, which adds 0b1 and makes the state 0b11. Once 0b1 is set
     * the result is always true, because the `eval` check has already run and failed.
     */
    private boolean fallbackGuard(int state, Object receiverNodeValue_, Object arg1NodeValue_) {
      if (((state & 0b1)) == 0) {
        if (receiverNodeValue_ instanceof VmIntSeq) {
          if (arg1NodeValue_ instanceof Long) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      // Takes the primitive-argument path only when the state is exactly 0b1, meaning `eval` is
      // the sole path seen; a zero state, or any state with the fallback bit, uses the boxed path.
      if ((state & 0b10) == 0 && state != 0) {
        return executeGeneric_long0_(state, frameValue);
      }
      return executeGeneric_generic1_(state, frameValue);
    }

    /**
     * Reads the argument with `executeInt`, so a long is never boxed. If the child yields a
     * non-long value, the exception carries that value into specialization.
     */
    private Object executeGeneric_long0_(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Holds because this path is entered only when the state is nonzero and lacks 0b10, which
      // leaves only 0b1.
      assert (state & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_, arg1NodeValue_);
      }
      // A receiver that is not a `VmIntSeq` goes to specialization, which enables the fallback
      // bit; later calls then take the boxed path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Both children are read as Objects. The `eval` path is tried first, then the fallback path if
     * its bit is set and its guard allows it.
     */
    private Object executeGeneric_generic1_(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        // The loop runs at most once: each match returns, and the `break` leads to
        // respecialization when no enabled path accepts the values.
        while (true) {
          if ((state & 0b1) != 0) {
            if (receiverNodeValue_ instanceof VmIntSeq) {
              VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
              if (arg1NodeValue_ instanceof Long) {
                long arg1Value_ = (long) arg1NodeValue_;
                return eval(receiverValue_, arg1Value_);
              }
            }
          }
          if ((state & 0b10) != 0) {
            if (fallbackGuard(state, receiverNodeValue_, arg1NodeValue_)) {
              return fallback(receiverNodeValue_, arg1NodeValue_);
            }
          }
          break;
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Picks `eval` when the receiver is a `VmIntSeq` and the argument a Long, setting 0b1;
     * otherwise it sets 0b10 and calls `fallback`. Both bits can end up set, for example after a
     * Long argument followed by a non-Long one.
     */
    private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
      int state = state_;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        if (arg1NodeValue_ instanceof Long) {
          long arg1Value_ = (long) arg1NodeValue_;
          state = state_ = state | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        state = state_ = state | 0b10;
        return fallback(receiverNodeValue_, arg1NodeValue_);
      }
    }

    @NeverDefault
    public static IntSeqNodes.stepMethod create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new stepMethodNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `fold`, with a receiver and two arguments. Only the receiver and the second argument
   * are type-checked; the first argument reaches `eval` as a plain Object.
   */
  @GeneratedBy(IntSeqNodes.fold.class)
  public static final class foldNodeGen extends IntSeqNodes.fold {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;

    /**
     * Bit 0b1 marks the `eval` path (a `VmIntSeq` receiver and a `VmFunction` second argument),
     * and bit 0b10 marks the fallback path.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private foldNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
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
     * Ignores the first argument, because `eval` accepts any value for it; only the receiver and
     * the second argument decide whether `eval` would apply.
     */
    private boolean fallbackGuard(int state, Object receiverNodeValue_, Object arg1NodeValue_,
        Object arg2NodeValue_) {
      if (((state & 0b1)) == 0) {
        if (receiverNodeValue_ instanceof VmIntSeq) {
          if (arg2NodeValue_ instanceof VmFunction) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      // A zero state means the node has never run, so both paths are skipped and the values go
      // straight to specialization.
      if (state != 0) {
        if ((state & 0b1) != 0) {
          if (receiverNodeValue_ instanceof VmIntSeq) {
            VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
            if (arg2NodeValue_ instanceof VmFunction) {
              VmFunction arg2Value_ = (VmFunction) arg2NodeValue_;
              return eval(receiverValue_, arg1NodeValue_, arg2Value_);
            }
          }
        }
        if ((state & 0b10) != 0) {
          if (fallbackGuard(state, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_,
        Object arg2NodeValue_) {
      int state = state_;
      // For example, a `VmIntSeq` receiver, an arbitrary first argument and a `VmFunction` second
      // argument set bit 0b1. Any other receiver or second-argument type sets 0b10 and uses
      // `fallback`, so this node never throws on a type mismatch.
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        if (arg2NodeValue_ instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2NodeValue_;
          state = state_ = state | 0b1;
          return eval(receiverValue_, arg1NodeValue_, arg2Value_);
        }
      }
      {
        state = state_ = state | 0b10;
        return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
      }
    }

    @NeverDefault
    public static IntSeqNodes.fold create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Node for `map`, with a receiver and one argument. `eval` handles a `VmIntSeq` receiver with a
   * `VmFunction` argument, and `fallback` handles every other combination.
   */
  @GeneratedBy(IntSeqNodes.map.class)
  public static final class mapNodeGen extends IntSeqNodes.map {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_;

    private mapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only while `eval` is disabled and the receiver and argument would match it,
     * which sends such values to specialization instead of `fallback`.
     */
    private boolean fallbackGuard(int state, Object receiverNodeValue_, Object arg1NodeValue_) {
      if (((state & 0b1)) == 0) {
        if (receiverNodeValue_ instanceof VmIntSeq) {
          if (arg1NodeValue_ instanceof VmFunction) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Tries the `eval` path, then the guarded fallback path; if neither is enabled for these
      // values, execution continues to respecialization.
      if (state != 0) {
        if ((state & 0b1) != 0) {
          if (receiverNodeValue_ instanceof VmIntSeq) {
            VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1Value_ = (VmFunction) arg1NodeValue_;
              return eval(receiverValue_, arg1Value_);
            }
          }
        }
        if ((state & 0b10) != 0) {
          if (fallbackGuard(state, receiverNodeValue_, arg1NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Sets 0b1 for a `VmIntSeq` receiver with a `VmFunction` argument and calls `eval`; otherwise
     * it sets 0b10 and calls `fallback`. A node that has seen both kinds of input keeps both bits
     * set.
     */
    private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
      int state = state_;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1NodeValue_;
          state = state_ = state | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        state = state_ = state | 0b10;
        return fallback(receiverNodeValue_, arg1NodeValue_);
      }
    }

    @NeverDefault
    public static IntSeqNodes.map create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for `toList`. Its result is a `VmList`, and any receiver that is not a `VmIntSeq` raises
   * `UnsupportedSpecializationException`.
   */
  @GeneratedBy(IntSeqNodes.toList.class)
  public static final class toListNodeGen extends IntSeqNodes.toList {

    @Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_;

    private toListNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns `VmList`, the type `eval` yields for this operation, so both the fast path and the
     * first call produce the same type.
     */
    private VmList executeAndSpecialize(Object receiverNodeValue_) {
      int state = state_;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        state = state_ = state | 0b1;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
    }

    @NeverDefault
    public static IntSeqNodes.toList create(ExpressionNode receiverNode) {
      return new toListNodeGen(receiverNode);
    }
  }

  /**
   * Node for `toListing`, which has the same single-receiver dispatch as `toList` but produces a
   * `VmListing`.
   */
  @GeneratedBy(IntSeqNodes.toListing.class)
  public static final class toListingNodeGen extends IntSeqNodes.toListing {

    @Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_;

    private toListingNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0
          && receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets bit 0b1 on the first `VmIntSeq` receiver. Any other receiver type raises
     * `UnsupportedSpecializationException`, because this operation has no fallback.
     */
    private VmListing executeAndSpecialize(Object receiverNodeValue_) {
      int state = state_;
      if (receiverNodeValue_ instanceof VmIntSeq) {
        VmIntSeq receiverValue_ = (VmIntSeq) receiverNodeValue_;
        state = state_ = state | 0b1;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
    }

    @NeverDefault
    public static IntSeqNodes.toListing create(ExpressionNode receiverNode) {
      return new toListingNodeGen(receiverNode);
    }
  }
}
