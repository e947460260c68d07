/*
 * Builds the specializing tree nodes for the set operations named in SetNodes. Each nested class
 * extends one abstract node from SetNodes, owns one to three ExpressionNode children that it
 * evaluates in order on every call, and keeps an int bit mask, state_0_, recording which paths
 * have already run. The first call with a given value shape goes through executeAndSpecialize,
 * which adds a bit and calls eval or fallback; later calls test the mask and the value types and
 * call the same method directly. A value shape not yet covered leaves compiled code and re-enters
 * executeAndSpecialize, and bits are only ever OR-ed in, never cleared. Nodes without a fallback
 * throw UnsupportedSpecializationException when the receiver is not a VmSet.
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
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated node factory for the set builtins. Each node dispatches on its receiver and
 * argument values and specializes on first use.
 */
@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {
  /**
   * Accepts only a VmSet receiver: with one specialization and no fallback, state_0_ can hold
   * nothing but 0 or 0b1, and any other receiver value ends in UnsupportedSpecializationException.
   */
  @GeneratedBy(SetNodes.length.class)
  public static final class lengthNodeGen extends SetNodes.length {

    /**
     * Expression that yields the receiver; as an annotated child it is adopted by this node, so it
     * becomes part of the tree that is compiled with it.
     */
    @Node.Child
    private ExpressionNode receiverNode_;
    /**
     * Bit mask of the paths already taken, starting at 0; being compilation-final, compiled code
     * folds it to a constant, which is why each change happens only after
     * transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    /**
     * Private, so instances are built only through create below.
     */
    private lengthNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    /**
     * Lets the SetNodes base class reach the receiver child.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Reads the mask once into a local so the test below uses one snapshot; a set bit plus a VmSet
     * receiver means eval is called with no further checks.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // A non-zero mask can only mean 0b1 here, since no other bit is ever written by this node.
      if (state_0 != 0 /* is-active length(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      // Reached on the first call, while the mask is still 0, and whenever the receiver is not a
      // VmSet; compiled code is discarded first so that it does not keep relying on the old mask.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Primitive entry point that returns the long without boxing; the logic mirrors
     * executeGeneric, and since executeAndSpecialize already returns long no conversion or
     * UnexpectedResultException is needed.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active length(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path shared by both entry points. It re-reads the field instead of trusting the
     * caller's snapshot, so any bit recorded in between is kept.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        // Example: mask 0 becomes 0b1; OR-ing means a repeated specialization leaves 0b1
        // unchanged.
        state_0 = state_0 | 0b1 /* add-active length(VmSet) */;
        // The bit is stored before eval runs, so it stays recorded even if eval throws.
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // No fallback exists, so an unsupported receiver such as null or a String is reported with
      // the child node and the offending value; the mask is left as it was.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    /**
     * Construction point for this node; the annotation declares that it never returns a default
     * value such as null.
     */
    @NeverDefault
    public static SetNodes.length create(ExpressionNode receiverNode) {
      return new lengthNodeGen(receiverNode);
    }
  }

  /**
   * Same one-child, one-bit layout as the length node, but eval yields a boolean; a receiver that
   * is not a VmSet, null included, is rejected with UnsupportedSpecializationException.
   */
  @GeneratedBy(SetNodes.isEmpty.class)
  public static final class isEmptyNodeGen extends SetNodes.isEmpty {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private isEmptyNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Generic caller path: the boolean from eval is boxed into an Object on return.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // Only 0b1 can be set, so a non-zero mask is enough to know the specialization is active.
      if (state_0 != 0 /* is-active isEmpty(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      // Mask 0 and a non-VmSet receiver both end up here, with the receiver value already
      // computed.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Unboxed path for callers that need a boolean; it evaluates the receiver itself instead of
     * delegating, so the child still runs exactly once per call.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active isEmpty(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      // Specializes with the value already computed, so the receiver child is not evaluated a
      // second time.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns a primitive boolean, which suits executeBoolean directly and is boxed by
     * executeGeneric.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        // Turns mask 0 into 0b1; the store precedes eval so the bit survives an exception thrown
        // by eval.
        state_0 = state_0 | 0b1 /* add-active isEmpty(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Nothing else is accepted, so this throws and leaves the mask untouched; the next call will
      // try to specialize again.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    /**
     * Only way to obtain this node, since the constructor is private.
     */
    @NeverDefault
    public static SetNodes.isEmpty create(ExpressionNode receiverNode) {
      return new isEmptyNodeGen(receiverNode);
    }
  }

  /**
   * One-child node with a single VmSet path and an Object result; it has only the generic entry
   * point, so callers always receive a reference value.
   */
  @GeneratedBy(SetNodes.first.class)
  public static final class firstNodeGen extends SetNodes.first {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private firstNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Fast path: the mask is either 0 or 0b1, and with 0b1 set a VmSet receiver goes straight to
     * eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // The type test is repeated even after specialization, because a receiver of a different
      // type may arrive on any call.
      if (state_0 != 0 /* is-active first(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      // First call or unexpected receiver type: leave compiled code before mutating the mask.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Records 0b1 and calls eval for a VmSet; otherwise throws. Example: a first call with a VmSet
     * sets the mask to 0b1; a later call with a String finds the bit set but fails the type test,
     * reaches here and throws.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active first(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // The exception carries the receiver child and its value so the failure can name which
      // operand was unsupported.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.first create(ExpressionNode receiverNode) {
      return new firstNodeGen(receiverNode);
    }
  }

  /**
   * Mirrors the first node: one VmSet path, Object result, no fallback.
   */
  @GeneratedBy(SetNodes.firstOrNull.class)
  public static final class firstOrNullNodeGen extends SetNodes.firstOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private firstOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Returns eval's result as is when the single bit is set and the receiver is a VmSet.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active firstOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Same rule as the other one-child nodes: a VmSet sets 0b1 and is evaluated, anything else
     * throws with the mask unchanged.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active firstOrNull(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Includes null receivers, since instanceof is false for null.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.firstOrNull create(ExpressionNode receiverNode) {
      return new firstOrNullNodeGen(receiverNode);
    }
  }

  /**
   * One-child node whose eval yields a VmSet, as the return type of executeAndSpecialize shows; no
   * fallback.
   */
  @GeneratedBy(SetNodes.rest.class)
  public static final class restNodeGen extends SetNodes.rest {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private restNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * The VmSet returned by eval is widened to Object here.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active rest(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Typed as VmSet, so on success the only result is the value eval returns for the set.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active rest(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Non-VmSet receiver: there is no fallback, so the call fails here.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.rest create(ExpressionNode receiverNode) {
      return new restNodeGen(receiverNode);
    }
  }

  /**
   * One VmSet path with an Object result; as with the other one-child nodes, unsupported receivers
   * throw.
   */
  @GeneratedBy(SetNodes.restOrNull.class)
  public static final class restOrNullNodeGen extends SetNodes.restOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private restOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Mask test, type test, then eval; any miss goes to the slow path below.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active restOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Activates 0b1 for a VmSet and calls eval; other values throw
     * UnsupportedSpecializationException.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active restOrNull(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.restOrNull create(ExpressionNode receiverNode) {
      return new restOrNullNodeGen(receiverNode);
    }
  }

  /**
   * One-child node: VmSet receiver only, Object result, no fallback.
   */
  @GeneratedBy(SetNodes.last.class)
  public static final class lastNodeGen extends SetNodes.last {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private lastNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * The receiver child runs before the mask is consulted, so it is evaluated on every call
     * whatever the state.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active last(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Sets the only bit and delegates to eval, or throws when the receiver is anything but a
     * VmSet.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active last(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.last create(ExpressionNode receiverNode) {
      return new lastNodeGen(receiverNode);
    }
  }

  /**
   * Same single-path shape as the last node.
   */
  @GeneratedBy(SetNodes.lastOrNull.class)
  public static final class lastOrNullNodeGen extends SetNodes.lastOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private lastOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * With the bit set, eval is called directly for every VmSet receiver.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active lastOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Mask 0 plus a VmSet gives 0b1 and an eval call; other receivers throw.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active lastOrNull(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.lastOrNull create(ExpressionNode receiverNode) {
      return new lastOrNullNodeGen(receiverNode);
    }
  }

  /**
   * One-child node restricted to VmSet receivers, with an Object result.
   */
  @GeneratedBy(SetNodes.single.class)
  public static final class singleNodeGen extends SetNodes.single {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private singleNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Same fast path as its neighbours: one bit, one type test, then eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active single(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Slow path writes 0b1 before calling eval, so the bit stays even if eval fails.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active single(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Unsupported receiver types are reported rather than handled.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.single create(ExpressionNode receiverNode) {
      return new singleNodeGen(receiverNode);
    }
  }

  /**
   * Another one-child VmSet node with no fallback.
   */
  @GeneratedBy(SetNodes.singleOrNull.class)
  public static final class singleOrNullNodeGen extends SetNodes.singleOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private singleOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Non-zero mask and a VmSet receiver lead straight to eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active singleOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Specializes on a VmSet receiver or throws for any other value.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active singleOrNull(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.singleOrNull create(ExpressionNode receiverNode) {
      return new singleOrNullNodeGen(receiverNode);
    }
  }

  /**
   * First node with an argument and a fallback: bit 0b1 marks the VmSet-with-VmCollection
   * specialization, bit 0b10 marks fallback(Object, Object), and the mask can be 0, 0b01, 0b10 or
   * 0b11. Mismatched types do not throw here; they go to fallback.
   */
  @GeneratedBy(SetNodes.startsWith.class)
  public static final class startsWithNodeGen extends SetNodes.startsWith {

    /**
     * Receiver expression, always evaluated before the argument.
     */
    @Node.Child
    private ExpressionNode receiverNode_;
    /**
     * Argument expression, evaluated right after the receiver on every call.
     */
    @Node.Child
    private ExpressionNode arg1Node_;
    /**
     * Both bits live in this one int; they are OR-ed in and never cleared.
     */
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    /**
     * Stores both children; only create calls this.
     */
    private startsWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Public accessor for the argument child, declared by the base class.
     */
    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    /**
     * Tells whether a value pair may be routed to the fallback. It refuses only when the
     * specialization is not yet active and the pair would match it, so such a pair goes to
     * executeAndSpecialize instead. Example: mask 0b10 with a VmSet and a VmCollection returns
     * false and the mask becomes 0b11.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // The guard uses the snapshot passed in by the caller, not the field.
      if (((state_0 & 0b1)) == 0 /* is-not-active startsWith(VmSet, VmCollection) */  && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmCollection) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates receiver then argument up front, so the children run once per call whatever the
     * mask; then tries the specialization, then the guarded fallback, and otherwise respecializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Mask 0 means nothing has run yet, so neither branch could apply.
      if (state_0 != 0) /* Skip this if no specialization has been activated yet */ {
        // Both values must match the specialization's types for the casts below to hold.
        if ((state_0 & 0b1) != 0 /* is-active startsWith(VmSet, VmCollection) */  && receiverNodeValue_ instanceof VmSet && arg1NodeValue_ instanceof VmCollection) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmCollection arg1NodeValue__ = (VmCollection) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // The fallback bit alone is not enough; the guard must also agree, so a newly matching
        // pair is not quietly handed to fallback.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached on the first call or for a pair covered by no active path, for example mask 0b01
      // with a String argument.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boolean entry point. When the fallback is active the result may be any value, so it
     * delegates to executeGeneric and converts with expectBoolean, which may raise the declared
     * UnexpectedResultException; the check runs before the children so they are not evaluated
     * twice.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */ ) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      // Only masks 0 and 0b01 reach this point, so only the specialization needs checking.
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Matching pair with the specialization active: eval's boolean comes back unboxed.
      if ((state_0 & 0b1) != 0 /* is-active startsWith(VmSet, VmCollection) */  && receiverNodeValue_ instanceof VmSet && arg1NodeValue_ instanceof VmCollection) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        VmCollection arg1NodeValue__ = (VmCollection) arg1NodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue__);
      }
      // Covers mask 0 and mismatched types; the Object from the slow path is converted back to
      // boolean.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Slow path. A VmSet with a VmCollection turns on 0b1 and calls eval; any other pair turns on
     * 0b10 and calls fallback, so this method raises no UnsupportedSpecializationException itself.
     * Example: mask 0 with a VmSet and a Long gives 0b10.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmCollection) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmCollection arg1NodeValue_ = (VmCollection) arg1NodeValue;
        // OR-ing keeps a fallback bit set earlier, so 0b10 becomes 0b11.
        state_0 = state_0 | 0b1 /* add-active startsWith(VmSet, VmCollection) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // The fallback takes any pair, including nulls.
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Takes the receiver and the argument expression, in that order.
     */
    @NeverDefault
    public static SetNodes.startsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new startsWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two-path layout as the startsWith node: 0b1 for a VmSet with a VmCollection, 0b10 for the
   * fallback on any pair.
   */
  @GeneratedBy(SetNodes.endsWith.class)
  public static final class endsWithNodeGen extends SetNodes.endsWith {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    /**
     * Both bits share this int; writes only add bits.
     */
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
     * Returns false only for a matching pair while 0b1 is still off, forcing a respecialization;
     * every other case lets the fallback run.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmCollection) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children before looking at the mask so their side effects happen once and in
     * order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Zero means neither path has been activated.
      if (state_0 != 0 /* is-active */) {
        // The receiver and argument checks are nested: a VmSet with a non-VmCollection argument
        // skips eval and moves on to the fallback test.
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof VmCollection) {
            VmCollection argNodeValue__ = (VmCollection) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        // Guarded fallback; see fallbackGuard_ for the one case it refuses.
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      // Nothing active matched: discard compiled code and specialize with the values already in
      // hand.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Boolean variant; once the fallback bit is set the result type is open, so it goes through
     * executeGeneric and expectBoolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Tested before evaluating any child, so delegating does not run them twice.
      if ((state_0 & 0b10) != 0 /* is-fallback */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // The mask here is 0 or 0b01; a matching pair under 0b01 returns eval's boolean directly.
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        if (argNodeValue_ instanceof VmCollection) {
          VmCollection argNodeValue__ = (VmCollection) argNodeValue_;
          return eval(receiverNodeValue__, argNodeValue__);
        }
      }
      // The slow path returns an Object that must be a Boolean for this typed call to return
      // normally.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, argNodeValue_));
    }

    /**
     * Re-reads the field so bits set since the caller's read are kept.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      // The pair is tested together; either value failing, null included, selects the fallback
      // block below.
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmCollection) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmCollection argNodeValue_;
        argNodeValue_ = (VmCollection) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        // Example: mask 0b01 and a String argument gives 0b11, after which executeBoolean always
        // delegates.
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    /**
     * Factory for the node; arguments are receiver then argument.
     */
    @NeverDefault
    public static SetNodes.endsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new endsWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node whose specialization takes a VmSet and a primitive long (bit 0b1), with a fallback for
   * other pairs (bit 0b10). While only the specialization is active it reads the argument as a
   * primitive to avoid boxing.
   */
  @GeneratedBy(SetNodes.split.class)
  public static final class splitNodeGen extends SetNodes.split {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    /**
     * Mask for the two paths; its value also picks between the two execution helpers below.
     */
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
     * A Long here is the boxed form of the argument; a VmSet with a Long while 0b1 is off makes
     * the guard refuse the fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Dispatches on the mask: exactly 0b01 selects the primitive path, while 0 (nothing run), 0b10
     * and 0b11 take the boxed path, since with the fallback active the argument may be any Object.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* is-not fallback */
          && state_0 != 0 /* is-active */) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Primitive path, used only when 0b01 is the whole mask.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long argNodeValue_;
      try {
        // executeInt yields a long here, so the argument never needs boxing when the child
        // produces one.
        argNodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Passes the receiver already computed together with the actual argument, so no child runs
        // twice; for example a String argument adds 0b10 and later calls take the boxed path.
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Holds because executeGeneric only comes here when the mask is exactly 0b01.
      assert (state_0 & 0b1) != 0;
      // The argument is known to be a long; only the receiver type remains to check.
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, argNodeValue_);
      }
      // The long is boxed on its way to the slow path, where a non-VmSet receiver selects the
      // fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Boxed path: both children return Objects, and a Long argument is unboxed only when calling
     * eval.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Mask 0 skips both checks and goes straight to specializing.
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          // Nested under the receiver test: a VmSet with a non-Long argument moves on to the
          // fallback check.
          if (argNodeValue_ instanceof Long) {
            long argNodeValue__ = (long) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        // Fallback only when the guard agrees, so a VmSet with a Long still respecializes while
        // 0b1 is off.
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      // First call, or a pair covered by no active path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Slow path. A VmSet with a Long sets 0b1 and calls eval with the unboxed value; any other
     * pair sets 0b10 and calls fallback. A boxed Integer is not a Long, so it goes to the
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        long argNodeValue_;
        // Unboxing is safe because the instanceof test above matched a non-null Long.
        argNodeValue_ = (long) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        // Example: mask 0 with a VmSet and a Double gives 0b10 and the fallback's result.
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    /**
     * Builds the node from the receiver and argument expressions.
     */
    @NeverDefault
    public static SetNodes.split create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same primitive-long specialization and fallback as the split node, with the same two execution
   * helpers.
   */
  @GeneratedBy(SetNodes.splitOrNull.class)
  public static final class splitOrNullNodeGen extends SetNodes.splitOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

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
     * Refuses the fallback only for a VmSet with a Long while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Mask exactly 0b01 takes the primitive path; any other value, including 0, takes the boxed
     * one.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* is-not fallback */
          && state_0 != 0 /* is-active */) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Receiver first, then the argument asked for as a primitive long.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long argNodeValue_;
      try {
        argNodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Non-long argument: the value from the exception goes to specialization along with the
        // receiver already evaluated.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Guaranteed by the dispatch in executeGeneric.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, argNodeValue_);
      }
      // The receiver is not a VmSet although the argument was a long; specializing will pick the
      // fallback.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Object-based path used before any specialization and whenever the fallback is active.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          // The argument must be a boxed Long before it is unboxed for eval.
          if (argNodeValue_ instanceof Long) {
            long argNodeValue__ = (long) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        // Fallback taken only when both its bit and the guard allow it.
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Chooses eval for a VmSet with a Long, otherwise adds 0b10 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        long argNodeValue_;
        argNodeValue_ = (long) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        // OR keeps a previously set 0b1, giving 0b11.
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.splitOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-child node with a specialization for a VmSet and a VmFunction (bit 0b1) and a fallback for
   * every other pair (bit 0b10).
   */
  @GeneratedBy(SetNodes.partition.class)
  public static final class partitionNodeGen extends SetNodes.partition {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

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
     * Refuses the fallback only for a VmSet with a VmFunction while 0b1 is still off, which pushes
     * that pair into specialization.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Both children are evaluated up front, receiver first, before the mask decides anything.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        // Receiver test first; the argument test sits inside it.
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          // A VmSet with a non-VmFunction argument skips eval and moves on to the fallback check.
          if (argNodeValue_ instanceof VmFunction) {
            VmFunction argNodeValue__ = (VmFunction) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        // The fallback needs both its bit and the guard's consent.
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      // Nothing matched under the current mask.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * A VmSet with a VmFunction sets 0b1 and calls eval; other pairs, nulls included, set 0b10 and
     * call fallback. Example: mask 0b01 with a Long argument becomes 0b11.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction argNodeValue_;
        argNodeValue_ = (VmFunction) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        // The fallback receives the original Objects, unconverted.
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.partition create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new partitionNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-child node whose specialization takes a VmSet receiver and any argument (bit 0b1); only a
   * non-VmSet receiver leads to the fallback (bit 0b10).
   */
  @GeneratedBy(SetNodes.contains.class)
  public static final class containsNodeGen extends SetNodes.contains {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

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
     * Only the receiver is tested because the specialization takes any argument: a VmSet receiver
     * while 0b1 is off refuses the fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet) {
        return false;
      }
      return true;
    }

    /**
     * Children run before the mask is examined, receiver first.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        // With 0b1 set, every VmSet receiver goes to eval, even when the argument is null.
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__, argNodeValue_);
        }
        // Reached with the guard true only for non-VmSet receivers, since VmSet receivers under
        // 0b1 were handled above.
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Boolean entry point; when the fallback is active it delegates to executeGeneric and converts
     * with expectBoolean, which may raise the declared UnexpectedResultException.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Checked before evaluating the children so they do not run twice.
      if ((state_0 & 0b10) != 0 /* is-fallback */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // The mask here is 0 or 0b01; a VmSet receiver under 0b01 yields eval's boolean directly.
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, argNodeValue_);
      }
      // Specializes with the values already computed and converts the Object result back to
      // boolean.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, argNodeValue_));
    }

    /**
     * Example: mask 0 with a VmSet and the argument 3 sets 0b1; a later String receiver sets 0b10
     * and calls fallback, giving 0b11.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        // The argument is passed uncast, as this eval takes it as an Object.
        return eval(receiverNodeValue_, argNodeValue);
      }
      {
        // Any non-VmSet receiver, null included, ends here.
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.contains create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) plus a fallback for other pairs (bit
   * 0b10); same layout as the partition node.
   */
  @GeneratedBy(SetNodes.find.class)
  public static final class findNodeGen extends SetNodes.find {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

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
     * False only for a matching pair while the specialization is still inactive.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tries the specialization, then the guarded fallback, and
     * otherwise respecializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof VmFunction) {
            VmFunction argNodeValue__ = (VmFunction) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        // The guard sends a matching pair back to specialization while 0b1 is off instead of
        // letting it fall back.
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Picks eval for a VmSet with a VmFunction, otherwise fallback; bits accumulate and are never
     * removed.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction argNodeValue_;
        argNodeValue_ = (VmFunction) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        // Example: mask 0 with a VmSet and a null argument sets 0b10.
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.find create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two-path layout as the find node.
   */
  @GeneratedBy(SetNodes.findOrNull.class)
  public static final class findOrNullNodeGen extends SetNodes.findOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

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
     * Refuses the fallback only when the pair matches the not-yet-active specialization.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Children run once per call before any state-based branch.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof VmFunction) {
            VmFunction argNodeValue__ = (VmFunction) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Sets 0b1 and calls eval for a VmSet with a VmFunction, otherwise sets 0b10 and calls
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction argNodeValue_;
        argNodeValue_ = (VmFunction) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.findOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findOrNullNodeGen(receiverNode, arg1Node);
    }
  }
  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1), fallback for anything else (bit 0b10),
   * and an extra boolean entry point.
   */
  @GeneratedBy(SetNodes.every.class)
  public static final class everyNodeGen extends SetNodes.every {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private everyNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * A matching pair with 0b1 still off is kept out of the fallback so that it gets specialized.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Generic path; receiver then argument are evaluated before the mask is examined.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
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
     * Returns an unboxed boolean while only the specialization is active; once the fallback exists
     * it delegates and converts.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Tested before the children run so delegating to executeGeneric does not evaluate them
      // twice.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // The mask is 0 or 0b01 at this point.
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      // The Object from specialization must be a Boolean for expectBoolean to return normally.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Receiver and argument types are tested in nested order; failing either reaches the fallback
     * block.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        // Example: mask 0 with a VmSet and a VmFunction becomes 0b01.
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          // Reached by any pair that is not a VmSet with a VmFunction; the bit is stored before
          // fallback runs.
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.every create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new everyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same layout as the every node, including the boolean entry point.
   */
  @GeneratedBy(SetNodes.any.class)
  public static final class anyNodeGen extends SetNodes.any {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private anyNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Blocks the fallback for a VmSet with a VmFunction until 0b1 is recorded.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tries the specialization and the guarded fallback in that
     * order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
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
     * Boolean path; defers to executeGeneric when the fallback bit is present, a test made before
     * any child runs.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // With the fallback active the result need not come from eval, so it goes through
      // expectBoolean.
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      // Mask 0 or a mismatched pair: specialize and convert the result.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * A VmSet with a VmFunction gives 0b1 and eval; anything else gives 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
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

    @NeverDefault
    public static SetNodes.any create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new anyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) and a fallback for other pairs (bit
   * 0b10); generic entry point only.
   */
  @GeneratedBy(SetNodes.filter.class)
  public static final class filterNodeGen extends SetNodes.filter {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Refuses the fallback for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Children first, then the specialization, then the guarded fallback, otherwise specialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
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
     * Nested tests; a VmSet with a wrong argument type falls out to the fallback block.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          // Example: mask 0b01 with a VmSet and a String gives 0b11.
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.filter create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new filterNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * One-child node: a VmSet receiver is the only accepted input and eval yields a VmSet; other
   * receivers throw.
   */
  @GeneratedBy(SetNodes.filterNonNull.class)
  public static final class filterNonNullNodeGen extends SetNodes.filterNonNull {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterNonNullNodeGen(
        ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * The mask is 0 or 0b1, so a non-zero test is all that is needed before the type check.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Zero means the slow path has not run yet.
      if (state_0 != 0) {
        // The receiver type is checked on each call since any value may arrive.
        if (receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Keeps the old mask in its own local and writes the widened value; the result is typed VmSet.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int oldState_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        // Example: oldState_0 of 0 becomes 0b1.
        int state_0 = oldState_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Non-VmSet receiver: no fallback, so the call fails with the child and the value attached.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static SetNodes.filterNonNull create(
        ExpressionNode receiverNode) {
      return new filterNonNullNodeGen(receiverNode);
    }
  }

  /**
   * Same VmSet-with-VmFunction specialization and fallback as the filter node.
   */
  @GeneratedBy(SetNodes.filterIndexed.class)
  public static final class filterIndexedNodeGen extends SetNodes.filterIndexed {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterIndexedNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * False only for an inactive, matching pair, sending it to specialization.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Both children evaluated, then the two paths are tried in order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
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
     * Adds 0b1 and calls eval for a VmSet with a VmFunction, otherwise adds 0b10 and calls
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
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

    @NeverDefault
    public static SetNodes.filterIndexed create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new filterIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet receiver with a VmClass argument (bit 0b1); any other pair, such as
   * one with a VmFunction argument, uses the fallback (bit 0b10).
   */
  @GeneratedBy(SetNodes.filterIsInstance.class)
  public static final class filterIsInstanceNodeGen extends SetNodes.filterIsInstance {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private filterIsInstanceNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Matches on VmClass rather than VmFunction, unlike the other filter nodes.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmClass) {
        return false;
      }
      return true;
    }

    /**
     * Children run first, then the specialization and the guarded fallback are tried.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          // The argument must be a VmClass for eval; otherwise control moves to the fallback
          // check.
          if (arg1NodeValue_ instanceof VmClass) {
            VmClass arg1NodeValue__ = (VmClass) arg1NodeValue_;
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
     * A VmSet with a VmClass activates 0b1; everything else activates 0b10.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmClass) {
          VmClass arg1NodeValue_ = (VmClass) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
        {
          // Example: mask 0 with a VmSet and a String gives 0b10.
          state_0 = state_0 | 0b10;
          state_0_ = state_0;
          return fallback(receiverNodeValue, arg1NodeValue);
        }
    }

    @NeverDefault
    public static SetNodes.filterIsInstance create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new filterIsInstanceNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction plus a fallback, as in the find node.
   */
  @GeneratedBy(SetNodes.findLast.class)
  public static final class findLastNodeGen extends SetNodes.findLast {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * Refuses the fallback only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Children evaluated once, then specialization, guarded fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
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
     * Nested receiver and argument checks pick eval or fallback and record the matching bit.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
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

    @NeverDefault
    public static SetNodes.findLast create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new findLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two-path layout as the findLast node.
   */
  @GeneratedBy(SetNodes.findLastOrNull.class)
  public static final class findLastOrNullNodeGen extends SetNodes.findLastOrNull {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private findLastOrNullNodeGen(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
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
     * A VmSet with a VmFunction may not use the fallback until 0b1 is set.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates receiver and argument before consulting the mask.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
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
     * Adds 0b1 and calls eval for a matching pair, otherwise adds 0b10 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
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

    @NeverDefault
    public static SetNodes.findLastOrNull create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new findLastOrNullNodeGen(receiverNode, arg1Node);
    }
  }
  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) and a fallback for other pairs (bit
   * 0b10), using pattern-matching instanceof for the casts.
   */
  @GeneratedBy(SetNodes.map.class)
  public static final class mapNodeGen extends SetNodes.map {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private mapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * A matching pair while 0b1 is off gets false, forcing specialization instead of fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tests the mask; the pattern variables bind the cast values
     * only when every test passes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        // Both types are tested in one condition, so a VmSet with a non-VmFunction argument moves
        // on to the fallback check.
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        // Fallback bit first, then the guard, so the guard runs only when the fallback is active.
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Slow path: a matching pair sets 0b1 and calls eval, anything else sets 0b10 and calls
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active eval(VmSet, VmFunction) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Example: mask 0 with a VmSet and null gives 0b10; a later VmSet with a VmFunction then
      // gives 0b11.
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.map create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two-path layout as the map node.
   */
  @GeneratedBy(SetNodes.mapIndexed.class)
  public static final class mapIndexedNodeGen extends SetNodes.mapIndexed {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private mapIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Refuses the fallback only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Children first; the pattern variables carry the casts into eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Adds the bit for whichever path fits and calls it; bits are never cleared.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active eval(VmSet, VmFunction) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.mapIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * VmSet-with-VmFunction specialization and a fallback, laid out like the map node.
   */
  @GeneratedBy(SetNodes.mapNonNull.class)
  public static final class mapNonNullNodeGen extends SetNodes.mapNonNull {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private mapNonNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False for a matching pair with the specialization inactive, so that pair is specialized.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Receiver, then argument, then the mask-based choice.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Records 0b1 for a VmSet with a VmFunction or 0b10 for anything else before calling the
     * chosen method.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active eval(VmSet, VmFunction) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.mapNonNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNonNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two-path layout as the map node.
   */
  @GeneratedBy(SetNodes.mapNonNullIndexed.class)
  public static final class mapNonNullIndexedNodeGen extends SetNodes.mapNonNullIndexed {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private mapNonNullIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Blocks the fallback for a pair the inactive specialization would accept.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children once, then tries eval and the guarded fallback in order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * The slow path records the chosen path's bit before running it, so an exception leaves it
     * recorded.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active eval(VmSet, VmFunction) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.mapNonNullIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNonNullIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction and a fallback for other pairs.
   */
  @GeneratedBy(SetNodes.flatMap.class)
  public static final class flatMapNodeGen extends SetNodes.flatMap {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private flatMapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Refuses the fallback only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Both children run before the mask decides the path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Matching pair: 0b1 and eval; otherwise 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active eval(VmSet, VmFunction) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.flatMap create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same layout as the flatMap node.
   */
  @GeneratedBy(SetNodes.flatMapIndexed.class)
  public static final class flatMapIndexedNodeGen extends SetNodes.flatMapIndexed {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private flatMapIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps a matching pair away from the fallback until the specialization is recorded.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Children, then specialization, then guarded fallback, then respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Chooses and records a path, then runs it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active eval(VmSet, VmFunction) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.flatMapIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * One-child node taking only a VmSet and returning the VmSet from eval; other receivers throw.
   */
  @GeneratedBy(SetNodes.flatten.class)
  public static final class flattenNodeGen extends SetNodes.flatten {
    @Node.Child
    private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private flattenNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    /**
     * The mask is 0 or 0b1; the type test runs on each call.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0) {
        // Pattern-matching instanceof tests and casts in one step.
        if (receiverNodeValue instanceof VmSet receiverNodeValue_) {
          return eval(receiverNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Sets 0b1 and calls eval for a VmSet.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state = state | 0b1 /* add-active eval(VmSet) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_);
      }
      // No fallback: a non-VmSet receiver raises UnsupportedSpecializationException and the mask
      // is unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static SetNodes.flatten create(ExpressionNode receiverNode) {
      return new flattenNodeGen(receiverNode);
    }
  }

  /**
   * Specialization for a VmSet with a primitive long (bit 0b1) and a fallback (bit 0b10), with the
   * same split into a primitive-argument path and a boxed path as the split node.
   */
  @GeneratedBy(SetNodes.take.class)
  public static final class takeNodeGen extends SetNodes.take {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private takeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Refuses the fallback for a VmSet with a boxed Long while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Chooses the helper from the mask.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      // Exactly 0b01 means only the long specialization is active, so the argument can be read
      // unboxed; 0, 0b10 and 0b11 go through the boxed helper.
      if ((state & 0b10) == 0 /* only-active eval(VmSet, long) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      } else {
        return executeGeneric_generic1(state, frameValue);
      }
    }

    /**
     * Copies the mask into a local used only by the assertion below.
     */
    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // Asks the argument child for a long directly; executeInt yields a long here.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // The argument was not a long; its real value from the exception goes to specialization
        // along with the receiver already evaluated.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      // Guaranteed by the dispatch in executeGeneric.
      assert (state & 0b1) != 0;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // The long is boxed for the slow path, which will choose the fallback since the receiver is
      // not a VmSet.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue_);
    }

    /**
     * Boxed path used before specialization and whenever the fallback is active.
     */
    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        // All three conditions in one test; the receiver binds by pattern and the argument is
        // unboxed below.
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (Long) arg1NodeValue;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        // Fallback bit and guard must both allow it.
        if ((state & 0b10) != 0) {
          if (fallbackGuard_(state, receiverNodeValue, arg1NodeValue)) {
            return fallback(receiverNodeValue, arg1NodeValue);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * A VmSet with a Long sets 0b1 and calls eval with the unboxed value; any other pair, a boxed
     * Integer included, sets 0b10 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        // Safe unboxing: the test above proved a non-null Long.
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state = state | 0b1 /* add-active eval(VmSet, long) */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Example: mask 0b01 with a Double argument gives 0b11, and executeGeneric then uses the
      // boxed helper for good.
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.take create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) and a fallback for other pairs (bit
   * 0b10).
   */
  @GeneratedBy(SetNodes.takeWhile.class)
  public static final class takeWhileNodeGen extends SetNodes.takeWhile {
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
     * Refuses the fallback only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tries the specialization and the guarded fallback before
     * respecializing.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Pattern-matching tests bind the cast values that eval receives.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Reached by every pair that is not a VmSet with a VmFunction.
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.takeWhile} node. */
    @NeverDefault
    public static SetNodes.takeWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Long-argument specialization and fallback with primitive and boxed helpers, as in the take
   * node.
   */
  @GeneratedBy(SetNodes.takeLast.class)
  public static final class takeLastNodeGen extends SetNodes.takeLast {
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
     * False for a VmSet with a Long while the specialization is still inactive.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    /**
     * Mask exactly 0b01 picks the primitive helper; otherwise the boxed helper.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmSet, long) */  && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Receiver first, then the argument read as a primitive long.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Non-long argument: specialize with the value carried in the exception, reusing the
        // receiver already evaluated.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // The receiver type differs while the argument was a long; the long is boxed for the slow
      // path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Object-based helper; the Long is unboxed only for eval.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof Long) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          long arg1NodeValue__ = (Long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * A matching pair records 0b1 and calls eval; other pairs record 0b10 and call fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, long) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.takeLast} node. */
    @NeverDefault
    public static SetNodes.takeLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction plus a fallback.
   */
  @GeneratedBy(SetNodes.takeLastWhile.class)
  public static final class takeLastWhileNodeGen extends SetNodes.takeLastWhile {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeLastWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps a matching pair out of the fallback while 0b1 is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    /**
     * Both children, then specialization, guarded fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * The slow path picks by type and records the bit before the call.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.takeLastWhile} node. */
    @NeverDefault
    public static SetNodes.takeLastWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a primitive long plus a fallback; primitive and boxed helpers
   * as in the take node.
   */
  @GeneratedBy(SetNodes.drop.class)
  public static final class dropNodeGen extends SetNodes.drop {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only for a VmSet with a Long while 0b1 is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    /**
     * Only the exact mask 0b01 uses the primitive helper.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmSet, long) */  && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Reads the argument as a long to skip boxing on the common path.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // A non-long result arrives inside the exception and is specialized together with the
        // receiver already evaluated.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boxed helper: the argument is tested as a Long and unboxed for eval.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof Long) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          long arg1NodeValue__ = (Long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Example: mask 0 with a VmSet and the value 2 sets 0b1; a later null argument sets 0b10,
     * giving 0b11.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, long) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.drop} node. */
    @NeverDefault
    public static SetNodes.drop create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * VmSet-with-VmFunction specialization plus a fallback.
   */
  @GeneratedBy(SetNodes.dropWhile.class)
  public static final class dropWhileNodeGen extends SetNodes.dropWhile {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Refuses the fallback only for the matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    /**
     * Children evaluated first, then the two paths tried in order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Records and runs eval for a matching pair, otherwise records and runs the fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.dropWhile} node. */
    @NeverDefault
    public static SetNodes.dropWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Long-argument specialization plus a fallback, with primitive and boxed helpers.
   */
  @GeneratedBy(SetNodes.dropLast.class)
  public static final class dropLastNodeGen extends SetNodes.dropLast {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropLastNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False for a VmSet with a Long while 0b1 is still off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    /**
     * Primitive helper only for the mask exactly 0b01.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* only-active eval(VmSet, long) */  && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * The receiver is evaluated before the argument, keeping child order the same as in the boxed
     * helper.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Specializes with the exception's value and the receiver already in hand.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boxed helper, used for masks 0, 0b10 and 0b11.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, long) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof Long) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          long arg1NodeValue__ = (Long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * A VmSet with a Long gives 0b1 and eval; otherwise 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, long) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.dropLast} node. */
    @NeverDefault
    public static SetNodes.dropLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * VmSet-with-VmFunction specialization plus a fallback.
   */
  @GeneratedBy(SetNodes.dropLastWhile.class)
  public static final class dropLastWhileNodeGen extends SetNodes.dropLastWhile {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private dropLastWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Refuses the fallback only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    /**
     * Both children, then eval or the guarded fallback, else respecialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active eval(VmSet, VmFunction) */
            && receiverNodeValue_ instanceof VmSet
            && arg1NodeValue_ instanceof VmFunction) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Picks and records a path, then runs it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1; /* add-active eval(VmSet, VmFunction) */
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10; /* add-active fallback */
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /** Creates a new {@link SetNodes.dropLastWhile} node. */
    @NeverDefault
    public static SetNodes.dropLastWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new dropLastWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Three-child node: specialization for a VmSet receiver with a VmFunction as the second argument
   * (bit 0b1), while the first argument passes through as any Object; every other triple goes to
   * the fallback (bit 0b10).
   */
  @GeneratedBy(SetNodes.fold.class)
  public static final class foldNodeGen extends SetNodes.fold {

    /**
     * Receiver expression, evaluated first.
     */
    private @Child ExpressionNode receiverNode_;
    /**
     * First argument; never type-tested, so any value, null included, reaches eval unchanged.
     */
    private @Child ExpressionNode arg1Node_;
    /**
     * Second argument, evaluated last; it must be a VmFunction for the specialization.
     */
    private @Child ExpressionNode arg2Node_;

    /**
     * Path mask; as elsewhere, bits are only added.
     */
    private @CompilerDirectives.CompilationFinal int state_0_;

    /**
     * Stores the three children; reached only through create.
     */
    private foldNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {

      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Accessor for the first argument child required by the base class; unlike in the two-child
     * nodes it is protected.
     */
    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    /**
     * Tests only the receiver and the second argument, matching what the specialization requires;
     * a matching triple with 0b1 off cannot use the fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      // The first argument plays no part in the decision.
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg2Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates all three children in order before looking at the mask, so each runs once per
     * call.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        // Receiver check first, then the second argument inside it.
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          // A VmSet with a non-VmFunction second argument skips eval and goes on to the fallback
          // test.
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value__ = (VmFunction) arg2Value_;
            return this.eval(receiverValue__, arg1Value_, arg2Value__);
          }
        }
        // Fallback only when its bit is set and the guard agrees.
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_, arg2Value_))) {
          return this.fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // Nothing active fits: leave compiled code and specialize with the three values.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Slow path. Example: mask 0 with a VmSet, 0 and a VmFunction sets 0b1 and calls eval; a
     * VmSet, 0 and a String sets 0b10 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          // Updates the local and the field in one chained assignment before calling eval.
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      // Reached when the receiver is not a VmSet or the second argument is not a VmFunction.
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Takes the receiver, first and second argument expressions in evaluation order.
     */
    @NeverDefault
    public static SetNodes.fold create(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new foldNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }

  /**
   * Same three-child layout as the fold node: VmSet receiver, untyped first argument, VmFunction
   * second argument, plus a fallback.
   */
  @GeneratedBy(SetNodes.foldBack.class)
  public static final class foldBackNodeGen extends SetNodes.foldBack {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;
    private @Child ExpressionNode arg2Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private foldBackNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {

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
     * Decides on the receiver and the second argument only; the first argument is ignored.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg2Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * All three children evaluated in order, then specialization, guarded fallback, or
     * respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value__ = (VmFunction) arg2Value_;
            return this.eval(receiverValue__, arg1Value_, arg2Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_, arg2Value_))) {
          return this.fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * A VmSet receiver with a VmFunction second argument records 0b1; anything else records 0b10.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      // The fallback receives all three original values.
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static SetNodes.foldBack create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldBackNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }

  /**
   * Three-child node with the same specialization and fallback as the fold node.
   */
  @GeneratedBy(SetNodes.foldIndexed.class)
  public static final class foldIndexedNodeGen extends SetNodes.foldIndexed {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;
    private @Child ExpressionNode arg2Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private foldIndexedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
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
     * False only for a VmSet with a VmFunction second argument while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg2Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Receiver, first and second argument run before any branch, in that order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value__ = (VmFunction) arg2Value_;
            return this.eval(receiverValue__, arg1Value_, arg2Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_, arg2Value_))) {
          return this.fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Chooses eval or fallback from the receiver and second argument types and records the
     * matching bit.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static SetNodes.foldIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new foldIndexedNodeGen(receiverNode, arg1Node, arg2Node);
    }

  }

  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) plus a fallback (bit 0b10); two
   * children.
   */
  @GeneratedBy(SetNodes.reduce.class)
  public static final class reduceNodeGen extends SetNodes.reduce {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private reduceNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {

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
     * Refuses the fallback only for a matching pair while the specialization is inactive.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg1Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Both children first, then the specialization, then the guarded fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_))) {
          return this.fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Nested type tests; a match stores 0b1 and calls eval.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value_);
        }
      }
      // Example: mask 0b01 with a VmSet and a Long gives 0b11.
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static SetNodes.reduce create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * Same layout as the reduce node.
   */
  @GeneratedBy(SetNodes.reduceOrNull.class)
  public static final class reduceOrNullNodeGen extends SetNodes.reduceOrNull {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private reduceOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {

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
     * Keeps a matching pair away from the fallback until 0b1 is set.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg1Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then chooses eval, fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_))) {
          return this.fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Records the chosen path's bit in one chained assignment, then runs it.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static SetNodes.reduceOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new reduceOrNullNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * VmSet-with-VmFunction specialization plus a fallback, two children.
   */
  @GeneratedBy(SetNodes.groupBy.class)
  public static final class groupByNodeGen extends SetNodes.groupBy {

    private @Child ExpressionNode receiverNode_;
    private @Child ExpressionNode arg1Node_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private groupByNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {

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
     * False for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverValue_, Object arg1Value_) {
      if ((state & 0b1) == 0 && receiverValue_ instanceof VmSet && arg1Value_ instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Children, then specialization, guarded fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_ & 0b10) != 0 && (fallbackGuard_(state_, receiverValue_, arg1Value_))) {
          return this.fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Picks by type; the field and the local are updated together before the call.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state_0_ = state_ = state_ | 0b1;
          return this.eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_ = state_ | 0b10;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static SetNodes.groupBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new groupByNodeGen(receiverNode, arg1Node);
    }

  }

  /**
   * One-child node: VmSet receivers only, Object result, no fallback.
   */
  @GeneratedBy(SetNodes.min.class)
  public static final class minNodeGen extends SetNodes.min {

    private @Child ExpressionNode receiverNode_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private minNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Mask test, bit test and type test before eval; anything else specializes.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state_ != 0) {
        // Tests the specific bit, though 0b1 is the only one this node writes.
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return this.eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Stores 0b1 and calls eval for a VmSet.
     */
    private Object executeAndSpecialize(Object receiverValue) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        this.state_0_ = state_ = state_ | 0b1;
        return this.eval(receiverValue_);
      }
      // A non-VmSet receiver throws with the mask unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.min create(ExpressionNode receiverNode) {
      return new minNodeGen(receiverNode);
    }

  }

  /**
   * Same single-path layout as the min node.
   */
  @GeneratedBy(SetNodes.minOrNull.class)
  public static final class minOrNullNodeGen extends SetNodes.minOrNull {

    private @Child ExpressionNode receiverNode_;

    private @CompilerDirectives.CompilationFinal int state_0_;

    private minOrNullNodeGen(ExpressionNode receiverNode) {

      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * The receiver is evaluated once, then the fast path or the slow path runs.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state_ != 0) {
        if ((state_ & 0b1) != 0 && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return this.eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A VmSet sets 0b1 and calls eval; other receivers throw.
     */
    private Object executeAndSpecialize(Object receiverValue) {
      int state_ = this.state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        this.state_0_ = state_ = state_ | 0b1;
        return this.eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.minOrNull create(ExpressionNode receiverNode) {
      return new minOrNullNodeGen(receiverNode);
    }

  }

  /**
   * One-child node limited to VmSet receivers, with no fallback.
   */
  @GeneratedBy(SetNodes.max.class)
  public static final class maxNodeGen extends SetNodes.max {

    @Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Any non-zero mask means the single specialization is active.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((receiverNodeValue_ instanceof VmSet)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Records 0b1 before eval; for example mask 0 becomes 0b1.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Unsupported receiver types, null included, raise this exception.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static SetNodes.max create(ExpressionNode receiverNode) {
      return new maxNodeGen(receiverNode);
    }
  }

  /**
   * Same layout as the max node.
   */
  @GeneratedBy(SetNodes.maxOrNull.class)
  public static final class maxOrNullNodeGen extends SetNodes.maxOrNull {

    @Child private ExpressionNode receiverNode_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private maxOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * A non-zero mask and a VmSet receiver go straight to eval.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if ((receiverNodeValue_ instanceof VmSet)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Specializes for a VmSet or throws for anything else.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static SetNodes.maxOrNull create(ExpressionNode receiverNode) {
      return new maxOrNullNodeGen(receiverNode);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) plus a fallback (bit 0b10).
   */
  @GeneratedBy(SetNodes.maxBy.class)
  public static final class maxByNodeGen extends SetNodes.maxBy {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * False only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Children first, then the two paths, then respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        // All three conditions in one test, so a VmSet with another argument type goes on to the
        // fallback check.
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // Fallback gated by its bit and the guard.
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * A VmSet with a VmFunction stores 0b1 and calls eval; other pairs store 0b10 and call
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Example: mask 0 with a String receiver gives 0b10.
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.maxBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same layout as the maxBy node.
   */
  @GeneratedBy(SetNodes.maxByOrNull.class)
  public static final class maxByOrNullNodeGen extends SetNodes.maxByOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * Blocks the fallback for a matching pair while the specialization is inactive.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tries eval, then the guarded fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Records 0b1 or 0b10 according to the pair, then runs the matching method.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.maxByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * VmSet-with-VmFunction specialization plus a fallback.
   */
  @GeneratedBy(SetNodes.maxWith.class)
  public static final class maxWithNodeGen extends SetNodes.maxWith {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * Refuses the fallback only for a matching pair not yet specialized.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Both children, then specialization, fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Picks by type and records the bit before calling.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.maxWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two-path layout as the maxBy node.
   */
  @GeneratedBy(SetNodes.minBy.class)
  public static final class minByNodeGen extends SetNodes.minBy {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * False for a VmSet with a VmFunction while 0b1 is off.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Children evaluated once, in order, before any branch.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * A matching pair activates eval, any other pair the fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * VmSet-with-VmFunction specialization plus a fallback.
   */
  @GeneratedBy(SetNodes.minByOrNull.class)
  public static final class minByOrNullNodeGen extends SetNodes.minByOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * Refuses the fallback only for the inactive matching pair.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Evaluate both, then eval, guarded fallback, or respecialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Stores the bit of the chosen path and calls it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minByOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minByOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same layout as the maxWith node.
   */
  @GeneratedBy(SetNodes.minWith.class)
  public static final class minWithNodeGen extends SetNodes.minWith {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * False only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Children, then the two paths in order.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * A VmSet with a VmFunction gives 0b1 and eval; others give 0b10 and fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * VmSet-with-VmFunction specialization plus a fallback.
   */
  @GeneratedBy(SetNodes.minWithOrNull.class)
  public static final class minWithOrNullNodeGen extends SetNodes.minWithOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * Keeps a matching pair from the fallback while 0b1 is off.
     */
    private boolean fallbackGuard_(
        int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (((state_0 & 0b1)) == 0
          && ((receiverNodeValue instanceof VmSet) && (arg1NodeValue instanceof VmFunction))) {
        return false;
      }
      return true;
    }

    /**
     * Both children, then specialization, guarded fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 != 0)) {
        if (((state_0 & 0b1)) != 0
            && (receiverNodeValue_ instanceof VmSet)
            && (arg1NodeValue_ instanceof VmFunction)) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if (((state_0 & 0b10)) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Records the bit for the chosen path before running it.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state_0 = state_0 | 0b10;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.minWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new minWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) plus a fallback (bit 0b10).
   */
  @GeneratedBy(SetNodes.maxWithOrNull.class)
  public static final class maxWithOrNullNodeGen extends SetNodes.maxWithOrNull {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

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
     * Returns false only when 0b1 is off and the pair would match it.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates receiver and argument, then tests the mask.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          // A VmSet with a non-VmFunction argument skips eval and goes on to the fallback test.
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Nested tests choose eval for a matching pair; the inner blocks only scope the update.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        // Every pair that is not a VmSet with a VmFunction lands here.
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.maxWithOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new maxWithOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * One-child node for VmSet receivers whose eval yields a VmList; no fallback.
   */
  @GeneratedBy(SetNodes.sort.class)
  public static final class sortNodeGen extends SetNodes.sort {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private sortNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Returns eval's VmList directly when the bit is set and the receiver is a VmSet.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Typed as VmList; sets 0b1 and calls eval for a VmSet.
     */
    private VmList executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        {
          state = state | 0b1 /* add-state_0 eval(VmSet) */;
          state_0_ = state;
          return eval(receiverValue_);
        }
      }
      // Other receivers throw, leaving the mask unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.sort create(ExpressionNode receiverNode) {
      return new sortNodeGen(receiverNode);
    }
  }

  /**
   * VmSet-with-VmFunction specialization plus a fallback.
   */
  @GeneratedBy(SetNodes.sortBy.class)
  public static final class sortByNodeGen extends SetNodes.sortBy {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * False only for a matching pair with 0b1 off.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Both children, then eval, then the guarded fallback, else respecialize.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Records 0b1 and runs eval for a matching pair, otherwise records 0b10 and runs fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.sortBy create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortByNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same layout as the sortBy node.
   */
  @GeneratedBy(SetNodes.sortWith.class)
  public static final class sortWithNodeGen extends SetNodes.sortWith {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * Refuses the fallback only for the inactive matching pair.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Children evaluated once, then the paths are tried.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Chooses by type and stores the bit before the call.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.sortWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new sortWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet receiver with any argument (bit 0b1); only a non-VmSet receiver
   * uses the fallback (bit 0b10).
   */
  @GeneratedBy(SetNodes.add.class)
  public static final class addNodeGen extends SetNodes.add {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * Only the receiver is tested because the specialization takes any argument; a VmSet receiver
     * with 0b1 off cannot use the fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmSet) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children before the mask, receiver first.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        // Once 0b1 is set, every VmSet receiver reaches eval regardless of the argument, null
        // included.
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, Object) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return eval(receiverValue__, arg1Value_);
        }
        // Only non-VmSet receivers can get here with the guard true.
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: mask 0 with a VmSet and a String stores 0b1; a later Long receiver stores 0b10 and
     * calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        {
          state = state | 0b1 /* add-state_0 eval(VmSet, Object) */;
          state_0_ = state;
          return eval(receiverValue_, arg1Value);
        }
      }
      {
        // Reached only when the receiver is not a VmSet.
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.add create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new addNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a primitive long (bit 0b1) plus a fallback (bit 0b10), with
   * primitive and boxed helpers like the take node.
   */
  @GeneratedBy(SetNodes.repeat.class)
  public static final class repeatNodeGen extends SetNodes.repeat {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * False for a VmSet with a Long while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * Mask exactly 0b01 uses the primitive helper; 0, 0b10 and 0b11 use the boxed one.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active */) {
        return executeGeneric_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Evaluates the receiver, then reads the argument as a long.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Non-long argument: its value from the exception is specialized together with the
        // receiver already evaluated.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      // Holds because of the dispatch in executeGeneric.
      assert (state & 0b1) != 0 /* is-state_0 eval(VmSet, long) */;
      if (receiverValue_ instanceof VmSet) {
        VmSet receiverValue__ = (VmSet) receiverValue_;
        return eval(receiverValue__, arg1Value_);
      }
      // The argument was a long but the receiver is not a VmSet; the long is boxed for the slow
      // path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Object-based helper; the Long is unboxed only once every test passes.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, long) */
            && receiverValue_ instanceof VmSet
            && arg1Value_ instanceof Long) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          long arg1Value__ = (Long) arg1Value_;
          return eval(receiverValue__, arg1Value__);
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * A VmSet with a Long records 0b1 and calls eval unboxed; other pairs record 0b10 and call
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        // A boxed Integer fails this test and goes to the fallback.
        if (arg1Value instanceof Long) {
          long arg1Value_ = (Long) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, long) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.repeat create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new repeatNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmFunction (bit 0b1) plus a fallback (bit 0b10), with a
   * primitive long entry point besides the generic one.
   */
  @GeneratedBy(SetNodes.count.class)
  public static final class countNodeGen extends SetNodes.count {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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
     * Refuses the fallback only for a matching pair while 0b1 is off.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmSet
          && arg1Value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * Both children, then eval, guarded fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Primitive long path; executeInt returns long here. Once the fallback is active the result
     * type is open, so it defers to executeGeneric and converts with expectLong, which may raise
     * the declared UnexpectedResultException.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // Tested before the children so delegating does not evaluate them twice.
      if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // The mask is 0 or 0b01; a matching pair returns eval's long without boxing.
      if ((state & 0b1) != 0 /* is-state_0 eval(VmSet, VmFunction) */
          && receiverValue_ instanceof VmSet) {
        VmSet receiverValue__ = (VmSet) receiverValue_;
        if (arg1Value_ instanceof VmFunction) {
          VmFunction arg1Value__ = (VmFunction) arg1Value_;
          return eval(receiverValue__, arg1Value__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The slow path's Object must be a Long for this typed call to return normally.
      return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
    }

    /**
     * A VmSet with a VmFunction stores 0b1 and calls eval; other pairs store 0b10 and call
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          {
            state = state | 0b1 /* add-state_0 eval(VmSet, VmFunction) */;
            state_0_ = state;
            return eval(receiverValue_, arg1Value_);
          }
        }
      }
      {
        state = state | 0b10 /* add-state_0 fallback(Object, Object) */;
        state_0_ = state;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static SetNodes.count create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new countNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * One-child node for VmSet receivers with a VmList result; no fallback.
   */
  @GeneratedBy(SetNodes.reverse.class)
  public static final class reverseNodeGen extends SetNodes.reverse {
    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private reverseNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Fast path when the single bit is set and the receiver is a VmSet.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 eval(VmSet) */
            && receiverValue_ instanceof VmSet) {
          VmSet receiverValue__ = (VmSet) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Typed as VmList; records 0b1 then calls eval.
     */
    private VmList executeAndSpecialize(Object receiverValue) {
      int state = state_0_;
      if (receiverValue instanceof VmSet) {
        VmSet receiverValue_ = (VmSet) receiverValue;
        {
          state = state | 0b1 /* add-state_0 eval(VmSet) */;
          state_0_ = state;
          return eval(receiverValue_);
        }
      }
      // A non-VmSet receiver throws with the mask unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, receiverValue);
    }

    @NeverDefault
    public static SetNodes.reverse create(ExpressionNode receiverNode) {
      return new reverseNodeGen(receiverNode);
    }
  }

  /**
   * Specialization for a VmSet receiver with a String argument (bit 0b1), fallback for other pairs
   * (bit 0b10).
   */
  @GeneratedBy(SetNodes.join.class)
  public static final class joinNodeGen extends SetNodes.join {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private joinNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      receiverNode_ = receiverNode;
      arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    // The fallback applies unless the specialized case matches and has not been activated yet.
    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue) {
      // Example: mask 0b10 with a VmSet and a String returns false, so the call respecializes to
      // 0b11; under 0b11 that pair never reaches the guard because the eval branch catches it
      // first.
      if ((((state_ & 0b1)) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof String)) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates receiver and argument, then checks the mask.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        // Bit, receiver and argument are tested in nested order; failing any moves on to the
        // fallback test.
        if ((((state_ & 0b1)) != 0)) {
          if (receiverNodeValue_ instanceof VmSet) {
            VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
            // A VmSet with a non-String argument, such as a Long, skips eval.
            if (arg1NodeValue_ instanceof String) {
              String arg1NodeValue__ = (String) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // The fallback requires its bit and the guard's consent.
        if ((((state_ & 0b10)) != 0 && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * The slow path picks eval for a VmSet with a String, fallback for anything else.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1NodeValue_ = (String) arg1NodeValue;
          // Chained assignment updates the local and the field before calling eval.
          this.state_0_ = state_ = state_ | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Example: mask 0 with a VmSet and a null argument gives 0b10.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.join create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new joinNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialization for a VmSet with a VmCollection (bit 0b1), fallback for other pairs (bit 0b10).
   */
  @GeneratedBy(SetNodes.zip.class)
  public static final class zipNodeGen extends SetNodes.zip {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private zipNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      receiverNode_ = receiverNode;
      arg1Node_ = arg1Node;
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
     * False only for a VmSet with a VmCollection while 0b1 is off.
     */
    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue) {
      if ((((state_ & 0b1)) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmCollection)) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then specialization, guarded fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if ((((state_ & 0b1)) != 0)) {
          if (receiverNodeValue_ instanceof VmSet) {
            VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmCollection) {
              VmCollection arg1NodeValue__ = (VmCollection) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((((state_ & 0b10)) != 0 && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Nested tests pick eval for a matching pair, otherwise the fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmCollection) {
          VmCollection arg1NodeValue_ = (VmCollection) arg1NodeValue;
          this.state_0_ = state_ = state_ | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Bits accumulate; mask 0b01 plus a Long argument becomes 0b11.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.zip create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new zipNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * One-child node for VmSet receivers with a VmList result and no fallback.
   */
  @GeneratedBy(SetNodes.toList.class)
  public static final class toListNodeGen extends SetNodes.toList {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toListNodeGen(ExpressionNode receiverNode) {
      receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    /**
     * Any non-zero mask means the single specialization is active.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if (receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Records 0b1 and calls eval for a VmSet.
     */
    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        this.state_0_ = state_ = state_ | 0b1;
        return eval(receiverNodeValue_);
      }
      // Other receivers throw; the mask is untouched, so the next call tries again.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.toList create(ExpressionNode receiverNode) {
      return new toListNodeGen(receiverNode);
    }
  }

  /**
   * One-child node for VmSet receivers whose eval yields a VmSet; no fallback.
   */
  @GeneratedBy(SetNodes.toSet.class)
  public static final class toSetNodeGen extends SetNodes.toSet {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toSetNodeGen(ExpressionNode receiverNode) {
      receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if (receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * A VmSet sets 0b1 and calls eval; anything else throws UnsupportedSpecializationException.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        this.state_0_ = state_ = state_ | 0b1;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.toSet create(ExpressionNode receiverNode) {
      return new toSetNodeGen(receiverNode);
    }
  }

  /**
   * Three-child node: specialization when the receiver is a VmSet and both arguments are
   * VmFunction (bit 0b1), fallback for every other triple (bit 0b10).
   */
  @GeneratedBy(SetNodes.toMap.class)
  public static final class toMapNodeGen extends SetNodes.toMap {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Stores the receiver and the two argument children; reached only through create.
     */
    private toMapNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      receiverNode_ = receiverNode;
      arg1Node_ = arg1Node;
      arg2Node_ = arg2Node;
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
     * Refuses the fallback only when 0b1 is off and all three types match.
     */
    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if ((((state_ & 0b1)) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction
          && arg2NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    /**
     * All three children run in order before the mask is read for decisions.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if ((((state_ & 0b1)) != 0)) {
          if (receiverNodeValue_ instanceof VmSet) {
            VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              // Checked last; a VmFunction first argument with anything else as the second still
              // goes to the fallback test.
              if (arg2NodeValue_ instanceof VmFunction) {
                VmFunction arg2NodeValue__ = (VmFunction) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              }
            }
          }
        }
        // The fallback needs its bit and the guard.
        if ((((state_ & 0b10)) != 0
            && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Three nested type tests choose eval; any failure, null included, chooses fallback. Example:
     * mask 0 with a VmSet, a VmFunction and a String gives 0b10.
     */
    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          if (arg2NodeValue instanceof VmFunction) {
            VmFunction arg2NodeValue_ = (VmFunction) arg2NodeValue;
            this.state_0_ = state_ = state_ | 0b1;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      // The fallback receives the three original values.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    /**
     * Takes the receiver, first and second argument expressions in evaluation order.
     */
    @NeverDefault
    public static SetNodes.toMap create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new toMapNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * One-child node for VmSet receivers with a VmListing result and no fallback.
   */
  @GeneratedBy(SetNodes.toListing.class)
  public static final class toListingNodeGen extends SetNodes.toListing {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toListingNodeGen(ExpressionNode receiverNode) {
      receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if (receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Typed as VmListing; records 0b1 then calls eval, or throws for other receivers.
     */
    private VmListing executeAndSpecialize(Object receiverNodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        this.state_0_ = state_ = state_ | 0b1;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.toListing create(ExpressionNode receiverNode) {
      return new toListingNodeGen(receiverNode);
    }
  }

  /**
   * One-child node for VmSet receivers with a VmDynamic result and no fallback.
   */
  @GeneratedBy(SetNodes.toDynamic.class)
  public static final class toDynamicNodeGen extends SetNodes.toDynamic {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toDynamicNodeGen(ExpressionNode receiverNode) {
      receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if (receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Stores 0b1 and calls eval for a VmSet; any other receiver throws.
     */
    private VmDynamic executeAndSpecialize(Object receiverNodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        this.state_0_ = state_ = state_ | 0b1;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.toDynamic create(ExpressionNode receiverNode) {
      return new toDynamicNodeGen(receiverNode);
    }
  }

  /**
   * Specialization when both receiver and argument are VmSet (bit 0b1); fallback for other pairs
   * (bit 0b10).
   */
  @GeneratedBy(SetNodes.intersect.class)
  public static final class intersectNodeGen extends SetNodes.intersect {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private intersectNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      receiverNode_ = receiverNode;
      arg1Node_ = arg1Node;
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
     * False only when both values are VmSet and 0b1 is still off.
     */
    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue) {
      if ((((state_ & 0b1)) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmSet)) {
        return false;
      }
      return true;
    }

    /**
     * Evaluates both children, then tries eval and the guarded fallback.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if ((((state_ & 0b1)) != 0)) {
          if (receiverNodeValue_ instanceof VmSet) {
            VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmSet) {
              VmSet arg1NodeValue__ = (VmSet) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((((state_ & 0b10)) != 0 && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Both values must be VmSet for eval; for example a VmSet with a String argument records 0b10
     * and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmSet) {
          VmSet arg1NodeValue_ = (VmSet) arg1NodeValue;
          this.state_0_ = state_ = state_ | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached whenever either value is not a VmSet.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.intersect create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new intersectNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same layout as the intersect node: both values VmSet for bit 0b1, fallback otherwise.
   */
  @GeneratedBy(SetNodes.difference.class)
  public static final class differenceNodeGen extends SetNodes.difference {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private differenceNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      receiverNode_ = receiverNode;
      arg1Node_ = arg1Node;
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
     * Refuses the fallback only for two VmSets while 0b1 is off.
     */
    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue) {
      if ((((state_ & 0b1)) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmSet)) {
        return false;
      }
      return true;
    }

    /**
     * Children first, then eval, guarded fallback, or respecialization.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if ((((state_ & 0b1)) != 0)) {
          if (receiverNodeValue_ instanceof VmSet) {
            VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmSet) {
              VmSet arg1NodeValue__ = (VmSet) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((((state_ & 0b10)) != 0 && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Nested tests; two VmSets record 0b1 and call eval.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmSet) {
          VmSet arg1NodeValue_ = (VmSet) arg1NodeValue;
          this.state_0_ = state_ = state_ | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Example: mask 0b01 with a String receiver becomes 0b11.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Builds the node from the receiver and argument expressions.
     */
    @NeverDefault
    public static SetNodes.difference create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new differenceNodeGen(receiverNode, arg1Node);
    }
  }
}
