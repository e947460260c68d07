/*
 * Defines the specializing node classes behind MathNodes. Each one evaluates a receiver child and
 * zero, one or two argument children, matches their runtime types against cached cases, and then
 * calls the inherited eval or fallback. Receiver-only nodes have no fallback and raise
 * UnsupportedSpecializationException instead. Each class records its active cases as bits in one
 * CompilationFinal int that starts at 0 and only ever gains bits. A call whose values fit no
 * active case runs transferToInterpreterAndInvalidate first, so compiled code that folded the old
 * bits is discarded, and then executeAndSpecialize sets the bit for the matching case and
 * evaluates. Typed entry points (executeInt, executeFloat, executeBoolean) read arguments as
 * primitives where the bits allow and defer to executeGeneric once a fallback bit is set; nodes
 * are built only through each class's static create, because every constructor is private.
 */
package org.zallano.core.stdlib.math;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Every property node below has the same shape: one child producing the receiver and one
 * specialization that accepts only a VmTyped receiver. The method nodes also have one or two
 * argument children, and their specializations depend on the argument types.
 */
@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {
  /**
   * Node for MathNodes.minInt. It evaluates one receiver child and caches a single case, a VmTyped
   * receiver, whose result is a long. Both execute methods share the same guard and the same slow
   * path. state_0_ is 0 until the first VmTyped receiver arrives and stays 1 after that, because
   * nothing in this class clears it.
   */
  @GeneratedBy(MathNodes.minInt.class)
  public static final class minIntNodeGen extends MathNodes.minInt {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Specialization bits: 0 before the first successful execution and 0b1 once the VmTyped case
     * is active. CompilationFinal lets compiled code fold the value as a constant, which is why
     * every write happens only after transferToInterpreterAndInvalidate has discarded code built
     * on the old value.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Private so that nodes are built only through create.
     */
    private minIntNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    /**
     * Supplies the receiver child to the superclass, which declares this accessor and reaches the
     * child only through it.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Boxed entry point. It evaluates the receiver first and uses the cached case only when the
     * bit is set and the value is a VmTyped. A first call, with state 0, always goes to
     * executeAndSpecialize, even for a VmTyped receiver. The computed receiver is handed to the
     * slow path, so the child never runs twice in one call.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      // Reads the CompilationFinal field into a local once, so the guard and any later use agree
      // on the same value.
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // No cached case fits. Leave compiled code and invalidate it before executeAndSpecialize
      // writes state_0_, so no compiled code keeps relying on the old state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Unboxed entry point that returns the long straight from eval. It declares no
     * UnexpectedResultException because both of its paths always yield a long.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Slow path, reached only after transferToInterpreterAndInvalidate. A VmTyped receiver sets
     * bit 0b1 and is evaluated, so the next call takes the cached case. Any other value, null
     * included, fails instanceof and raises UnsupportedSpecializationException carrying this node,
     * its receiver child and the value. Example: state 0 with a VmTyped receiver leaves state 1
     * and returns eval's long.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        // OR keeps any bit set earlier; with only one case the result is always 1.
        state = state | 0b1;
        // Publishes the new state before evaluating, so later calls already see the case as
        // active.
        state_0_ = state;
        return eval(receiverValue_);
      }
      // The thrown exception names the receiver child as the source of the rejected value, which
      // lets Truffle report where in the tree it came from. The state is not written on this
      // branch.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.minInt create(ExpressionNode receiver) {
      return new minIntNodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.maxInt, with the same single-case layout as the minInt node above: a
   * receiver child, one bit for the VmTyped case, long results, and
   * UnsupportedSpecializationException for any other receiver.
   */
  @GeneratedBy(MathNodes.maxInt.class)
  public static final class maxIntNodeGen extends MathNodes.maxInt {
    /**
     * Receiver child, evaluated exactly once per execute call whichever path is taken.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0 until specialized, then 0b1. Only executeAndSpecialize writes it, and only ever by OR.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxIntNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Takes the cached case when state is non-zero and the receiver is a VmTyped. Otherwise it
     * deoptimizes and specializes with the value already computed. On the first call state is 0,
     * so it always specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // transferToInterpreterAndInvalidate has to run before the state changes, since compiled
      // code treated state_0_ as a constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Same decision as executeGeneric, but the long from eval goes unboxed to callers that want an
     * integer.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Marks the VmTyped case active and evaluates. For a receiver that is not a VmTyped, null
     * included, it raises UnsupportedSpecializationException, and because the throw comes first,
     * state_0_ is left unchanged.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    /**
     * Builds the node around the given receiver expression. This is the only way to create one,
     * since the constructor is private.
     */
    @NeverDefault
    public static MathNodes.maxInt create(ExpressionNode receiver) {
      return new maxIntNodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.minInt8. It has one receiver child and one VmTyped case tracked by bit 0b1,
   * and returns long results from both executeGeneric and executeInt.
   */
  @GeneratedBy(MathNodes.minInt8.class)
  public static final class minInt8NodeGen extends MathNodes.minInt8 {
    /**
     * Receiver expression for this node.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Becomes 1 on the first VmTyped receiver and stays 1. A non-VmTyped receiver never changes
     * it, because the slow path throws before writing.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private minInt8NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    /**
     * Accessor the superclass uses to reach the receiver child.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Both the non-zero state and the VmTyped test must hold for the cached case. With state 1 and
     * a VmTyped receiver, no deoptimization happens on this path.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Reached on the first call, or when the receiver stops being a VmTyped. In the second case
      // the call deoptimizes and then ends in UnsupportedSpecializationException.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Primitive variant of executeGeneric that avoids boxing the long result.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Sets 0b1 and evaluates for a VmTyped receiver. For any other receiver it throws without
     * touching the state, so a later VmTyped receiver can still specialize the node.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.minInt8 create(ExpressionNode receiver) {
      return new minInt8NodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.maxInt8, built like the other receiver-only integer nodes: a receiver
   * child, bit 0b1 for the VmTyped case, and long results.
   */
  @GeneratedBy(MathNodes.maxInt8.class)
  public static final class maxInt8NodeGen extends MathNodes.maxInt8 {
    /**
     * Receiver child. Its value decides between the cached case and the slow path.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Case bit for VmTyped receivers; 0 means the node has not yet run successfully.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxInt8NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Runs the receiver child, then calls eval directly when the VmTyped case is active and still
     * matches. A receiver of another type with state 1 deoptimizes and reaches the throwing branch
     * of executeAndSpecialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidation comes first, so the state write in executeAndSpecialize cannot leave stale
      // compiled code behind.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Long-returning twin of executeGeneric, used by parents that want an unboxed integer.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Adds bit 0b1 and evaluates when the receiver is a VmTyped. Otherwise it throws
     * UnsupportedSpecializationException with the receiver child and value, leaving the bits as
     * they were.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    /**
     * Creates the node for a receiver expression; callers have no other way to construct it.
     */
    @NeverDefault
    public static MathNodes.maxInt8 create(ExpressionNode receiver) {
      return new maxInt8NodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.minInt16, with a single VmTyped receiver case and long results, following
   * the same pattern as the minInt node.
   */
  @GeneratedBy(MathNodes.minInt16.class)
  public static final class minInt16NodeGen extends MathNodes.minInt16 {
    /**
     * Receiver child, adopted into this node's tree.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Set to 0b1 once a VmTyped receiver has been seen. Both execute methods read it, and compiled
     * code treats it as a constant.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private minInt16NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Example: a first call with a VmTyped receiver sees state 0, deoptimizes, and
     * executeAndSpecialize sets state to 1. A second call with a VmTyped receiver then goes
     * straight to eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Hands the already computed receiver to the slow path instead of evaluating the child
      // again.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns the long result unboxed; the guard and slow path are the same as in executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * The only writer of state_0_ in this class. Only a VmTyped receiver changes it; null or any
     * other value throws UnsupportedSpecializationException.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    /**
     * Factory for this node.
     */
    @NeverDefault
    public static MathNodes.minInt16 create(ExpressionNode receiver) {
      return new minInt16NodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.maxInt16: one receiver, one VmTyped case, long results, and an exception
   * for any other receiver.
   */
  @GeneratedBy(MathNodes.maxInt16.class)
  public static final class maxInt16NodeGen extends MathNodes.maxInt16 {
    /**
     * Receiver expression, evaluated at the start of each execute call.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Specialization state, either 0 or 0b1.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxInt16NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * The cached path needs both a non-zero state and a VmTyped receiver. If either fails, the
     * call deoptimizes and goes to executeAndSpecialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Compiled code folded state_0_ as a constant, so that code must be invalidated before the
      // slow path may change the field.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Unboxed long variant of executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Records the VmTyped case and evaluates, or throws for a receiver that is not a VmTyped.
     * Since the throw comes before any write, a failed call does not mark the case active.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    /**
     * Builds the node from its receiver expression.
     */
    @NeverDefault
    public static MathNodes.maxInt16 create(ExpressionNode receiver) {
      return new maxInt16NodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.minInt32, following the single-case receiver pattern; eval's result is a
   * long.
   */
  @GeneratedBy(MathNodes.minInt32.class)
  public static final class minInt32NodeGen extends MathNodes.minInt32 {
    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Becomes 0b1 on the first VmTyped receiver.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private minInt32NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Evaluates the receiver and dispatches to eval when the node is specialized. A mismatch,
     * including a null receiver, deoptimizes and goes to the slow path.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Drops to the interpreter before specializing.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Integer entry point that returns eval's long without boxing.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Sets the VmTyped bit and evaluates, or raises UnsupportedSpecializationException; this node
     * has no fallback case to absorb other receivers.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.minInt32 create(ExpressionNode receiver) {
      return new minInt32NodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.maxInt32, with the same receiver child, single VmTyped case and long
   * results as its neighbours.
   */
  @GeneratedBy(MathNodes.maxInt32.class)
  public static final class maxInt32NodeGen extends MathNodes.maxInt32 {
    /**
     * Receiver expression.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Case bit; it stays 0 until a VmTyped receiver has been evaluated.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxInt32NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Tests the cached path, and deoptimizes and specializes for anything the cached case rejects.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Leaves compiled code before executeAndSpecialize writes the CompilationFinal state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Same logic as executeGeneric, with an unboxed long result.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * ORing 0b1 into state records the case. A non-VmTyped receiver throws, with the receiver
     * child named as the source.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    /**
     * Creates the node.
     */
    @NeverDefault
    public static MathNodes.maxInt32 create(ExpressionNode receiver) {
      return new maxInt32NodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.maxUInt, with one VmTyped receiver case whose result both execute methods
   * handle as a long.
   */
  @GeneratedBy(MathNodes.maxUInt.class)
  public static final class maxUIntNodeGen extends MathNodes.maxUInt {
    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0 before the first VmTyped receiver, 0b1 after it.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxUIntNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Evaluates the receiver and uses eval when the case is active and matches. Otherwise it
     * deoptimizes and specializes with the computed value.
     */
    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidates first, so the state change takes effect in newly compiled code.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns eval's long directly to integer-typed callers.
     */
    @Override
    public long executeInt(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Slow path: VmTyped receivers activate the case and are evaluated. Other receivers throw
     * UnsupportedSpecializationException and leave the state alone.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.maxUInt create(ExpressionNode receiver) {
      return new maxUIntNodeGen(receiver);
    }
  }

  /**
   * Node for MathNodes.minPositiveFloat: one receiver child, one VmTyped case, and a double result
   * that executeFloat returns directly and executeGeneric boxes.
   */
  @GeneratedBy(MathNodes.minPositiveFloat.class)
  public static final class minPositiveFloatNodeGen extends MathNodes.minPositiveFloat {

    /**
     * Receiver expression, adopted as a child.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * 0 until a VmTyped receiver specializes the node, 1 afterwards; compiled code treats it as
     * constant.
     */
    @CompilationFinal private int state;

    private minPositiveFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * A non-zero state means the VmTyped case is active, since it is the only case. When the
     * receiver also is a VmTyped, eval runs; otherwise the call deoptimizes and specializes with
     * that value.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // The already computed value goes to the slow path, so the receiver child runs once per
      // call.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Double entry point. It declares no UnexpectedResultException because eval and the slow path
     * both give a double.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets bit 1 and evaluates for a VmTyped receiver. Any other receiver, null included, raises
     * UnsupportedSpecializationException, and the state stays as it was.
     */
    private double executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        // stateValue is recomputed from the field, so a bit set by an earlier call is kept.
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      // The array names the receiver child as the node that produced the rejected value.
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.minPositiveFloat create(ExpressionNode receiverNode) {
      return new minPositiveFloatNodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.maxFiniteFloat, built like minPositiveFloat: a receiver child, a single
   * VmTyped case and a double result.
   */
  @GeneratedBy(MathNodes.maxFiniteFloat.class)
  public static final class maxFiniteFloatNodeGen extends MathNodes.maxFiniteFloat {

    /**
     * Receiver child.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * Case flag: 0 before specialization, 1 after.
     */
    @CompilationFinal private int state;

    private maxFiniteFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Takes the cached case when state is set and the receiver is a VmTyped. Otherwise it
     * deoptimizes and lets executeAndSpecialize decide.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // Invalidates before the CompilationFinal state may change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Unboxed double variant of executeGeneric.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Activates the VmTyped case and evaluates, or throws UnsupportedSpecializationException for
     * any other receiver without recording anything.
     */
    private double executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.maxFiniteFloat create(ExpressionNode receiverNode) {
      return new maxFiniteFloatNodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.minFiniteFloat, with one receiver, one VmTyped case and double results.
   */
  @GeneratedBy(MathNodes.minFiniteFloat.class)
  public static final class minFiniteFloatNodeGen extends MathNodes.minFiniteFloat {

    /**
     * Receiver expression.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * Set to 1 once a VmTyped receiver has been seen.
     */
    @CompilationFinal private int state;

    private minFiniteFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Example: a later call whose receiver is no longer a VmTyped fails the guard, deoptimizes,
     * and ends in UnsupportedSpecializationException from the slow path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // Leaves compiled code before specializing.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns eval's double without boxing.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * The only writer of state; it never clears the bit.
     */
    private double executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.minFiniteFloat create(ExpressionNode receiverNode) {
      return new minFiniteFloatNodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.maxUInt32: a receiver child, a VmTyped case, and long results from
   * executeInt.
   */
  @GeneratedBy(MathNodes.maxUInt32.class)
  public static final class maxUInt32NodeGen extends MathNodes.maxUInt32 {

    /**
     * Receiver child.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * Case flag, set by executeAndSpecialize.
     */
    @CompilationFinal private int state;

    private maxUInt32NodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Uses the cached path when the node is specialized and the receiver is a VmTyped; otherwise
     * it deoptimizes and specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // Invalidation precedes the state write in the slow path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Long entry point with the same guard as executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets the flag and evaluates, or throws for a non-VmTyped receiver without changing the flag.
     */
    private long executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.maxUInt32 create(ExpressionNode receiverNode) {
      return new maxUInt32NodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.maxUInt16, another receiver-only node with a single VmTyped case and long
   * results.
   */
  @GeneratedBy(MathNodes.maxUInt16.class)
  public static final class maxUInt16NodeGen extends MathNodes.maxUInt16 {

    /**
     * Receiver expression.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * 0 or 1; written only after deoptimizing.
     */
    @CompilationFinal private int state;

    private maxUInt16NodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Evaluates the receiver once and picks either eval or the deoptimizing slow path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // Compiled code relied on the old state, so it is invalidated before specializing.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns the long from eval unboxed.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * For a VmTyped receiver it records the case and evaluates; for anything else, null included,
     * it throws UnsupportedSpecializationException.
     */
    private long executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.maxUInt16 create(ExpressionNode receiverNode) {
      return new maxUInt16NodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.maxUInt8: receiver child, a single VmTyped case, and long results.
   */
  @GeneratedBy(MathNodes.maxUInt8.class)
  public static final class maxUInt8NodeGen extends MathNodes.maxUInt8 {

    /**
     * Receiver child.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * Flag for the VmTyped case.
     */
    @CompilationFinal private int state;

    private maxUInt8NodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Example: with state 1 and a VmTyped receiver this returns eval's long boxed, with no
     * deoptimization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // Reached on the first call or for a non-VmTyped receiver.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Integer variant that skips boxing.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets the flag before evaluating. The exception branch leaves the flag untouched, so the node
     * stays unspecialized until a VmTyped receiver arrives.
     */
    private long executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.maxUInt8 create(ExpressionNode receiverNode) {
      return new maxUInt8NodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.pi: a receiver child, one VmTyped case, and a double result returned
   * through executeFloat.
   */
  @GeneratedBy(MathNodes.pi.class)
  public static final class piNodeGen extends MathNodes.pi {

    /**
     * Receiver expression.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * 0 before specialization, 1 after.
     */
    @CompilationFinal private int state;

    private piNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Calls eval when the case is active and the receiver is a VmTyped; otherwise it deoptimizes
     * and specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // The receiver value is reused, so the child is not evaluated again.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Double entry point; both of its paths produce a double, so it declares no exception.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Records the VmTyped case and evaluates, or raises UnsupportedSpecializationException naming
     * the receiver child.
     */
    private double executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.pi create(ExpressionNode receiverNode) {
      return new piNodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.e, with the same receiver handling as the pi node above: one VmTyped case
   * and a double result.
   */
  @GeneratedBy(MathNodes.e.class)
  public static final class eNodeGen extends MathNodes.e {

    /**
     * Receiver child.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * Case flag for VmTyped receivers.
     */
    @CompilationFinal private int state;

    private eNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Takes the cached case when specialized and the receiver matches; any other outcome
     * deoptimizes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // Invalidates compiled code before the slow path writes the flag.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Unboxed double counterpart of executeGeneric.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets the flag and evaluates for a VmTyped receiver; anything else throws and leaves the flag
     * as it was.
     */
    private double executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.e create(ExpressionNode receiverNode) {
      return new eNodeGen(receiverNode);
    }
  }

  /**
   * Node for MathNodes.exp, with a receiver and one argument child. It has three cases: bit 0b1
   * for a VmTyped receiver with a long argument, 0b10 for a VmTyped receiver with a double
   * argument, and 0b100 for fallback, which takes every other pair. Cases accumulate. While
   * exactly one primitive case is active, the execute methods read the argument as that primitive;
   * otherwise they box both values and test each active case in turn.
   */
  @GeneratedBy(MathNodes.exp.class)
  public static final class expNodeGen extends MathNodes.exp {
    /** arg0 */
    @Node.Child private ExpressionNode receiverNode_;
    /** arg1 */
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Case bits for the long (0b1), double (0b10) and fallback (0b100) cases. Once fallback is
     * set, executeFloat no longer reads primitives and routes through executeGeneric.
     */
    private @CompilerDirectives.CompilationFinal int state_0_;

    private expNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    /**
     * Supplies the receiver child to the superclass.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Public accessor for the argument child, wider than the protected receiver accessor.
     */
    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Tells whether fallback may take these values. It answers false only when the receiver is a
     * VmTyped and the argument is a Long or Double whose case is not yet active, so such a pair is
     * specialized into its own case rather than handled by fallback. Example: state 0b100 with
     * (VmTyped, 3L) answers false, and executeAndSpecialize then turns the state into 0b101.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue_, Object arg1NodeValue_) {
      // A receiver that is not a VmTyped can never match a primitive case, so fallback always
      // applies to it.
      if (receiverNodeValue_ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not Long */ && arg1NodeValue_ instanceof Long) {
          return false;
        } else if ((state & 0b10) == 0 /* is-not Double */
            && arg1NodeValue_ instanceof Double) {
          return false;
        } else {
          return true;
        }
      }
      return true;
    }

    /**
     * Picks a path from the bits. State 0b001 uses the long path and 0b010 the double path.
     * Everything else uses the generic path: 0 on the first call, both primitive cases, or any
     * state with fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // The mask 0b110 checks that neither the double nor the fallback bit is set; state != 0 then
      // leaves only the long bit.
      if ((state & 0b110) == 0b0 /* only-active Long */ && state != 0 /* is-active */) {
        return executeGeneric_long0(state, frame);
      } else if ((state & 0b101) == 0b0 /* only-active Double */ && state != 0 /* is-active */) {
        return executeGeneric_double1(state, frame);
      } else {
        return executeGeneric_generic2(state, frame);
      }
    }

    /**
     * Long-only path. It asks the argument child for a long, so nothing is boxed. If the child
     * cannot give a long, its UnexpectedResultException carries the real value, which goes to
     * executeAndSpecialize with the receiver already evaluated, so no child runs twice.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // executeGeneric sends only states with bit 0b1 here; with Java assertions enabled, this
      // checks that rule.
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // The receiver is not a VmTyped. Deoptimize and specialize, where this pair ends in the
      // fallback case; the long is boxed to a Long on the way.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double-only path, the counterpart of the long path, reading the argument with executeFloat.
     */
    private Object executeGeneric_double1(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Only the dispatch in executeGeneric reaches this point, and only with the double bit set.
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Generic path. It evaluates both children as objects and tries the active cases in order:
     * long, then double, then fallback behind its guard. With state 0 nothing is tried and the
     * node specializes. Example: state 0b111 with (VmTyped, 2.5) fails the Long test, passes the
     * Double test and calls eval with 2.5.
     */
    private Object executeGeneric_generic2(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // The guard keeps fallback from taking a VmTyped receiver with a Long or Double argument
        // whose case could still be activated.
        if ((state & 0b100) != 0 /* is-active Fallback */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // No active case accepted the pair, for instance state 0b001 with a Double argument.
      // Specializing adds the missing bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double-returning entry point. With fallback active it runs executeGeneric and converts the
     * boxed result with VmTypesGen.expectDouble, because fallback's result is only known as an
     * Object. Otherwise it evaluates the receiver once and chooses a path: 0b001 goes to the long
     * path, 0b010 to the double path, and 0b011 or 0 to the generic one. The declared
     * UnexpectedResultException can only arise from those expectDouble calls.
     */
    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b100) != 0 /* is-active Fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // With fallback already ruled out, this reads as long active and double not.
      if ((state & 0b10) == 0 /* is-not Double */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else if ((state & 0b1) == 0 /* is-not Long */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_double4(state, frame, receiverNodeValue_);
      } else {
        return executeFloat_generic5(state, frame, receiverNodeValue_);
      }
    }

    /**
     * Long-only path for double results. eval's result is returned as it is, while values from
     * executeAndSpecialize arrive as Object and pass through expectDouble.
     */
    private double executeFloat_long3(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      // Only states with the long bit reach this point.
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Double-only counterpart of executeFloat_long3, reading the argument through executeFloat.
     */
    private double executeFloat_double4(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Handles both primitive cases at once, or a node that has never run. With state 0 the first
     * test fails and the call specializes, so the very first call through executeFloat also works.
     */
    private double executeFloat_generic5(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Interpreter-only slow path shared by every entry point. It tests a VmTyped receiver with a
     * Long argument, then with a Double, ORs in the matching bit, stores it and evaluates. Any
     * other pair, including a null receiver or argument, sets 0b100 and calls fallback. Bits are
     * never cleared, so the state only grows.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          // The chained assignment updates the local and the field in one step.
          this.state_0_ = state = state | 0b1 /* add-active Long */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        } else if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active Double */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached for any receiver that is not a VmTyped, or any argument that is neither a Long nor
      // a Double.
      this.state_0_ = state = state | 0b100 /* add-active Fallback */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory taking the receiver and argument expressions, in that order.
     */
    @NeverDefault
    public static MathNodes.exp create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new expNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.sqrt, built like the exp node: a receiver, one argument, long (0b1) and
   * double (0b10) cases for a VmTyped receiver, and a fallback (0b100) for everything else.
   */
  @GeneratedBy(MathNodes.sqrt.class)
  public static final class sqrtNodeGen extends MathNodes.sqrt {
    /** arg0 */
    @Node.Child private ExpressionNode receiverNode_;
    /** arg1 */
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Accumulated case bits. Only executeAndSpecialize writes them, always by OR.
     */
    private @CompilerDirectives.CompilationFinal int state_0_;

    private sqrtNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    /**
     * Receiver accessor used by the superclass.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Returns the argument child.
     */
    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Returns false for a VmTyped receiver paired with a Long argument while the long case is off,
     * or with a Double argument while the double case is off, so those pairs specialize; every
     * other pair may use fallback. Example: state 0b101 with (VmTyped, 4.0) answers false, and the
     * node later gains 0b10.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue_, Object arg1NodeValue_) {
      if (receiverNodeValue_ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not Long */ && arg1NodeValue_ instanceof Long) {
          return false;
        } else if ((state & 0b10) == 0 /* is-not Double */
            && arg1NodeValue_ instanceof Double) {
          return false;
        } else {
          return true;
        }
      }
      return true;
    }

    /**
     * Example dispatch: 0b001 takes the long path and 0b010 the double path. 0b101 (long plus
     * fallback) takes the generic path, because the fallback bit fails both masks.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      if ((state & 0b110) == 0b0 /* only-active Long */ && state != 0 /* is-active */) {
        return executeGeneric_long0(state, frame);
      } else if ((state & 0b101) == 0b0 /* only-active Double */ && state != 0 /* is-active */) {
        return executeGeneric_double1(state, frame);
      } else {
        return executeGeneric_generic2(state, frame);
      }
    }

    /**
     * Evaluates the receiver, then the argument as a long. A non-long argument, such as a Double,
     * reaches executeAndSpecialize through the exception's result and adds the double case.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Guaranteed by the dispatch in executeGeneric.
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // A receiver of another type with a long argument: specializing sets the fallback bit for
      // this pair.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Reads the argument as a double; a mismatch passes the actual value to the slow path.
     */
    private Object executeGeneric_double1(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Tries the long case, then the double case, then fallback if its guard allows. Anything left
     * over specializes.
     */
    private Object executeGeneric_generic2(int state, VirtualFrame frame) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // Fallback applies only when its bit is set and the guard agrees the pair cannot gain a
        // primitive case.
        if ((state & 0b100) != 0 /* is-active Fallback */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // For example, state 0 on a first call, or state 0b010 with a Long argument.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double entry point. The fallback bit sends it through executeGeneric and expectDouble, since
     * fallback's result is only an Object here. Otherwise the bits pick a long, double or generic
     * path, with the receiver evaluated here and passed down.
     */
    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b100) != 0 /* is-active Fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      // Long active, double inactive; the fallback bit was already handled above.
      if ((state & 0b10) == 0 /* is-not Double */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else if ((state & 0b1) == 0 /* is-not Long */ && (state & 0b11) != 0 /* is-active Long || Double */) {
        return executeFloat_double4(state, frame, receiverNodeValue_);
      } else {
        return executeFloat_generic5(state, frame, receiverNodeValue_);
      }
    }

    /**
     * Reads the argument as a long and returns eval's result directly; slow-path results are
     * converted with expectDouble.
     */
    private double executeFloat_long3(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-active Long */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Double-only path. It mirrors executeFloat_long3, using executeFloat on the argument child.
     */
    private double executeFloat_double4(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active Double */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Generic path for executeFloat: both cases are tried on boxed values, and with state 0 the
     * node specializes right away.
     */
    private double executeFloat_generic5(int state, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b11) != 0 /* is-active Long || Double */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active Long */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else if ((state & 0b10) != 0 /* is-active Double */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Same slow path as the exp node. A Long argument sets 0b1 and a Double sets 0b10; anything
     * else, including a receiver that is not a VmTyped, sets 0b100 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state = state | 0b1 /* add-active Long */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        } else if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active Double */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // The fallback bit is set even when a primitive case is already active. From then on,
      // executeFloat always goes through executeGeneric.
      this.state_0_ = state = state | 0b100 /* add-active Fallback */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.sqrt create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sqrtNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.cbrt: a receiver, one argument, and the three cases described on state_0_,
   * with the same dispatch as the exp and sqrt nodes.
   */
  @GeneratedBy(MathNodes.cbrt.class)
  public static final class cbrtNodeGen extends MathNodes.cbrt {
    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child, read as a long, a double or an Object depending on the active cases.
     */
    @Node.Child private ExpressionNode arg1Node_;
    // Bit 1: long specialization active, bit 2: double specialization active, bit 4: fallback active.
    @CompilerDirectives.CompilationFinal private int state_0_;

    private cbrtNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    /** Defines a guard that must be true, for the fallback to be executed. */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // Only VmTyped receivers can be claimed by a primitive case, so a receiver of any other type
      // always lets fallback run.
      if (receiverNodeValue instanceof VmTyped) {
        // A Long argument whose case is not yet active must specialize rather than fall back.
        if ((state_0 & 0b1) == 0
            && (arg1NodeValue instanceof Long)) {
          return false;
        }
        if ((state_0 & 0b10) == 0
            && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Dispatch: state 0b001 gives the long path, 0b010 the double path, and 0, 0b011 or any state
     * with 0b100 the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // 0b110 clear and a non-zero state means exactly the long case is active.
      if ((state_0 & 0b110) == 0b0
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      if ((state_0 & 0b101) == 0b0
          && state_0 != 0) {
        return executeGeneric_double1(state_0, frameValue);
      }
      return executeGeneric_generic2(state_0, frameValue);
    }

    /**
     * Long path. The argument is read via executeInt, and a mismatch hands the real value to the
     * slow path together with the receiver already computed.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      // Reached only from the long-only dispatch.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      // A non-VmTyped receiver: the slow path records the fallback case for it.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Double path, reading the argument via executeFloat.
     */
    private Object executeGeneric_double1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Generic path: tests the long case, then the double case, then fallback under its guard, all
     * against boxed values.
     */
    private Object executeGeneric_generic2(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0) != 0) {
        if ((state_0 & 0b11) != 0
            && (receiverNodeValue_ instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state_0 & 0b1) != 0
              && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0
              && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // fallbackGuard_ is consulted only when the fallback bit is already set.
        if ((state_0 & 0b100) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Nothing matched, for example state 0b001 with a Double argument.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double result. With fallback active, the generic result is converted by expectDouble;
     * otherwise the receiver is evaluated once and the bits pick a typed path. Example: state
     * 0b010 reads the argument with executeFloat.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b100) != 0) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      // Long active, double inactive.
      if ((state_0 & 0b10) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_long3(state_0, frameValue, receiverNodeValue);
      }
      // Double active, long inactive.
      if ((state_0 & 0b1) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_double4(state_0, frameValue, receiverNodeValue);
      }
      return executeFloat_generic5(state_0, frameValue, receiverNodeValue);
    }

    /**
     * Long-only path returning a double; slow-path results pass through expectDouble.
     */
    private double executeFloat_long3(int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      long arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    /**
     * Double-only path returning a double.
     */
    private double executeFloat_double4(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    /**
     * Used when both cases are active or none is; the boxed values are tested against each.
     */
    private double executeFloat_generic5(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b11) != 0
          && (receiverNodeValue instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if ((state_0 & 0b1) != 0
            && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0
            && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue_));
    }

    /**
     * Slow path. It picks the first case that fits, in the order Long, Double, fallback, stores
     * the new bit and evaluates. Example: state 0b001 with (VmTyped, 0.5) becomes 0b011 and calls
     * eval with 0.5.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Any pair outside the two primitive cases, including a null argument, lands here.
      state_0 = state_0 | 0b100;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.cbrt create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new cbrtNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.log, with the same three-case layout as the cbrt node: long and double
   * arguments for a VmTyped receiver, and a fallback.
   */
  @GeneratedBy(MathNodes.log.class)
  public static final class logNodeGen extends MathNodes.log {
    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;
    // Bit 1: long specialization active, bit 2: double specialization active, bit 4: fallback active.
    @CompilerDirectives.CompilationFinal private int state_0_;

    private logNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    /** Defines a guard that must be true, for the fallback to be executed. */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // A receiver that is not a VmTyped always passes the guard.
      if (receiverNodeValue instanceof VmTyped) {
        // A Long argument without an active long case: refuse fallback so the pair specializes.
        if ((state_0 & 0b1) == 0
            && (arg1NodeValue instanceof Long)) {
          return false;
        }
        // The same rule, for a Double argument and the double case.
        if ((state_0 & 0b10) == 0
            && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Example: after one long call the state is 0b001, so calls go to the long path until a Double
     * or a non-VmTyped value adds another bit.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b110) == 0b0
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      if ((state_0 & 0b101) == 0b0
          && state_0 != 0) {
        return executeGeneric_double1(state_0, frameValue);
      }
      return executeGeneric_generic2(state_0, frameValue);
    }

    /**
     * Long path. The argument is read via executeInt; a failure passes the actual value, with the
     * already computed receiver, to executeAndSpecialize.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      // Deoptimizes when the receiver is not a VmTyped; the pair then takes the fallback case.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Double path, the mirror of the long path.
     */
    private Object executeGeneric_double1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Generic path over boxed values. If neither a case nor the guarded fallback accepts them, the
     * node specializes.
     */
    private Object executeGeneric_generic2(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0) != 0) {
        if ((state_0 & 0b11) != 0
            && (receiverNodeValue_ instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if ((state_0 & 0b1) != 0
              && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0
              && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b100) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached with state 0, or when no active case fits.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double entry point. If fallback is active, it uses executeGeneric plus expectDouble;
     * otherwise the receiver is evaluated here and one of three paths reads the argument.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b100) != 0) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b10) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_long3(state_0, frameValue, receiverNodeValue);
      }
      if ((state_0 & 0b1) == 0
          && (state_0 & 0b11) != 0) {
        return executeFloat_double4(state_0, frameValue, receiverNodeValue);
      }
      return executeFloat_generic5(state_0, frameValue, receiverNodeValue);
    }

    /**
     * Returns eval's result directly. Slow-path results are converted with expectDouble, whose
     * failure is the declared UnexpectedResultException.
     */
    private double executeFloat_long3(int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      long arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    /**
     * Double-only path, using executeFloat on the argument.
     */
    private double executeFloat_double4(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      double arg1NodeValue;
      try {
        arg1NodeValue = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(
            executeAndSpecialize(receiverNodeValue, ex.getResult()));
      }
      assert (state_0 & 0b10) != 0;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue));
    }

    /**
     * Both primitive cases, or none yet: tests each against the boxed argument.
     */
    private double executeFloat_generic5(
        int state_0, VirtualFrame frameValue, Object receiverNodeValue)
        throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b11) != 0
          && (receiverNodeValue instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if ((state_0 & 0b1) != 0
            && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0
            && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue_, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue_));
    }

    /**
     * Adds the first matching bit, Long before Double before fallback, stores it and evaluates.
     * Example: a String argument with a VmTyped receiver sets 0b100 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b100;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.log create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new logNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.log2, with bits 0b1 (VmTyped receiver, long argument), 0b10 (double
   * argument) and 0b100 (fallback). Here state_0_ is declared before the children, which has no
   * effect on behaviour.
   */
  @GeneratedBy(MathNodes.log2.class)
  public static final class log2NodeGen extends MathNodes.log2 {

    /**
     * Case bits, written only by executeAndSpecialize.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;

    private log2NodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Refuses fallback for a VmTyped receiver with a Long or Double argument whose case is still
     * off, so the slow path can add that case. Example: state 0b110 with (VmTyped, 7L) answers
     * false.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (((receiverNodeValue) instanceof VmTyped)) {
        if ((state & 0b1) == 0 /* is-not long */ && (arg1NodeValue instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not double */ && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    /**
     * State 0b001 takes the long path and 0b010 the double path. A set fallback bit, or both
     * primitive bits, send calls to the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      if ((state & 0b110) == 0 /* is-not double && is-not fallback */
          && ((state) != 0)) {
        return executeGeneric_long0(state, frame);
      } else {
        if ((state & 0b101) == 0 /* is-not long && is-not fallback */
            && ((state) != 0)) {
          return executeGeneric_double1(state, frame);
        } else {
          return executeGeneric_generic2(state, frame);
        }
      }
    }

    /**
     * Long path. The state parameter is copied into a local that only the assertion uses.
     */
    private Object executeGeneric_long0(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // The dispatch guarantees the long bit here.
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        // A non-VmTyped receiver: specialize, which records the fallback case for this pair.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Double path. An argument that is not a double reaches the slow path through the exception's
     * result.
     */
    private Object executeGeneric_double1(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Generic path: receiver and argument are boxed and tested against the long case, the double
     * case, then the guarded fallback.
     */
    private Object executeGeneric_generic2(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state) != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
            && ((receiverNodeValue_) instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
          if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state & 0b100) != 0 /* is-state_0 fallback */
            && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // No match, including the first call with state 0.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double entry point. With fallback active, it defers to executeGeneric and converts with
     * expectDouble. Otherwise it evaluates the receiver and picks a path; for example, state 0b011
     * takes the generic path.
     */
    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b100) != 0 /* is-state_0 fallback */) {
        return (double) VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      if ((state & 0b10) == 0 /* is-not state_0 double */
          && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else {
        if ((state & 0b1) == 0 /* is-not state_0 long */
            && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
          return executeFloat_double4(state, frame, receiverNodeValue_);
        } else {
          return executeFloat_generic5(state, frame, receiverNodeValue_);
        }
      }
    }

    /**
     * Long-only path returning a double.
     */
    private double executeFloat_long3(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Double-only path returning a double.
     */
    private double executeFloat_double4(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Both cases active, or none; the boxed argument is tested against each.
     */
    private double executeFloat_generic5(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
          && ((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Slow path: Long, then Double, then fallback, each storing its bit before evaluating.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (((receiverNodeValue) instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = ((VmTyped) (receiverNodeValue));
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state = state | 0b1 /* set-state_0 long */;
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state = state | 0b10 /* set-state_0 double */;
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Set even when a primitive case is active. After that, executeFloat always routes through
      // executeGeneric.
      state = state | 0b100 /* set-state_0 fallback */;
      state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.log2 create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new log2NodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.log10, laid out exactly like the log2 node, with long (0b1), double (0b10)
   * and fallback (0b100) cases.
   */
  @GeneratedBy(MathNodes.log10.class)
  public static final class log10NodeGen extends MathNodes.log10 {

    /**
     * Case bits; every change to them follows transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;

    private log10NodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Answers false when a VmTyped receiver comes with a Long or Double argument whose case is not
     * yet active, and true otherwise. Example: state 0b101 with (VmTyped, 1.0) answers false, and
     * the double case is added.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (((receiverNodeValue) instanceof VmTyped)) {
        if ((state & 0b1) == 0 /* is-not long */ && (arg1NodeValue instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not double */ && (arg1NodeValue instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Example: state 0b010 uses executeGeneric_double1, and state 0b111 uses the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      if ((state & 0b110) == 0 /* is-not double && is-not fallback */
          && ((state) != 0)) {
        return executeGeneric_long0(state, frame);
      } else {
        if ((state & 0b101) == 0 /* is-not long && is-not fallback */
            && ((state) != 0)) {
          return executeGeneric_double1(state, frame);
        } else {
          return executeGeneric_generic2(state, frame);
        }
      }
    }

    /**
     * Long path. If executeInt fails, the real value and the evaluated receiver go to
     * executeAndSpecialize.
     */
    private Object executeGeneric_long0(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Only reached with the long bit set.
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        // A receiver of another type: the slow path records the fallback case.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Double path with executeFloat on the argument.
     */
    private Object executeGeneric_double1(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Generic path that checks each active case on boxed values, then the guarded fallback.
     */
    private Object executeGeneric_generic2(int state_, VirtualFrame frame) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state) != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
            && ((receiverNodeValue_) instanceof VmTyped)) {
          VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
          if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state & 0b100) != 0 /* is-state_0 fallback */
            && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached when nothing matched, including a never-run node.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double entry point. Fallback routes through executeGeneric and expectDouble; otherwise a
     * typed path reads the argument after the receiver is evaluated here.
     */
    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b100) != 0 /* is-state_0 fallback */) {
        return (double) VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frame);
      if ((state & 0b10) == 0 /* is-not state_0 double */
          && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
        return executeFloat_long3(state, frame, receiverNodeValue_);
      } else {
        if ((state & 0b1) == 0 /* is-not state_0 long */
            && (state & 0b11) != 0 /* is-state_0 long || is-state_0 double */) {
          return executeFloat_double4(state, frame, receiverNodeValue_);
        } else {
          return executeFloat_generic5(state, frame, receiverNodeValue_);
        }
      }
    }

    /**
     * Long-only path returning a double.
     */
    private double executeFloat_long3(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-state_0 long */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Double-only path returning a double.
     */
    private double executeFloat_double4(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-state_0 double */;
      if (((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Generic path for double results. With state 0 it specializes directly.
     */
    private double executeFloat_generic5(int state_, VirtualFrame frame, Object receiverNodeValue_)
        throws UnexpectedResultException {
      int state = state_;
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b11) != 0 /* is-state_0 long || is-state_0 double */
          && ((receiverNodeValue_) instanceof VmTyped)) {
        VmTyped receiverNodeValue__ = ((VmTyped) (receiverNodeValue_));
        if ((state & 0b1) != 0 /* is-state_0 long */ && (arg1NodeValue_ instanceof Long)) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-state_0 double */ && (arg1NodeValue_ instanceof Double)) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Slow path. For example, state 0 with (VmTyped, 100L) becomes 0b001 and calls eval with 100.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (((receiverNodeValue) instanceof VmTyped)) {
        VmTyped receiverNodeValue_ = ((VmTyped) (receiverNodeValue));
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state = state | 0b1 /* set-state_0 long */;
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          state = state | 0b10 /* set-state_0 double */;
          state_0_ = state;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Any pair outside the two primitive cases takes this branch.
      state = state | 0b100 /* set-state_0 fallback */;
      state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.log10 create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new log10NodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.sin, laid out like the other single-argument nodes, with its fallbackGuard_
   * placed after executeAndSpecialize.
   */
  @GeneratedBy(MathNodes.sin.class)
  public static final class sinNodeGen extends MathNodes.sin {

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;

    // bit 0: eval(long) active, bit 1: eval(double) active, bit 2: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sinNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    /**
     * Dispatch on the bits: the long path for 0b001, the double path for 0b010, and the generic
     * path otherwise, including the first call.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if (((state & 0b110)) == 0 /* only-active eval(long) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      } else if (((state & 0b101)) == 0 /* only-active eval(double) */ && state != 0) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    /**
     * Long path with an unboxed argument. A mismatch passes the exception's value to the slow
     * path.
     */
    private Object executeGeneric_long0(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      long arg1__;
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      // Guaranteed by the dispatch.
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      // The receiver is not a VmTyped: specialize, which leads to fallback for this pair.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    /**
     * Double path.
     */
    private Object executeGeneric_double1(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    /**
     * Generic path: the boxed values are tested against each active case and then the guarded
     * fallback.
     */
    private Object executeGeneric_generic2(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
          VmTyped receiver_ = (VmTyped) receiver__;
          if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
            long arg1__ = (long) arg1_;
            return eval(receiver_, arg1__);
          } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
            double arg1__ = (double) arg1_;
            return eval(receiver_, arg1__);
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state_, receiver__, arg1_)) {
          return fallback(receiver__, arg1_);
        }
      }
      // Falls through when no active case accepts the values.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1_);
    }

    /**
     * Double entry point. If fallback is active, it routes through executeGeneric and
     * expectDouble; otherwise the receiver is evaluated and the bits pick a path.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      if (((state & 0b100)) != 0 /* is-active fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      if (((state & 0b10)) == 0 /* only-active eval(long) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_long3(state, frameValue, receiver__);
      } else if (((state & 0b1)) == 0 /* only-active eval(double) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_double4(state, frameValue, receiver__);
      } else {
        return executeFloat_generic5(state, frameValue, receiver__);
      }
    }

    /**
     * Long-only path returning a double.
     */
    private double executeFloat_long3(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      long arg1__;
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    /**
     * Double-only path returning a double.
     */
    private double executeFloat_double4(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    /**
     * Generic double path. Values no active case accepts go to the slow path, whose result is
     * converted with expectDouble.
     */
    private double executeFloat_generic5(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      if (((state_ & 0b11)) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
          long arg1__ = (long) arg1_;
          return eval(receiver_, arg1__);
        } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
          double arg1__ = (double) arg1_;
          return eval(receiver_, arg1__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1_));
    }

    /**
     * Slow path. A Long sets 0b1, a Double sets 0b10, and other pairs set 0b100; the bit is stored
     * before eval or fallback runs.
     */
    private Object executeAndSpecialize(Object receiver__, Object arg1__) {
      int state = state_0_;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if (arg1__ instanceof Long) {
          long arg1__cast1 = (long) arg1__;
          // Chained assignment: the field and the local receive the same new value.
          state_0_ = state = state | 0b1 /* add is-active eval(long) */;
          return eval(receiver_, arg1__cast1);
        }
        if (arg1__ instanceof Double) {
          double arg1__cast2 = (double) arg1__;
          state_0_ = state = state | 0b10 /* add is-active eval(double) */;
          return eval(receiver_, arg1__cast2);
        }
      }
      // Reached for a non-VmTyped receiver, or an argument that is neither a Long nor a Double.
      state_0_ = state = state | 0b100 /* add is-active fallback */;
      return fallback(receiver__, arg1__);
    }

    /**
     * False only for a VmTyped receiver whose Long or Double argument lacks its case, so such a
     * pair specializes; true otherwise.
     */
    private boolean fallbackGuard_(int state, Object receiver__, Object arg1__) {
      if (receiver__ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not eval(long) */ && (arg1__ instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(double) */ && (arg1__ instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.sin create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sinNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for MathNodes.cos, with the same layout as the sin node: long and double argument cases
   * for a VmTyped receiver, plus a guarded fallback.
   */
  @GeneratedBy(MathNodes.cos.class)
  public static final class cosNodeGen extends MathNodes.cos {

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;

    // bit 0: eval(long) active, bit 1: eval(double) active, bit 2: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private cosNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    /**
     * Example: state 0b001 takes the long path; after a Double argument adds 0b010, state 0b011
     * takes the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if (((state & 0b110)) == 0 /* only-active eval(long) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      } else if (((state & 0b101)) == 0 /* only-active eval(double) */ && state != 0) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    /**
     * Long path. The receiver is evaluated first and the argument is read as a long.
     */
    private Object executeGeneric_long0(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      long arg1__;
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      // The dispatch ensures the long bit is set.
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      // Deoptimizes for a receiver of another type.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    /**
     * Double path.
     */
    private Object executeGeneric_double1(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiver__, ex.getResult());
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1__);
    }

    /**
     * Generic path over boxed values.
     */
    private Object executeGeneric_generic2(int state_, VirtualFrame frameValue) {
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
          VmTyped receiver_ = (VmTyped) receiver__;
          if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
            long arg1__ = (long) arg1_;
            return eval(receiver_, arg1__);
          } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
            double arg1__ = (double) arg1_;
            return eval(receiver_, arg1__);
          }
        }
        // Fallback is used only when the guard agrees that no primitive case could take the pair.
        if ((state_ & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state_, receiver__, arg1_)) {
          return fallback(receiver__, arg1_);
        }
      }
      // Specializes when nothing matched.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiver__, arg1_);
    }

    /**
     * Double entry point; the fallback bit sends it through executeGeneric and expectDouble.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      if (((state & 0b100)) != 0 /* is-active fallback */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      }
      Object receiver__ = this.receiverNode_.executeGeneric(frameValue);
      if (((state & 0b10)) == 0 /* only-active eval(long) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_long3(state, frameValue, receiver__);
      } else if (((state & 0b1)) == 0 /* only-active eval(double) */ && ((state & 0b11)) != 0 /* is-active eval(long) || eval(double) */) {
        return executeFloat_double4(state, frameValue, receiver__);
      } else {
        return executeFloat_generic5(state, frameValue, receiver__);
      }
    }

    /**
     * Long-only path returning a double.
     */
    private double executeFloat_long3(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      long arg1__;
      try {
        arg1__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b1) != 0 /* is-active eval(long) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    /**
     * Double-only path returning a double.
     */
    private double executeFloat_double4(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      double arg1__;
      try {
        arg1__ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, ex.getResult()));
      }
      assert (state_ & 0b10) != 0 /* is-active eval(double) */;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        return eval(receiver_, arg1__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1__));
    }

    /**
     * Generic double path, which tests both cases on the boxed argument.
     */
    private double executeFloat_generic5(int state_, VirtualFrame frameValue, Object receiver__) throws UnexpectedResultException {
      Object arg1_ = this.arg1Node_.executeGeneric(frameValue);
      if (((state_ & 0b11)) != 0 /* is-active eval(long) || eval(double) */ && receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if ((state_ & 0b1) != 0 /* is-active eval(long) */ && arg1_ instanceof Long) {
          long arg1__ = (long) arg1_;
          return eval(receiver_, arg1__);
        } else if ((state_ & 0b10) != 0 /* is-active eval(double) */ && arg1_ instanceof Double) {
          double arg1__ = (double) arg1_;
          return eval(receiver_, arg1__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiver__, arg1_));
    }

    /**
     * Slow path. The first match among Long, Double and fallback sets its bit; nothing is ever
     * cleared.
     */
    private Object executeAndSpecialize(Object receiver__, Object arg1__) {
      int state = state_0_;
      if (receiver__ instanceof VmTyped) {
        VmTyped receiver_ = (VmTyped) receiver__;
        if (arg1__ instanceof Long) {
          long arg1__cast1 = (long) arg1__;
          state_0_ = state = state | 0b1 /* add is-active eval(long) */;
          return eval(receiver_, arg1__cast1);
        }
        if (arg1__ instanceof Double) {
          double arg1__cast2 = (double) arg1__;
          state_0_ = state = state | 0b10 /* add is-active eval(double) */;
          return eval(receiver_, arg1__cast2);
        }
      }
      // Covers every pair outside the two primitive cases.
      state_0_ = state = state | 0b100 /* add is-active fallback */;
      return fallback(receiver__, arg1__);
    }

    /**
     * Stops fallback from taking a VmTyped receiver with a Long or Double argument that still
     * lacks its case.
     */
    private boolean fallbackGuard_(int state, Object receiver__, Object arg1__) {
      if (receiver__ instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not eval(long) */ && (arg1__ instanceof Long)) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(double) */ && (arg1__ instanceof Double)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.cos create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new cosNodeGen(receiverNode, arg1Node);
    }
  }
  /**
   * Node for MathNodes.asin, with the same two primitive cases and fallback as the sin node; its
   * fallbackGuard_ is declared last.
   */
  @GeneratedBy(MathNodes.asin.class)
  public static final class asinNodeGen extends MathNodes.asin {

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0b1: eval(VmTyped, long), bit 0b10: eval(VmTyped, double), bit 0b100: fallback
    @CompilerDirectives.CompilationFinal private int state_0_;

    private asinNodeGen(ExpressionNode receiverNode0, ExpressionNode arg1Node0) {
      receiverNode_ = receiverNode0;
      arg1Node_ = arg1Node0;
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
     * Example: state 0b010 sends calls to executeGeneric_double1, while 0b110 fails both masks and
     * uses the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if ((state & 0b110) == 0 && state != 0 /* is-active eval(VmTyped, long) */) {
        return executeGeneric_long0(state, frameValue);
      } else if ((state & 0b101) == 0 && state != 0 /* is-active eval(VmTyped, double) */) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    /**
     * Long path. The receiver is evaluated first, then the argument via executeInt; a non-long
     * argument reaches the slow path through the exception's result.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Reached only with the long bit set.
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Double path, reading the argument with executeFloat.
     */
    private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Generic path. The VmTyped test sits inside the test for any active primitive case, so a
     * state with only fallback skips it.
     */
    private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
              long arg1NodeValue__ = (long) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
              double arg1NodeValue__ = (double) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // The guard keeps fallback away from pairs that a primitive case could still take.
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on the first call, or when nothing accepted the values.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double entry point. With fallback active it converts executeGeneric's result with
     * expectDouble; otherwise it evaluates the receiver and picks a typed or generic path.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
        // Long active, double inactive; fallback was excluded above.
        if ((state & 0b10) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, long) */) {
          return executeFloat_long3(state, frameValue, receiverNodeValue_);
        } else if ((state & 0b1) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, double) */) {
          return executeFloat_double4(state, frameValue, receiverNodeValue_);
        } else {
          return executeFloat_generic5(state, frameValue, receiverNodeValue_);
        }
      }
    }

    /**
     * Long-only path returning eval's double; slow-path results pass through expectDouble.
     */
    private double executeFloat_long3(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Double-only path returning a double.
     */
    private double executeFloat_double4(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Both cases, or none, are active; the boxed argument is tested against each.
     */
    private double executeFloat_generic5(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Slow path: Long, then Double, then fallback. Example: state 0b001 with (VmTyped, 0.25)
     * becomes 0b011.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state = state | 0b1 /* add-active eval(VmTyped, long) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active eval(VmTyped, double) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Any other pair, null values included, sets the fallback bit.
      this.state_0_ = state = state | 0b100 /* add-active fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.asin create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new asinNodeGen(receiverNode, arg1Node);
    }

    /**
     * False for a VmTyped receiver with a Long or Double argument whose case is still off; true
     * for everything else.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof VmTyped) {
        if ((state & 0b1) == 0  && arg1NodeValue instanceof Long) {
          return false;
        }
        if ((state & 0b10) == 0  && arg1NodeValue instanceof Double) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Node for MathNodes.tan, identical in layout to the asin node: long (0b1), double (0b10) and
   * fallback (0b100) cases.
   */
  @GeneratedBy(MathNodes.tan.class)
  public static final class tanNodeGen extends MathNodes.tan {

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0b1: eval(VmTyped, long), bit 0b10: eval(VmTyped, double), bit 0b100: fallback
    @CompilerDirectives.CompilationFinal private int state_0_;

    private tanNodeGen(ExpressionNode receiverNode0, ExpressionNode arg1Node0) {
      receiverNode_ = receiverNode0;
      arg1Node_ = arg1Node0;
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
     * Example: state 0b100 (fallback only) fails both masks, so calls use the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if ((state & 0b110) == 0 && state != 0 /* is-active eval(VmTyped, long) */) {
        return executeGeneric_long0(state, frameValue);
      } else if ((state & 0b101) == 0 && state != 0 /* is-active eval(VmTyped, double) */) {
        return executeGeneric_double1(state, frameValue);
      } else {
        return executeGeneric_generic2(state, frameValue);
      }
    }

    /**
     * Long path. Arguments that are not longs reach executeAndSpecialize through the exception's
     * result.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // The dispatch guarantees the long bit.
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Double path.
     */
    private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
      }
    }

    /**
     * Generic path over boxed receiver and argument.
     */
    private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
              long arg1NodeValue__ = (long) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
              double arg1NodeValue__ = (double) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // Fallback runs only when its bit is set and its guard holds.
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Specializes when nothing matched.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Double entry point. Fallback active means executeGeneric plus expectDouble; otherwise a
     * typed path is chosen from the bits.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectDouble(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
        if ((state & 0b10) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, long) */) {
          return executeFloat_long3(state, frameValue, receiverNodeValue_);
        } else if ((state & 0b1) == 0 && (state & 0b11) != 0 /* is-single-active eval(VmTyped, double) */) {
          return executeFloat_double4(state, frameValue, receiverNodeValue_);
        } else {
          return executeFloat_generic5(state, frameValue, receiverNodeValue_);
        }
      }
    }

    /**
     * Long-only path returning a double.
     */
    private double executeFloat_long3(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b1) != 0 /* is-active eval(VmTyped, long) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Double-only path returning a double.
     */
    private double executeFloat_double4(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult()));
      }
      assert (state & 0b10) != 0 /* is-active eval(VmTyped, double) */;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
      }
    }

    /**
     * Generic double path.
     */
    private double executeFloat_generic5(int state, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmTyped, long) || eval(VmTyped, double) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, long) */ && arg1NodeValue_ instanceof Long) {
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state & 0b10) != 0 /* is-active eval(VmTyped, double) */ && arg1NodeValue_ instanceof Double) {
          double arg1NodeValue__ = (double) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Slow path. Example: (VmTyped, 1L) with state 0b010 becomes 0b011 and calls eval with 1.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state = state | 0b1 /* add-active eval(VmTyped, long) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          this.state_0_ = state = state | 0b10 /* add-active eval(VmTyped, double) */;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached for a non-VmTyped receiver, or an argument that is neither a Long nor a Double.
      this.state_0_ = state = state | 0b100 /* add-active fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.tan create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new tanNodeGen(receiverNode, arg1Node);
    }

    /**
     * Refuses fallback for a VmTyped receiver whose Long or Double argument has no active case
     * yet.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof VmTyped) {
        if ((state & 0b1) == 0  && arg1NodeValue instanceof Long) {
          return false;
        }
        if ((state & 0b10) == 0  && arg1NodeValue instanceof Double) {
          return false;
        }
      }
      return true;
    }
  }

    /**
     * Node for MathNodes.acos, with the three cases described on state_0_ and the same dispatch as
     * the other single-argument nodes.
     */
    @GeneratedBy(MathNodes.acos.class)
    public static final class acosNodeGen extends MathNodes.acos {

        /**
         * Receiver child.
         */
        @Node.Child private ExpressionNode receiverNode_;

        /**
         * Argument child.
         */
        @Node.Child private ExpressionNode arg1Node_;

        // bit 1: long specialization, bit 2: double specialization, bit 4: fallback
        @CompilerDirectives.CompilationFinal private int state_0_;

        private acosNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Returns false when a VmTyped receiver pairs with a Long or Double argument whose case is
         * off, so that pair specializes; true otherwise. Example: state 0b100 with (VmTyped, 0.5)
         * answers false.
         */
        private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
            if (receiver instanceof VmTyped) {
                if ((state & 0b1) == 0 /* is-not Long(long) */ && arg1 instanceof Long) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not Double(double) */ && arg1 instanceof Double) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Example: state 0b001 takes the long path, 0b010 the double path, and 0b011 the generic
         * one.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            // For primitive type(s), use the primitive node if everything matches
            if ((state & 0b110) == 0 /* only-active Long(long) */
                    && state != 0) {
                return executeGeneric_long0(state, frameValue);
            }
            if ((state & 0b101) == 0 /* only-active Double(double) */
                    && state != 0) {
                return executeGeneric_double1(state, frameValue);
            }

            return executeGeneric_generic2(state, frameValue);
        }

        /**
         * Long path. A failed executeInt passes the argument's real value to the slow path with
         * the receiver already computed.
         */
        private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            long arg1;
            try {
                arg1 = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            // Guaranteed by the dispatch.
            assert (state & 0b1) != 0 /* is-state Long(long) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            // A receiver of another type: deoptimize and specialize into fallback.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        /**
         * Double path.
         */
        private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            double arg1;
            try {
                arg1 = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        /**
         * Generic path; the cases are tried in the order long, double, guarded fallback.
         */
        private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
            Object receiver = this.receiverNode_.executeGeneric(frameValue);
            Object arg1 = this.arg1Node_.executeGeneric(frameValue);
            if (state != 0 /* is-active */) {
                if ((state & 0b11) != 0
                        /* is-state Long(long) || Double(double) */ ) {
                    if (receiver instanceof VmTyped) {
                        // Then specialization for receiver VmTyped
                        VmTyped receiver_ = (VmTyped) receiver;

                        if ((state & 0b1) != 0 /* is-state Long(long) */
                                && arg1 instanceof Long) {
                            // Then specialization for arg1 Long
                            long arg1_ = (long) arg1;
                            return eval(receiver_, arg1_);
                        }
                        if ((state & 0b10) != 0 /* is-state Double(double) */
                                && arg1 instanceof Double) {
                            // Then specialization for arg1 Double
                            double arg1_ = (double) arg1;
                            return eval(receiver_, arg1_);
                        }
                    }
                }
                // Fallback requires both its bit and the guard.
                if ((state & 0b100) != 0 /* is-state fallback */
                        && fallbackGuard_(state, receiver, arg1)) {
                    return fallback(receiver, arg1);
                }
            }
            // Nothing accepted the values; specialize.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, arg1);
        }

        /**
         * Double entry point. Fallback routes through executeGeneric and expectDouble; otherwise
         * the receiver is evaluated once and passed to the chosen path.
         */
        @Override
        public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            if ((state & 0b100) != 0 /* is-state fallback */) {
                return VmTypesGen.expectDouble(executeGeneric(frameValue));
            }
            Object receiverValue = receiverNode_.executeGeneric(frameValue);
            if ((state & 0b10) == 0
                    && (state & 0b11) != 0 /* only-active Long(long) */ ) {
                return executeFloat_long3(state, frameValue, receiverValue);
            }
            if ((state & 0b1) == 0
                    && (state & 0b11) != 0 /* only-active Double(double) */ ) {
                return executeFloat_double4(state, frameValue, receiverValue);
            }

            return executeFloat_generic5(state, frameValue, receiverValue);
        }

        /**
         * Long-only path returning a double.
         */
        private double executeFloat_long3(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            long arg1Value;
            try {
                arg1Value = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b1) != 0 /* is-state Long(long) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Double-only path returning a double.
         */
        private double executeFloat_double4(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            double arg1Value;
            try {
                arg1Value = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Generic double path over the boxed argument.
         */
        private double executeFloat_generic5(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            Object arg1Value = this.arg1Node_.executeGeneric(frameValue);
            if ((state & 0b11) != 0
                    /* is-state Long(long) || Double(double) */ ) {
                if (receiverValue instanceof VmTyped) {
                    // Then specialization for receiver VmTyped
                    VmTyped receiver_ = (VmTyped) receiverValue;

                    if ((state & 0b1) != 0 /* is-state Long(long) */ && arg1Value instanceof Long) {
                        // Then specialization for arg1 Long
                        long arg1Value_ = (long) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                    if ((state & 0b10) != 0 /* is-state Double(double) */
                            && arg1Value instanceof Double) {
                        // Then specialization for arg1 Double
                        double arg1Value_ = (double) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Slow path: Long sets 0b1, Double sets 0b10, and anything else sets 0b100, each stored
         * before evaluating.
         */
        private Object executeAndSpecialize(Object receiver, Object arg1) {
            int state = state_0_;
            if (receiver instanceof VmTyped) {
                VmTyped receiver_ = (VmTyped) receiver;
                if (arg1 instanceof Long) {
                    long arg1_ = (long) arg1;
                    {
                        state |= 0b1 /* add-active Long(long) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                } else if (arg1 instanceof Double) {
                    double arg1_ = (double) arg1;
                    {
                        state |= 0b10 /* add-active Double(double) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                }
            }
            {
                // Any pair outside the primitive cases, including null values, sets the fallback
                // bit.
                state |= 0b100 /* add-state fallback */;
                state_0_ = state;
                return fallback(receiver, arg1);
            }
        }

        /**
         * Factory for the node.
         */
        @NeverDefault
        public static MathNodes.acos create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new acosNodeGen(receiverNode, arg1Node);
        }
    }

    /**
     * Node for MathNodes.atan, with the same cases and dispatch as the acos node.
     */
    @GeneratedBy(MathNodes.atan.class)
    public static final class atanNodeGen extends MathNodes.atan {

        /**
         * Receiver child.
         */
        @Node.Child private ExpressionNode receiverNode_;

        /**
         * Argument child.
         */
        @Node.Child private ExpressionNode arg1Node_;

        // bit 1: long specialization, bit 2: double specialization, bit 4: fallback
        @CompilerDirectives.CompilationFinal private int state_0_;

        private atanNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * False for a VmTyped receiver with a Long or Double argument whose case is not yet
         * active; true otherwise.
         */
        private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
            if (receiver instanceof VmTyped) {
                if ((state & 0b1) == 0 /* is-not Long(long) */ && arg1 instanceof Long) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not Double(double) */ && arg1 instanceof Double) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Example: state 0b101 fails both masks because of the fallback bit, so calls use the
         * generic path.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            // For primitive type(s), use the primitive node if everything matches
            if ((state & 0b110) == 0 /* only-active Long(long) */
                    && state != 0) {
                return executeGeneric_long0(state, frameValue);
            }
            if ((state & 0b101) == 0 /* only-active Double(double) */
                    && state != 0) {
                return executeGeneric_double1(state, frameValue);
            }

            return executeGeneric_generic2(state, frameValue);
        }

        /**
         * Long path; mismatching arguments reach the slow path with their real value.
         */
        private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            long arg1;
            try {
                arg1 = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            // The dispatch ensures the long bit.
            assert (state & 0b1) != 0 /* is-state Long(long) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            // A receiver of another type: the slow path records fallback.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        /**
         * Double path.
         */
        private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            double arg1;
            try {
                arg1 = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        /**
         * Generic path over boxed values.
         */
        private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
            Object receiver = this.receiverNode_.executeGeneric(frameValue);
            Object arg1 = this.arg1Node_.executeGeneric(frameValue);
            if (state != 0 /* is-active */) {
                if ((state & 0b11) != 0
                        /* is-state Long(long) || Double(double) */ ) {
                    if (receiver instanceof VmTyped) {
                        // Then specialization for receiver VmTyped
                        VmTyped receiver_ = (VmTyped) receiver;

                        if ((state & 0b1) != 0 /* is-state Long(long) */
                                && arg1 instanceof Long) {
                            // Then specialization for arg1 Long
                            long arg1_ = (long) arg1;
                            return eval(receiver_, arg1_);
                        }
                        if ((state & 0b10) != 0 /* is-state Double(double) */
                                && arg1 instanceof Double) {
                            // Then specialization for arg1 Double
                            double arg1_ = (double) arg1;
                            return eval(receiver_, arg1_);
                        }
                    }
                }
                // Fallback runs only with its bit set and its guard passed.
                if ((state & 0b100) != 0 /* is-state fallback */
                        && fallbackGuard_(state, receiver, arg1)) {
                    return fallback(receiver, arg1);
                }
            }
            // Specializes when nothing matched.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, arg1);
        }

        /**
         * Double entry point. Fallback active routes through executeGeneric; otherwise a typed
         * path is picked from the bits.
         */
        @Override
        public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            if ((state & 0b100) != 0 /* is-state fallback */) {
                return VmTypesGen.expectDouble(executeGeneric(frameValue));
            }
            Object receiverValue = receiverNode_.executeGeneric(frameValue);
            if ((state & 0b10) == 0
                    && (state & 0b11) != 0 /* only-active Long(long) */ ) {
                return executeFloat_long3(state, frameValue, receiverValue);
            }
            if ((state & 0b1) == 0
                    && (state & 0b11) != 0 /* only-active Double(double) */ ) {
                return executeFloat_double4(state, frameValue, receiverValue);
            }

            return executeFloat_generic5(state, frameValue, receiverValue);
        }

        /**
         * Long-only path returning a double.
         */
        private double executeFloat_long3(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            long arg1Value;
            try {
                arg1Value = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b1) != 0 /* is-state Long(long) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Double-only path returning a double.
         */
        private double executeFloat_double4(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            double arg1Value;
            try {
                arg1Value = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Generic double path.
         */
        private double executeFloat_generic5(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            Object arg1Value = this.arg1Node_.executeGeneric(frameValue);
            if ((state & 0b11) != 0
                    /* is-state Long(long) || Double(double) */ ) {
                if (receiverValue instanceof VmTyped) {
                    // Then specialization for receiver VmTyped
                    VmTyped receiver_ = (VmTyped) receiverValue;

                    if ((state & 0b1) != 0 /* is-state Long(long) */ && arg1Value instanceof Long) {
                        // Then specialization for arg1 Long
                        long arg1Value_ = (long) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                    if ((state & 0b10) != 0 /* is-state Double(double) */
                            && arg1Value instanceof Double) {
                        // Then specialization for arg1 Double
                        double arg1Value_ = (double) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Slow path. Example: state 0 with (VmTyped, 2L) sets 0b001 and calls eval with 2.
         */
        private Object executeAndSpecialize(Object receiver, Object arg1) {
            int state = state_0_;
            if (receiver instanceof VmTyped) {
                VmTyped receiver_ = (VmTyped) receiver;
                if (arg1 instanceof Long) {
                    long arg1_ = (long) arg1;
                    {
                        state |= 0b1 /* add-active Long(long) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                } else if (arg1 instanceof Double) {
                    double arg1_ = (double) arg1;
                    {
                        state |= 0b10 /* add-active Double(double) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                }
            }
            {
                // Every pair not covered above takes the fallback case.
                state |= 0b100 /* add-state fallback */;
                state_0_ = state;
                return fallback(receiver, arg1);
            }
        }

        /**
         * Factory for the node.
         */
        @NeverDefault
        public static MathNodes.atan create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new atanNodeGen(receiverNode, arg1Node);
        }
    }

    /**
     * Node for MathNodes.atan2, with a receiver and two argument children. It caches four typed
     * cases for a VmTyped receiver, one for each pairing of long and double arguments, plus
     * fallback, using the bits described on state_0_. While exactly one typed case is active, both
     * arguments are read as primitives; otherwise all three values are boxed and tested against
     * each active case.
     */
    @GeneratedBy(MathNodes.atan2.class)
    public static final class atan2NodeGen extends MathNodes.atan2 {

        /**
         * Receiver child.
         */
        @Node.Child private ExpressionNode receiverNode_;
        /**
         * First argument child.
         */
        @Node.Child private ExpressionNode arg1Node_;
        /**
         * Second argument child.
         */
        @Node.Child private ExpressionNode arg2Node_;

        // Bits 0-3: active (long,long), (long,double), (double,double), (double,long) specializations; bit 4: fallback.
        @CompilerDirectives.CompilationFinal private int state_0_;

        private atan2NodeGen(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
            this.receiverNode_ = receiver;
            this.arg1Node_ = arg1;
            this.arg2Node_ = arg2;
        }

        /**
         * Receiver accessor for the superclass.
         */
        @Override
        protected org.zallano.core.ast.ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * First-argument accessor.
         */
        @Override
        protected org.zallano.core.ast.ExpressionNode getArg1Node() {
            return arg1Node_;
        }

        /**
         * Second-argument accessor.
         */
        @Override
        protected org.zallano.core.ast.ExpressionNode getArg2Node() {
            return arg2Node_;
        }

        /**
         * Refuses fallback when the receiver is a VmTyped and the argument types form a pairing
         * whose bit is not yet set, so that pairing specializes instead. Example: state 0b10000
         * with (VmTyped, 1L, 2.0) hits the 0b10 test and answers false.
         */
        private boolean fallbackGuard_(int state, java.lang.Object receiverValue, java.lang.Object arg1Value, java.lang.Object arg2Value) {
            if (receiverValue instanceof VmTyped) {
                // First argument Long: check the (long, long) and (long, double) bits.
                if (arg1Value instanceof Long) {
                    if (((state & 0b1)) == 0 && (arg2Value instanceof Long)) {
                        return false;
                    }
                    if (((state & 0b10)) == 0 && (arg2Value instanceof Double)) {
                        return false;
                    }
                }
                // First argument Double: check the (double, double) and (double, long) bits.
                if (arg1Value instanceof Double) {
                    if (((state & 0b100)) == 0 && (arg2Value instanceof Double)) {
                        return false;
                    }
                    if (((state & 0b1000)) == 0 && (arg2Value instanceof Long)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Each mask clears one typed bit and tests that every other bit, fallback included, is
         * zero. Example: 0b00001 takes the long-long path, 0b00100 the double-double path, 0b01000
         * the double-long path, and 0b00011 the generic path.
         */
        @Override
        public java.lang.Object executeGeneric(VirtualFrame frame) {
            int state = state_0_;
            if ((state & 0b11110) == 0 && state != 0) {
                return executeGeneric_long_long0(state, frame);
            } else if ((state & 0b11101) == 0 && state != 0) {
                return executeGeneric_long_double1(state, frame);
            } else if ((state & 0b11011) == 0 && state != 0) {
                return executeGeneric_double_double2(state, frame);
            } else if ((state & 0b10111) == 0 && state != 0) {
                return executeGeneric_double_long3(state, frame);
            } else {
                return executeGeneric_generic4(state, frame);
            }
        }

        /**
         * Long-long path. It reads both arguments as longs. If the first read fails, the second
         * argument is still evaluated generically, so all three values reach executeAndSpecialize
         * in receiver, first, second order. If the second read fails, the first long is boxed and
         * passed on.
         */
        private java.lang.Object executeGeneric_long_long0(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            long arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The second argument is evaluated here because its typed read below is skipped.
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            long arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The first argument was already read as a long and is boxed to a Long, so
                // executeAndSpecialize sees its real type.
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            // The dispatch guarantees the long-long bit.
            assert (state & 0b1) != 0;
            // The pattern binds the VmTyped receiver in the same test.
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The receiver is not a VmTyped: specialization records the fallback case.
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        /**
         * Long-double path. A failure on either read passes the actual values to the slow path.
         */
        private java.lang.Object executeGeneric_long_double1(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            long arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            double arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            assert (state & 0b10) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        /**
         * Double-double path, reading both arguments with executeFloat.
         */
        private java.lang.Object executeGeneric_double_double2(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            double arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            double arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            assert (state & 0b100) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        /**
         * Double-long path: the first argument is read as a double, the second as a long.
         */
        private java.lang.Object executeGeneric_double_long3(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            double arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            long arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            assert (state & 0b1000) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        /**
         * Generic path. It evaluates all three children boxed and tries the active typed cases,
         * grouped by the first argument's type, then fallback under its guard. Example: state
         * 0b00110 with (VmTyped, 2.0, 3.0) skips the Long group, enters the Double group and
         * matches bit 0b100.
         */
        private java.lang.Object executeGeneric_generic4(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
            java.lang.Object arg1Value_ = this.arg1Node_.executeGeneric(frame);
            java.lang.Object arg2Value_ = this.arg2Node_.executeGeneric(frame);
            if ((state) != 0) {
                // Any typed case is active.
                if ((state & 0b1111) != 0) {
                    if (receiverValue_ instanceof VmTyped) {
                        VmTyped receiverValue__ = (VmTyped) receiverValue_;
                        // Either case with a long first argument is active.
                        if ((state & 0b11) != 0) {
                            if (arg1Value_ instanceof Long) {
                                long arg1Value__ = (Long) arg1Value_;
                                if ((state & 0b1) != 0 && arg2Value_ instanceof Long) {
                                    long arg2Value__ = (Long) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                                if ((state & 0b10) != 0 && arg2Value_ instanceof Double) {
                                    double arg2Value__ = (Double) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                            }
                        }
                        // Either case with a double first argument is active.
                        if ((state & 0b1100) != 0) {
                            if (arg1Value_ instanceof Double) {
                                double arg1Value__ = (Double) arg1Value_;
                                if ((state & 0b100) != 0 && arg2Value_ instanceof Double) {
                                    double arg2Value__ = (Double) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                                if ((state & 0b1000) != 0 && arg2Value_ instanceof Long) {
                                    long arg2Value__ = (Long) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                            }
                        }
                    }
                }
                // Fallback requires its bit and a guard confirming that no typed case could take
                // these values.
                if ((state & 0b10000) != 0 && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
                    return fallback(receiverValue_, arg1Value_, arg2Value_);
                }
            }
            // No case matched, for example state 0b00001 with a Double second argument.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        /**
         * Double entry point. With fallback active, it runs executeGeneric and converts with
         * expectDouble. Otherwise it evaluates the receiver once, and masks over the four typed
         * bits pick a path: 0b0001 long-long, 0b0010 long-double, 0b0100 double-double, 0b1000
         * double-long, and anything else generic.
         */
        @Override
        public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
            int state = state_0_;
            if ((state & 0b10000) != 0) {
                return VmTypesGen.expectDouble(executeGeneric(frame));
            }
            java.lang.Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
            // Exactly the long-long bit is set among the typed bits.
            if ((state & 0b1110) == 0 && (state & 0b1111) != 0) {
                return executeFloat_long_long5(state, frame, receiverValue_);
            } else if ((state & 0b1101) == 0 && (state & 0b1111) != 0) {
                return executeFloat_long_double6(state, frame, receiverValue_);
            } else if ((state & 0b1011) == 0 && (state & 0b1111) != 0) {
                return executeFloat_double_double7(state, frame, receiverValue_);
            } else if ((state & 0b111) == 0 && (state & 0b1111) != 0) {
                return executeFloat_double_long8(state, frame, receiverValue_);
            } else {
                return executeFloat_generic9(state, frame, receiverValue_);
            }
        }

        /**
         * Long-long path returning a double; slow-path results pass through expectDouble.
         */
        private double executeFloat_long_long5(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            long arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The second argument is evaluated generically before specializing, as in the
                // boxed paths.
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            long arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
            }
            assert (state & 0b1) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
        }

        /**
         * Long-double path returning a double.
         */
        private double executeFloat_long_double6(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            long arg1Value_1;
            try {
                arg1Value_1 = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            double arg2Value_1;
            try {
                arg2Value_1 = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_1, ex.getResult()));
            }
            assert (state & 0b10) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_1, arg2Value_1);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_1, arg2Value_1));
        }

        /**
         * Double-double path returning a double.
         */
        private double executeFloat_double_double7(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            double arg1Value_2;
            try {
                arg1Value_2 = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            double arg2Value_2;
            try {
                arg2Value_2 = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_2, ex.getResult()));
            }
            assert (state & 0b100) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_2, arg2Value_2);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_2, arg2Value_2));
        }

        /**
         * Double-long path returning a double.
         */
        private double executeFloat_double_long8(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            double arg1Value_3;
            try {
                arg1Value_3 = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            long arg2Value_3;
            try {
                arg2Value_3 = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_3, ex.getResult()));
            }
            assert (state & 0b1000) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_3, arg2Value_3);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_3, arg2Value_3));
        }

        /**
         * Generic double path. It evaluates both arguments boxed and tests the active typed cases
         * by first-argument type.
         */
        private double executeFloat_generic9(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            java.lang.Object arg1Value_4 = this.arg1Node_.executeGeneric(frame);
            java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
            if ((state & 0b1111) != 0) {
                if (receiverValue_ instanceof VmTyped) {
                    VmTyped receiverValue_computed_ = (VmTyped) receiverValue_;
                    if ((state & 0b11) != 0) {
                        if (arg1Value_4 instanceof Long) {
                            long arg1Value_computed_ = (Long) arg1Value_4;
                            if ((state & 0b1) != 0 && arg2Value instanceof Long) {
                                long arg2Value_computed_ = (Long) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_, arg2Value_computed_);
                            }
                            if ((state & 0b10) != 0 && arg2Value instanceof Double) {
                                double arg2Value_computed_1 = (Double) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_, arg2Value_computed_1);
                            }
                        }
                    }
                    if ((state & 0b1100) != 0) {
                        if (arg1Value_4 instanceof Double) {
                            double arg1Value_computed_1 = (Double) arg1Value_4;
                            if ((state & 0b100) != 0 && arg2Value instanceof Double) {
                                double arg2Value_computed_2 = (Double) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_1, arg2Value_computed_2);
                            }
                            if ((state & 0b1000) != 0 && arg2Value instanceof Long) {
                                long arg2Value_computed_1 = (Long) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_1, arg2Value_computed_1);
                            }
                        }
                    }
                }
            }
            // No typed case matched; the slow path's result is converted with expectDouble.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_4, arg2Value));
        }

        /**
         * Slow path. It checks for a VmTyped receiver, then the first argument's type, then the
         * second's, sets the one bit for that pairing and evaluates. Any other triple, including a
         * receiver that is not a VmTyped or a null argument, sets 0b10000 and calls fallback.
         * Example: (VmTyped, 1.5, 2L) sets 0b1000.
         */
        private java.lang.Object executeAndSpecialize(java.lang.Object receiverValue, java.lang.Object arg1Value, java.lang.Object arg2Value) {
            int state = state_0_;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiverValue_ = (VmTyped) receiverValue;
                if (arg1Value instanceof Long) {
                    long arg1Value_ = (Long) arg1Value;
                    if (arg2Value instanceof Long) {
                        long arg2Value_ = (Long) arg2Value;
                        state_0_ = state = state | 0b1;
                        return eval(receiverValue_, arg1Value_, arg2Value_);
                    } else if (arg2Value instanceof Double) {
                        double arg2Value_1 = (Double) arg2Value;
                        state_0_ = state = state | 0b10;
                        return eval(receiverValue_, arg1Value_, arg2Value_1);
                    }
                }
                if (arg1Value instanceof Double) {
                    double arg1Value_1 = (Double) arg1Value;
                    if (arg2Value instanceof Double) {
                        double arg2Value_2 = (Double) arg2Value;
                        state_0_ = state = state | 0b100;
                        return eval(receiverValue_, arg1Value_1, arg2Value_2);
                    } else if (arg2Value instanceof Long) {
                        long arg2Value_3 = (Long) arg2Value;
                        state_0_ = state = state | 0b1000;
                        return eval(receiverValue_, arg1Value_1, arg2Value_3);
                    }
                }
            }
            // Reached when no typed pairing fits.
            state_0_ = state = state | 0b10000;
            return fallback(receiverValue, arg1Value, arg2Value);
        }

        /**
         * Factory taking the receiver, first and second argument expressions, in that order.
         */
        @NeverDefault
        public static MathNodes.atan2 create(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
            return new atan2NodeGen(receiver, arg1, arg2);
        }

    }

  /**
   * Node for MathNodes.gcd, with a receiver, two arguments and the two cases described on
   * state_0_. executeInt reads both arguments as longs unless fallback is active.
   */
  @GeneratedBy(MathNodes.gcd.class)
  public static final class gcdNodeGen extends MathNodes.gcd {

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * First argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Second argument child.
     */
    @Node.Child private ExpressionNode arg2Node_;

    // bit 0: (VmTyped, long, long) specialization active; bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private gcdNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * False only when the long case is off and the triple is exactly VmTyped, Long, Long, so that
     * triple specializes. With the long case on it answers true, but the generic path tries that
     * case before fallback anyway.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0  && receiverNodeValue instanceof VmTyped && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * State 0b01 takes the long path; 0, 0b10 or 0b11 take the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Long path. If the first read fails, the second argument is still evaluated generically, so
     * the slow path receives all three values.
     */
    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The typed read of the second argument is skipped, so it is evaluated here.
        Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The first argument is passed on boxed as a Long.
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // The dispatch guarantees the long bit.
      assert (state_0 & 0b1) != 0;
      if ((receiverValue_ instanceof VmTyped)) {
        return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
      }
      // A receiver that is not a VmTyped: specialize into fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Generic path. It tries the long case on boxed values, then fallback behind its guard.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        // Both the receiver and the first argument must match before the second argument is
        // tested.
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped) && (arg1Value_ instanceof Long)) {
          long arg1Value__ = (long) arg1Value_;
          if ((arg2Value_ instanceof Long)) {
            long arg2Value__ = (long) arg2Value_;
            return eval(((VmTyped) receiverValue_), arg1Value__, arg2Value__);
          }
        }
        // Fallback needs its bit and its guard.
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Nothing matched, including state 0.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Long entry point. With fallback active, it runs executeGeneric and converts with
     * VmTypesGen.expectLong. Otherwise it reads both arguments as longs, even on the first call;
     * with state 0 the bit test fails after reading, and the node specializes with the two values
     * boxed. Example: a first call with (VmTyped, 12L, 18L) sets 0b1 and returns eval's result
     * through expectLong.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      } else {
        Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
        long arg1Value_;
        try {
          arg1Value_ = this.arg1Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_));
        }
        long arg2Value_;
        try {
          arg2Value_ = this.arg2Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
        }
        // The cached case needs its bit and a VmTyped receiver.
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped)) {
          return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Slow path. A VmTyped receiver with two Long arguments sets 0b1 and evaluates; every other
     * triple sets 0b10 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_0 = state_0_;
      if ((receiverValue instanceof VmTyped) && (arg1Value instanceof Long)) {
        long arg1Value_ = (long) arg1Value;
        if ((arg2Value instanceof Long)) {
          long arg2Value_ = (long) arg2Value;
          state_0 |= 0b1;
          this.state_0_ = state_0;
          return eval(((VmTyped) receiverValue), arg1Value_, arg2Value_);
        }
      }
      // Reached for a non-VmTyped receiver, or an argument that is not a Long, including a Double.
      state_0 |= 0b10;
      this.state_0_ = state_0;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.gcd create(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new gcdNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }
  /**
   * Node for MathNodes.lcm, laid out exactly like the gcd node: one case for VmTyped with two
   * longs, and a fallback.
   */
  @GeneratedBy(MathNodes.lcm.class)
  public static final class lcmNodeGen extends MathNodes.lcm {

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * First argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Second argument child.
     */
    @Node.Child private ExpressionNode arg2Node_;

    // bit 0: (VmTyped, long, long) specialization active; bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lcmNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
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
     * False only when the long case is inactive and the values are a VmTyped with two Longs, so
     * those specialize; true otherwise.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0  && receiverNodeValue instanceof VmTyped && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Example: after one (VmTyped, 4L, 6L) call, state 0b01 keeps calls on the long path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Long path. A failure on the first read still evaluates the second argument before
     * specializing.
     */
    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The second argument's typed read is skipped, so it is evaluated here.
        Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The first long is boxed to a Long for the slow path.
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // Ensured by the dispatch.
      assert (state_0 & 0b1) != 0;
      if ((receiverValue_ instanceof VmTyped)) {
        return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
      }
      // A receiver of another type leads to the fallback case.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Generic path over boxed values: the long case first, then the guarded fallback.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped) && (arg1Value_ instanceof Long)) {
          long arg1Value__ = (long) arg1Value_;
          if ((arg2Value_ instanceof Long)) {
            long arg2Value__ = (long) arg2Value_;
            return eval(((VmTyped) receiverValue_), arg1Value__, arg2Value__);
          }
        }
        // Fallback runs only with its bit set and the guard passed.
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Specializes when nothing matched.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Long entry point. With fallback active, it uses executeGeneric plus expectLong; otherwise it
     * reads both arguments as longs, and with state 0 or a non-VmTyped receiver it specializes.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      } else {
        Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
        long arg1Value_;
        try {
          arg1Value_ = this.arg1Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_));
        }
        long arg2Value_;
        try {
          arg2Value_ = this.arg2Node_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
        }
        // The cached case needs the long bit and a VmTyped receiver.
        if ((state_0 & 0b1) != 0 && (receiverValue_ instanceof VmTyped)) {
          return eval(((VmTyped) receiverValue_), arg1Value_, arg2Value_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Slow path. Example: (VmTyped, 4L, 6L) sets 0b1; (VmTyped, 4L, 6.0) sets 0b10 and calls
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_0 = state_0_;
      if ((receiverValue instanceof VmTyped) && (arg1Value instanceof Long)) {
        long arg1Value_ = (long) arg1Value;
        if ((arg2Value instanceof Long)) {
          long arg2Value_ = (long) arg2Value;
          state_0 |= 0b1;
          this.state_0_ = state_0;
          return eval(((VmTyped) receiverValue), arg1Value_, arg2Value_);
        }
      }
      // Any triple other than VmTyped, Long, Long sets the fallback bit.
      state_0 |= 0b10;
      this.state_0_ = state_0;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.lcm create(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new lcmNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }

  /**
   * Node for MathNodes.isPowerOfTwo, with a receiver and one argument. It has long (0b1) and
   * double (0b10) cases for a VmTyped receiver, a fallback (0b100), and executeBoolean as its
   * typed entry point.
   */
  @GeneratedBy(MathNodes.isPowerOfTwo.class)
  public static final class isPowerOfTwoNodeGen extends MathNodes.isPowerOfTwo {

    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Case bits, set only by executeAndSpecialize and never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private isPowerOfTwoNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    /**
     * Receiver accessor for the superclass.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Public accessor for the argument child.
     */
    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * False for a VmTyped receiver with a Long or Double argument whose case is still off; true
     * otherwise. Example: state 0b100 with (VmTyped, 8L) answers false, and the long case is
     * added.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if (receiverValue instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not eval(VmTyped, long) */ && arg1Value instanceof Long) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not eval(VmTyped, double) */ && arg1Value instanceof Double) {
          return false;
        }
      }
      return true;
    }

    /**
     * Example: state 0b001 takes the long path, 0b010 the double path, and 0 or any mix the
     * generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if ((state & 0b110) == 0 /* only-active eval(VmTyped, long) */ && state != 0) {
        return this.executeGeneric_long0(state, frameValue);
      }
      if ((state & 0b101) == 0 /* only-active eval(VmTyped, double) */ && state != 0) {
        return this.executeGeneric_double1(state, frameValue);
      }
      return executeGeneric_generic2(state, frameValue);
    }

    /**
     * Long path. A failed executeInt hands the argument's real value and the evaluated receiver to
     * executeAndSpecialize.
     */
    private Object executeGeneric_long0(int state,
        VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value;
      try {
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Guaranteed by the dispatch.
      assert (state & 0b1) != 0b0 /* is-state_0 eval(VmTyped, long) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      // A receiver that is not a VmTyped: specialize, which records fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Double path, reading the argument with executeFloat.
     */
    private Object executeGeneric_double1(int state,
        VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      double arg1Value;
      try {
        arg1Value = arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      assert (state & 0b10) != 0b0 /* is-state_0 eval(VmTyped, double) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Generic path. It tries the long case, the double case, then the guarded fallback on boxed
     * values.
     */
    private Object executeGeneric_generic2(int stateValue,
        VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0) /* is-active */ {
        if ((state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */ && receiverValue instanceof VmTyped ) {
          VmTyped receiverValue_ = (VmTyped) receiverValue;
          if ((state & 0b1) != 0 /* is-state_0 eval(VmTyped, long) */ && arg1Value instanceof Long) {
            long arg1Value_ = (long) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
          if ((state & 0b10) != 0 /* is-state_0 eval(VmTyped, double) */ && arg1Value instanceof Double) {
            double arg1Value_ = (double) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        // Fallback runs only when its bit is set and the guard agrees.
        if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      // Nothing matched, including a never-run node.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Boolean entry point. With fallback active, it runs executeGeneric and converts with
     * VmTypesGen.expectBoolean. Otherwise it evaluates the receiver and picks the long, double or
     * generic path from the bits. The declared UnexpectedResultException can only come from the
     * expectBoolean conversions.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      // Long active, double inactive; fallback was excluded above.
      if ((state & 0b10) == 0 /* is-not eval(VmTyped, double) */ && (state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */) {
        return executeBoolean_long3(state, frameValue, receiverValue);
      }
      if ((state & 0b1) == 0 /* is-not eval(VmTyped, long) */ && (state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */) {
        return executeBoolean_double4(state, frameValue, receiverValue);
      }
      return executeBoolean_generic5(state, frameValue, receiverValue);
    }

    /**
     * Long-only path returning eval's boolean directly; slow-path results go through
     * expectBoolean.
     */
    private boolean executeBoolean_long3(int state,
        VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
      long arg1Value;
      try {
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, ex.getResult()));
      }
      assert (state & 0b1) != 0b0 /* is-state_0 eval(VmTyped, long) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    /**
     * Double-only path returning a boolean.
     */
    private boolean executeBoolean_double4(int state,
        VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
      double arg1Value;
      try {
        arg1Value = arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, ex.getResult()));
      }
      assert (state & 0b10) != 0b0 /* is-state_0 eval(VmTyped, double) */;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    /**
     * Both cases active, or none; the boxed argument is tested against each.
     */
    private boolean executeBoolean_generic5(int stateValue,
        VirtualFrame frameValue, Object receiverValue) throws UnexpectedResultException {
      int state = stateValue;
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmTyped, long),eval(VmTyped, double) */ && receiverValue instanceof VmTyped ) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if ((state & 0b1) != 0 /* is-state_0 eval(VmTyped, long) */ && arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-state_0 eval(VmTyped, double) */ && arg1Value instanceof Double) {
          double arg1Value_ = (double) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    /**
     * Slow path. Example: state 0 with (VmTyped, 2.0) sets 0b010 and calls eval with 2.0; a
     * non-VmTyped receiver sets 0b100.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state |= 0b1; /* add-state_0 eval(VmTyped, long) */
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
        if (arg1Value instanceof Double) {
          double arg1Value_ = (double) arg1Value;
          state |= 0b10; /* add-state_0 eval(VmTyped, double) */
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // Reached for a non-VmTyped receiver, or an argument that is neither a Long nor a Double.
      state |= 0b100; /* add-active fallback(Object, Object) */
      state_0_ = state;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Factory for the node.
     */
    @NeverDefault
    public static MathNodes.isPowerOfTwo create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new isPowerOfTwoNodeGen(receiverNode, arg1Node);
    }
  }
  /**
   * Node for MathNodes.min, with a receiver and two arguments. It caches the four long/double
   * pairings described on state_0_ plus fallback, and offers executeGeneric, executeFloat and
   * executeInt. Unlike the atan2 node, bit 0b100 here is the (double, long) case and 0b1000 the
   * (double, double) case.
   */
  @GeneratedBy(MathNodes.min.class)
  public static final class minNodeGen extends MathNodes.min {
    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * First argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Second argument child.
     */
    @Node.Child private ExpressionNode arg2Node_;

    // Bits 0-3 mark the active (long, long), (long, double), (double, long) and (double, double)
    // specializations; bit 4 marks the fallback.
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Stores the three children; reached only through create.
     */
    private minNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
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
     * Refuses fallback for a VmTyped receiver whose argument pairing has no active bit yet, so
     * that pairing specializes. The decimal masks 1, 2, 4 and 8 are the same bits as 0b1 through
     * 0b1000. Example: state 16 with (VmTyped, 1.0, 2L) hits the mask-4 test and answers false.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value,
        Object arg2Value) {
      if (receiverValue instanceof VmTyped) {
        if (arg1Value instanceof Long) {
          // First argument Long: check the (long, long) and (long, double) bits.
          if ((state & 1) == 0 && arg2Value instanceof Long) {
            return false;
          }
          if ((state & 2) == 0 && arg2Value instanceof Double) {
            return false;
          }
        }
        // First argument Double: check the (double, long) and (double, double) bits.
        if (arg1Value instanceof Double) {
          if ((state & 4) == 0 && arg2Value instanceof Long) {
            return false;
          }
          if ((state & 8) == 0 && arg2Value instanceof Double) {
            return false;
          }
        }
      }
      return true;
    }

    /**
     * Each mask clears one typed bit and requires every other bit to be zero. Example: 0b00100
     * goes to executeGeneric_double_long2, 0b01000 to executeGeneric_double_double3, and 0b00011
     * to the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = this.state_0_;
      if ((state & 0b11110) == 0 && state != 0) {
        return executeGeneric_long_long0(state, frame);
      }
      if ((state & 0b11101) == 0 && state != 0) {
        return executeGeneric_long_double1(state, frame);
      }
      if ((state & 0b11011) == 0 && state != 0) {
        return executeGeneric_double_long2(state, frame);
      }
      if ((state & 0b10111) == 0 && state != 0) {
        return executeGeneric_double_double3(state, frame);
      }
      return executeGeneric_generic4(state, frame);
    }

    /**
     * Long-long path. Both arguments are read as longs; if the first read fails, the second
     * argument is evaluated generically so that the slow path gets all three values.
     */
    private Object executeGeneric_long_long0(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The second argument is evaluated here because its typed read is skipped.
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The first long is boxed to a Long for the slow path.
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // Guaranteed by the dispatch.
      assert (state & 0b00001) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // A receiver that is not a VmTyped: specialize into fallback.
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Long-double path.
     */
    private Object executeGeneric_long_double1(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      assert (state & 0b00010) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Double-long path.
     */
    private Object executeGeneric_double_long2(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      assert (state & 0b00100) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Double-double path.
     */
    private Object executeGeneric_double_double3(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2);
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      assert (state & 0b01000) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Generic path. It evaluates all three children boxed and tests the active typed cases grouped
     * by the first argument's type, then fallback under its guard. Example: state 0b00011 with
     * (VmTyped, 5L, 2.5) matches the 0b10 case.
     */
    private Object executeGeneric_generic4(int stateIn, VirtualFrame frame) {
      int state = stateIn;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frame);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1111) != 0) {
          if (receiverValue_ instanceof VmTyped) {
            VmTyped receiverValue = (VmTyped) receiverValue_;
            // Enters only if a long-first case is active and the first argument is a Long.
            if ((state & 0b11) != 0 && arg1Value_ instanceof Long) {
              long arg1Value = (long) arg1Value_;
              if ((state & 0b1) != 0 && arg2Value_ instanceof Long) {
                long arg2Value = (long) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
              if ((state & 0b10) != 0 && arg2Value_ instanceof Double) {
                double arg2Value = (double) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
            }
            // Enters only if a double-first case is active and the first argument is a Double.
            if ((state & 0b1100) != 0 && arg1Value_ instanceof Double) {
              double arg1Value = (double) arg1Value_;
              if ((state & 0b100) != 0 && arg2Value_ instanceof Long) {
                long arg2Value = (long) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
              if ((state & 0b1000) != 0 && arg2Value_ instanceof Double) {
                double arg2Value = (double) arg2Value_;
                return eval(receiverValue, arg1Value, arg2Value);
              }
            }
          }
        }
        // Fallback runs only with its bit set and the guard passed.
        if ((state & 0b10000) != 0 && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // No case matched, including state 0.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Double entry point. With fallback active, it runs executeGeneric and converts with
     * expectDouble. Otherwise, only the bits 0b00010, 0b00100 and 0b01000 take part in the choice:
     * exactly one of them set picks its typed path, and anything else takes the generic path.
     * Example: 0b00100 goes to executeFloat_double_long6, and 0b01010 to executeFloat_generic8.
     */
    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
      int state = this.state_0_;
      if ((state & 0b10000) != 0) {
        return VmTypesGen.expectDouble(executeGeneric(frame));
      }
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      // Of the three bits, only the long-double bit is set.
      if ((state & 0b01100) == 0 && (state & 0b01110) != 0) {
        return executeFloat_long_double5(state, frame, receiverValue_);
      }
      if ((state & 0b01010) == 0 && (state & 0b01110) != 0) {
        return executeFloat_double_long6(state, frame, receiverValue_);
      }
      if ((state & 0b00110) == 0 && (state & 0b01110) != 0) {
        return executeFloat_double_double7(state, frame, receiverValue_);
      }
      return executeFloat_generic8(state, frame, receiverValue_);
    }

    /**
     * Long-double path returning a double; slow-path results pass through expectDouble.
     */
    private double executeFloat_long_double5(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The second argument is evaluated before specializing because its typed read is skipped.
        Object arg2 = arg2Node_.executeGeneric(frame);
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      // Reached only with the long-double bit set.
      assert (state & 0b00010) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    /**
     * Double-long path returning a double.
     */
    private double executeFloat_double_long6(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      assert (state & 0b00100) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    /**
     * Double-double path returning a double.
     */
    private double executeFloat_double_double7(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeFloat(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      assert (state & 0b01000) != 0;
      if (receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    /**
     * Generic double path. It evaluates both arguments boxed and tests the long-double,
     * double-long and double-double cases.
     */
    private double executeFloat_generic8(int stateIn, VirtualFrame frame,
        Object receiverValue_) throws UnexpectedResultException {
      int state = stateIn;
      Object arg1Value_ = this.arg1Node_.executeGeneric(frame);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frame);
      // Any of the three cases named in the enclosing method is active, and the receiver is a
      // VmTyped.
      if ((state & 0b01110) != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        if ((state & 0b00010) != 0 && arg1Value_ instanceof Long) {
          long arg1Value = (long) arg1Value_;
          if (arg2Value_ instanceof Double) {
            double arg2Value = (double) arg2Value_;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
        if ((state & 0b01100) != 0 && arg1Value_ instanceof Double) {
          double arg1Value = (double) arg1Value_;
          if ((state & 0b00100) != 0 && arg2Value_ instanceof Long) {
            long arg2Value = (long) arg2Value_;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if ((state & 0b01000) != 0 && arg2Value_ instanceof Double) {
            double arg2Value = (double) arg2Value_;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      // No case matched; the slow path's result is converted with expectDouble.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    /**
     * Long entry point. With fallback active, it uses executeGeneric plus expectLong. Otherwise it
     * reads both arguments as longs and calls eval when the long-long bit is set and the receiver
     * is a VmTyped. Example: a first call with (VmTyped, 3L, 9L) specializes and sets 0b00001.
     */
    @Override
    public long executeInt(VirtualFrame frame) throws UnexpectedResultException {
      int state = this.state_0_;
      if ((state & 0b10000) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frame));
      }
      Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2 = arg2Node_.executeGeneric(frame);
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult(), arg2));
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      // The cached case needs the long-long bit and a VmTyped receiver.
      if ((state & 0b00001) != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue = (VmTyped) receiverValue_;
        return eval(receiverValue, arg1Value_, arg2Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
    }

    /**
     * Slow path. It checks for a VmTyped receiver, then the first argument type, then the second,
     * sets that pairing's bit and evaluates; any other triple sets 0b10000 and calls fallback.
     * Example: (VmTyped, 1.0, 2L) sets 0b00100.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValueCasted = (VmTyped) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1ValueCasted = (long) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2ValueCasted = (long) arg2Value;
            {
              state = state | 0b00001;
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
          if (arg2Value instanceof Double) {
            double arg2ValueCasted = (double) arg2Value;
            {
              state = state | 0b00010;
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
        }
        if (arg1Value instanceof Double) {
          double arg1ValueCasted = (double) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2ValueCasted = (long) arg2Value;
            {
              state = state | 0b00100;
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
          if (arg2Value instanceof Double) {
            double arg2ValueCasted = (double) arg2Value;
            {
              state = state | 0b01000;
              this.state_0_ = state;
              return eval(receiverValueCasted, arg1ValueCasted, arg2ValueCasted);
            }
          }
        }
      }
      {
        // Reached for a non-VmTyped receiver, or an argument that is neither a Long nor a Double.
        state = state | 0b10000;
        this.state_0_ = state;
        return fallback(receiverValue, arg1Value, arg2Value);
      }
    }

    /**
     * Factory taking the receiver, first and second argument expressions, in that order.
     */
    @NeverDefault
    public static MathNodes.min create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new minNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
  // Generated node for MathNodes.max, which dispatches on the runtime types of its receiver and
  // arguments.
  @GeneratedBy(MathNodes.max.class)
  public static final class maxNodeGen extends MathNodes.max {
    /**
     * Receiver child.
     */
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * First argument child.
     */
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Second argument child.
     */
    @Node.Child private ExpressionNode arg2Node_;

    /**
     * Case bits, with the same layout as the min node: 0b1 (long, long), 0b10 (long, double),
     * 0b100 (double, long), 0b1000 (double, double), and 0b10000 fallback. Only
     * executeAndSpecialize writes them, always by OR.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Stores the three children; reached only through create.
     */
    private maxNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    /**
     * Receiver accessor for the superclass.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * First-argument accessor.
     */
    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Second-argument accessor.
     */
    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    /**
     * Refuses fallback for a VmTyped receiver whose argument pairing has no active bit yet, so
     * that pairing specializes instead. Example: stateBits 0b00001 with (VmTyped, 2L, 3.0) hits
     * the 0b10 test and answers false.
     */
    private boolean fallbackGuard_(
        int stateBits,
        Object receiverNodeValue,
        Object arg1NodeValue,
        Object arg2NodeValue) {
      // A receiver that is not a VmTyped cannot match any typed case, so fallback always applies
      // to it.
      if (receiverNodeValue instanceof VmTyped) {
        if (arg1NodeValue instanceof Long) {
          if (((stateBits & 0b1)) == 0 /* is-not Long(Int).max(VmTyped, Long, Long) */ && arg2NodeValue instanceof Long) {
            return false;
          } else if (((stateBits & 0b10)) == 0 /* is-not Long(Int).max(VmTyped, Long, Double) */ && arg2NodeValue instanceof Double) {
            return false;
          }
        }
        if (arg1NodeValue instanceof Double) {
          if (((stateBits & 0b100)) == 0 /* is-not Double(Float).max(VmTyped, Double, Long) */ && arg2NodeValue instanceof Long) {
            return false;
          } else if (((stateBits & 0b1000)) == 0 /* is-not Double(Float).max(VmTyped, Double, Double) */ && arg2NodeValue instanceof Double) {
            return false;
          }
        }
      }
      return true;
    }

    /**
     * Each mask clears one typed bit and requires all others, fallback included, to be zero.
     * Example: 0b00010 goes to executeGeneric_long_double1, and 0b10001 to the generic path
     * because of the fallback bit.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateBits = state_0_;
      if (((stateBits & 0b11110)) == 0 /* only-active Long(Int).max(VmTyped, Long, Long) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_long_long0(stateBits, frameValue);
      } else if (((stateBits & 0b11101)) == 0 /* only-active Long(Int).max(VmTyped, Long, Double) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_long_double1(stateBits, frameValue);
      } else if (((stateBits & 0b11011)) == 0 /* only-active Double(Float).max(VmTyped, Double, Long) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_double_long2(stateBits, frameValue);
      } else if (((stateBits & 0b10111)) == 0 /* only-active Double(Float).max(VmTyped, Double, Double) */  && stateBits != 0 /* any-active */) {
        return executeGeneric_double_double3(stateBits, frameValue);
      } else {
        return executeGeneric_generic4(stateBits, frameValue);
      }
    }

    /**
     * Long-long path. If the first read fails, the second argument is still evaluated generically
     * so that the slow path sees all three values in order.
     */
    private Object executeGeneric_long_long0(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Evaluates the second argument because its typed read below is skipped.
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The first long is boxed to a Long for the slow path.
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      // Guaranteed by the dispatch.
      assert ((stateBits & 0b1) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Long-double path.
     */
    private Object executeGeneric_long_double1(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      assert ((stateBits & 0b10) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Double-long path.
     */
    private Object executeGeneric_double_long2(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      assert ((stateBits & 0b100) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Double-double path.
     */
    private Object executeGeneric_double_double3(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      assert ((stateBits & 0b1000) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Generic path. It evaluates all three children boxed, tries the active typed cases by
     * first-argument type, then fallback under its guard. Example: state 0b01100 with (VmTyped,
     * 1.0, 4L) enters the double branch and matches 0b100.
     */
    private Object executeGeneric_generic4(int stateBits, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if ((stateBits) != 0 /* is-active */) {
        if (((stateBits & 0b1111)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) || Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
          if (receiverNodeValue_ instanceof VmTyped) {
            VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
            if (((stateBits & 0b11)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) || Long(Int).max(VmTyped, Long, Double) */ && arg1NodeValue_ instanceof Long) {
              long arg1NodeValue__ = (long) arg1NodeValue_;
              if (((stateBits & 0b1)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) */ && arg2NodeValue_ instanceof Long) {
                long arg2NodeValue__ = (long) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              } else if (((stateBits & 0b10)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */ && arg2NodeValue_ instanceof Double) {
                double arg2NodeValue__ = (double) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              }
            } else if (((stateBits & 0b1100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */ && arg1NodeValue_ instanceof Double) {
              double arg1NodeValue__ = (double) arg1NodeValue_;
              if (((stateBits & 0b100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */ && arg2NodeValue_ instanceof Long) {
                long arg2NodeValue__ = (long) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              } else if (((stateBits & 0b1000)) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */ && arg2NodeValue_ instanceof Double) {
                double arg2NodeValue__ = (double) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              }
            }
          }
        }
        // Fallback needs its bit and a guard confirming that no typed case could still take these
        // values.
        if (((stateBits & 0b10000)) != 0 /* is-active fallback */ && fallbackGuard_(stateBits, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Specializes when no case matched, including the first call.
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Double entry point. With fallback active, it converts executeGeneric's result with
     * expectDouble. Otherwise only the bits 0b10, 0b100 and 0b1000 take part in the choice:
     * exactly one of them set picks its typed path, and anything else takes the generic one.
     * Example: 0b1000 goes to executeFloat_double_double7.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int stateBits = state_0_;
      if (((stateBits & 0b10000)) != 0 /* is-active fallback */) {
        return (double) (VmTypesGen.expectDouble(executeGeneric(frameValue)));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (((stateBits & 0b1100)) == 0 /* only-active Long(Int).max(VmTyped, Long, Double) */ 
          && ((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        return executeFloat_long_double5(stateBits, frameValue, receiverNodeValue_);
      } else if (((stateBits & 0b1010)) == 0 /* only-active Double(Float).max(VmTyped, Double, Long) */ 
          && ((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        return executeFloat_double_long6(stateBits, frameValue, receiverNodeValue_);
      } else if (((stateBits & 0b0110)) == 0 /* only-active Double(Float).max(VmTyped, Double, Double) */ 
          && ((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        return executeFloat_double_double7(stateBits, frameValue, receiverNodeValue_);
      } else {
        return executeFloat_generic8(stateBits, frameValue, receiverNodeValue_);
      }
    }

    /**
     * Long-double path returning a double; slow-path results pass through expectDouble.
     */
    private double executeFloat_long_double5(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      // Reached only with the long-double bit set.
      assert ((stateBits & 0b10) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (double) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    /**
     * Double-long path returning a double.
     */
    private double executeFloat_double_long6(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      assert ((stateBits & 0b100) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (double) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    /**
     * Double-double path returning a double.
     */
    private double executeFloat_double_double7(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      double arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      double arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      assert ((stateBits & 0b1000) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */);
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (double) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    /**
     * Generic double path. Both arguments are boxed and tested against the long-double,
     * double-long and double-double cases.
     */
    private double executeFloat_generic8(int stateBits, VirtualFrame frameValue,
        Object receiverNodeValue_) throws UnexpectedResultException {
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (((stateBits & 0b1110)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) || Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */) {
        if (receiverNodeValue_ instanceof VmTyped) {
          VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
          if (((stateBits & 0b10)) != 0 /* is-active Long(Int).max(VmTyped, Long, Double) */ && arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            if (arg2NodeValue_ instanceof Double) {
              double arg2NodeValue__ = (double) arg2NodeValue_;
              return (double) eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
            }
          } else if (((stateBits & 0b1100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) || Double(Float).max(VmTyped, Double, Double) */ && arg1NodeValue_ instanceof Double) {
            double arg1NodeValue__ = (double) arg1NodeValue_;
            if (((stateBits & 0b100)) != 0 /* is-active Double(Float).max(VmTyped, Double, Long) */ && arg2NodeValue_ instanceof Long) {
              long arg2NodeValue__ = (long) arg2NodeValue_;
              return (double) eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
            } else if (((stateBits & 0b1000)) != 0 /* is-active Double(Float).max(VmTyped, Double, Double) */ && arg2NodeValue_ instanceof Double) {
              double arg2NodeValue__ = (double) arg2NodeValue_;
              return (double) eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
            }
          }
        }
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // No case matched; the slow path's result is converted with expectDouble.
      return (double) (VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    /**
     * Long entry point. With fallback active, it uses executeGeneric plus expectLong. Otherwise it
     * reads both arguments as longs and calls eval when the long-long bit is set and the receiver
     * is a VmTyped. The declared UnexpectedResultException can only come from the expectLong
     * conversions.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int stateBits = state_0_;
      if (((stateBits & 0b10000)) != 0 /* is-active fallback */) {
        return (long) (VmTypesGen.expectLong(executeGeneric(frameValue)));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return (long) (VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue)));
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transfer to interpreter and specialize
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (long) (VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult())));
      }
      // The cached case needs the long-long bit and a VmTyped receiver.
      if (((stateBits & 0b1)) != 0 /* is-active Long(Int).max(VmTyped, Long, Long) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue__ = (VmTyped) receiverNodeValue_;
        return (long) eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // transfer to interpreter and specialize
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return (long) (VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)));
    }

    /**
     * Slow path. It checks for a VmTyped receiver, then the first argument type, then the second,
     * sets that pairing's bit and evaluates; any other triple sets 0b10000 and calls fallback.
     * Example: state 0 with (VmTyped, 7L, 7L) becomes 0b00001 and calls eval with both longs.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int stateBits = state_0_;
      if (receiverNodeValue instanceof VmTyped) {
        VmTyped receiverNodeValue_ = (VmTyped) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            stateBits = stateBits | 0b1 /* add-active Long(Int).max(VmTyped, Long, Long) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          } else if (arg2NodeValue instanceof Double) {
            double arg2NodeValue_ = (double) arg2NodeValue;
            stateBits = stateBits | 0b10 /* add-active Long(Int).max(VmTyped, Long, Double) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        } else if (arg1NodeValue instanceof Double) {
          double arg1NodeValue_ = (double) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            stateBits = stateBits | 0b100 /* add-active Double(Float).max(VmTyped, Double, Long) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          } else if (arg2NodeValue instanceof Double) {
            double arg2NodeValue_ = (double) arg2NodeValue;
            stateBits = stateBits | 0b1000 /* add-active Double(Float).max(VmTyped, Double, Double) */;
            this.state_0_ = stateBits;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      // Reached for a non-VmTyped receiver, or an argument that is neither a Long nor a Double.
      stateBits = stateBits | 0b10000 /* add-active fallback */;
      this.state_0_ = stateBits;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    /**
     * Factory taking the receiver, first and second argument expressions, in that order.
     */
    @NeverDefault
    public static MathNodes.max create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new maxNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
