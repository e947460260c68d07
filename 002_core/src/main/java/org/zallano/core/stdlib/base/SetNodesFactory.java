package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated node factory for the set builtins. Each node dispatches on its receiver and
 * argument values and specializes on first use.
 */
@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {
  @GeneratedBy(SetNodes.length.class)
  public static final class lengthNodeGen extends SetNodes.length {

    @Node.Child
    private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    private lengthNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The state is read once into a local before the receiver runs, so one call tests a single
      // consistent snapshot even if specialization changes state_0_ during this evaluation.
      int state_0 = state_0_;
      // The receiver is always evaluated exactly once per call, before any type test, so its side
      // effects happen whether the fast path or the specializing path runs.
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active length(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      // Reaching here means the receiver is not a VmSet or no specialization is active; compiled
      // code built for the active state is invalidated before the state changes, because state_0_
      // is compilation-final.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) {
      // Same dispatch as executeGeneric but returns the primitive long, avoiding boxing for
      // callers that expect an integer result.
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
     * Runs only in the interpreter after invalidation; it records the active specialization in
     * state_0_ before evaluating, so an exception thrown by eval still leaves the node
     * specialized.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        // The state only ever gains bits, never loses them: once length(VmSet) is active, later
        // calls take the fast path in executeGeneric and executeInt.
        state_0 = state_0 | 0b1 /* add-active length(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // A receiver that is not a VmSet, including null, has no specialization, so the node throws
      // UnsupportedSpecializationException naming the receiver child and the value it produced.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    /**
     * Factory entry point; the node is created unspecialized (state 0) and specializes on its
     * first execution.
     */
    @NeverDefault
    public static SetNodes.length create(ExpressionNode receiverNode) {
      return new lengthNodeGen(receiverNode);
    }
  }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // The fast path requires both the active bit and a VmSet receiver; a non-VmSet value after
      // specialization still goes through executeAndSpecialize, which then throws.
      if (state_0 != 0 /* is-active isEmpty(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Boolean-returning variant of the same dispatch so callers expecting a boolean avoid boxing
     * the result.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active isEmpty(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active isEmpty(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Null and non-VmSet receivers are not accepted; the exception carries the receiver node and
      // the offending value.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.isEmpty create(ExpressionNode receiverNode) {
      return new isEmptyNodeGen(receiverNode);
    }
  }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // first has only one specialization, so any nonzero state means first(VmSet) is active.
      if (state_0 != 0 /* is-active first(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active first(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.first create(ExpressionNode receiverNode) {
      return new firstNodeGen(receiverNode);
    }
  }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // A single bit 0b1 tracks the one specialization; the nonzero check is enough because no
      // other bit is ever set in this node.
      if (state_0 != 0 /* is-active firstOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active firstOrNull(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.firstOrNull create(ExpressionNode receiverNode) {
      return new firstOrNullNodeGen(receiverNode);
    }
  }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // Only executeGeneric is generated here, so every caller receives the result as an Object.
      if (state_0 != 0 /* is-active rest(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * The narrower VmSet return type reflects what eval produces here; the fallback through the
     * exception path never returns.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active rest(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.rest create(ExpressionNode receiverNode) {
      return new restNodeGen(receiverNode);
    }
  }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // Same pattern as the other single-receiver nodes: the first call specializes, later VmSet
      // receivers take this branch.
      if (state_0 != 0 /* is-active restOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // Any change to the accepted receiver type must be made in both this check and
      // executeAndSpecialize, or calls would loop through respecialization.
      if (state_0 != 0 /* is-active last(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // The bit is set before eval runs, so it stays set even when eval throws.
      if (state_0 != 0 /* is-active lastOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // The receiver value is passed to eval only after the instanceof check, so eval never sees a
      // non-VmSet.
      if (state_0 != 0 /* is-active single(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active single(VmSet) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.single create(ExpressionNode receiverNode) {
      return new singleNodeGen(receiverNode);
    }
  }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      // Nonzero state implies singleOrNull(VmSet) is active because 0b1 is the only bit this node
      // sets.
      if (state_0 != 0 /* is-active singleOrNull(VmSet) */  && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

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

  @GeneratedBy(SetNodes.startsWith.class)
  public static final class startsWithNodeGen extends SetNodes.startsWith {

    @Node.Child
    private ExpressionNode receiverNode_;
    @Node.Child
    private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal
    private int state_0_;

    /**
     * Both child expressions are adopted as children; the receiver comes first and the argument
     * second in every evaluation.
     */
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      // Fallback applies only to argument pairs the typed specialization cannot take: if
      // startsWith(VmSet, VmCollection) is not active yet and the values match its types, fallback
      // must refuse so the call respecializes to the typed case instead.
      if (((state_0 & 0b1)) == 0 /* is-not-active startsWith(VmSet, VmCollection) */  && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmCollection) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Both children are evaluated in order, receiver first, before any dispatch, so their side
      // effects happen once per call regardless of which path is taken.
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Skipping the whole block when state_0 is 0 keeps a fresh node from testing any guard: the
      // first call always goes straight to executeAndSpecialize, which picks the specialization
      // and sets its bit.
      if (state_0 != 0) /* Skip this if no specialization has been activated yet */ {
        if ((state_0 & 0b1) != 0 /* is-active startsWith(VmSet, VmCollection) */  && receiverNodeValue_ instanceof VmSet && arg1NodeValue_ instanceof VmCollection) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          VmCollection arg1NodeValue__ = (VmCollection) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // The guard is evaluated with the current state_0; with bit 0b1 already set its first
        // clause is false, so every pair that failed the typed check above reaches fallback.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */  && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Once fallback is active the result may be any object, so the boolean path defers to
      // executeGeneric and lets expectBoolean throw UnexpectedResultException for a non-boolean
      // result rather than guessing.
      if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */ ) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // With only the typed bit set (state_0 == 0b1) the evaluated values are checked again here;
      // any mismatch, including a pair that now needs fallback, drops to executeAndSpecialize
      // below.
      if ((state_0 & 0b1) != 0 /* is-active startsWith(VmSet, VmCollection) */  && receiverNodeValue_ instanceof VmSet && arg1NodeValue_ instanceof VmCollection) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        VmCollection arg1NodeValue__ = (VmCollection) arg1NodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // executeAndSpecialize returns Object because it may take fallback; expectBoolean converts a
      // Boolean result and throws UnexpectedResultException for anything else.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      // The typed case is tried first, so a VmSet receiver with a VmCollection argument always
      // sets bit 0b1; every other pair, including nulls, sets 0b10 and goes to fallback without
      // throwing.
      if (receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmCollection) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmCollection arg1NodeValue_ = (VmCollection) arg1NodeValue;
        state_0 = state_0 | 0b1 /* add-active startsWith(VmSet, VmCollection) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Both bits can be set at once (state 0b11) when a node sees typed and untyped argument
      // pairs; executeGeneric then tests the typed case before fallback on each call.
      state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Factory entry point; the new node starts with state 0 and chooses between the typed case and
     * fallback on its first call.
     */
    @NeverDefault
    public static SetNodes.startsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new startsWithNodeGen(receiverNode, arg1Node);
    }
  }
}
