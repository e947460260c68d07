/*
 * Holds the specialized executable nodes for the listing operations, one nested final class per
 * operation, each built only through its static create method from the expression nodes for the
 * receiver and any arguments. On every execution a node evaluates its children in order (receiver
 * first, then arguments) and checks the values against a small bit set in state_0_. If the values
 * match an already active case, it calls the inherited eval (or fallback) directly. Otherwise it
 * drops to the interpreter, invalidates compiled code, sets the matching bit in
 * executeAndSpecialize and then computes the result. Bits are only ever added, never cleared, so
 * each node's state moves in one direction from 0 towards all of its bits set.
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
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Serves only as a namespace: it has no fields or instances of its own, and callers reach each
 * operation through the nested class's create method, typed as the ListingNodes base class it
 * extends.
 */
@GeneratedBy(ListingNodes.class)
public final class ListingNodesFactory {

  /**
   * Length operation with a single case, a VmListing receiver; any other receiver type is reported
   * as unsupported instead of being routed to a fallback.
   */
  @GeneratedBy(ListingNodes.length.class)
  public static final class lengthNodeGen extends ListingNodes.length {
    /**
     * Marked as a child so the Truffle runtime adopts the receiver expression into this node's
     * tree; getReceiverNode hands the same instance to the superclass.
     */
    @Node.Child private ExpressionNode receiverNode;
    /**
     * Bit 0b1 means the VmListing case has been seen; 0 means no call has succeeded yet.
     * CompilationFinal lets compiled code treat the value as a constant, which is why every change
     * to it is preceded by transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lengthNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Generic entry point, returning the eval result boxed as Object; it shares the fast-path test
     * and the slow path with executeInt below.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The field is copied into a local once, so both tests in the condition below see the same
      // value even if another path updates the field meanwhile.
      int state_0 = state_0_;
      // The receiver is evaluated before the state is checked, so its side effects and exceptions
      // happen on every call, whether or not the fast path is then taken.
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active length(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      // Reached on the first call, or when the receiver is not a VmListing; deoptimizing here
      // keeps the specialization step out of compiled code, and invalidation forces a recompile
      // against the updated state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Despite its name this returns long, the same type executeAndSpecialize returns, so a caller
     * that wants a primitive skips the boxing done by executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active length(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Slow path shared by both execute methods. For example, with state 0 and a VmListing
     * receiver, the state becomes 0b1 and eval runs; with a String receiver, nothing changes and
     * the exception below is thrown.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        // The bit is stored before eval runs, so an exception thrown from eval still leaves the
        // case marked active for later calls.
        state_0 = state_0 | 0b1 /* add-active length(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // The state is left untouched on this path, so a later call with a different receiver still
      // gets its own chance to specialize instead of failing permanently.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    /**
     * NeverDefault tells the DSL that this factory never yields null, so cached uses of it need no
     * default-value check.
     */
    @NeverDefault
    public static ListingNodes.length create(ExpressionNode receiverNode) {
      return new lengthNodeGen(receiverNode);
    }
  }

  /**
   * IsEmpty operation, laid out like length, except that its typed entry point is executeBoolean
   * and its slow path yields a boolean.
   */
  @GeneratedBy(ListingNodes.isEmpty.class)
  public static final class isEmptyNodeGen extends ListingNodes.isEmpty {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private isEmptyNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active isEmpty(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Lets a boolean-consuming parent take the result without boxing; the receiver is still
     * evaluated through executeGeneric, because its type is only checked here.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active isEmpty(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Returns a primitive boolean so that executeBoolean can pass it on directly, while
     * executeGeneric boxes it.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active isEmpty(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.isEmpty create(ExpressionNode receiverNode) {
      return new isEmptyNodeGen(receiverNode);
    }
  }

  /**
   * LastIndex operation; it has the same shape as length, with a long-typed executeInt entry point
   * and a long slow path.
   */
  @GeneratedBy(ListingNodes.lastIndex.class)
  public static final class lastIndexNodeGen extends ListingNodes.lastIndex {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active lastIndex(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Runs the same check as executeGeneric; on a VmListing receiver with the bit set it returns
     * eval's long without boxing.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active lastIndex(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * With a VmListing receiver, the bit is set and eval's long result is returned; any other
     * receiver raises UnsupportedSpecializationException with the node and value, and the state is
     * unchanged.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active lastIndex(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.lastIndex create(ExpressionNode receiverNode) {
      return new lastIndexNodeGen(receiverNode);
    }
  }

  /**
   * GetOrNull operation over a receiver and one argument, using two bits: 0b1 for a VmListing
   * receiver with a Long argument, 0b10 for the inherited fallback, which takes all other
   * combinations, so this node never throws UnsupportedSpecializationException itself.
   */
  @GeneratedBy(ListingNodes.getOrNull.class)
  public static final class getOrNullNodeGen extends ListingNodes.getOrNull {
    @Node.Child private ExpressionNode receiverNode;
    /**
     * Child for the argument; the typed path asks it for a long through executeInt, while the
     * generic path asks for an Object.
     */
    @Node.Child private ExpressionNode arg1Node;
    /**
     * Valid values are 0, 0b1, 0b10 and 0b11; only 0b1 alone selects the typed executeLong path in
     * executeGeneric.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private getOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Public here while getReceiverNode is protected, matching the visibility each accessor has in
     * the superclass it overrides.
     */
    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * Stops the fallback from claiming values that the main case would take but has not yet been
     * activated for. With state 0b10, a VmListing and a Long return false, so executeGenericNode
     * goes to the slow path, which adds 0b1; once 0b1 is set the guard always returns true.
     */
    private boolean fallbackGuard(int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active getOrNull(VmListing, long) */)
          && receiverNodeValue instanceof VmListing
          && arg1NodeValue0 instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Chooses between two bodies based on the state snapshot: the long-typed body when only the
     * main case is active, and the generic body otherwise, including state 0.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // True only for state exactly 0b1; with 0b11 the argument could be of any type, so the
      // argument cannot be requested as a long.
      if ((state_0 & 0b10) == 0 /* is-not-active fallback(Object, Object) */
          && state_0 != 0 /* is-active getOrNull(VmListing, long) */) {
        return executeLong(state_0, frameValue);
      }
      return executeGenericNode(state_0, frameValue);
    }

    /**
     * Typed body: reads the receiver generically and the argument as a primitive, avoiding a Long
     * allocation for the index on the common path.
     */
    private Object executeLong(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      long arg1NodeValue0;
      try {
        // If the argument yields something other than a long, executeInt throws, and the caught
        // exception carries the actual value so it is not evaluated a second time.
        arg1NodeValue0 = this.arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The receiver has already been evaluated, so both values are passed on as they are; a
        // non-Long argument fails the main case there and activates the fallback, making the state
        // 0b11.
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      // Holds because this body is entered only from executeGeneric when the state is exactly 0b1.
      assert (state_0 & 0b1) != 0 /* is-active getOrNull(VmListing, long) */;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_, arg1NodeValue0);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Here the long is boxed to a Long, so executeAndSpecialize sees a matching argument; the
      // non-VmListing receiver then sends it to the fallback, which adds 0b10.
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Generic body used for state 0, 0b10 and 0b11; both children are evaluated as Objects before
     * any state test, in receiver-then-argument order.
     */
    private Object executeGenericNode(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      // With state 0, neither case can be active, so this skips straight to the slow path.
      if (state_0 != 0 /* is-active getOrNull(VmListing, long) || fallback(Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active getOrNull(VmListing, long) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg1NodeValue0 instanceof Long) {
          // Unboxed only after the instanceof test, so the cast cannot fail.
          long arg1NodeValue0_ = (Long) arg1NodeValue0;
          return eval(receiverNodeValue_, arg1NodeValue0_);
        }
        // The fallback runs only when its bit is set and the guard allows it; a VmListing with a
        // Long while 0b1 is still clear is sent to the slow path instead.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Checks the main case first and always succeeds. For example, from state 0, a VmListing with
     * 2L sets 0b1 and calls eval; a VmListing with a String then sets 0b10, making state 0b11, and
     * calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof Long) {
        long arg1NodeValue0_ = (Long) arg1NodeValue0;
        state_0 = state_0 | 0b1 /* add-active getOrNull(VmListing, long) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      // Every value combination not matched above ends here, so this node has no unsupported-type
      // error of its own; whatever fallback does with the values decides the outcome.
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Takes the receiver and argument nodes in the order the execute methods evaluate them.
     */
    @NeverDefault
    public static ListingNodes.getOrNull create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new getOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * GetOrDefault operation with the same two-bit scheme, guard and typed long argument path as
   * getOrNull; only the inherited eval and fallback it calls differ.
   */
  @GeneratedBy(ListingNodes.getOrDefault.class)
  public static final class getOrDefaultNodeGen extends ListingNodes.getOrDefault {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private getOrDefaultNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only while 0b1 is clear and the values are a VmListing and a Long; that forces
     * the slow path to add the main case instead of letting an already active fallback take values
     * the main case should handle.
     */
    private boolean fallbackGuard(int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active getOrDefault(VmListing, long) */)
          && receiverNodeValue instanceof VmListing
          && arg1NodeValue0 instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // State trace: 0 goes to the generic body and the slow path; 0b1 goes to executeLong; 0b10
      // or 0b11 go to the generic body for good, because bits are never removed.
      if ((state_0 & 0b10) == 0 /* is-not-active fallback(Object, Object) */
          && state_0 != 0 /* is-active getOrDefault(VmListing, long) */) {
        return executeLong(state_0, frameValue);
      }
      return executeGenericNode(state_0, frameValue);
    }

    /**
     * Used only while the main case alone is active; any type surprise in either child sends
     * execution back to the slow path after invalidation.
     */
    private Object executeLong(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      long arg1NodeValue0;
      try {
        // The argument is requested as a primitive; a result of another type comes back through
        // UnexpectedResultException and is forwarded unchanged.
        arg1NodeValue0 = this.arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      assert (state_0 & 0b1) != 0 /* is-active getOrDefault(VmListing, long) */;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_, arg1NodeValue0);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Rechecks each case against the freshly evaluated values, because another type may appear at
     * any call, even after specialization.
     */
    private Object executeGenericNode(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      // A zero state means no case has been seen yet, so both case checks are skipped.
      if (state_0 != 0 /* is-active getOrDefault(VmListing, long) || fallback(Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active getOrDefault(VmListing, long) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg1NodeValue0 instanceof Long) {
          long arg1NodeValue0_ = (Long) arg1NodeValue0;
          return eval(receiverNodeValue_, arg1NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Slow path: a VmListing with a Long adds 0b1 and calls eval with the unboxed index; anything
     * else adds 0b10 and calls fallback with the original Objects.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof Long) {
        long arg1NodeValue0_ = (Long) arg1NodeValue0;
        state_0 = state_0 | 0b1 /* add-active getOrDefault(VmListing, long) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.getOrDefault create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new getOrDefaultNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * IsDistinct operation with a single VmListing case, exposing both an Object entry point and an
   * unboxed boolean entry point.
   */
  @GeneratedBy(ListingNodes.isDistinct.class)
  public static final class isDistinctNodeGen extends ListingNodes.isDistinct {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private isDistinctNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active isDistinct(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Same test as executeGeneric but returns the primitive boolean from eval, so a condition node
     * can consume it without boxing.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active isDistinct(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Slow path: it sets 0b1 for a VmListing and returns eval's boolean; any other receiver raises
     * UnsupportedSpecializationException, leaving the state as it was.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active isDistinct(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.isDistinct create(ExpressionNode receiverNode) {
      return new isDistinctNodeGen(receiverNode);
    }
  }

  /**
   * IsDistinctBy operation over a receiver and a function argument: bit 0b1 covers a VmListing
   * with a VmFunction, and bit 0b10 covers the fallback for every other pair.
   */
  @GeneratedBy(ListingNodes.isDistinctBy.class)
  public static final class isDistinctByNodeGen extends ListingNodes.isDistinctBy {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private isDistinctByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Same protective role as in the other two-bit nodes, here keyed on a VmListing receiver and a
     * VmFunction argument; for example, with only 0b10 set, such a pair yields false and gets the
     * main case activated.
     */
    private boolean fallbackGuard(
        int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active isDistinctBy(VmListing, VmFunction) */)
          && receiverNodeValue instanceof VmListing
          && arg1NodeValue0 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Unlike getOrNull there is no typed argument path: both children are always evaluated as
     * Objects, and each case is tested in turn.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active isDistinctBy(VmListing, VmFunction) || fallback(Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active isDistinctBy(VmListing, VmFunction) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
          return eval(receiverNodeValue_, arg1NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Boolean entry point. Because the fallback may return a non-boolean value, the method
     * declares UnexpectedResultException for the case where a boolean cannot be produced.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Once the fallback is active, the result type is no longer fixed, so the work is delegated
      // to executeGeneric; this happens before the children are evaluated here, so they still run
      // only once per call.
      if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        // expectBoolean narrows the generic result; a non-boolean value reaches the caller through
        // the declared UnexpectedResultException instead of being lost.
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      // Only the main case can apply here because the fallback bit was clear; with state 0, the
      // bit test fails and the slow path runs.
      if ((state_0 & 0b1) != 0 /* is-active isDistinctBy(VmListing, VmFunction) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The slow path returns an Object, because it may have just activated the fallback, so its
      // result is narrowed the same way as in the delegating branch above.
      return VmTypesGen.expectBoolean(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue0));
    }

    /**
     * For example, a VmListing with a VmFunction from state 0 makes the state 0b1 and returns
     * eval's result; a VmListing with a Long argument afterwards adds 0b10, making the state 0b11,
     * and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
        state_0 = state_0 | 0b1 /* add-active isDistinctBy(VmListing, VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.isDistinctBy create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new isDistinctByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Distinct operation with a single VmListing case and only the generic entry point; the slow
   * path shows that eval returns a VmListing.
   */
  @GeneratedBy(ListingNodes.distinct.class)
  public static final class distinctNodeGen extends ListingNodes.distinct {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private distinctNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active distinct(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Typed as VmListing, the declared result type of the inherited eval, which executeGeneric
     * returns as an Object; any other receiver raises UnsupportedSpecializationException.
     */
    private VmListing executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active distinct(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.distinct create(ExpressionNode receiverNode) {
      return new distinctNodeGen(receiverNode);
    }
  }

  /**
   * Single-case node for first: the receiver must be a VmListing, and any other type raises
   * UnsupportedSpecializationException from the slow path, leaving the state at its prior value.
   */
  @GeneratedBy(ListingNodes.first.class)
  public static final class firstNodeGen extends ListingNodes.first {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private firstNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active first(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * The result is passed through as an Object, since this operation has no typed entry point.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active first(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.first create(ExpressionNode receiverNode) {
      return new firstNodeGen(receiverNode);
    }
  }

  /**
   * Same single-bit shape as first, calling its own inherited eval; a non-VmListing receiver is
   * never handled, only reported as unsupported.
   */
  @GeneratedBy(ListingNodes.firstOrNull.class)
  public static final class firstOrNullNodeGen extends ListingNodes.firstOrNull {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private firstOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active firstOrNull(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active firstOrNull(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.firstOrNull create(ExpressionNode receiverNode) {
      return new firstOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Single-case node for last, with one state bit and only the generic entry point.
   */
  @GeneratedBy(ListingNodes.last.class)
  public static final class lastNodeGen extends ListingNodes.last {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active last(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Sets 0b1 for a VmListing receiver and calls eval; otherwise it throws, carrying the receiver
     * node and its value so the error can name both.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active last(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.last create(ExpressionNode receiverNode) {
      return new lastNodeGen(receiverNode);
    }
  }

  /**
   * Single-case node for lastOrNull; its control flow matches last, with its own inherited eval.
   */
  @GeneratedBy(ListingNodes.lastOrNull.class)
  public static final class lastOrNullNodeGen extends ListingNodes.lastOrNull {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active lastOrNull(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active lastOrNull(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.lastOrNull create(ExpressionNode receiverNode) {
      return new lastOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Single-case node for single; a receiver of any type other than VmListing is rejected on every
   * call, because no bit is ever set for it.
   */
  @GeneratedBy(ListingNodes.single.class)
  public static final class singleNodeGen extends ListingNodes.single {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private singleNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active single(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * The bit is written before eval, so once a VmListing has been seen here, the fast path stays
     * active even if eval itself throws.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active single(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.single create(ExpressionNode receiverNode) {
      return new singleNodeGen(receiverNode);
    }
  }

  /**
   * Single-case node for singleOrNull, again with one bit and only a generic entry point.
   */
  @GeneratedBy(ListingNodes.singleOrNull.class)
  public static final class singleOrNullNodeGen extends ListingNodes.singleOrNull {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private singleOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active singleOrNull(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Slow path: it activates the VmListing case and evaluates; with any other receiver it throws
     * and leaves the state unchanged.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active singleOrNull(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.singleOrNull create(ExpressionNode receiverNode) {
      return new singleOrNullNodeGen(receiverNode);
    }
  }

  /**
   * DistinctBy operation: a two-bit node whose main case needs a VmListing receiver and a
   * VmFunction argument, with everything else going to the inherited fallback; it has no boolean
   * entry point.
   */
  @GeneratedBy(ListingNodes.distinctBy.class)
  public static final class distinctByNodeGen extends ListingNodes.distinctBy {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private distinctByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmListing with a VmFunction while 0b1 is clear, so those values
     * reach the slow path and activate the main case instead of going to the fallback.
     */
    private boolean fallbackGuard(
        int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active distinctBy(VmListing, VmFunction) */)
          && receiverNodeValue instanceof VmListing
          && arg1NodeValue0 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active distinctBy(VmListing, VmFunction) || fallback(Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active distinctBy(VmListing, VmFunction) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
          return eval(receiverNodeValue_, arg1NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * The main case is tested first, so when both kinds of value occur over time, both bits end up
     * set and executeGeneric tests them in that same order.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
        state_0 = state_0 | 0b1 /* add-active distinctBy(VmListing, VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.distinctBy create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new distinctByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Every operation: a two-bit node with the same value tests as distinctBy, plus an
   * executeBoolean that avoids boxing as long as the fallback has not been activated.
   */
  @GeneratedBy(ListingNodes.every.class)
  public static final class everyNodeGen extends ListingNodes.every {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private everyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * As in the other function-taking nodes, this keeps a matching VmListing and VmFunction pair
     * out of the fallback until the main case has been activated for it.
     */
    private boolean fallbackGuard(
        int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active every(VmListing, VmFunction) */)
          && receiverNodeValue instanceof VmListing
          && arg1NodeValue0 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active every(VmListing, VmFunction) || fallback(Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active every(VmListing, VmFunction) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
          return eval(receiverNodeValue_, arg1NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Takes the unboxed route only while the fallback bit is clear; the state snapshot decides
     * this before any child is evaluated.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 /* is-active every(VmListing, VmFunction) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue0));
    }

    /**
     * From state 0, a VmListing with a VmFunction yields state 0b1; a null or non-function
     * argument yields 0b10, and from then on executeBoolean always delegates to executeGeneric.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
        state_0 = state_0 | 0b1 /* add-active every(VmListing, VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.every create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new everyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Any operation, structured exactly like every: main case 0b1 for a VmListing with a VmFunction,
   * fallback 0b10, and a boolean entry point that delegates once the fallback is active.
   */
  @GeneratedBy(ListingNodes.any.class)
  public static final class anyNodeGen extends ListingNodes.any {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private anyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard(
        int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active any(VmListing, VmFunction) */)
          && receiverNodeValue instanceof VmListing
          && arg1NodeValue0 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active any(VmListing, VmFunction) || fallback(Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active any(VmListing, VmFunction) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
          return eval(receiverNodeValue_, arg1NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * A caller asking for a boolean gets eval's primitive result directly while only 0b1 is set;
     * in any other state, the value goes through expectBoolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 /* is-active any(VmListing, VmFunction) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue0));
    }

    /**
     * Every combination is accepted: a matching pair goes to eval, and every other pair goes to
     * fallback after bit 0b10 is set.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof VmFunction arg1NodeValue0_) {
        state_0 = state_0 | 0b1 /* add-active any(VmListing, VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.any create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new anyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Contains operation: its main case constrains only the receiver to a VmListing and accepts an
   * argument of any type, including null; the fallback covers non-VmListing receivers.
   */
  @GeneratedBy(ListingNodes.contains.class)
  public static final class containsNodeGen extends ListingNodes.contains {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private containsNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Ignores the argument because the main case places no condition on it. For example, with only
     * 0b10 set, any VmListing receiver gives false and is sent to the slow path to activate 0b1.
     */
    private boolean fallbackGuard(
        int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active contains(VmListing, Object) */)
          && receiverNodeValue instanceof VmListing) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active contains(VmListing, Object) || fallback(Object, Object) */) {
        // No argument test is needed here, so whenever 0b1 is set, any VmListing receiver takes
        // the main case, whatever the argument is.
        if ((state_0 & 0b1) != 0 /* is-active contains(VmListing, Object) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_) {
          return eval(receiverNodeValue_, arg1NodeValue0);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * Boolean entry point. Once the fallback is active, the result may not be a boolean, so it
     * routes through executeGeneric and expectBoolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 /* is-active contains(VmListing, Object) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_, arg1NodeValue0);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(
          executeAndSpecialize(receiverNodeValue, arg1NodeValue0));
    }

    /**
     * Only the receiver type decides the case: a VmListing with any argument sets 0b1, and any
     * other receiver sets 0b10.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active contains(VmListing, Object) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.contains create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Fold operation over a receiver and two arguments: the main case needs a VmListing receiver and
   * a VmFunction third value, places no condition on the middle value, and sends everything else
   * to the three-argument fallback.
   */
  @GeneratedBy(ListingNodes.fold.class)
  public static final class foldNodeGen extends ListingNodes.fold {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    /**
     * Third child; it is evaluated after the receiver and the middle argument, and it is the only
     * argument whose type is checked.
     */
    @Node.Child private ExpressionNode arg2Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private foldNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Unlike the two-argument nodes, both argument accessors are protected here, matching the
     * superclass declarations they override.
     */
    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * The middle value is passed in but never examined, because the main case accepts any type in
     * that position.
     */
    private boolean fallbackGuard(int state_0, Object receiverNodeValue, Object arg1NodeValue0,
        Object arg2NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active fold(VmListing, Object, VmFunction) */)
          && receiverNodeValue instanceof VmListing
          && arg2NodeValue0 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      Object arg2NodeValue0 = this.arg2Node.executeGeneric(frameValue);
      // All three children have been evaluated in order before this test, so their side effects
      // happen even when the call then takes the slow path.
      if (state_0 != 0 /* is-active fold(VmListing, Object, VmFunction) || fallback(Object, Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active fold(VmListing, Object, VmFunction) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg2NodeValue0 instanceof VmFunction arg2NodeValue0_) {
          return eval(receiverNodeValue_, arg1NodeValue0, arg2NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0, arg2NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0, arg2NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0, arg2NodeValue0);
    }

    /**
     * For example, a VmListing with 0L and a VmFunction sets 0b1 and calls eval with all three
     * values; a VmListing with a String in the last position sets 0b10 and calls fallback with the
     * original Objects.
     */
    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue0, Object arg2NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg2NodeValue0 instanceof VmFunction arg2NodeValue0_) {
        state_0 = state_0 | 0b1 /* add-active fold(VmListing, Object, VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0, arg2NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0, arg2NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.fold create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new foldNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * FoldIndexed operation with the same three-child layout, type tests and bit assignments as
   * fold, calling its own inherited eval and fallback.
   */
  @GeneratedBy(ListingNodes.foldIndexed.class)
  public static final class foldIndexedNodeGen extends ListingNodes.foldIndexed {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private foldIndexedNodeGen(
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
     * Returns false only while the main case is inactive and the receiver and third value would
     * match it; the middle value plays no part, just as in the main case test.
     */
    private boolean fallbackGuard(int state_0, Object receiverNodeValue, Object arg1NodeValue0,
        Object arg2NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active foldIndexed(VmListing, Object, VmFunction) */)
          && receiverNodeValue instanceof VmListing
          && arg2NodeValue0 instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      Object arg2NodeValue0 = this.arg2Node.executeGeneric(frameValue);
      // A zero state means the node has not run successfully before, so both case tests are
      // skipped and the slow path runs.
      if (state_0 != 0 /* is-active foldIndexed(VmListing, Object, VmFunction) || fallback(Object, Object, Object) */) {
        if ((state_0 & 0b1) != 0 /* is-active foldIndexed(VmListing, Object, VmFunction) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg2NodeValue0 instanceof VmFunction arg2NodeValue0_) {
          return eval(receiverNodeValue_, arg1NodeValue0, arg2NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0, arg2NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0, arg2NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0, arg2NodeValue0);
    }

    /**
     * Always returns a result: the main case when the receiver is a VmListing and the third value
     * a VmFunction, otherwise the fallback.
     */
    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue0, Object arg2NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg2NodeValue0 instanceof VmFunction arg2NodeValue0_) {
        state_0 = state_0 | 0b1 /* add-active foldIndexed(VmListing, Object, VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0, arg2NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0, arg2NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.foldIndexed create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new foldIndexedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Join operation: the main case takes a VmListing receiver with a String argument, and all other
   * pairs go to the fallback.
   */
  @GeneratedBy(ListingNodes.join.class)
  public static final class joinNodeGen extends ListingNodes.join {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * Checks for a String argument, mirroring the main case, so the fallback cannot take a
     * VmListing with a String before 0b1 has been set.
     */
    private boolean fallbackGuard(
        int state_0, Object receiverNodeValue, Object arg1NodeValue0) {
      if (((state_0 & 0b1) == 0 /* is-not-active join(VmListing, String) */)
          && receiverNodeValue instanceof VmListing
          && arg1NodeValue0 instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active join(VmListing, String) || fallback(Object, Object) */) {
        // The pattern match binds the argument as a String, so eval receives it without a separate
        // cast.
        if ((state_0 & 0b1) != 0 /* is-active join(VmListing, String) */
            && receiverNodeValue instanceof VmListing receiverNodeValue_
            && arg1NodeValue0 instanceof String arg1NodeValue0_) {
          return eval(receiverNodeValue_, arg1NodeValue0_);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard(state_0, receiverNodeValue, arg1NodeValue0)) {
          return fallback(receiverNodeValue, arg1NodeValue0);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue0);
    }

    /**
     * For example, a VmListing with a String sets 0b1; a VmListing with a Long argument then sets
     * 0b10, and both cases stay active from then on.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue0) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_
          && arg1NodeValue0 instanceof String arg1NodeValue0_) {
        state_0 = state_0 | 0b1 /* add-active join(VmListing, String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue0_);
      }
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue0);
    }

    @NeverDefault
    public static ListingNodes.join create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new joinNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * ToList operation, a single VmListing case whose slow path shows that eval yields a VmList.
   */
  @GeneratedBy(ListingNodes.toList.class)
  public static final class toListNodeGen extends ListingNodes.toList {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toListNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active toList(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Declared to return VmList to match eval, while executeGeneric widens the result to Object; a
     * receiver other than a VmListing raises UnsupportedSpecializationException.
     */
    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active toList(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.toList create(ExpressionNode receiverNode) {
      return new toListNodeGen(receiverNode);
    }
  }

  /**
   * ToSet operation, a single VmListing case whose eval yields a VmSet; a receiver of any other
   * type is reported as unsupported on every call.
   */
  @GeneratedBy(ListingNodes.toSet.class)
  public static final class toSetNodeGen extends ListingNodes.toSet {
    @Node.Child private ExpressionNode receiverNode;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toSetNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active toSet(VmListing) */
          && receiverNodeValue instanceof VmListing receiverNodeValue_) {
        return eval(receiverNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Sets 0b1 and converts a VmListing through eval, returning its VmSet; the throw below leaves
     * the state unchanged for other receivers.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmListing receiverNodeValue_) {
        state_0 = state_0 | 0b1 /* add-active toSet(VmListing) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static ListingNodes.toSet create(ExpressionNode receiverNode) {
      return new toSetNodeGen(receiverNode);
    }
  }
}
