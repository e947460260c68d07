/*
 * Builds the executable nodes for data-size operations, one nested class per operation, each
 * extending the matching DataSizeNodes class and calling the eval or fallback method it inherits.
 * Each node first evaluates its child expression nodes, then checks the values' types against the
 * cases recorded in a bit field named state, and calls the matching method directly on a hit. On a
 * miss it drops to the interpreter, invalidates compiled code and calls executeAndSpecialize,
 * which sets the bit for the case it takes and computes the result. Bits are only ever ORed in, so
 * a node's set of accepted cases only grows. The typed execute methods return primitives and go
 * through the VmTypesGen expect helpers when they must convert an Object result.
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
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmTypesGen;
import org.zallano.core.util.MathUtils;

/**
 * Keeps no state of its own; callers get a node for each operation through that class's static
 * create method.
 */
@GeneratedBy(DataSizeNodes.class)
public final class DataSizeNodesFactory {

  /**
   * Node with two cases that share one receiver type, told apart by
   * MathUtils.isMathematicalInteger on the receiver's getValue(): evalInt when the check passes,
   * evalFloat when it fails.
   */
  @GeneratedBy(DataSizeNodes.value.class)
  public static final class valueNodeGen extends DataSizeNodes.value {
    @Node.Child
    private ExpressionNode receiverNode;
    /**
     * Bit 0b1 means evalInt has been taken and 0b10 means evalFloat has; zero means the node has
     * not run yet. Because it is CompilationFinal, compiled code treats it as a constant, so every
     * write happens only after transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    /**
     * Private, so instances come only from create.
     */
    private valueNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      // A zero state skips both checks and goes straight to specialization on the first run.
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          // The integer check is repeated on every call, not just when the bit was set, because
          // the same node can see both kinds of value. With state 0b1 and a value that fails the
          // check, this test and the next both miss, specialization adds 0b10 and state becomes
          // 0b11.
          if ((stateValue & 0b1) != 0 /* is-active evalInt(VmDataSize) */  && MathUtils.isMathematicalInteger((receiverNodeValue.getValue()))) {
            return this.evalInt(receiverNodeValue);
          }
          if ((stateValue & 0b10) != 0 /* is-active evalFloat(VmDataSize) */  && !MathUtils.isMathematicalInteger((receiverNodeValue.getValue()))) {
            return this.evalFloat(receiverNodeValue);
          }
        }
      }
      // Needed before executeAndSpecialize writes state, since compiled code has folded the old
      // value in.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if ((stateValue & 0b10) != 0 /* is-active evalFloat(VmDataSize) */  && receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        if (!MathUtils.isMathematicalInteger((receiverNodeValue.getValue()))) {
          return this.evalFloat(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // After specializing, the result may come from evalInt; expectDouble then throws
      // UnexpectedResultException instead of returning a double, and the caller has to fall back
      // to the generic result.
      return VmTypesGen.expectDouble(executeAndSpecialize(receiverNodeValue_));
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if ((stateValue & 0b1) != 0 /* is-active evalInt(VmDataSize) */  && receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        if (MathUtils.isMathematicalInteger((receiverNodeValue.getValue()))) {
          return this.evalInt(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // A value that fails the integer check is routed to evalFloat during specialization, so
      // expectLong throws UnexpectedResultException here for it.
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_));
    }

    /**
     * For a VmDataSize the two checks are complementary, so exactly one branch runs and sets its
     * bit; only a non-VmDataSize receiver, null included since instanceof is false for null,
     * reaches the throw.
     */
    private Object executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = this.state;
      if (receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        if (MathUtils.isMathematicalInteger((receiverNodeValue.getValue()))) {
          this.state = stateValue = stateValue | 0b1 /* add-active evalInt(VmDataSize) */;
          return this.evalInt(receiverNodeValue);
        }
        if (!MathUtils.isMathematicalInteger((receiverNodeValue.getValue()))) {
          this.state = stateValue = stateValue | 0b10 /* add-active evalFloat(VmDataSize) */;
          return this.evalFloat(receiverNodeValue);
        }
      }
      // No fallback exists for this operation, so a wrong receiver type ends evaluation with the
      // node, its child and the offending value attached to the exception.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverNodeValue_);
    }

    @NeverDefault
    public static DataSizeNodes.value create(ExpressionNode receiverNode) {
      return new valueNodeGen(receiverNode);
    }

  }
  /**
   * Single-case node: any VmDataSize receiver goes to eval, which yields a String.
   */
  @GeneratedBy(DataSizeNodes.unit.class)
  public static final class unitNodeGen extends DataSizeNodes.unit {
    @Node.Child
    private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal
    private int state;

    private unitNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      // With only one case, a nonzero state already means eval is active, so only the receiver's
      // type is tested.
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets bit 0b1 on the first VmDataSize receiver; any other receiver throws and leaves state
     * unchanged, so the next call takes the slow path again.
     */
    private String executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = this.state;
      if (receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize) */;
        return this.eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverNodeValue_);
    }

    @NeverDefault
    public static DataSizeNodes.unit create(ExpressionNode receiverNode) {
      return new unitNodeGen(receiverNode);
    }

  }
  /**
   * Single-case node whose eval yields a boolean, reachable both generically and through
   * executeBoolean.
   */
  @GeneratedBy(DataSizeNodes.isPositive.class)
  public static final class isPositiveNodeGen extends DataSizeNodes.isPositive {
    @Node.Child
    private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal
    private int state;

    private isPositiveNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Same one-bit scheme as unitNodeGen: a VmDataSize receiver activates eval, anything else
     * throws.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = this.state;
      if (receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize) */;
        return this.eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverNodeValue_);
    }

    @NeverDefault
    public static DataSizeNodes.isPositive create(ExpressionNode receiverNode) {
      return new isPositiveNodeGen(receiverNode);
    }

  }
  /**
   * Three-child node with two cases: eval when the receiver and both arguments are VmDataSize (bit
   * 0b1), and fallback for every other combination (bit 0b10). This operation never throws a
   * specialization exception.
   */
  @GeneratedBy(DataSizeNodes.isBetween.class)
  public static final class isBetweenNodeGen extends DataSizeNodes.isBetween {
    @Node.Child
    private ExpressionNode receiverNode;
    @Node.Child
    private ExpressionNode arg1Node;
    @Node.Child
    private ExpressionNode arg2Node;
    @CompilerDirectives.CompilationFinal
    private int state;

    private isBetweenNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node;
    }

    /**
     * Returns false only while eval is inactive and all three values are VmDataSize, so such a
     * triple goes to specialization and activates eval instead of being swallowed by an already
     * active fallback. With state 0b10 and three VmDataSize values, the guard fails,
     * specialization sets 0b1 and state becomes 0b11.
     */
    private boolean fallbackGuard(int stateValue, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((stateValue & 0b1) == 0 /* is-not-active eval(VmDataSize, VmDataSize, VmDataSize) */  && ((receiverNodeValue instanceof VmDataSize) && (arg1NodeValue instanceof VmDataSize) && (arg2NodeValue instanceof VmDataSize))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      Object arg2NodeValue = this.arg2Node.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue instanceof VmDataSize) {
          VmDataSize receiverNodeValue_ = (VmDataSize) receiverNodeValue;
          if (arg1NodeValue instanceof VmDataSize) {
            VmDataSize arg1NodeValue_ = (VmDataSize) arg1NodeValue;
            if (arg2NodeValue instanceof VmDataSize) {
              VmDataSize arg2NodeValue_ = (VmDataSize) arg2NodeValue;
              // Even with all three types matching, eval is called only if its bit is set;
              // otherwise control reaches the fallback guard.
              if ((stateValue & 0b1) != 0 /* is-active eval(VmDataSize, VmDataSize, VmDataSize) */ ) {
                return this.eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
              }
            }
          }
        }
        // Once eval is active the guard always passes, so any value combination that did not match
        // eval above lands in fallback.
        if ((stateValue & 0b10) != 0 /* is-active fallback(Object, Object, Object) */  && fallbackGuard(stateValue, receiverNodeValue, arg1NodeValue, arg2NodeValue)) {
          return this.fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int stateValue = this.state;
      // With the fallback active the whole dispatch is handed to executeGeneric before any child
      // runs, so the children are still evaluated only once; expectBoolean then converts or
      // throws.
      if ((stateValue & 0b10) != 0 /* is-active fallback(Object, Object, Object) */ ) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      Object arg2NodeValue = this.arg2Node.executeGeneric(frameValue);
      // Only reached while the fallback bit is clear, so matching types here imply eval is the
      // right case.
      if ((stateValue & 0b1) != 0 /* is-active eval(VmDataSize, VmDataSize, VmDataSize) */ ) {
        if (receiverNodeValue instanceof VmDataSize) {
          VmDataSize receiverNodeValue_ = (VmDataSize) receiverNodeValue;
          if (arg1NodeValue instanceof VmDataSize) {
            VmDataSize arg1NodeValue_ = (VmDataSize) arg1NodeValue;
            if (arg2NodeValue instanceof VmDataSize) {
              VmDataSize arg2NodeValue_ = (VmDataSize) arg2NodeValue;
              return this.eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
            }
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue, arg1NodeValue, arg2NodeValue));
    }

    /**
     * No type check can fail here: any combination that is not three VmDataSize values, nulls
     * included, sets bit 0b10 and goes to fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int stateValue = this.state;
      if (receiverNodeValue instanceof VmDataSize) {
        VmDataSize receiverNodeValue_ = (VmDataSize) receiverNodeValue;
        if (arg1NodeValue instanceof VmDataSize) {
          VmDataSize arg1NodeValue_ = (VmDataSize) arg1NodeValue;
          if (arg2NodeValue instanceof VmDataSize) {
            VmDataSize arg2NodeValue_ = (VmDataSize) arg2NodeValue;
            this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize, VmDataSize, VmDataSize) */;
            return this.eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      this.state = stateValue = stateValue | 0b10 /* add-active fallback(Object, Object, Object) */;
      return this.fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    /**
     * Arguments are kept in order as receiver, lower-position arg1 and arg2 children exactly as
     * passed.
     */
    @NeverDefault
    public static DataSizeNodes.isBetween create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new isBetweenNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }
  /**
   * Two-child node: eval for a VmDataSize receiver with a String argument (bit 0b1), fallback for
   * everything else (bit 0b10).
   */
  @GeneratedBy(DataSizeNodes.toUnit.class)
  public static final class toUnitNodeGen extends DataSizeNodes.toUnit {
    @Node.Child
    private ExpressionNode receiverNode;
    @Node.Child
    private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal
    private int state;

    private toUnitNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Same rule as isBetween: a matching VmDataSize and String pair is kept out of the fallback
     * until eval has been activated by specialization.
     */
    private boolean fallbackGuard(int stateValue, Object receiverNodeValue, Object arg1NodeValue) {
      if ((stateValue & 0b1) == 0 /* is-not-active eval(VmDataSize, String) */  && ((receiverNodeValue instanceof VmDataSize) && (arg1NodeValue instanceof String))) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue instanceof VmDataSize) {
          VmDataSize receiverNodeValue_ = (VmDataSize) receiverNodeValue;
          if (arg1NodeValue instanceof String) {
            String arg1NodeValue_ = (String) arg1NodeValue;
            if ((stateValue & 0b1) != 0 /* is-active eval(VmDataSize, String) */ ) {
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        if ((stateValue & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard(stateValue, receiverNodeValue, arg1NodeValue)) {
          return this.fallback(receiverNodeValue, arg1NodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * A String argument with a non-VmDataSize receiver, or any non-String argument, goes to
     * fallback rather than throwing.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int stateValue = this.state;
      if (receiverNodeValue instanceof VmDataSize) {
        VmDataSize receiverNodeValue_ = (VmDataSize) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1NodeValue_ = (String) arg1NodeValue;
          this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize, String) */;
          return this.eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state = stateValue = stateValue | 0b10 /* add-active fallback(Object, Object) */;
      return this.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static DataSizeNodes.toUnit create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new toUnitNodeGen(receiverNode, arg1Node);
    }

  }
  /**
   * Single-case boolean node with the same structure as isPositiveNodeGen: bit 0b1 activates eval
   * for a VmDataSize receiver.
   */
  @GeneratedBy(DataSizeNodes.isBinaryUnit.class)
  public static final class isBinaryUnitNodeGen extends DataSizeNodes.isBinaryUnit {
    @Node.Child
    private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal
    private int state;

    private isBinaryUnitNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * A receiver that is not a VmDataSize throws UnsupportedSpecializationException and leaves
     * state at its previous value.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = this.state;
      if (receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize) */;
        return this.eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverNodeValue_);
    }

    @NeverDefault
    public static DataSizeNodes.isBinaryUnit create(ExpressionNode receiverNode) {
      return new isBinaryUnitNodeGen(receiverNode);
    }

  }
  /**
   * Same single-case boolean scheme as isBinaryUnitNodeGen, dispatching to this class's own eval.
   */
  @GeneratedBy(DataSizeNodes.isDecimalUnit.class)
  public static final class isDecimalUnitNodeGen extends DataSizeNodes.isDecimalUnit {
    @Node.Child
    private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal
    private int state;

    private isDecimalUnitNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets bit 0b1 only for a VmDataSize receiver; every other value, null included, throws.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = this.state;
      if (receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize) */;
        return this.eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverNodeValue_);
    }

    @NeverDefault
    public static DataSizeNodes.isDecimalUnit create(ExpressionNode receiverNode) {
      return new isDecimalUnitNodeGen(receiverNode);
    }

  }
  /**
   * Single-case node whose eval maps a VmDataSize receiver to another VmDataSize.
   */
  @GeneratedBy(DataSizeNodes.toBinaryUnit.class)
  public static final class toBinaryUnitNodeGen extends DataSizeNodes.toBinaryUnit {
    @Node.Child
    private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal
    private int state;

    private toBinaryUnitNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      // Once bit 0b1 is set, every later VmDataSize receiver skips specialization.
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns VmDataSize rather than Object because eval is the only case this node can take.
     */
    private VmDataSize executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = this.state;
      if (receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize) */;
        return this.eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverNodeValue_);
    }

    @NeverDefault
    public static DataSizeNodes.toBinaryUnit create(ExpressionNode receiverNode) {
      return new toBinaryUnitNodeGen(receiverNode);
    }

  }
  /**
   * Same single-case scheme as toBinaryUnitNodeGen, calling this class's eval and returning a
   * VmDataSize.
   */
  @GeneratedBy(DataSizeNodes.toDecimalUnit.class)
  public static final class toDecimalUnitNodeGen extends DataSizeNodes.toDecimalUnit {
    @Node.Child
    private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal
    private int state;

    private toDecimalUnitNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int stateValue = this.state;
      Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      // Any VmDataSize receiver takes the fast path after the first successful run; other values
      // always reach specialization.
      if (stateValue != 0) /* is-active */  {
        if (receiverNodeValue_ instanceof VmDataSize) {
          VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
          return this.eval(receiverNodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets bit 0b1 and returns eval's VmDataSize; a wrong receiver type throws with the receiver
     * child and value attached.
     */
    private VmDataSize executeAndSpecialize(Object receiverNodeValue_) {
      int stateValue = this.state;
      if (receiverNodeValue_ instanceof VmDataSize) {
        VmDataSize receiverNodeValue = (VmDataSize) receiverNodeValue_;
        this.state = stateValue = stateValue | 0b1 /* add-active eval(VmDataSize) */;
        return this.eval(receiverNodeValue);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, receiverNodeValue_);
    }

    @NeverDefault
    public static DataSizeNodes.toDecimalUnit create(ExpressionNode receiverNode) {
      return new toDecimalUnitNodeGen(receiverNode);
    }

  }
}
