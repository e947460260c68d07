/*
 * Provides the executable nodes for four pair operations (first, second, key and value), each of
 * which evaluates one receiver expression and passes it to the inherited eval(VmPair). The four
 * classes have the same structure and differ only in their superclass. Each node keeps one state
 * bit that records whether the VmPair case has been activated. executeGeneric evaluates the
 * receiver child and takes the fast path when the bit is set and the value is a VmPair. Otherwise
 * it leaves compiled code and calls executeAndSpecialize, which either sets the bit and calls
 * eval, or throws UnsupportedSpecializationException.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmPair;

@GeneratedBy(PairNodes.class)
public final class PairNodesFactory {

  /**
   * Holds one receiver child and a one-bit specialization state. It can be built only through
   * create, because the constructor is private.
   */
  @GeneratedBy(PairNodes.first.class)
  public static final class firstNodeGen extends PairNodes.first {

    @Child private ExpressionNode receiverNode;
    /**
     * Bit 0b1 means the eval(VmPair) case is active. The field starts at 0, so the first call
     * always goes through executeAndSpecialize. CompilationFinal lets compiled code treat the
     * field as a constant, so any change to it must come after the transfer to the interpreter.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private firstNodeGen(ExpressionNode receiver) {

      this.receiverNode = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      // The receiver is evaluated before the state check. It therefore runs exactly once per call
      // on either path, and its value is passed to executeAndSpecialize rather than being computed
      // again.
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // There is only one specialization, so any nonzero state means the VmPair case is active.
      if (state_ != 0 /* is-active eval(VmPair) */ ) {
        if (receiverNodeValue_ instanceof VmPair) {
          VmPair receiverNodeValue__ = (VmPair) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // This point is reached on the first call, while state is 0, or when a receiver that is not
      // a VmPair arrives. Compiled code is discarded before the state may change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_ = state;
      if (receiverNodeValue instanceof VmPair) {
        VmPair receiverNodeValue_ = (VmPair) receiverNodeValue;
        // Sets the bit and the local copy in one step. Nothing clears the bit, so every later
        // VmPair receiver takes the fast path.
        state = state_ = state_ | 0b1 /* add-active eval(VmPair) */;
        return eval(receiverNodeValue_);
      } else {
        // Any other receiver is rejected here, including null because instanceof is false for it.
        // The exception carries the receiver child and its value for the error report.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    /**
     * Only factory for this node.
     */
    @NeverDefault
    public static PairNodes.first create(ExpressionNode receiver) {
      return new firstNodeGen(receiver);
    }
  }

  /**
   * Same state rules and paths as firstNodeGen, but it dispatches to the eval of the second
   * operation.
   */
  @GeneratedBy(PairNodes.second.class)
  public static final class secondNodeGen extends PairNodes.second {

    @Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private secondNodeGen(ExpressionNode receiver) {

      this.receiverNode = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      // The bit may already be set, but a receiver that is not a VmPair still falls through to the
      // slow path, where it ends in the exception.
      if (state_ != 0 /* is-active eval(VmPair) */ ) {
        if (receiverNodeValue_ instanceof VmPair) {
          VmPair receiverNodeValue__ = (VmPair) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_ = state;
      if (receiverNodeValue instanceof VmPair) {
        VmPair receiverNodeValue_ = (VmPair) receiverNodeValue;
        state = state_ = state_ | 0b1 /* add-active eval(VmPair) */;
        return eval(receiverNodeValue_);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static PairNodes.second create(ExpressionNode receiver) {
      return new secondNodeGen(receiver);
    }
  }

  /**
   * Same structure as firstNodeGen, with eval bound to the key operation.
   */
  @GeneratedBy(PairNodes.key.class)
  public static final class keyNodeGen extends PairNodes.key {

    @Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private keyNodeGen(ExpressionNode receiver) {

      this.receiverNode = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (state_ != 0 /* is-active eval(VmPair) */ ) {
        if (receiverNodeValue_ instanceof VmPair) {
          VmPair receiverNodeValue__ = (VmPair) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_ = state;
      if (receiverNodeValue instanceof VmPair) {
        VmPair receiverNodeValue_ = (VmPair) receiverNodeValue;
        // Example: a state of 0 and a VmPair receiver give 0 | 0b1 = 1, so the next call returns
        // eval directly from executeGeneric.
        state = state_ = state_ | 0b1 /* add-active eval(VmPair) */;
        return eval(receiverNodeValue_);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static PairNodes.key create(ExpressionNode receiver) {
      return new keyNodeGen(receiver);
    }
  }

  /**
   * Same structure as firstNodeGen, with eval bound to the value operation.
   */
  @GeneratedBy(PairNodes.value.class)
  public static final class valueNodeGen extends PairNodes.value {

    @Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private valueNodeGen(ExpressionNode receiver) {

      this.receiverNode = receiver;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      Object receiverNodeValue_ = receiverNode.executeGeneric(frameValue);
      if (state_ != 0 /* is-active eval(VmPair) */ ) {
        if (receiverNodeValue_ instanceof VmPair) {
          VmPair receiverNodeValue__ = (VmPair) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_ = state;
      if (receiverNodeValue instanceof VmPair) {
        VmPair receiverNodeValue_ = (VmPair) receiverNodeValue;
        state = state_ = state_ | 0b1 /* add-active eval(VmPair) */;
        return eval(receiverNodeValue_);
      } else {
        // These nodes have no fallback, so a receiver of the wrong type always ends in this
        // exception.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static PairNodes.value create(ExpressionNode receiver) {
      return new valueNodeGen(receiver);
    }
  }
}
