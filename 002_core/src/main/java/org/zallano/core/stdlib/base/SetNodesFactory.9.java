package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmSet;

@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {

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
      // The fallback must not run for a receiver and argument that the specialized case would take
      // but has not activated yet; returning false sends them to executeAndSpecialize, so the
      // specialized bit gets set instead of being hidden by the fallback.
      if ((((state_ & 0b1)) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof String)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A state of zero means no case has run yet, so every first call drops to the interpreter
      // and specializes.
      if ((state_ != 0)) {
        // Bit 0b1 marks the eval case as active and bit 0b10 marks the fallback as active; both
        // can be set at once when calls have seen both kinds of input.
        if ((((state_ & 0b1)) != 0)) {
          if (receiverNodeValue_ instanceof VmSet) {
            VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
            if (arg1NodeValue_ instanceof String) {
              String arg1NodeValue__ = (String) arg1NodeValue_;
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // The guard is checked again here so a matching VmSet and String pair never reaches the
        // fallback just because the fallback bit was set first.
        if ((((state_ & 0b10)) != 0 && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reaching this point means the current inputs match no active case; compiled code built for
      // the old state is invalidated before the state changes, so it is never used with a stale
      // state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Runs only in the interpreter. It sets the bit for whichever case accepts the inputs and then
     * runs that case, so the next call with the same kinds of input stays on the fast path in
     * executeGeneric.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1NodeValue_ = (String) arg1NodeValue;
          // The bit is stored before eval runs, so the case stays active even when eval throws.
          this.state_0_ = state_ = state_ | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Any input that is not a VmSet with a String argument goes to the fallback, so this method
      // never throws for unmatched types.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.join create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new joinNodeGen(receiverNode, arg1Node);
    }
  }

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

    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue) {
      // Same rule as in join: while the eval case is inactive, a VmSet receiver with a
      // VmCollection argument must go on to specialization, not to the fallback.
      if ((((state_ & 0b1)) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmCollection)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Bit 0b1 enables eval for a VmSet with any VmCollection argument; bit 0b10 enables the
      // fallback for everything else.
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
      // Drops to the interpreter and throws away compiled code before executeAndSpecialize widens
      // the state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Widens the state by one bit, either eval or fallback, so the set of handled cases only grows
     * and never shrinks.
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
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.zip create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new zipNodeGen(receiverNode, arg1Node);
    }
  }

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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // The only possible state bit is 0b1, so any nonzero state means the VmSet case is active.
      if ((state_ != 0)) {
        if (receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          return eval(receiverNodeValue__);
        }
      }
      // A non-VmSet receiver still lands here after specialization, so each such call deoptimizes
      // again before executeAndSpecialize throws.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * There is no fallback for toList; any receiver that is not a VmSet throws
     * UnsupportedSpecializationException, which reports the receiver node and its value.
     */
    private VmList executeAndSpecialize(Object receiverNodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        this.state_0_ = state_ = state_ | 0b1;
        return eval(receiverNodeValue_);
      }
      // Null, or any value that is not a VmSet, reaches this throw; the state is left unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.toList create(ExpressionNode receiverNode) {
      return new toListNodeGen(receiverNode);
    }
  }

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
     * Same shape as toList: only a VmSet receiver is accepted and the node stays in its one-case
     * state.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        this.state_0_ = state_ = state_ | 0b1;
        return eval(receiverNodeValue_);
      }
      // A receiver that is not a VmSet fails here with the offending value attached; the state is
      // left unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static SetNodes.toSet create(ExpressionNode receiverNode) {
      return new toSetNodeGen(receiverNode);
    }
  }

  @GeneratedBy(SetNodes.toMap.class)
  public static final class toMapNodeGen extends SetNodes.toMap {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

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

    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      // All three values must match (a VmSet receiver and two VmFunction arguments) for the
      // fallback to be held back while the eval bit is still clear; a mismatch in any one of them
      // sends the call to the fallback.
      if ((((state_ & 0b1)) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction
          && arg2NodeValue instanceof VmFunction)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The state is read before the children are evaluated. This copy is only used to pick the
      // path, and executeAndSpecialize reads the field again.
      int state_ = this.state_0_;
      // The receiver and both arguments are always evaluated, in this order, before any type
      // check, so side effects in all three children happen even on the fallback path.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if ((state_ != 0)) {
        if ((((state_ & 0b1)) != 0)) {
          if (receiverNodeValue_ instanceof VmSet) {
            VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
            if (arg1NodeValue_ instanceof VmFunction) {
              VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
              if (arg2NodeValue_ instanceof VmFunction) {
                VmFunction arg2NodeValue__ = (VmFunction) arg2NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
              }
            }
          }
        }
        if ((((state_ & 0b10)) != 0
            && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      // The state is read again here instead of reusing the caller's copy, so the bit added below
      // is ORed onto the current field value.
      int state_ = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          if (arg2NodeValue instanceof VmFunction) {
            VmFunction arg2NodeValue_ = (VmFunction) arg2NodeValue;
            // Once set, bit 0b1 is never cleared; later calls with VmSet and two VmFunctions skip
            // this method.
            this.state_0_ = state_ = state_ | 0b1;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      // The fallback bit is set for any other mix of types. executeGeneric then calls the fallback
      // directly while fallbackGuard_ allows it.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    @NeverDefault
    public static SetNodes.toMap create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new toMapNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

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
     * Only a VmSet receiver is accepted; anything else throws without changing the state.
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
     * Same single-case rule as toListing, with the result typed as VmDynamic.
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

    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue) {
      // intersect specializes only when both values are VmSet; a VmSet receiver paired with
      // another collection type goes to the fallback.
      if ((((state_ & 0b1)) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmSet)) {
        return false;
      }
      return true;
    }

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
        // The fallback runs only when its bit is set and the guard shows the inputs are not an
        // unactivated VmSet and VmSet pair.
        if ((((state_ & 0b10)) != 0 && fallbackGuard_(state_, receiverNodeValue_, arg1NodeValue_))) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * For example, if the first call passes a VmSet and a VmList, the state becomes 0b10. A later
     * call with two VmSets comes here and the state becomes 0b11.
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
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.intersect create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new intersectNodeGen(receiverNode, arg1Node);
    }
  }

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

    private boolean fallbackGuard_(
        int state_, Object receiverNodeValue, Object arg1NodeValue) {
      // Same guard as intersect: both the receiver and the argument must be VmSet for the eval
      // case to take priority.
      if ((((state_ & 0b1)) == 0 && receiverNodeValue instanceof VmSet && arg1NodeValue instanceof VmSet)) {
        return false;
      }
      return true;
    }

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
     * The state only grows by ORing in bits; no path here clears a bit or throws for unmatched
     * types.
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
      // Values that are not both VmSet are passed to the fallback unchanged, as Object.
      this.state_0_ = state_ = state_ | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.difference create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new differenceNodeGen(receiverNode, arg1Node);
    }
  }
}
