package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmSet;

/**
 * Holds one node class per list builtin. Each class evaluates its operand children and dispatches
 * on their runtime types using a compilation-final state bitset.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  @GeneratedBy(ListNodes.join.class)
  public static final class joinNodeGen extends ListNodes.join {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    // bit 0b1: eval specialization active, bit 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state;

    private joinNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * Returns false only when eval has never been activated yet the operands are a VmList and a
     * String. Those operands must go to executeAndSpecialize so eval gets activated instead of
     * staying on fallback forever. Once bit 0b1 is set, eval catches such operands earlier in
     * executeGeneric, so the guard accepts everything.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList) {
        if (arg1Value instanceof String) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      Object arg1Value = arg1Node.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof String) {
            String arg1Value_ = (String) arg1Value;
            return this.eval(receiverValue_, arg1Value_);
          }
        }
        // Checked only after the eval path declined. Operands that match eval's types reach here
        // only while eval is inactive, and fallbackGuard then sends them to specialization.
        if ((state & 0b10) != 0
            && this.fallbackGuard(state, receiverValue, arg1Value)) {
          return this.fallback(receiverValue, arg1Value);
        }
      }
      // Reached on the first call (state 0) or when no active path accepts the operands. Deopting
      // before rewriting state keeps compiled code from running with stale state assumptions.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Runs in the interpreter only. It ORs in the bit for the chosen path and never clears one, so
     * state only grows: 0 -> 0b1 or 0b10 -> 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmList
          && (arg1Value instanceof String)) {
        VmList receiverValue_ = (VmList) receiverValue;
        String arg1Value_ = (String) arg1Value;
        // The bit is written before eval runs, so it stays set even if eval throws.
        this.state = (state |= 0b1);
        return eval(receiverValue_, arg1Value_);
      } else {
        // Any operand pair not matching (VmList, String) activates fallback, including a null or a
        // non-list receiver.
        this.state = (state |= 0b10);
        return fallback(receiverValue, arg1Value);
      }
    }

    /**
     * Only creation point for the node, since the constructor is private. It never returns null.
     */
    @NeverDefault
    public static ListNodes.join create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new joinNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ListNodes.zip.class)
  public static final class zipNodeGen extends ListNodes.zip {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state;

    private zipNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * Mirrors join's guard with VmCollection as the argument type. It rejects (VmList,
     * VmCollection) only while eval is inactive, so such operands go on to specialization.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList) {
        if (arg1Value instanceof VmCollection) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      Object arg1Value = arg1Node.executeGeneric(frameValue);
      // State 0 means nothing is specialized yet. Both paths are skipped and the call always goes
      // to executeAndSpecialize.
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmCollection) {
            VmCollection arg1Value_ = (VmCollection) arg1Value;
            return this.eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0
            && this.fallbackGuard(state, receiverValue, arg1Value)) {
          return this.fallback(receiverValue, arg1Value);
        }
      }
      // Reached on the first call or for operands that no active path accepts.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      // An argument of any VmCollection subtype matches. The check does not care which subtype it
      // is.
      if (receiverValue instanceof VmList
          && (arg1Value instanceof VmCollection)) {
        VmList receiverValue_ = (VmList) receiverValue;
        VmCollection arg1Value_ = (VmCollection) arg1Value;
        this.state = (state |= 0b1);
        return eval(receiverValue_, arg1Value_);
      } else {
        this.state = (state |= 0b10);
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static ListNodes.zip create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new zipNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ListNodes.reverse.class)
  public static final class reverseNodeGen extends ListNodes.reverse {

    @Node.Child private ExpressionNode receiverNode;
    /**
     * Only bit 0b1 is used. This node has no fallback, so anything other than a VmList receiver
     * fails.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private reverseNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return this.eval(receiverValue_);
        }
      }
      // Reached on the first call, or when a non-VmList receiver shows up after specialization.
      // The receiver is checked again there, and a non-VmList receiver then throws.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmList executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        // The exception names the receiver child and its value, so the error points at the
        // offending operand. State is left unchanged on this path.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.reverse create(ExpressionNode receiverNode) {
      return new reverseNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.toList.class)
  public static final class toListNodeGen extends ListNodes.toList {

    @Node.Child private ExpressionNode receiverNode;
    /**
     * Bit 0b1 marks eval as active. There is no fallback path.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private toListNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return this.eval(receiverValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmList executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        // A non-VmList receiver is rejected without changing state.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toList create(ExpressionNode receiverNode) {
      return new toListNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.toSet.class)
  public static final class toSetNodeGen extends ListNodes.toSet {

    @Node.Child private ExpressionNode receiverNode;
    /**
     * Bit 0b1 marks eval as active. There is no fallback path.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private toSetNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return this.eval(receiverValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmSet executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        // A non-VmList receiver is rejected without changing state.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toSet create(ExpressionNode receiverNode) {
      return new toSetNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.toMap.class)
  public static final class toMapNodeGen extends ListNodes.toMap {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    /**
     * Bit 0b1 means eval is active and 0b10 means fallback is active.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private toMapNodeGen(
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
     * Returns false only for (VmList, VmFunction, VmFunction) while eval is inactive. Any single
     * mismatching operand makes the guard accept.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList) {
        if (arg1Value instanceof VmFunction) {
          if (arg2Value instanceof VmFunction) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // All three children are evaluated in order, receiver then arg1 then arg2, before any type
      // check.
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      Object arg1Value = arg1Node.executeGeneric(frameValue);
      Object arg2Value = arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmFunction) {
            VmFunction arg1Value_ = (VmFunction) arg1Value;
            if (arg2Value instanceof VmFunction) {
              VmFunction arg2Value_ = (VmFunction) arg2Value;
              return this.eval(receiverValue_, arg1Value_, arg2Value_);
            }
          }
        }
        // Fallback receives the raw operands. For example, a VmList with one VmFunction and one
        // non-function argument takes this path.
        if ((state & 0b10) != 0
            && this.fallbackGuard(state, receiverValue, arg1Value, arg2Value)) {
          return this.fallback(receiverValue, arg1Value, arg2Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state;
      // All three type tests must hold. Otherwise the call takes fallback and bit 0b10 gets set.
      if (receiverValue instanceof VmList
          && (arg1Value instanceof VmFunction)
          && (arg2Value instanceof VmFunction)) {
        VmList receiverValue_ = (VmList) receiverValue;
        VmFunction arg1Value_ = (VmFunction) arg1Value;
        VmFunction arg2Value_ = (VmFunction) arg2Value;
        this.state = (state |= 0b1);
        return eval(receiverValue_, arg1Value_, arg2Value_);
      } else {
        this.state = (state |= 0b10);
        return fallback(receiverValue, arg1Value, arg2Value);
      }
    }

    @NeverDefault
    public static ListNodes.toMap create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new toMapNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(ListNodes.toListing.class)
  public static final class toListingNodeGen extends ListNodes.toListing {

    @Node.Child private ExpressionNode receiverNode;
    /**
     * Bit 0b1 marks eval as active. There is no fallback path.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private toListingNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return this.eval(receiverValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmListing executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        // A non-VmList receiver is rejected without changing state.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toListing create(ExpressionNode receiverNode) {
      return new toListingNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.toDynamic.class)
  public static final class toDynamicNodeGen extends ListNodes.toDynamic {

    @Node.Child private ExpressionNode receiverNode;
    /**
     * Bit 0b1 marks eval as active. There is no fallback path.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private toDynamicNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return this.eval(receiverValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDynamic executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        // A non-VmList receiver is rejected without changing state.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toDynamic create(ExpressionNode receiverNode) {
      return new toDynamicNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.toBytes.class)
  public static final class toBytesNodeGen extends ListNodes.toBytes {

    @Node.Child private ExpressionNode receiverNode;
    /**
     * Bit 0b1 marks eval as active. There is no fallback path.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private toBytesNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          // Unlike its siblings, this eval also takes the frame, so the frame is passed through on
          // both the fast and the specializing path.
          return this.eval(frameValue, receiverValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frameValue, receiverValue);
    }

    private VmBytes executeAndSpecialize(VirtualFrame frameValue, Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(frameValue, receiverValue_);
      } else {
        // A non-VmList receiver is rejected without changing state.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toBytes create(ExpressionNode receiverNode) {
      return new toBytesNodeGen(receiverNode);
    }
  }
}
