package org.zallano.core.stdlib.math;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

/**
 * Holds one node class per MathNodes property. Each class evaluates its receiver and accepts only
 * a VmTyped value.
 */
@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {

  /**
   * Node for MathNodes.minPositiveFloat. The class is final, is created only through create(), and
   * holds the only copy of its specialization state.
   */
  @GeneratedBy(MathNodes.minPositiveFloat.class)
  public static final class minPositiveFloatNodeGen extends MathNodes.minPositiveFloat {

    /**
     * Adopted as a child of this node. Replacing it must go through the node-replacement API so
     * that parent links and compiled code stay consistent.
     */
    @Child private ExpressionNode receiverNode;
    /**
     * Specialization bits, read as a constant by compiled code. 0 means nothing is active yet, and
     * bit 1 means eval(VmTyped) is active. It is written only after
     * transferToInterpreterAndInvalidate(), so compiled code that assumed the old value is
     * discarded first.
     */
    @CompilationFinal private int state;

    private minPositiveFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    /**
     * Exposes the receiver node to the base class, which cannot see this private field.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Both checks are needed. A nonzero state alone does not guarantee the receiver's type,
      // because every execution computes the receiver value again.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      // Reached on the first execution (state still 0) or when the receiver is not a VmTyped.
      // Control leaves compiled code before executeAndSpecialize changes state, because compiled
      // code treats state as a constant.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The receiver's value is passed in, not computed again, so the receiver node runs exactly
      // once per execution even on this slow path.
      return executeAndSpecialize(receiverNodeValue_);
    }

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
     * Runs only in the interpreter. It turns on the VmTyped case and then calls eval. Any other
     * value, including null, cannot be handled and raises UnsupportedSpecializationException with
     * the receiver node and the value.
     */
    private double executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = state;
      if (receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        // OR-ing in bit 1 is idempotent. Specializing again leaves state at 1, and the same rule
        // holds in every class below.
        stateValue = (state) | (1);
        state = stateValue;
        return eval(receiverNodeValue);
      }
      // Nothing is written to state on this path. A later VmTyped receiver can still specialize,
      // and each non-VmTyped receiver goes through the deoptimizing slow path again.
      throw new UnsupportedSpecializationException(
          this, new Node[] {receiverNode}, receiverNodeValue_);
    }

    /**
     * Marked as never returning a default value, so callers caching the result need no null guard.
     * The constructor is private, making this the only way to build the node.
     */
    @NeverDefault
    public static MathNodes.minPositiveFloat create(ExpressionNode receiverNode) {
      return new minPositiveFloatNodeGen(receiverNode);
    }
  }

  /**
   * Same structure and state rules as minPositiveFloatNodeGen. The result is a double.
   */
  @GeneratedBy(MathNodes.maxFiniteFloat.class)
  public static final class maxFiniteFloatNodeGen extends MathNodes.maxFiniteFloat {

    @Child private ExpressionNode receiverNode;
    @CompilationFinal private int state;

    private maxFiniteFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path. Only a VmTyped receiver after specialization avoids deoptimization.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @NeverDefault
    public static MathNodes.maxFiniteFloat create(ExpressionNode receiverNode) {
      return new maxFiniteFloatNodeGen(receiverNode);
    }
  }

  /**
   * Same structure and state rules as minPositiveFloatNodeGen. The result is a double.
   */
  @GeneratedBy(MathNodes.minFiniteFloat.class)
  public static final class minFiniteFloatNodeGen extends MathNodes.minFiniteFloat {

    @Child private ExpressionNode receiverNode;
    @CompilationFinal private int state;

    private minFiniteFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path. Only a VmTyped receiver after specialization avoids deoptimization.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @NeverDefault
    public static MathNodes.minFiniteFloat create(ExpressionNode receiverNode) {
      return new minFiniteFloatNodeGen(receiverNode);
    }
  }

  /**
   * Same state rules as minPositiveFloatNodeGen, but the typed entry point is executeInt and
   * returns a long. executeGeneric boxes that long, not a double.
   */
  @GeneratedBy(MathNodes.maxUInt32.class)
  public static final class maxUInt32NodeGen extends MathNodes.maxUInt32 {

    @Child private ExpressionNode receiverNode;
    @CompilationFinal private int state;

    private maxUInt32NodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path. Only a VmTyped receiver after specialization avoids deoptimization.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Primitive long entry point. It shares the state field with executeGeneric in the same way
     * executeFloat does above.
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
     * Returns long because eval here yields an integer. The null and non-VmTyped cases throw the
     * same way as above.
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

    @NeverDefault
    public static MathNodes.maxUInt32 create(ExpressionNode receiverNode) {
      return new maxUInt32NodeGen(receiverNode);
    }
  }

  /**
   * Same structure as maxUInt32NodeGen, with a long result through executeInt.
   */
  @GeneratedBy(MathNodes.maxUInt16.class)
  public static final class maxUInt16NodeGen extends MathNodes.maxUInt16 {

    @Child private ExpressionNode receiverNode;
    @CompilationFinal private int state;

    private maxUInt16NodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path. Only a VmTyped receiver after specialization avoids deoptimization.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @NeverDefault
    public static MathNodes.maxUInt16 create(ExpressionNode receiverNode) {
      return new maxUInt16NodeGen(receiverNode);
    }
  }

  /**
   * Same structure as maxUInt32NodeGen, with a long result through executeInt.
   */
  @GeneratedBy(MathNodes.maxUInt8.class)
  public static final class maxUInt8NodeGen extends MathNodes.maxUInt8 {

    @Child private ExpressionNode receiverNode;
    @CompilationFinal private int state;

    private maxUInt8NodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path. Only a VmTyped receiver after specialization avoids deoptimization.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @NeverDefault
    public static MathNodes.maxUInt8 create(ExpressionNode receiverNode) {
      return new maxUInt8NodeGen(receiverNode);
    }
  }

  /**
   * Same structure and state rules as minPositiveFloatNodeGen. The result is a double.
   */
  @GeneratedBy(MathNodes.pi.class)
  public static final class piNodeGen extends MathNodes.pi {

    @Child private ExpressionNode receiverNode;
    @CompilationFinal private int state;

    private piNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path. Only a VmTyped receiver after specialization avoids deoptimization.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @NeverDefault
    public static MathNodes.pi create(ExpressionNode receiverNode) {
      return new piNodeGen(receiverNode);
    }
  }

  /**
   * Same structure and state rules as minPositiveFloatNodeGen. The result is a double.
   */
  @GeneratedBy(MathNodes.e.class)
  public static final class eNodeGen extends MathNodes.e {

    @Child private ExpressionNode receiverNode;
    @CompilationFinal private int state;

    private eNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // Fast path. Only a VmTyped receiver after specialization avoids deoptimization.
      if (stateValue != 0 /* is-active eval(VmTyped) */ && receiverNodeValue_ instanceof VmTyped) {
        VmTyped receiverNodeValue = (VmTyped) receiverNodeValue_;
        return eval(receiverNodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @NeverDefault
    public static MathNodes.e create(ExpressionNode receiverNode) {
      return new eNodeGen(receiverNode);
    }
  }
}
