/*
 * Builds and runs the list built-in nodes. Each nested class holds one ExpressionNode child per
 * operand and evaluates those children once per call. It sends the values to the inherited eval
 * method when the receiver is a VmList and the other operands have the expected types, and
 * otherwise to the inherited fallback, if the class has one. An int field per node records which
 * routes have been seen: 0b1 for eval and 0b10 for fallback, starting at 0. A call whose values
 * match no active route leaves compiled code, adds the missing bit in executeAndSpecialize and
 * then computes the result, so bits are only ever added. Nodes without a fallback throw
 * UnsupportedSpecializationException for a non-list receiver and leave their state unchanged.
 */
package org.zallano.core.stdlib.base;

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
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated node factories for the list-related built-in nodes, each providing specialized
 * executors and a creation method.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  /**
   * Node for a one-operand built-in whose eval result fits in a long. It has a single route, so a
   * receiver that is not a VmList is an error rather than a case handed to a fallback.
   */
  @GeneratedBy(ListNodes.length.class)
  public static final class lengthNodeGen extends ListNodes.length {

    /**
     * Expression that produces the receiver. As a child field it belongs to this node's tree and
     * is executed directly from the execute methods below.
     */
    @Child private ExpressionNode receiverNode_;

    /**
     * Zero until the first VmList receiver arrives, then 0b1 from then on. Because the field is
     * compilation-final, compiled code treats its value as a constant, which is why each write to
     * it is preceded by a transfer that invalidates that code.
     */
    @CompilationFinal private int state_0_;

    private lengthNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Fast path: with bit 0b1 set and a VmList receiver, the call goes straight to eval. Every
     * other case, including the first call when the state is still 0, leaves compiled code and
     * specializes using the value already computed, so the receiver expression never runs twice in
     * one call.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Same routing as executeGeneric, but it returns the primitive long without boxing.
     * executeAndSpecialize also returns long and throws for a non-list receiver, so this typed
     * entry never has to report an unexpected result type.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Runs only after a deoptimizing transfer. The bit is stored before eval is called, so later
     * calls take the fast path even if eval itself throws. Example: state 0 with a VmList receiver
     * gives 0 | 0b1 = 1, then eval runs. A receiver of any other type leaves the state as it was
     * and raises UnsupportedSpecializationException naming the child node and the offending value.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.length create(ExpressionNode receiverNode) {
      // The new node starts with state 0, so its first execution always passes through
      // executeAndSpecialize before any fast path can apply.
      return new lengthNodeGen(receiverNode);
    }
  }

  /**
   * Node for a one-operand built-in that produces a boolean. Like the length node, it has one eval
   * route and no fallback.
   */
  @GeneratedBy(ListNodes.isEmpty.class)
  public static final class isEmptyNodeGen extends ListNodes.isEmpty {

    @Child private ExpressionNode receiverNode_;

    /**
     * Uses the same 0 and 0b1 encoding as the other single-route nodes. Each call reads it once
     * into a local, so the bit test and the branch that follows agree.
     */
    @CompilationFinal private int state_0_;

    private isEmptyNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Boxes eval's boolean for generic callers. An unspecialized node or a non-list receiver goes
     * to executeAndSpecialize with the receiver value that has already been evaluated.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Unboxed boolean entry. It cannot throw UnexpectedResultException, because every path either
     * returns a boolean or raises UnsupportedSpecializationException.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Records bit 0b1 before calling eval, so a node that has once seen a VmList keeps its fast
     * path. For any other receiver nothing is recorded, and the call fails with
     * UnsupportedSpecializationException.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.isEmpty create(ExpressionNode receiverNode) {
      return new isEmptyNodeGen(receiverNode);
    }
  }

  /**
   * Single-route node whose eval result is returned as a long. It mirrors the length node,
   * including an executeInt typed to long that declares no exception.
   */
  @GeneratedBy(ListNodes.lastIndex.class)
  public static final class lastIndexNodeGen extends ListNodes.lastIndex {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private lastIndexNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Snapshot of the state. A value of 0 means no call has specialized the node yet, so the
      // test below fails and the node specializes.
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Typed long entry with the same bit test. No UnexpectedResultException can arise, because
     * executeAndSpecialize itself returns long.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 and then evaluates. A receiver that is not a VmList is reported together with the
     * child node and its value, so the error can point at the receiver expression.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.lastIndex create(ExpressionNode receiverNode) {
      return new lastIndexNodeGen(receiverNode);
    }
  }

  /**
   * Two-operand node: eval takes a VmList and a long index, and fallback takes any pair. Besides
   * the bit tests, it has a second fast path that asks the index child for a primitive long
   * directly while only the eval route is active, which avoids boxing.
   */
  @GeneratedBy(ListNodes.getOrNull.class)
  public static final class getOrNullNodeGen extends ListNodes.getOrNull {

    @Child private ExpressionNode receiverNode_;
    /**
     * Index operand. The long path executes it with executeInt; every other path uses
     * executeGeneric.
     */
    @Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 means eval(VmList, long) has been used and bit 0b10 means fallback has been used.
     * The value 0b11 is reachable once both kinds of operands have been seen.
     */
    @CompilationFinal private int state_0_;

    private getOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only while eval is still inactive and the values would fit eval, so such
     * values go to executeAndSpecialize to switch eval on instead of being absorbed by fallback.
     * Example: state 0b10, a VmList and a Long give false; the node respecializes to 0b11 and eval
     * runs. Once 0b1 is set the guard always passes, because matching values are caught by the
     * eval test first.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((((state_0 & 0b1)) == 0 && receiverNodeValue instanceof VmList && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      {
        // Dispatch on the state alone. A state of exactly 0b1 selects the unboxed long path; 0,
        // 0b10 and 0b11 all use the generic path, which can reach both routes.
        int state_0 = state_0_;
        if ((state_0 & 0b10) == 0 /* is-not fallback */ ) {
          if (state_0 != 0 /* is-active eval(VmList, long) */ ) {
            return executeGeneric_long0(state_0, frameValue);
          }
        }
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Executes the receiver first and then the index as a long. If the index child cannot produce
     * a long, its actual value travels in the exception and is handed on without running the child
     * again. A non-Long value then makes executeAndSpecialize add the fallback bit, which moves
     * later calls to the generic path.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // The state passed in is exactly 0b1 here, so only the receiver's type still needs checking.
      if ((state_0 & 0b1) != 0 /* is-active eval(VmList, long) */ && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Evaluates both children boxed. With state 0 no route is tried and the node specializes.
     * Otherwise eval is tried first, and fallback only when its guard allows it, so a node that
     * has only seen fallback still upgrades when a list and a long arrive.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active eval(VmList, long) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmList, long) */ && receiverNodeValue_ instanceof VmList && arg1NodeValue_ instanceof Long) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          // Unboxing is valid because the instanceof Long test on the same line just succeeded.
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else if ((state_0 & 0b10) != 0 /* is-active fallback(Object,Object) */ ) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Tries eval's pair of types first and sends everything else to fallback. Fallback never
     * rejects values, so this method never throws for unsupported types. The updated bits are
     * written before the chosen route runs. Example: state 0b1 with a String index gives 0b1 |
     * 0b10 = 0b11, then fallback runs.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          VmList receiverNodeValue_ = (VmList) receiverNodeValue;
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        state_0 = state_0 | 0b10;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.getOrNull create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      // Both children are stored as given; the first execution of the new node specializes it.
      return new getOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Three-operand node with eval(VmList, long, long) and a fallback that takes anything. Its
   * specialized path reads both index children as primitive longs.
   */
  @GeneratedBy(ListNodes.sublist.class)
  public static final class sublistNodeGen extends ListNodes.sublist {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;

    /**
     * Holds 0b1 for the eval route and 0b10 for fallback. The two bits are added independently and
     * never removed.
     */
    @CompilationFinal private int state_0_;

    private sublistNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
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
     * Blocks fallback only while eval is off and all three values fit eval; executeAndSpecialize
     * then switches eval on. Once eval is on, the guard passes everything, and the eval test in
     * the caller keeps priority.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((((state_0 & 0b1)) == 0 && receiverNodeValue instanceof VmList && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      {
        // A state of exactly 0b1 uses the unboxed path. Any state with the fallback bit, or 0
        // before the first call, takes the boxed path.
        int state_0 = state_0_;
        if ((state_0 & 0b10) == 0 /* is-not fallback */ ) {
          if (state_0 != 0 /* is-active eval(VmList, long, long) */ ) {
            return executeGeneric_long_long0(state_0, frameValue);
          }
        }
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Executes the receiver and then each index as a long, in operand order. If the first index
     * fails, the second is still run generically before respecializing, so every child executes
     * exactly once and in order during this call.
     */
    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Here the first index is already a primitive long. Passing it to executeAndSpecialize
        // boxes it again alongside the failing second value.
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      // Both indices are primitive at this point, so only the receiver's type remains to be
      // checked.
      if ((state_0 & 0b1) != 0 /* is-active eval(VmList, long, long) */ && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Boxed path, reached only when the state is 0 or has the fallback bit. A triple with a VmList
     * and a Long first index but a non-Long second index falls out of the eval test and reaches
     * fallback, whose guard then passes because eval is already on.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active eval(VmList, long, long) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmList, long, long) */ && receiverNodeValue_ instanceof VmList && arg1NodeValue_ instanceof Long) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          if (arg2NodeValue_ instanceof Long) {
            long arg2NodeValue__ = (long) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object,Object,Object) */ ) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * The nested type tests follow eval's parameter order, and the first mismatch at any depth
     * ends in the fallback block. Example: a VmList, the long 1 and a String fail the last test,
     * so 0b10 is added and fallback runs.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          VmList receiverNodeValue_ = (VmList) receiverNodeValue;
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            state_0 = state_0 | 0b1;
            state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.sublist create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new sublistNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Same shape as the sublist node: eval over a VmList and two long bounds, fallback for any other
   * triple, and an unboxed path for state 0b1.
   */
  @GeneratedBy(ListNodes.sublistOrNull.class)
  public static final class sublistOrNullNodeGen extends ListNodes.sublistOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;

    @CompilationFinal private int state_0_;

    private sublistOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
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
     * False exactly when eval is inactive and the triple is a VmList with two Longs. Those triples
     * must switch eval on rather than be handed to fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((((state_0 & 0b1)) == 0 && receiverNodeValue instanceof VmList && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      {
        // State 0b1 alone selects the primitive path. The local copy keeps the test and the state
        // passed on in agreement.
        int state_0 = state_0_;
        if ((state_0 & 0b10) == 0 /* is-not fallback */ ) {
          if (state_0 != 0 /* is-active eval(VmList, long, long) */ ) {
            return executeGeneric_long_long0(state_0, frameValue);
          }
        }
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Reads the bounds as primitive longs. On a failure, the offending value travels in the
     * exception, and any children not yet run are executed generically before specializing.
     */
    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      if ((state_0 & 0b1) != 0 /* is-active eval(VmList, long, long) */ && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Path over boxed values. It is used before the first specialization and from the moment the
     * fallback route has been seen.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active eval(VmList, long, long) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmList, long, long) */ && receiverNodeValue_ instanceof VmList && arg1NodeValue_ instanceof Long) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          if (arg2NodeValue_ instanceof Long) {
            long arg2NodeValue__ = (long) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object,Object,Object) */ ) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Writes the new bit before running the chosen route, so a route that throws still counts as
     * seen on later calls.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          VmList receiverNodeValue_ = (VmList) receiverNodeValue;
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            state_0 = state_0 | 0b1;
            state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.sublistOrNull create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new sublistOrNullNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

    /**
     * Single-operand node with one route, eval(VmList). Its state can only hold 0b1, so the fast
     * path tests for a nonzero state rather than the bit itself.
     */
    @GeneratedBy(ListNodes.first.class)
    public static final class firstNodeGen extends ListNodes.first {

        @Child private ExpressionNode receiverNode_;
        /**
         * 0 before the first VmList receiver and 1 afterwards; it is never reset.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private firstNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * Even with the bit set, the receiver needs its instanceof test on every call, since the
         * child may produce a value of another type later.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Marks eval active and runs it. A non-list receiver gets
         * UnsupportedSpecializationException with the state untouched, so each such call comes
         * through this method again.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.first create(ExpressionNode receiverNode) {
            return new firstNodeGen(receiverNode);
        }

    }

    /**
     * Same single-route pattern as the first node, applied to this class's own inherited eval.
     */
    @GeneratedBy(ListNodes.firstOrNull.class)
    public static final class firstOrNullNodeGen extends ListNodes.firstOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private firstOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * Executes the receiver exactly once. When the fast test fails, executeAndSpecialize
         * reuses that value.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Only two outcomes are possible: the state gains 0b1 and eval runs, or
         * UnsupportedSpecializationException reports the child node and its value.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.firstOrNull create(ExpressionNode receiverNode) {
            return new firstOrNullNodeGen(receiverNode);
        }

    }

    /**
     * Single-route node whose executeAndSpecialize is typed to return VmList, which is the type
     * eval yields for this class.
     */
    @GeneratedBy(ListNodes.rest.class)
    public static final class restNodeGen extends ListNodes.rest {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private restNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * A nonzero state implies the 0b1 bit, because no other bit is ever set in this node.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Returns eval's VmList after recording 0b1. Any other receiver type is rejected without
         * changing the state.
         */
        private VmList executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.rest create(ExpressionNode receiverNode) {
            return new restNodeGen(receiverNode);
        }

    }

    /**
     * Single-route node over a VmList receiver, with a result typed only as Object.
     */
    @GeneratedBy(ListNodes.restOrNull.class)
    public static final class restOrNullNodeGen extends ListNodes.restOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private restOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * State 0 on the first call makes the test fail, so the first call always specializes.
         * After that only the receiver's type decides the route.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Specializes on the receiver type alone; nothing here depends on the list's contents.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.restOrNull create(ExpressionNode receiverNode) {
            return new restOrNullNodeGen(receiverNode);
        }

    }

    /**
     * Single-route node with the same structure as the first node, differing only in the inherited
     * eval it calls.
     */
    @GeneratedBy(ListNodes.last.class)
    public static final class lastNodeGen extends ListNodes.last {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private lastNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * Fast path once specialized. An unexpected receiver type deoptimizes and then fails in
         * executeAndSpecialize.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Adds 0b1 before eval, so the compiled code built after the invalidation includes the
         * eval branch.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.last create(ExpressionNode receiverNode) {
            return new lastNodeGen(receiverNode);
        }

    }

    /**
     * Single-route VmList node without a fallback, so an unsupported receiver ends in an exception
     * rather than a result.
     */
    @GeneratedBy(ListNodes.lastOrNull.class)
    public static final class lastOrNullNodeGen extends ListNodes.lastOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private lastOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * A single bit test plus a receiver type test guard eval. Every other outcome returns to
         * the interpreter before specializing.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Records the eval route and calls it for a VmList. Otherwise it throws with the state
         * unchanged, so a later VmList receiver still specializes normally.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.lastOrNull create(ExpressionNode receiverNode) {
            return new lastOrNullNodeGen(receiverNode);
        }

    }

    /**
     * Single-route node over a VmList receiver that follows the same pattern as its neighbours.
     */
    @GeneratedBy(ListNodes.single.class)
    public static final class singleNodeGen extends ListNodes.single {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private singleNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * The receiver value computed here is the one passed on if specialization is needed, so
         * its expression's side effects happen once per call.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Sets 0b1, stores it, then returns eval's result. Non-list receivers are reported through
         * UnsupportedSpecializationException.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.single create(ExpressionNode receiverNode) {
            return new singleNodeGen(receiverNode);
        }

    }

    /**
     * Single-route VmList node. Like the others of this shape, it has only the 0b1 state bit and
     * no fallback.
     */
    @GeneratedBy(ListNodes.singleOrNull.class)
    public static final class singleOrNullNodeGen extends ListNodes.singleOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private singleOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        /**
         * Uses the stored state as a plain nonzero test; the type test alone decides whether eval
         * can be called directly.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * The only state change this node ever makes is the transition from 0 to 0b1.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.singleOrNull create(ExpressionNode receiverNode) {
            return new singleOrNullNodeGen(receiverNode);
        }

    }

    /**
     * Two-operand node: eval takes a VmList and a VmCollection, and fallback takes anything else.
     * It also offers a boolean entry that stays unboxed while the fallback has never been used.
     */
    @GeneratedBy(ListNodes.startsWith.class)
    public static final class startsWithNodeGen extends ListNodes.startsWith {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * 0b1 stands for eval(VmList, VmCollection) and 0b10 for fallback; both can be set
         * together.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private startsWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Example: with state 0b10, a VmList and a VmCollection make this return false, so those
         * values respecialize into eval. Once 0b1 is set, the guard is true for every input.
         */
        private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
            if (((state & 0b1) == 0) && receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmCollection) {
                return false;
            }
            return true;
        }

        /**
         * Both operands are evaluated before any test. The eval test needs both types; if the
         * collection test fails, the code moves on to the fallback test rather than specializing
         * at once.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if (state != 0) {
                if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                    VmList receiverNode_ = (VmList) receiverNode__;
                    if (arg1Node__ instanceof VmCollection) {
                        VmCollection arg1Node_ = (VmCollection) arg1Node__;
                        return eval(receiverNode_, arg1Node_);
                    }
                }
                if (((state & 0b10) != 0 /* is-active fallback(Object, Object) */) && fallbackGuard_(state, receiverNode__, arg1Node__)) {
                    return fallback(receiverNode__, arg1Node__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        /**
         * Boolean entry. Once the fallback bit is set, it delegates to executeGeneric and checks
         * that result with VmTypesGen.expectBoolean; otherwise eval's boolean is returned
         * directly. The declared UnexpectedResultException can only come from the expectBoolean
         * calls, since nothing else here throws it.
         */
        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            if (((state & 0b10) != 0)) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // A state of 0 also reaches this test; the test then fails and the node specializes.
            if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                if (arg1Node__ instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1Node__;
                    return eval(receiverNode_, arg1Node_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNode__, arg1Node__));
        }

        /**
         * The VmCollection test is nested inside the VmList test, and a failure of either leads to
         * the fallback bit. Example: a VmList receiver with a String argument adds 0b10.
         */
        private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                if (arg1NodeValue instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1NodeValue;
                    state = state | 0b1 /* add-active-specialization-of(eval(VmList, VmCollection)) */;
                    state_0_ = state;
                    return eval(receiverNode_, arg1Node_);
                }
            }
                state = state | 0b10 /* add-active-specialization-of(fallback(Object, Object)) */;
                state_0_ = state;
                return fallback(receiverNodeValue, arg1NodeValue);
        }

        @NeverDefault
        public static ListNodes.startsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new startsWithNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Same two routes and boolean entry as the startsWith node, with the argument again required
     * to be a VmCollection for eval.
     */
    @GeneratedBy(ListNodes.endsWith.class)
    public static final class endsWithNodeGen extends ListNodes.endsWith {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private endsWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Keeps list-and-collection pairs away from fallback until eval has been switched on for
         * this node.
         */
        private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
            if (((state & 0b1) == 0) && receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmCollection) {
                return false;
            }
            return true;
        }

        /**
         * Generic entry. Eval has priority over fallback, and values that match neither active
         * route trigger respecialization.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if (state != 0) {
                if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                    VmList receiverNode_ = (VmList) receiverNode__;
                    if (arg1Node__ instanceof VmCollection) {
                        VmCollection arg1Node_ = (VmCollection) arg1Node__;
                        return eval(receiverNode_, arg1Node_);
                    }
                }
                if (((state & 0b10) != 0 /* is-active fallback(Object, Object) */) && fallbackGuard_(state, receiverNode__, arg1Node__)) {
                    return fallback(receiverNode__, arg1Node__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        /**
         * While fallback has never been used, the result is eval's unboxed boolean. After that,
         * every call goes through the generic path and a checked conversion.
         */
        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            if (((state & 0b10) != 0)) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                if (arg1Node__ instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1Node__;
                    return eval(receiverNode_, arg1Node_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNode__, arg1Node__));
        }

        /**
         * Picks eval when both types match, otherwise fallback, storing the bit first. Fallback
         * accepts any values, so this never throws for type reasons.
         */
        private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                if (arg1NodeValue instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1NodeValue;
                    state = state | 0b1 /* add-active-specialization-of(eval(VmList, VmCollection)) */;
                    state_0_ = state;
                    return eval(receiverNode_, arg1Node_);
                }
            }
                state = state | 0b10 /* add-active-specialization-of(fallback(Object, Object)) */;
                state_0_ = state;
                return fallback(receiverNodeValue, arg1NodeValue);
        }

        @NeverDefault
        public static ListNodes.endsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new endsWithNodeGen(receiverNode, arg1Node);
        }

    }

  /**
   * Two-operand node with eval(VmList, long) and a fallback. It has the same unboxed long path as
   * the getOrNull node.
   */
  @GeneratedBy(ListNodes.split.class)
  public static final class splitNodeGen extends ListNodes.split {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Sends a VmList with a Long to specialization while eval is off. Every other pair, and every
     * pair once eval is on, may use fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // only the typed specialization is active: read the argument as a long directly
      if ((state & 0b10) == 0 && state != 0) {
        return executeGeneric_long0(state, frame);
      }
      return executeGeneric_generic1(state, frame);
    }

    /**
     * Receiver first, then the argument as a primitive long. A non-long value comes back inside
     * the exception, and specialization then adds the fallback bit.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      long arg;
      try {
        arg = arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Reaching this method implies state 0b1, which the assertion restates, so only the
      // receiver's type is left to check.
      assert (state & 0b1) != 0;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg);
    }

    /**
     * Boxed path. It applies at state 0 and whenever fallback has been seen, and it tests both
     * routes in order.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof Long) {
            long arg = (long) argValue;
            return eval(receiverValue_, arg);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Example: state 0b1 with a receiver that is not a VmList gives 0b1 | 0b10 = 0b11 and runs
     * fallback. From then on, executeGeneric always takes the boxed path.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof Long) {
          long arg = (long) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, arg);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.split create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two routes and unboxed long path as the split node.
   */
  @GeneratedBy(ListNodes.splitOrNull.class)
  public static final class splitOrNullNodeGen extends ListNodes.splitOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off for a VmList with a Long, forcing those values to specialize
     * into eval.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      // only the typed specialization is active: read the argument as a long directly
      if ((state & 0b10) == 0 && state != 0) {
        return executeGeneric_long0(state, frame);
      }
      return executeGeneric_generic1(state, frame);
    }

    /**
     * The typed read of the argument can fail without losing work: the value it produced is
     * carried in the exception and reused.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      long arg;
      try {
        arg = arg1Node_.executeInt(frame);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // The dispatcher only calls this method for state 0b1, so the assertion cannot fail on that
      // route.
      assert (state & 0b1) != 0;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg);
    }

    /**
     * Handles every state other than exactly 0b1, including the first call at state 0.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frame) {
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof Long) {
            long arg = (long) argValue;
            return eval(receiverValue_, arg);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Stores the updated bits before running the selected route, so the invalidated code is
     * rebuilt with both routes if needed.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof Long) {
          long arg = (long) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, arg);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.splitOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-operand node: eval takes a VmList and a VmFunction, and fallback takes any other pair. It
   * has only a boxed path, because neither operand is primitive.
   */
  @GeneratedBy(ListNodes.partition.class)
  public static final class partitionNodeGen extends ListNodes.partition {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private partitionNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off and the pair is a VmList with a VmFunction, so such a pair
     * turns eval on instead of going to fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Both operands are computed once. Eval is tried before fallback, and a pair that matches
     * neither active route respecializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Example: state 0 with a VmList and a VmFunction gives state 0b1 and eval; a String argument
     * instead gives 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.partition create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new partitionNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-operand node whose eval accepts any argument once the receiver is a VmList, so only the
   * receiver's type decides the route. It has an unboxed boolean entry.
   */
  @GeneratedBy(ListNodes.contains.class)
  public static final class containsNodeGen extends ListNodes.contains {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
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
     * Checks only the receiver: while eval is off, a VmList receiver must respecialize rather than
     * reach fallback, whatever the argument is.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList) {
        return false;
      }
      return true;
    }

    /**
     * No argument test is needed on the eval route. A non-list receiver goes to fallback when that
     * route is active.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return eval(receiverValue_, argValue);
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Boolean entry. Once fallback has been seen, it goes through executeGeneric and
     * VmTypesGen.expectBoolean, the only source of the declared UnexpectedResultException here.
     * Otherwise eval's boolean is returned directly.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frame) throws UnexpectedResultException {
      int state = state_0_;
      if ((state & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frame));
      }
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if ((state & 0b1) != 0
          && receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, argValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, argValue));
    }

    /**
     * Any VmList receiver selects eval, so the fallback bit is added only for other receivers.
     * Example: state 0 with a VmList and a String argument gives state 0b1 and eval.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        state |= 0b1;
        state_0_ = state;
        return eval(receiverValue_, argValue);
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.contains create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-operand node with eval(VmList, VmFunction) and a fallback, using the same dispatch as the
   * partition node.
   */
  @GeneratedBy(ListNodes.find.class)
  public static final class findNodeGen extends ListNodes.find {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps matching pairs out of fallback until eval is active; after that, fallback only ever
     * receives pairs that failed the eval test.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tries eval and fallback in that order. A miss on both
     * deoptimizes and specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Records the route before running it. Since fallback takes anything, every input ends in one
     * of the two routes.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.find create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same routes as the find node: eval for a VmList with a VmFunction, fallback for the rest.
   */
  @GeneratedBy(ListNodes.findOrNull.class)
  public static final class findOrNullNodeGen extends ListNodes.findOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Example: with state 0b10 only, a VmList and a VmFunction return false and so respecialize to
     * 0b11; a VmList with a Long returns true and runs fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * The receiver test and the function test are nested, so both must hold for eval. A failure of
     * either moves on to the fallback test.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Nested type tests; the first failure goes straight to adding 0b10 and calling fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.findOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-operand VmList and VmFunction node with a catch-all fallback, built like the find node.
   */
  @GeneratedBy(ListNodes.findLast.class)
  public static final class findLastNodeGen extends ListNodes.findLast {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // 0b1: eval specialization active, 0b10: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmList and VmFunction pair while eval is off, so the first such
     * pair enables eval.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object argValue) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmList
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Generic execution. After both bits are set, every call reaches one of the two routes without
     * respecializing.
     */
    @Override
    public Object executeGeneric(VirtualFrame frame) {
      int state = state_0_;
      Object receiverValue = this.receiverNode_.executeGeneric(frame);
      Object argValue = this.arg1Node_.executeGeneric(frame);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (argValue instanceof VmFunction) {
            VmFunction argValue_ = (VmFunction) argValue;
            return eval(receiverValue_, argValue_);
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    /**
     * Specializes on both operand types, setting 0b1 for a match and 0b10 otherwise.
     */
    private Object executeAndSpecialize(Object receiverValue, Object argValue) {
      int state = state_0_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (argValue instanceof VmFunction) {
          VmFunction argValue_ = (VmFunction) argValue;
          state |= 0b1;
          state_0_ = state;
          return eval(receiverValue_, argValue_);
        }
      }
      state |= 0b10;
      state_0_ = state;
      return fallback(receiverValue, argValue);
    }

    @NeverDefault
    public static ListNodes.findLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findLastNodeGen(receiverNode, arg1Node);
    }
  }
  /**
   * Two-operand node whose eval takes a VmList and any argument, with a fallback for other
   * receivers. The create method comes first and the guard last, but the dispatch is the same.
   */
  @GeneratedBy(ListNodes.indexOfOrNull.class)
  public static final class indexOfOrNullNodeGen extends ListNodes.indexOfOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b1 for eval(VmList, Object) and 0b10 for fallback. Fallback can only be set by a receiver
     * that is not a VmList.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private indexOfOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.indexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      // The new node starts at state 0, so its first call specializes.
      return new indexOfOrNullNodeGen(receiverNode, arg1Node);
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
     * Evaluates the receiver and the argument, then tries eval on the receiver type alone, and
     * fallback after it.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Only the receiver's type is tested. Example: state 0 with a VmList and a Long gives 0b1 and
     * eval; any non-list receiver gives 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active eval(VmList, Object) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Blocks fallback only while eval is off and the receiver is a VmList; the argument is never
     * checked.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active eval(VmList, Object) */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Two-operand node with eval(VmList, Object) and a fallback, plus a long-typed entry that avoids
   * boxing while fallback is unused.
   */
  @GeneratedBy(ListNodes.indexOf.class)
  public static final class indexOfNodeGen extends ListNodes.indexOf {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private indexOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.indexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      // The factory returns an unspecialized node, so its first execution decides its routes.
      return new indexOfNodeGen(receiverNode, arg1Node);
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
     * Generic entry. Any VmList receiver goes to eval once bit 0b1 is set, whatever the argument
     * is.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed long entry. With the fallback bit set, it defers to executeGeneric and
     * VmTypesGen.expectLong, the only calls here that can raise the declared
     * UnexpectedResultException. Otherwise eval's long is returned directly.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // Reached at state 0 or with a non-list receiver. The specialized result is checked as a
      // long, because fallback may have been chosen.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Adds 0b1 for a VmList receiver and 0b10 for anything else, then runs that route with the
     * argument untouched.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active eval(VmList, Object) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * False only for a VmList receiver while eval is off, so that receiver type always specializes
     * into eval first.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active eval(VmList, Object) */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Same routes as the indexOfOrNull node: eval for a VmList receiver with any argument, fallback
   * otherwise.
   */
  @GeneratedBy(ListNodes.lastIndexOfOrNull.class)
  public static final class lastIndexOfOrNullNodeGen extends ListNodes.lastIndexOfOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.lastIndexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      // Factory placed before the accessors; the node it builds has state 0.
      return new lastIndexOfOrNullNodeGen(receiverNode, arg1Node);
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
     * Receiver and argument are evaluated once. A state of 0 skips both route tests and
     * specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * The argument is passed to eval unchecked, so only a receiver that is not a VmList selects
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active eval(VmList, Object) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Only the receiver's type and the eval bit matter here.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active eval(VmList, Object) */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Eval takes a VmList and any argument; it also has a long-typed entry like the indexOf node.
   */
  @GeneratedBy(ListNodes.lastIndexOf.class)
  public static final class lastIndexOfNodeGen extends ListNodes.lastIndexOf {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.lastIndexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      // State 0 in the new node routes its first call through executeAndSpecialize.
      return new lastIndexOfNodeGen(receiverNode, arg1Node);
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
     * Tries eval for any VmList receiver, then fallback subject to its guard, then respecializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Unboxed long entry while fallback has never been seen. After fallback appears, results go
     * through executeGeneric and VmTypesGen.expectLong, which are the only possible sources of
     * UnexpectedResultException here.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Selects the route by receiver type and records it before running it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active eval(VmList, Object) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Keeps VmList receivers out of fallback until eval is active.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active eval(VmList, Object) */) {
        if (receiverNodeValue instanceof VmList) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Two-operand node: eval takes a VmList and a VmFunction, and fallback the rest. The guard
   * helper is defined after the specializing method.
   */
  @GeneratedBy(ListNodes.findIndexOrNull.class)
  public static final class findIndexOrNullNodeGen extends ListNodes.findIndexOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findIndexOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.findIndexOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      // Factory for an unspecialized node whose state is 0.
      return new findIndexOrNullNodeGen(receiverNode, arg1Node);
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
     * Both operand types must match for eval. A VmList with a non-function argument then tries
     * fallback and, if that route is inactive, specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0b1 with a VmList and a Long gives 0b1 | 0b10 = 0b11 and fallback; later
     * VmList and VmFunction pairs still reach eval first.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1 /* add-active eval(VmList, VmFunction) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Returns false only for a matching pair while eval is off, so that pair switches eval on
     * rather than reaching fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active eval(VmList, VmFunction) */) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback and a long-typed entry for callers that
   * want an unboxed result.
   */
  @GeneratedBy(ListNodes.findIndex.class)
  public static final class findIndexNodeGen extends ListNodes.findIndex {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findIndexNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.findIndex create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      // The first execution of the returned node always specializes it.
      return new findIndexNodeGen(receiverNode, arg1Node);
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
     * Generic path with eval first and fallback second, each behind its own bit.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed long entry. Until fallback has been used, it calls eval directly on matching operands;
     * afterwards it uses executeGeneric and VmTypesGen.expectLong, which are the only sources of
     * the declared UnexpectedResultException.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      // Covers state 0 and mismatched operands. The result is checked as a long, because fallback
      // may have been the route chosen.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Requires both types for eval; everything else adds 0b10 and goes to fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1 /* add-active eval(VmList, VmFunction) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * False only while eval is off and the pair matches eval's types.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active eval(VmList, VmFunction) */) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Two-operand node with eval(VmList, VmFunction) and a fallback, following the findIndexOrNull
   * layout.
   */
  @GeneratedBy(ListNodes.findLastOrNull.class)
  public static final class findLastOrNullNodeGen extends ListNodes.findLastOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @NeverDefault
    public static ListNodes.findLastOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      // Produces a node with no routes recorded yet.
      return new findLastOrNullNodeGen(receiverNode, arg1Node);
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
     * Evaluates both children first, then checks eval before fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Stores the route bit before running the route, so a throwing route stays recorded.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1 /* add-active eval(VmList, VmFunction) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Forces matching pairs into eval the first time they appear, even if fallback is already
     * active.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0 /* only-active eval(VmList, VmFunction) */) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback and a long-typed entry; both type tests
   * are combined into one condition.
   */
  @GeneratedBy(ListNodes.findLastIndex.class)
  public static final class findLastIndexNodeGen extends ListNodes.findLastIndex {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 for the eval route and 0b10 for the fallback route.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastIndexNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Matches the fallback guards of the other nodes: false only for a VmList with a VmFunction
     * while eval is off.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    /**
     * The combined condition tests the bit and both operand types before casting. A miss moves on
     * to the fallback test.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Long entry. A set fallback bit means results may not be longs, so it defers to
     * executeGeneric and VmTypesGen.expectLong; otherwise matching operands return eval's long
     * directly.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
        Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmList
            && arg1NodeValue_ instanceof VmFunction) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }
      }
    }

    /**
     * One combined type test chooses the route. Example: a VmList with a VmFunction at state 0b10
     * gives 0b11 and eval.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.findLastIndex create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findLastIndexNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same routes as the findLastIndex node but without a long entry; only the generic path exists.
   */
  @GeneratedBy(ListNodes.findLastIndexOrNull.class)
  public static final class findLastIndexOrNullNodeGen
      extends ListNodes.findLastIndexOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastIndexOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Stops a VmList and VmFunction pair from reaching fallback while eval has not been enabled.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic dispatch: eval if enabled and matching, else fallback if enabled and allowed, else
     * specialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Chooses eval when both types match and fallback otherwise, writing the bit first.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.findLastIndexOrNull create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findLastIndexOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback and an unboxed boolean entry.
   */
  @GeneratedBy(ListNodes.every.class)
  public static final class everyNodeGen extends ListNodes.every {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private everyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * False exactly when eval is off and the operands match eval, so that pair triggers
     * specialization.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Boxed entry. Matching operands go to eval when bit 0b1 is set; other operands go to fallback
     * when its bit and guard allow.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boolean entry. Once fallback has been seen, it takes the generic path and
     * VmTypesGen.expectBoolean, the only source of the declared exception; otherwise eval's
     * boolean is returned unboxed.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
        Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmList
            && arg1NodeValue_ instanceof VmFunction) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }
      }
    }

    /**
     * Example: state 0 with a VmList and a Long gives 0b10 and fallback; a later boolean call then
     * always goes through executeGeneric.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.every create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new everyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same routes and boolean entry as the every node.
   */
  @GeneratedBy(ListNodes.any.class)
  public static final class anyNodeGen extends ListNodes.any {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private anyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Prevents fallback from taking VmList and VmFunction pairs until eval is active.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic path. Eval has priority, and fallback runs only when its guard confirms eval cannot
     * apply.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Stays unboxed until fallback is first used, then relies on the generic path with a checked
     * conversion.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      } else {
        Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
        Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmList
            && arg1NodeValue_ instanceof VmFunction) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }
      }
    }

    /**
     * The bit for the chosen route is stored before the route runs.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.any create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new anyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-operand node with eval(VmList, VmFunction) and a fallback, without a typed entry.
   */
  @GeneratedBy(ListNodes.filter.class)
  public static final class filterNodeGen extends ListNodes.filter {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Returns false only for an eval-shaped pair while eval is still off.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Both operands are computed before any test, so their expressions run once even when
     * specialization follows.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Routes matching operands to eval and the rest to fallback, recording the bit first.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.filter create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new filterNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Single-operand node with only the eval(VmList) route; a non-list receiver is an error.
   */
  @GeneratedBy(ListNodes.filterNonNull.class)
  public static final class filterNonNullNodeGen extends ListNodes.filterNonNull {

    @Node.Child private ExpressionNode receiverNode_;
    /**
     * 0 until a VmList receiver is seen, then 0b1.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNonNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = (receiverNode);
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Calls eval directly once the bit is set and the receiver is a VmList; otherwise it
     * specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmList) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns eval's VmList after setting 0b1. Other receivers raise
     * UnsupportedSpecializationException and leave the state as it was.
     */
    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        state_0 = state_0 | 0b1 /* add-active eval(VmList) */;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue));
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.filterNonNull create(ExpressionNode receiverNode) {
      return new filterNonNullNodeGen(receiverNode);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a catch-all fallback.
   */
  @GeneratedBy(ListNodes.filterIndexed.class)
  public static final class filterIndexedNodeGen
      extends ListNodes.filterIndexed {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = (receiverNode);
      this.arg1Node_ = (arg1Node);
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
     * Forces the first matching pair into eval rather than into an already active fallback.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0) { // eval(VmList, VmFunction) not active yet
        if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Evaluates both operands once, then tests the routes in order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0
            && ((receiverNodeValue_ instanceof VmList)
                && (arg1NodeValue_ instanceof VmFunction))) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0b10 with a VmList and a VmFunction gives 0b11 and eval, after which both
     * routes stay available.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if ((receiverNodeValue instanceof VmList) && (arg1NodeValue instanceof VmFunction)) {
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(((VmList) receiverNodeValue), ((VmFunction) arg1NodeValue));
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.filterIndexed create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new filterIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Single-route node over a VmList with an unboxed boolean entry; its state field is simply named
   * state.
   */
  @GeneratedBy(ListNodes.isDistinct.class)
  public static final class isDistinctNodeGen extends ListNodes.isDistinct {

    @Node.Child private ExpressionNode receiverNode;

    /**
     * 0 before specialization, 0b1 after the first VmList receiver.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private isDistinctNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    /**
     * The receiver value is final and evaluated once; the nested tests check the bit and then the
     * type.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active isDistinct(VmList) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 isDistinct(VmList) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            return this.eval(receiverNodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Boolean entry without a declared exception: every path returns eval's boolean or throws
     * UnsupportedSpecializationException.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active isDistinct(VmList) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 isDistinct(VmList) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            return this.eval(receiverNodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Writes 0b1 into the field before eval runs. A non-list receiver throws and leaves the field
     * untouched.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        this.state = stateValue | 0b1 /* add-active isDistinct(VmList) */;
        return this.eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static ListNodes.isDistinct create(ExpressionNode receiverNode_) {
      return new isDistinctNodeGen(receiverNode_);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback, and it offers a boolean entry.
   */
  @GeneratedBy(ListNodes.isDistinctBy.class)
  public static final class isDistinctByNodeGen extends ListNodes.isDistinctBy {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * 0b1 for the eval route and 0b10 for fallback; bits are only added.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private isDistinctByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off for a VmList and VmFunction pair, so that pair enables eval.
     */
    private boolean fallbackGuard(int stateValue, Object receiverValue, Object arg1Value) {
      if ((stateValue & 0b1) == 0 /* is-not-state_0 isDistinctBy(VmList, VmFunction) */) {
        if (receiverValue instanceof VmList
            && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic entry with nested type tests for eval; a miss moves on to the fallback test.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      final Object arg1Value = this.arg1Node.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active isDistinctBy(VmList, VmFunction) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 isDistinctBy(VmList, VmFunction) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            if (arg1Value instanceof VmFunction) {
              VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        if ((stateValue & 0b10) != 0 /* is-state_0 isDistinctBy(Object, Object) */ ) {
          if (fallbackGuard(stateValue, receiverValue, arg1Value)) {
            return this.fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Boolean entry. With the fallback bit set it uses executeGeneric and
     * VmTypesGen.expectBoolean, which are the only throwers of the declared exception; otherwise
     * matching operands get eval's unboxed boolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      final int stateValue = this.state;
      if ((stateValue & 0b10) != 0 /* is-state_0 isDistinctBy(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      } else {
        final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
        final Object arg1Value = this.arg1Node.executeGeneric(frameValue);
        if ((stateValue & 0b1) != 0 /* is-state_0 isDistinctBy(VmList, VmFunction) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            if (arg1Value instanceof VmFunction) {
              VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
      }
    }

    /**
     * Stores the new state directly in the field, then runs the route. Example: 0b1 with a
     * non-function argument gives 0b11 and fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
          this.state = stateValue | 0b1 /* add-active isDistinctBy(VmList, VmFunction) */;
          return this.eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state = stateValue | 0b10 /* add-active isDistinctBy(Object, Object) */;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.isDistinctBy create(ExpressionNode receiverNode_, ExpressionNode arg1Node_) {
      return new isDistinctByNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Single-route node: eval over a VmList receiver, with no fallback.
   */
  @GeneratedBy(ListNodes.distinct.class)
  public static final class distinctNodeGen extends ListNodes.distinct {

    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private distinctNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    /**
     * Direct eval once specialized, with the receiver type checked on every call.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active distinct(VmList) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 distinct(VmList) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            return this.eval(receiverNodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Records 0b1 and returns eval's VmList. Any other receiver is rejected and nothing is
     * recorded.
     */
    private VmList executeAndSpecialize(Object receiverValue) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        this.state = stateValue | 0b1 /* add-active distinct(VmList) */;
        return this.eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static ListNodes.distinct create(ExpressionNode receiverNode_) {
      return new distinctNodeGen(receiverNode_);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback for other pairs.
   */
  @GeneratedBy(ListNodes.distinctBy.class)
  public static final class distinctByNodeGen extends ListNodes.distinctBy {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private distinctByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Blocks fallback for eval-shaped pairs until eval is switched on.
     */
    private boolean fallbackGuard(int stateValue, Object receiverValue, Object arg1Value) {
      if ((stateValue & 0b1) == 0 /* is-not-state_0 distinctBy(VmList, VmFunction) */) {
        if (receiverValue instanceof VmList
            && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Tries eval, then the guarded fallback; unmatched operands cause a return to the interpreter.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      final Object arg1Value = this.arg1Node.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active distinctBy(VmList, VmFunction) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 distinctBy(VmList, VmFunction) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            if (arg1Value instanceof VmFunction) {
              VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        if ((stateValue & 0b10) != 0 /* is-state_0 distinctBy(Object, Object) */ ) {
          if (fallbackGuard(stateValue, receiverValue, arg1Value)) {
            return this.fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Chooses the route by both operand types and records it before running it.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
          this.state = stateValue | 0b1 /* add-active distinctBy(VmList, VmFunction) */;
          return this.eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state = stateValue | 0b10 /* add-active distinctBy(Object, Object) */;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.distinctBy create(ExpressionNode receiverNode_, ExpressionNode arg1Node_) {
      return new distinctByNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a catch-all fallback.
   */
  @GeneratedBy(ListNodes.map.class)
  public static final class mapNodeGen extends ListNodes.map {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private mapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Example: with state 0b10 only, a VmList and a VmFunction give false and are specialized into
     * eval; any other pair gives true.
     */
    private boolean fallbackGuard(int stateValue, Object receiverValue, Object arg1Value) {
      if ((stateValue & 0b1) == 0 /* is-not-state_0 map(VmList, VmFunction) */) {
        if (receiverValue instanceof VmList
            && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Both operands run once. Eval is attempted only when its bit is set and both types match.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      final Object arg1Value = this.arg1Node.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active map(VmList, VmFunction) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 map(VmList, VmFunction) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            if (arg1Value instanceof VmFunction) {
              VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        if ((stateValue & 0b10) != 0 /* is-state_0 map(Object, Object) */ ) {
          if (fallbackGuard(stateValue, receiverValue, arg1Value)) {
            return this.fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Sets 0b1 for a matching pair and 0b10 otherwise, always before the route runs.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
          this.state = stateValue | 0b1 /* add-active map(VmList, VmFunction) */;
          return this.eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state = stateValue | 0b10 /* add-active map(Object, Object) */;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.map create(ExpressionNode receiverNode_, ExpressionNode arg1Node_) {
      return new mapNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Same routes as the map node, applied to a different inherited eval.
   */
  @GeneratedBy(ListNodes.mapIndexed.class)
  public static final class mapIndexedNodeGen extends ListNodes.mapIndexed {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private mapIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only when eval is off and both operands fit eval.
     */
    private boolean fallbackGuard(int stateValue, Object receiverValue, Object arg1Value) {
      if ((stateValue & 0b1) == 0 /* is-not-state_0 mapIndexed(VmList, VmFunction) */) {
        if (receiverValue instanceof VmList
            && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic path. Fallback is reached for mismatched operands only when its bit is set.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      final Object arg1Value = this.arg1Node.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active mapIndexed(VmList, VmFunction) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 mapIndexed(VmList, VmFunction) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            if (arg1Value instanceof VmFunction) {
              VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        if ((stateValue & 0b10) != 0 /* is-state_0 mapIndexed(Object, Object) */ ) {
          if (fallbackGuard(stateValue, receiverValue, arg1Value)) {
            return this.fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Fallback accepts every pair, so specialization always completes without an exception.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
          this.state = stateValue | 0b1 /* add-active mapIndexed(VmList, VmFunction) */;
          return this.eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state = stateValue | 0b10 /* add-active mapIndexed(Object, Object) */;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.mapIndexed create(ExpressionNode receiverNode_, ExpressionNode arg1Node_) {
      return new mapIndexedNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback; the structure is identical to the map
   * node.
   */
  @GeneratedBy(ListNodes.mapNonNull.class)
  public static final class mapNonNullNodeGen extends ListNodes.mapNonNull {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private mapNonNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps a matching pair away from an active fallback while eval has not yet been enabled.
     */
    private boolean fallbackGuard(int stateValue, Object receiverValue, Object arg1Value) {
      if ((stateValue & 0b1) == 0 /* is-not-state_0 mapNonNull(VmList, VmFunction) */) {
        if (receiverValue instanceof VmList
            && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Operands are computed first, so respecializing reuses them instead of running the children
     * again.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      final Object arg1Value = this.arg1Node.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active mapNonNull(VmList, VmFunction) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 mapNonNull(VmList, VmFunction) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            if (arg1Value instanceof VmFunction) {
              VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        if ((stateValue & 0b10) != 0 /* is-state_0 mapNonNull(Object, Object) */ ) {
          if (fallbackGuard(stateValue, receiverValue, arg1Value)) {
            return this.fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Stores the route bit in the field first, then delegates to the chosen route.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1Value;
          this.state = stateValue | 0b1 /* add-active mapNonNull(VmList, VmFunction) */;
          return this.eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state = stateValue | 0b10 /* add-active mapNonNull(Object, Object) */;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.mapNonNull create(ExpressionNode receiverNode_, ExpressionNode arg1Node_) {
      return new mapNonNullNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Eval takes a VmList and a VmClass, and fallback the rest; here the argument type is a class
   * value rather than a function.
   */
  @GeneratedBy(ListNodes.filterIsInstance.class)
  public static final class filterIsInstanceNodeGen extends ListNodes.filterIsInstance {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private filterIsInstanceNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off and the operands are a VmList and a VmClass.
     */
    private boolean fallbackGuard(int stateValue, Object receiverValue, Object arg1Value) {
      if ((stateValue & 0b1) == 0 /* is-not-state_0 filterIsInstance(VmList, VmClass) */) {
        if (receiverValue instanceof VmList
            && arg1Value instanceof VmClass) {
          return false;
        }
      }
      return true;
    }

    /**
     * Tests the bit, then the receiver type, then the VmClass type before calling eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      final Object arg1Value = this.arg1Node.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active filterIsInstance(VmList, VmClass) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 filterIsInstance(VmList, VmClass) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            if (arg1Value instanceof VmClass) {
              VmClass arg1NodeValue_ = (VmClass) arg1Value;
              return this.eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
        if ((stateValue & 0b10) != 0 /* is-state_0 filterIsInstance(Object, Object) */ ) {
          if (fallbackGuard(stateValue, receiverValue, arg1Value)) {
            return this.fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Example: state 0 with a VmList and a VmFunction gives 0b10 and fallback, since a function is
     * not a VmClass.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmClass) {
          VmClass arg1NodeValue_ = (VmClass) arg1Value;
          this.state = stateValue | 0b1 /* add-active filterIsInstance(VmList, VmClass) */;
          return this.eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state = stateValue | 0b10 /* add-active filterIsInstance(Object, Object) */;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.filterIsInstance create(ExpressionNode receiverNode_,
        ExpressionNode arg1Node_) {
      return new filterIsInstanceNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback; the state field uses the state_0_ name.
   */
  @GeneratedBy(ListNodes.mapNonNullIndexed.class)
  public static final class mapNonNullIndexedNodeGen extends ListNodes.mapNonNullIndexed {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private mapNonNullIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmList and VmFunction pair while eval is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
        return false;
      }
      return true;
    }

    /**
     * Eval first when both types match, then fallback if allowed, otherwise specialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Both branches write the state before running their route.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.mapNonNullIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNonNullIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a catch-all fallback.
   */
  @GeneratedBy(ListNodes.flatMap.class)
  public static final class flatMapNodeGen extends ListNodes.flatMap {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private flatMapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Sends eval-shaped pairs to specialization until eval is active.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both operands once, then dispatches on the stored bits.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0b1 with a VmList and a null-free non-function argument gives 0b11 and
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.flatMap create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same routes as the flatMap node.
   */
  @GeneratedBy(ListNodes.flatMapIndexed.class)
  public static final class flatMapIndexedNodeGen extends ListNodes.flatMapIndexed {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private flatMapIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off and the operands fit eval.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
        return false;
      }
      return true;
    }

    /**
     * Generic dispatch, with eval taking priority over fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Records the route, then runs it; fallback covers every pair that eval does not.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.flatMapIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Single-route node over a VmList receiver, without fallback.
   */
  @GeneratedBy(ListNodes.flatten.class)
  public static final class flattenNodeGen extends ListNodes.flatten {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private flattenNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Fast path whenever the state is nonzero and the receiver is a VmList.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 and returns eval's VmList. Other receivers throw with the state unchanged.
     */
    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 |= 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] { receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.flatten create(ExpressionNode receiverNode) {
      return new flattenNodeGen(receiverNode);
    }
  }

  /**
   * Eval takes a VmList and a long count, with a fallback. It has an unboxed long path while only
   * eval has been seen.
   */
  @GeneratedBy(ListNodes.take.class)
  public static final class takeNodeGen extends ListNodes.take {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * False only while eval is off and the pair is a VmList with a Long.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long
          ) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Exactly 0b1 selects the primitive path; every other state uses the boxed path.
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* is-not 0:fallback(Object, Object) */
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Reads the count with executeInt. A non-long result arrives in the exception and is passed on
     * as is, which adds the fallback bit.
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
      // The dispatcher guarantees bit 0b1 here, so only the receiver needs testing.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boxed path for state 0 and for any state that includes fallback.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0 with a VmList and the long 2 gives 0b1 and eval; with a String count it
     * gives 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.take create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback and no primitive path.
   */
  @GeneratedBy(ListNodes.takeWhile.class)
  public static final class takeWhileNodeGen extends ListNodes.takeWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * Blocks fallback for matching pairs until eval is active.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction
          ) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tries eval and the guarded fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Writes the chosen bit before the route runs.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.takeWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same long-count shape as the take node: eval(VmList, long), fallback, and an unboxed path.
   */
  @GeneratedBy(ListNodes.takeLast.class)
  public static final class takeLastNodeGen extends ListNodes.takeLast {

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
     * False only for a VmList with a Long while eval is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long
          ) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Primitive path only when the state is exactly 0b1.
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* is-not 0:fallback(Object, Object) */
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * The count is read unboxed. On failure the produced value is reused from the exception, so
     * the child does not run twice.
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
      // State 0b1 is guaranteed by the caller; the assertion restates it.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Handles state 0 and any state with fallback, using boxed values.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active 0:fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Selects eval for a VmList with a Long and fallback otherwise, recording the bit first.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 |= 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      state_0 |= 0b10 /* add-active 0:fallback(Object, Object) */;
      this.state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.takeLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback; its state field is named state_.
   */
  @GeneratedBy(ListNodes.takeLastWhile.class)
  public static final class takeLastWhileNodeGen extends ListNodes.takeLastWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * 0b1 for eval and 0b10 for fallback; the chained assignments below update both the field and
     * the local.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private takeLastWhileNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Returns false when eval is not yet active and the pair fits eval, so the pair enables eval
     * instead of reaching fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic dispatch over evaluated operands, with eval before fallback.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmFunction) {
            VmFunction arg1Value_ = (VmFunction) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * The chained assignment stores the new bits in the field and the local in one step, before
     * the route runs.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.takeLastWhile create(ExpressionNode receiver, ExpressionNode arg1) {
      return new takeLastWhileNodeGen(receiver, arg1);
    }
  }

  /**
   * Eval takes a VmList and a long count, with a fallback; executeLong is its unboxed path.
   */
  @GeneratedBy(ListNodes.drop.class)
  public static final class dropNodeGen extends ListNodes.drop {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Uses the same 0b1 and 0b10 meanings as the other two-route nodes.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private dropNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * False only while eval is off and the pair is a VmList with a Long.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, long) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof Long) {
          return false;
        }
      }
      return true;
    }

    /**
     * Exactly 0b1 sends the call to executeLong; everything else goes to executeGenericFallback.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      if ((state & 0b10) == 0 /* only-active eval(VmList, long) */ && state != 0) {
        return executeLong(state, frameValue);
      }
      return executeGenericFallback(state, frameValue);
    }

    /**
     * Reads the count as a primitive long. If the child yields something else, that value is taken
     * from the exception and specialization follows.
     */
    private Object executeLong(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value;
      try {
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // The caller only reaches here with bit 0b1 set, so the assertion holds and only the
      // receiver's type remains.
      assert (state & 0b1) != 0 /* is-active eval(VmList, long) */;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Boxed path used at state 0 and once fallback has been recorded.
     */
    private Object executeGenericFallback(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, long) */ && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof Long) {
            long arg1Value_ = (Long) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Example: state 0b1 with a non-list receiver gives 0b11 and fallback; later calls then always
     * use the boxed path.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (Long) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, long) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.drop create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropNodeGen(receiver, arg1);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback, and no primitive path.
   */
  @GeneratedBy(ListNodes.dropWhile.class)
  public static final class dropWhileNodeGen extends ListNodes.dropWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_;

    private dropWhileNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Keeps eval-shaped pairs out of fallback until eval is recorded.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Operands are computed once; eval is tried before the guarded fallback.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmFunction) {
            VmFunction arg1Value_ = (VmFunction) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Both the field and the local get the new bit before the route runs.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.dropWhile create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropWhileNodeGen(receiver, arg1);
    }
  }

  /**
   * Same long-count layout as the drop node: executeLong while only eval is active, a boxed path
   * otherwise.
   */
  @GeneratedBy(ListNodes.dropLast.class)
  public static final class dropLastNodeGen extends ListNodes.dropLast {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_;

    private dropLastNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Returns false only for a VmList with a Long while eval is off.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, long) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof Long) {
          return false;
        }
      }
      return true;
    }

    /**
     * The choice between executeLong and the boxed path depends on the stored bits alone.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      if ((state & 0b10) == 0 /* only-active eval(VmList, long) */ && state != 0) {
        return executeLong(state, frameValue);
      }
      return executeGenericFallback(state, frameValue);
    }

    /**
     * Unboxed count read. A non-long value is recovered from the exception and passed to
     * executeAndSpecialize, which then enables fallback.
     */
    private Object executeLong(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value;
      try {
        arg1Value = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Guaranteed by the dispatch that chose this method.
      assert (state & 0b1) != 0 /* is-active eval(VmList, long) */;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        return eval(receiverValue_, arg1Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Boxed dispatch for state 0 and every state containing fallback.
     */
    private Object executeGenericFallback(int state, VirtualFrame frameValue) {
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, long) */ && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof Long) {
            long arg1Value_ = (Long) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Enables eval for a VmList with a Long, fallback for any other pair.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (Long) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, long) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.dropLast create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropLastNodeGen(receiver, arg1);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback; it is built like the dropWhile node.
   */
  @GeneratedBy(ListNodes.dropLastWhile.class)
  public static final class dropLastWhileNodeGen extends ListNodes.dropLastWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_;

    private dropLastWhileNodeGen(ExpressionNode receiver, ExpressionNode arg1) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * False only while eval is off and the pair fits eval.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg1Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Tries eval, then fallback, then specialization, in that order.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg1Value instanceof VmFunction) {
            VmFunction arg1Value_ = (VmFunction) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value)) {
          return fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Records the route, then runs it. Fallback accepts any pair, so nothing is thrown for type
     * reasons.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.dropLastWhile create(ExpressionNode receiver, ExpressionNode arg1) {
      return new dropLastWhileNodeGen(receiver, arg1);
    }
  }

  /**
   * Three-operand node: eval takes a VmList, any middle value and a VmFunction last. Fallback
   * takes any triple.
   */
  @GeneratedBy(ListNodes.fold.class)
  public static final class foldNodeGen extends ListNodes.fold {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private foldNodeGen(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
      this.receiverNode_ = receiver;
      this.arg1Node_ = arg1;
      this.arg2Node_ = arg2;
    }

    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    /**
     * Checks only the receiver and the last operand, since eval accepts any middle value. Example:
     * with eval off, a VmList, 0 and a VmFunction give false.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (!((state & 0b1) != 0 /* is-active eval(VmList, Object, VmFunction) */)) {
        if (receiverValue instanceof VmList && arg2Value instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * All three operands are evaluated in order before dispatch. The middle value goes to eval
     * unchecked.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      Object arg2Value = arg2Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, Object, VmFunction) */
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          if (arg2Value instanceof VmFunction) {
            VmFunction arg2Value_ = (VmFunction) arg2Value;
            return eval(receiverValue_, arg1Value, arg2Value_);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object, Object) */
            && fallbackGuard(state, receiverValue, arg1Value, arg2Value)) {
          return fallback(receiverValue, arg1Value, arg2Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Eval is selected whenever the receiver is a VmList and the last operand is a VmFunction,
     * whatever the middle operand is.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          state_ = state = state | 0b1 /* add-active eval(VmList, Object, VmFunction) */;
          return eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      state_ = state = state | 0b10 /* add-active fallback(Object, Object, Object) */;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static ListNodes.fold create(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
      return new foldNodeGen(receiver, arg1, arg2);
    }
  }
  /**
   * Same three-operand routes as the fold node: eval(VmList, Object, VmFunction) and a catch-all
   * fallback.
   */
  @GeneratedBy(ListNodes.foldBack.class)
  public static final class foldBackNodeGen extends ListNodes.foldBack {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @Node.Child
    private ExpressionNode arg2Node_;
    /**
     * Holds the eval bit 0b1 and the fallback bit 0b10.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private foldBackNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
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

    /**
     * Evaluates the three children in order, then tries eval on the receiver and last-operand
     * types.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, Object, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg2NodeValue_ instanceof VmFunction) {
            VmFunction arg2NodeValue__ = (VmFunction) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Writes the bit into the field before running eval or fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg2NodeValue instanceof VmFunction) {
          VmFunction arg2NodeValue_ = (VmFunction) arg2NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, Object, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue, arg2NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /**
     * Ignores the middle operand: with eval off, any triple with a VmList receiver and a
     * VmFunction last must respecialize.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, Object, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg2NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.foldBack create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldBackNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Three-operand node with the same routes as the foldBack node.
   */
  @GeneratedBy(ListNodes.foldIndexed.class)
  public static final class foldIndexedNodeGen extends ListNodes.foldIndexed {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @Node.Child
    private ExpressionNode arg2Node_;
    /**
     * 0b1 for eval and 0b10 for fallback; the bits are combined, never cleared.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private foldIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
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

    /**
     * Dispatch over the three evaluated operands, with eval before fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, Object, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg2NodeValue_ instanceof VmFunction) {
            VmFunction arg2NodeValue__ = (VmFunction) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Example: state 0 with a VmList, a String and a VmFunction gives 0b1 and eval; a Long last
     * operand gives 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg2NodeValue instanceof VmFunction) {
          VmFunction arg2NodeValue_ = (VmFunction) arg2NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, Object, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue, arg2NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /**
     * False only while eval is off and the receiver and last operand fit eval.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, Object, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg2NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.foldIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldIndexedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback for other pairs.
   */
  @GeneratedBy(ListNodes.reduce.class)
  public static final class reduceNodeGen extends ListNodes.reduce {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private reduceNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Both operands run once, then the bits and types choose a route.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Stores the route bit before running it, so later calls see it even if the route throws.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /**
     * Returns false only for an eval-shaped pair while eval is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.reduce create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two routes as the reduce node.
   */
  @GeneratedBy(ListNodes.reduceOrNull.class)
  public static final class reduceOrNullNodeGen extends ListNodes.reduceOrNull {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    /**
     * Route bits as in reduce: 0b1 for eval, 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private reduceOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Generic dispatch; operand types are tested before each cast.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Matching pairs go to eval and the rest to fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /**
     * Stops fallback from absorbing eval-shaped pairs before eval is active.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.reduceOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback.
   */
  @GeneratedBy(ListNodes.groupBy.class)
  public static final class groupByNodeGen extends ListNodes.groupBy {
    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private groupByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Evaluates both children, then tries eval before the guarded fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */ && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0b10 with a VmList and a VmFunction gives 0b11 and eval.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          {
            state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
            this.state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
        this.state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /**
     * False only while eval is off and the operands match eval.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */ ) {
        if (receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @NeverDefault
    public static ListNodes.groupBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new groupByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Single-operand node with only eval(VmList); unsupported receivers throw.
   */
  @GeneratedBy(ListNodes.min.class)
  public static final class minNodeGen extends ListNodes.min {
    @Node.Child
    private ExpressionNode receiverNode_;
    /**
     * 0 until specialized, then 0b1.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Direct eval once the bit is set and the receiver is a VmList.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 and runs eval, or throws with the state unchanged for any other receiver.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.min create(ExpressionNode receiverNode) {
      return new minNodeGen(receiverNode);
    }
  }

  /**
   * Single-route VmList node, identical in structure to the min node.
   */
  @GeneratedBy(ListNodes.minOrNull.class)
  public static final class minOrNullNodeGen extends ListNodes.minOrNull {
    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Fast path guarded by the bit and the receiver type.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * The only possible transition is from 0 to 0b1.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.minOrNull create(ExpressionNode receiverNode) {
      return new minOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Single-route VmList node without a fallback.
   */
  @GeneratedBy(ListNodes.max.class)
  public static final class maxNodeGen extends ListNodes.max {
    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * A non-list receiver deoptimizes and then fails in executeAndSpecialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Records the eval route before calling it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.max create(ExpressionNode receiverNode) {
      return new maxNodeGen(receiverNode);
    }
  }

  /**
   * Single-route VmList node without a fallback.
   */
  @GeneratedBy(ListNodes.maxOrNull.class)
  public static final class maxOrNullNodeGen extends ListNodes.maxOrNull {
    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * Receiver evaluated once, then tested for the fast path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList) */ && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets 0b1 and returns eval's result, or reports the unsupported receiver value.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        {
          state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
          this.state_0_ = state_0;
          return eval(receiverNodeValue_);
        }
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListNodes.maxOrNull create(ExpressionNode receiverNode) {
      return new maxOrNullNodeGen(receiverNode);
    }
  }

  /**
   * @see ListNodes#minBy
   */
  @GeneratedBy(ListNodes.minBy.class)
  public static final class minByNodeGen extends ListNodes.minBy {

    /**
     * Receiver operand. Its value decides eval versus fallback together with the function operand.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 marks eval and 0b10 marks fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off and the pair is a VmList with a VmFunction.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Masking with 0b11 covers both route bits; no other bit is ever set, so this equals a nonzero
     * test. Fallback is called through super explicitly.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Computes the next state in a local, then stores it in the field and the working copy before
     * running the route.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.minBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxBy
   */
  @GeneratedBy(ListNodes.maxBy.class)
  public static final class maxByNodeGen extends ListNodes.maxBy {

    /**
     * Receiver operand for the maxBy node, whose routes are the same as minBy's.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b01 marks eval and 0b10 marks fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * The mask 0b01 is the same bit as 0b1 in the other nodes.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b01) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Tries eval when both types match, then fallback through super when its guard passes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b01) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0 with a VmList and a String gives 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b01;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#minByOrNull
   */
  @GeneratedBy(ListNodes.minByOrNull.class)
  public static final class minByOrNullNodeGen extends ListNodes.minByOrNull {

    /**
     * Receiver operand; evaluated once per call.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Route bits: 0b01 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minByOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for an eval-shaped pair while eval is off.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b01) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Dispatch over both evaluated operands with nested type tests.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b01) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Stores the next state before running the route.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b01;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.minByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxByOrNull
   */
  @GeneratedBy(ListNodes.maxByOrNull.class)
  public static final class maxByOrNullNodeGen extends ListNodes.maxByOrNull {

    /**
     * Receiver operand for the maxByOrNull node.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxByOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Blocks fallback for matching pairs until eval is active.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Eval first, fallback second, and specialization if neither applies.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Chooses a route by both operand types and records it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#minWith
   */
  @GeneratedBy(ListNodes.minWith.class)
  public static final class minWithNodeGen extends ListNodes.minWith {

    /**
     * Receiver operand for the minWith node.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Route bits for eval and fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off and the operands fit eval.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Generic dispatch identical to the minBy node's.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0b1 with a non-list receiver gives 0b11 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.minWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxWith
   */
  @GeneratedBy(ListNodes.maxWith.class)
  public static final class maxWithNodeGen extends ListNodes.maxWith {

    /**
     * Receiver operand for the maxWith node.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Forces matching pairs into eval the first time they appear.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Two operands evaluated once, then routed by the stored bits.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Records the route before running it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#minWithOrNull
   */
  @GeneratedBy(ListNodes.minWithOrNull.class)
  public static final class minWithOrNullNodeGen extends ListNodes.minWithOrNull {

    /**
     * Receiver operand for the minWithOrNull node.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Same two route bits as the neighbouring nodes.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private minWithOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmList and VmFunction pair while eval is off.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Eval when enabled and matching, otherwise the guarded fallback, otherwise specialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Stores the next state in the field and the local, then runs eval or fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.minWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * @see ListNodes#maxWithOrNull
   */
  @GeneratedBy(ListNodes.maxWithOrNull.class)
  public static final class maxWithOrNullNodeGen extends ListNodes.maxWithOrNull {

    /**
     * Receiver operand for the maxWithOrNull node.
     */
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private maxWithOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is off and both types match eval.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0  /* only-active eval(VmList, VmFunction) */ && receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Generic dispatch with nested type tests.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* is-active eval(VmList, VmFunction) || fallback(Object, Object) */) {
        if ((state & 0b1) != 0 /* is-active eval(VmList, VmFunction) */) {
          if (receiverNodeValue_ instanceof VmList) {
            VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (this.fallbackGuard_(state, receiverNodeValue_, arg1NodeValue_)) {
            return super.fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Chooses and records the route; fallback covers every pair that eval does not.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          int next_state_0 = state | 0b1;
          state_0_ = state = next_state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      int next_state_0 = state | 0b10;
      state_0_ = state = next_state_0;
      return super.fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.maxWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Single-operand node with only eval(VmList); non-list receivers throw.
   */
  @GeneratedBy(ListNodes.sort.class)
  public static final class sortNodeGen extends ListNodes.sort {

    @Child private ExpressionNode receiverNode_;
    /**
     * 0 until a VmList receiver arrives, then 0b1.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Any nonzero state means eval is active, since 0b1 is the only bit this node sets.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList) */ ) {
        if (receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Stores 0b1 and returns eval's VmList, or throws with the state unchanged.
     */
    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList) */;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static ListNodes.sort create(ExpressionNode receiverNode) {
      return new sortNodeGen(receiverNode);
    }
  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback for other pairs.
   */
  @GeneratedBy(ListNodes.sortBy.class)
  public static final class sortByNodeGen extends ListNodes.sortBy {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only while eval is off for a VmList with a VmFunction.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both operands, then tries eval and the guarded fallback.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, VmFunction) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * One combined type test picks the route; the field is updated before the route runs.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.sortBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same routes as the sortBy node.
   */
  @GeneratedBy(ListNodes.sortWith.class)
  public static final class sortWithNodeGen extends ListNodes.sortWith {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    /**
     * Route bits as in sortBy.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps eval-shaped pairs out of fallback until eval is recorded.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, VmFunction) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Generic dispatch with eval first.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, VmFunction) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, VmFunction) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0 with a VmList and a VmFunction gives 0b1 and eval.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof VmFunction) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, VmFunction) */;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.sortWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Eval takes a VmList receiver and any argument, so only the receiver's type decides the route.
   */
  @GeneratedBy(ListNodes.add.class)
  public static final class addNodeGen extends ListNodes.add {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    /**
     * 0b1 for eval(VmList, Object) and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private addNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Checks only the receiver, because eval accepts every argument.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, Object) */
          && ((receiverNodeValue instanceof VmList))) {
        return false;
      }
      return true;
    }

    /**
     * The argument goes to eval unchecked; fallback only sees receivers that are not VmLists once
     * eval is active.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, Object) || fallback(Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, Object) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_);
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0 with a VmList and a String gives 0b1 and eval; a String receiver gives 0b10
     * and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, Object) */;
        return eval(receiverNodeValue_, arg1NodeValue);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.add create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new addNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Three-operand node: eval takes a VmList, a long index and any value. It has an unboxed index
   * path while only eval has been seen.
   */
  @GeneratedBy(ListNodes.replaceOrNull.class)
  public static final class replaceOrNullNodeGen extends ListNodes.replaceOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;
    /**
     * 0b1 for eval(VmList, long, Object) and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceOrNullNodeGen(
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
     * Ignores the third operand: with eval off, a VmList with a Long index must respecialize
     * rather than reach fallback.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, long, Object) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof Long))) {
        return false;
      }
      return true;
    }

    /**
     * Exactly 0b1 selects the primitive index path; other states use boxed values.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = this.state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmList, long, Object) */
          && state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Reads the index unboxed. On failure, the third operand is still evaluated before
     * specializing, so all children run once and in order.
     */
    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      // The third operand is passed to eval as is, so only the receiver's type is left to test.
      assert (state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Boxed path for state 0 and any state including fallback.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Eval is chosen for a VmList with a Long index, whatever the third value is; everything else
     * goes to fallback.
     */
    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        long arg1NodeValue_ = (long) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, long, Object) */;
        return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static ListNodes.replaceOrNull create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceOrNullNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Same routes and primitive index path as the replaceOrNull node.
   */
  @GeneratedBy(ListNodes.replace.class)
  public static final class replaceNodeGen extends ListNodes.replace {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;
    /**
     * 0b1 for eval and 0b10 for fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceNodeGen(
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
     * False only while eval is off and the receiver and index fit eval.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not-state_0 eval(VmList, long, Object) */
          && ((receiverNodeValue instanceof VmList)
              && (arg1NodeValue instanceof Long))) {
        return false;
      }
      return true;
    }

    /**
     * State 0b1 alone takes the unboxed index path.
     */
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = this.state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmList, long, Object) */
          && state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Index read as a long. A failure recovers the produced value from the exception and evaluates
     * the remaining operand before specializing.
     */
    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      // The caller guarantees bit 0b1, which the assertion restates.
      assert (state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Boxed dispatch, with the index unboxed only after its instanceof test.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-state_0 eval(VmList, long, Object) || fallback(Object, Object, Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-state_0 eval(VmList, long, Object) */
            && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue_);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */
            && (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Example: state 0b1 with a String index gives 0b11 and fallback.
     */
    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList
          && arg1NodeValue instanceof Long) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        long arg1NodeValue_ = (long) arg1NodeValue;
        this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 eval(VmList, long, Object) */;
        return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue);
      }
      this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 fallback(Object, Object, Object) */;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static ListNodes.replace create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Four-operand node: eval takes a VmList, two long bounds and a VmCollection. Fallback takes
   * anything, and an unboxed path reads both bounds while only eval is active.
   */
  @GeneratedBy(ListNodes.replaceRange.class)
  public static final class replaceRangeNodeGen extends ListNodes.replaceRange {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @Node.Child private ExpressionNode arg3Node_;
    // bit 0: typed specialization active, bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceRangeNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
      this.arg3Node_ = arg3Node;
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

    @Override
    protected ExpressionNode getArg3Node() {
      return arg3Node_;
    }

    /**
     * False only while eval is off and all four operands fit eval.
     */
    private boolean fallbackGuard_(
        int state_0,
        Object receiverNodeValue,
        Object arg1NodeValue,
        Object arg2NodeValue,
        Object arg3NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          if (arg2NodeValue instanceof Long) {
            if (arg3NodeValue instanceof VmCollection) {
              return false;
            }
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Exactly 0b1 selects the path with primitive bounds.
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0
          && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Reads the bounds as longs, in order. On a failure, the operands not yet run are evaluated
     * generically, so every child executes once before specializing.
     */
    private Object executeGeneric_long_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue, arg3NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult(), arg3NodeValue);
      }
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      // The caller guarantees the eval bit; the receiver and collection types still need testing.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg3NodeValue_ instanceof VmCollection) {
          VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_, arg3NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    /**
     * Boxed path that tests all four types before calling eval.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            if (arg2NodeValue_ instanceof Long) {
              long arg2NodeValue__ = (long) arg2NodeValue_;
              if (arg3NodeValue_ instanceof VmCollection) {
                VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__, arg3NodeValue__);
              }
            }
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    /**
     * Any mismatch in the nested tests leads to fallback. Example: a VmList, 0, 2 and a String
     * give 0b10.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue, Object arg3NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            if (arg3NodeValue instanceof VmCollection) {
              VmCollection arg3NodeValue_ = (VmCollection) arg3NodeValue;
              this.state_0_ = state_0 = state_0 | 0b1;
              return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
            }
          }
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue, arg3NodeValue);
    }

    @NeverDefault
    public static ListNodes.replaceRange create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node, ExpressionNode arg3Node) {
      return new replaceRangeNodeGen(receiverNode, arg1Node, arg2Node, arg3Node);
    }

  }

  /**
   * Same four-operand routes and primitive-bounds path as the replaceRange node.
   */
  @GeneratedBy(ListNodes.replaceRangeOrNull.class)
  public static final class replaceRangeOrNullNodeGen extends ListNodes.replaceRangeOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @Node.Child private ExpressionNode arg3Node_;
    // bit 0: typed specialization active, bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceRangeOrNullNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
      this.arg3Node_ = arg3Node;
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

    @Override
    protected ExpressionNode getArg3Node() {
      return arg3Node_;
    }

    /**
     * Keeps fully matching operand sets out of fallback until eval is enabled.
     */
    private boolean fallbackGuard_(
        int state_0,
        Object receiverNodeValue,
        Object arg1NodeValue,
        Object arg2NodeValue,
        Object arg3NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          if (arg2NodeValue instanceof Long) {
            if (arg3NodeValue instanceof VmCollection) {
              return false;
            }
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Chooses the primitive-bounds path only for state 0b1.
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0
          && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Each bound is read unboxed. On a failure, the remaining operands are still evaluated in
     * order before specializing.
     */
    private Object executeGeneric_long_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue, arg3NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult(), arg3NodeValue);
      }
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      // Guaranteed by the dispatcher's state check.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg3NodeValue_ instanceof VmCollection) {
          VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_, arg3NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    /**
     * Boxed dispatch covering state 0 and every state with fallback.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            if (arg2NodeValue_ instanceof Long) {
              long arg2NodeValue__ = (long) arg2NodeValue_;
              if (arg3NodeValue_ instanceof VmCollection) {
                VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__, arg3NodeValue__);
              }
            }
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    /**
     * Records the route before running it, so a throwing route is still remembered.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue, Object arg3NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            if (arg3NodeValue instanceof VmCollection) {
              VmCollection arg3NodeValue_ = (VmCollection) arg3NodeValue;
              this.state_0_ = state_0 = state_0 | 0b1;
              return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
            }
          }
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue, arg3NodeValue);
    }

    @NeverDefault
    public static ListNodes.replaceRangeOrNull create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node, ExpressionNode arg3Node) {
      return new replaceRangeOrNullNodeGen(receiverNode, arg1Node, arg2Node, arg3Node);
    }

  }

  /**
   * Eval takes a VmList and a long count, with a fallback and an unboxed count path.
   */
  @GeneratedBy(ListNodes.repeat.class)
  public static final class repeatNodeGen extends ListNodes.repeat {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0: typed specialization active, bit 1: fallback active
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
     * False only while eval is off and the pair is a VmList with a Long.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // State 0b1 alone selects the primitive count path.
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Unboxed count read. A non-long value is recovered from the exception and specializing adds
     * the fallback bit.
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
      // Holds because this method is reached only for state 0b1.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boxed dispatch for every state other than exactly 0b1.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: state 0 with a VmList and the long 3 gives 0b1 and eval.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.repeat create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new repeatNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * Eval takes a VmList and a VmFunction, with a fallback and a long-typed entry.
   */
  @GeneratedBy(ListNodes.count.class)
  public static final class countNodeGen extends ListNodes.count {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0: typed specialization active, bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private countNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only while eval is off for a VmList with a VmFunction.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    /**
     * Generic dispatch over both evaluated operands.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed long entry. With fallback seen, it defers to executeGeneric and VmTypesGen.expectLong,
     * the only sources of the declared exception; otherwise matching operands return eval's long
     * directly.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Records the bit for the chosen route before running it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.count create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new countNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * Eval takes a VmList and a String, with a fallback for other pairs.
   */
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
     * False only while eval is off and the pair is a VmList with a String.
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

    /**
     * Both operands are evaluated once; eval requires both types to match.
     */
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
        if ((state & 0b10) != 0
            && this.fallbackGuard(state, receiverValue, arg1Value)) {
          return this.fallback(receiverValue, arg1Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * The compound assignment updates the local and the field together. Example: state 0 with a
     * VmList and a Long gives 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmList
          && (arg1Value instanceof String)) {
        VmList receiverValue_ = (VmList) receiverValue;
        String arg1Value_ = (String) arg1Value;
        this.state = (state |= 0b1);
        return eval(receiverValue_, arg1Value_);
      } else {
        this.state = (state |= 0b10);
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static ListNodes.join create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new joinNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Eval takes a VmList and a VmCollection, with a fallback.
   */
  @GeneratedBy(ListNodes.zip.class)
  public static final class zipNodeGen extends ListNodes.zip {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    /**
     * 0b1 for eval and 0b10 for fallback.
     */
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
     * Returns false only while eval is off for a VmList with a VmCollection.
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

    /**
     * Eval first, then the guarded fallback, then specialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      Object arg1Value = arg1Node.executeGeneric(frameValue);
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
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Chooses the route by both types and stores the bit first.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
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

  /**
   * Single-operand node with only eval(VmList); non-list receivers throw.
   */
  @GeneratedBy(ListNodes.reverse.class)
  public static final class reverseNodeGen extends ListNodes.reverse {

    @Node.Child private ExpressionNode receiverNode;
    /**
     * 0 until a VmList receiver arrives, then 0b1.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private reverseNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Direct eval once the bit is set and the receiver matches.
     */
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

    /**
     * Sets 0b1 and returns eval's VmList, or throws with the state unchanged.
     */
    private VmList executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.reverse create(ExpressionNode receiverNode) {
      return new reverseNodeGen(receiverNode);
    }
  }

  /**
   * Single-route node whose eval yields a VmList from a VmList receiver.
   */
  @GeneratedBy(ListNodes.toList.class)
  public static final class toListNodeGen extends ListNodes.toList {

    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private toListNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Fast path guarded by the bit and the receiver type.
     */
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

    /**
     * The only transition is from 0 to 0b1; other receivers throw.
     */
    private VmList executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toList create(ExpressionNode receiverNode) {
      return new toListNodeGen(receiverNode);
    }
  }

  /**
   * Single-route node whose eval yields a VmSet from a VmList receiver.
   */
  @GeneratedBy(ListNodes.toSet.class)
  public static final class toSetNodeGen extends ListNodes.toSet {

    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private toSetNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Receiver evaluated once and reused if specialization is needed.
     */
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

    /**
     * Records 0b1, then returns eval's VmSet.
     */
    private VmSet executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toSet create(ExpressionNode receiverNode) {
      return new toSetNodeGen(receiverNode);
    }
  }

  /**
   * Three-operand node: eval takes a VmList and two VmFunctions, and fallback takes any other
   * triple.
   */
  @GeneratedBy(ListNodes.toMap.class)
  public static final class toMapNodeGen extends ListNodes.toMap {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    /**
     * 0b1 for eval and 0b10 for fallback.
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
     * False only while eval is off and all three operands fit eval.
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

    /**
     * All three operands run once, in order, before dispatch.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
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
        if ((state & 0b10) != 0
            && this.fallbackGuard(state, receiverValue, arg1Value, arg2Value)) {
          return this.fallback(receiverValue, arg1Value, arg2Value);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Example: a VmList, a VmFunction and a String at state 0 give 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state;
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

  /**
   * Single-route node whose eval yields a VmListing from a VmList receiver.
   */
  @GeneratedBy(ListNodes.toListing.class)
  public static final class toListingNodeGen extends ListNodes.toListing {

    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private toListingNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Fast path once the bit is set and the receiver is a VmList.
     */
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

    /**
     * Sets 0b1 and returns eval's VmListing, or throws for any other receiver.
     */
    private VmListing executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toListing create(ExpressionNode receiverNode) {
      return new toListingNodeGen(receiverNode);
    }
  }

  /**
   * Single-route node whose eval yields a VmDynamic from a VmList receiver.
   */
  @GeneratedBy(ListNodes.toDynamic.class)
  public static final class toDynamicNodeGen extends ListNodes.toDynamic {

    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private toDynamicNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Direct eval when specialized; otherwise it leaves compiled code and specializes.
     */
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

    /**
     * Records the route before running eval; non-list receivers throw.
     */
    private VmDynamic executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(receiverValue_);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverValue);
      }
    }

    @NeverDefault
    public static ListNodes.toDynamic create(ExpressionNode receiverNode) {
      return new toDynamicNodeGen(receiverNode);
    }
  }

  /**
   * Single-route node whose eval also receives the frame and yields VmBytes.
   */
  @GeneratedBy(ListNodes.toBytes.class)
  public static final class toBytesNodeGen extends ListNodes.toBytes {

    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state;

    private toBytesNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Passes the current frame through to eval on both the fast path and the specialization path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue = receiverNode.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof VmList) {
          VmList receiverValue_ = (VmList) receiverValue;
          return this.eval(frameValue, receiverValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frameValue, receiverValue);
    }

    /**
     * Takes the frame as well as the receiver because eval needs it. It sets 0b1 before calling
     * eval, or throws for a non-list receiver.
     */
    private VmBytes executeAndSpecialize(VirtualFrame frameValue, Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverValue_ = (VmList) receiverValue;
        this.state = (state |= 0b1);
        return eval(frameValue, receiverValue_);
      } else {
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
