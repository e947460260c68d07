package org.zallano.core.stdlib.math;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

/**
 * Every nested node below has the same shape: one child producing the receiver and one
 * specialization that accepts only a VmTyped receiver.
 */
@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {
  @GeneratedBy(MathNodes.minInt.class)
  public static final class minIntNodeGen extends MathNodes.minInt {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Bit 0b1 is set once a VmTyped receiver has been seen. Nothing here ever clears it. Because
     * it is CompilationFinal, compiled code treats it as a constant.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private minIntNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      // While state is still 0, even a VmTyped receiver skips this path. The first call therefore
      // always goes through executeAndSpecialize, which records the bit.
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Must come before executeAndSpecialize writes state_0_. Compiled code folded the old value
      // as a constant, so it is dropped and will be rebuilt with the new one.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The already computed receiver value is handed over, so the child is not run a second time.
      return executeAndSpecialize(receiverValue_);
    }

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
     * Runs only in the interpreter, after invalidation. A VmTyped receiver turns state from 0 into
     * 0b1. Later calls OR in the same bit and leave it at 0b1.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        // The new state is stored before eval runs. If eval throws, the specialization stays
        // active for later calls.
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Covers any receiver that is not VmTyped, null included, since instanceof is false for
      // null. State is left unchanged, so each such call deoptimizes and lands here again.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    /**
     * NeverDefault marks that this factory never returns null. Callers that cache the node can
     * then skip a null check for uninitialized state.
     */
    @NeverDefault
    public static MathNodes.minInt create(ExpressionNode receiver) {
      return new minIntNodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.maxInt.class)
  public static final class maxIntNodeGen extends MathNodes.maxInt {
    @Node.Child private ExpressionNode receiverNode_;
    /**
     * Holds only bit 0b1, which is set on the first VmTyped receiver and never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxIntNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.maxInt create(ExpressionNode receiver) {
      return new maxIntNodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.minInt8.class)
  public static final class minInt8NodeGen extends MathNodes.minInt8 {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private minInt8NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.minInt8 create(ExpressionNode receiver) {
      return new minInt8NodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.maxInt8.class)
  public static final class maxInt8NodeGen extends MathNodes.maxInt8 {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxInt8NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.maxInt8 create(ExpressionNode receiver) {
      return new maxInt8NodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.minInt16.class)
  public static final class minInt16NodeGen extends MathNodes.minInt16 {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private minInt16NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.minInt16 create(ExpressionNode receiver) {
      return new minInt16NodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.maxInt16.class)
  public static final class maxInt16NodeGen extends MathNodes.maxInt16 {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxInt16NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.maxInt16 create(ExpressionNode receiver) {
      return new maxInt16NodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.minInt32.class)
  public static final class minInt32NodeGen extends MathNodes.minInt32 {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private minInt32NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.minInt32 create(ExpressionNode receiver) {
      return new minInt32NodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.maxInt32.class)
  public static final class maxInt32NodeGen extends MathNodes.maxInt32 {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxInt32NodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.maxInt32 create(ExpressionNode receiver) {
      return new maxInt32NodeGen(receiver);
    }
  }

  @GeneratedBy(MathNodes.maxUInt.class)
  public static final class maxUIntNodeGen extends MathNodes.maxUInt {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxUIntNodeGen(ExpressionNode receiver) {
      this.receiverNode_ = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame arg0Value_) {
      int state = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(arg0Value_);
      if (state != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      // Invalidate before the state write so compiled code does not keep the stale constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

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

    private long executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        state = state | 0b1;
        state_0_ = state;
        return eval(receiverValue_);
      }
      // Reached for null or any non-VmTyped receiver. This leaves state unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static MathNodes.maxUInt create(ExpressionNode receiver) {
      return new maxUIntNodeGen(receiver);
    }
  }
}
