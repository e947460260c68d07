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
import org.zallano.core.runtime.VmSet;

// Generated node classes for the SetNodes operations. Each node evaluates its receiver and
// argument children, caches a specialization state, and delegates to eval or fallback.
@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {
  /**
   * Node for SetNodes.map. It has a receiver child and one argument child, and is specialized on a
   * VmSet receiver with a VmFunction argument, or on the fallback.
   */
  @GeneratedBy(SetNodes.map.class)
  public static final class mapNodeGen extends SetNodes.map {
    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    /**
     * Compilation-final, so compiled code treats this value as a constant. Every write to it must
     * therefore be preceded by transferToInterpreterAndInvalidate.
     */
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
     * Returns false only when the specialization bit is still clear and the values match it. Such
     * a pair then goes through executeAndSpecialize and enables the specialization, instead of
     * being swallowed by an already active fallback. Once bit 0b1 is set, any pair reaching this
     * guard has already failed the specialization check, so the guard returns true.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // state_0_ holds two bits that are only ever added and never cleared. Bit 0b1 means the
      // VmSet/VmFunction specialization has been seen, and bit 0b10 means the fallback has been
      // seen. State 0 means this node has not run yet.
      int state = this.state_0_;
      // Both children are evaluated before any state check, so each one runs exactly once per
      // call. The values are reused if respecialization is needed.
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      // With state 0, nothing is specialized yet, and the first call always goes to
      // executeAndSpecialize.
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
      // Reached on the first call, or when the values fit no active case. Compiled code is
      // invalidated first because state_0_ is about to change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Runs in the interpreter only. It ORs the matching bit into the current state, so earlier
     * bits survive. For example, state 0b01 plus a non-matching call gives 0b11.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Anything that is not a VmSet receiver with a VmFunction argument goes to fallback,
      // including null values. The bit is recorded so later such calls skip respecialization.
      state = state | 0b10 /* add-fallback-fallback */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Never returns null. The constructor is private, so this factory is the only way to build the
     * node.
     */
    @NeverDefault
    public static SetNodes.map create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.mapIndexed. Its specialization and fallback logic is identical to
   * mapNodeGen.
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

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

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-fallback-fallback */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.mapIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.mapNonNull. Its specialization and fallback logic is identical to
   * mapNodeGen.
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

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

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-fallback-fallback */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.mapNonNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNonNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.mapNonNullIndexed. Its specialization and fallback logic is identical to
   * mapNodeGen.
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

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

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-fallback-fallback */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.mapNonNullIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNonNullIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.flatMap. Its specialization and fallback logic is identical to mapNodeGen.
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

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

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-fallback-fallback */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.flatMap create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.flatMapIndexed. Its specialization and fallback logic is identical to
   * mapNodeGen.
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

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

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      state = state | 0b10 /* add-fallback-fallback */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.flatMapIndexed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapIndexedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for SetNodes.flatten. It has only a receiver child and a single VmSet specialization with
   * no fallback.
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      // flatten has no fallback. Once the specialization bit is set, any VmSet receiver runs eval
      // directly.
      if (state != 0) {
        if (receiverNodeValue instanceof VmSet receiverNodeValue_) {
          return eval(receiverNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue);
    }

    /**
     * Returns VmSet because the only successful path is eval on a VmSet.
     */
    private VmSet executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_);
      }
      // A receiver that is not a VmSet, including null, cannot be handled. An
      // UnsupportedSpecializationException is thrown naming the receiver child and its value, and
      // the state is left unchanged.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static SetNodes.flatten create(ExpressionNode receiverNode) {
      return new flattenNodeGen(receiverNode);
    }
  }

  /**
   * Node for SetNodes.take. It is specialized on a VmSet receiver with a long count, and it has a
   * typed fast path that reads the count without boxing.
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
     * Same rule as the other fallback guards, except that the argument must be a Long to count as
     * matching the specialization.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state_0_;
      // Takes the typed path only when the VmSet/long specialization is the sole active one. State
      // 0b01 qualifies, while 0b11 or 0b10 sends every call through the boxed generic path.
      if ((state & 0b10) == 0 /* only-active SomeSpecialization(VmSet, long) */ && state != 0) {
        return executeGeneric_long0(state, frameValue);
      } else {
        return executeGeneric_generic1(state, frameValue);
      }
    }

    /**
     * Fast path used while only the long specialization is active.
     */
    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // Reads the argument as a primitive to avoid boxing. If the child yields another type, the
        // UnexpectedResultException carries that value, and it is passed on so the child is not
        // executed a second time.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Invalidates compiled code before executeAndSpecialize writes state_0_. That field is
        // compilation-final, so compiled code must not keep a stale copy of it.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue, ex.getResult());
      }
      // This path is reached only when state is nonzero without the fallback bit, so the
      // specialization bit must already be set.
      assert (state & 0b1) != 0;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // The receiver was not a VmSet, so control drops to the interpreter to respecialize. The
      // already read long is handed over, and neither child runs again.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue_);
    }

    /**
     * Generic path, used on the first call and whenever the fallback bit is set.
     */
    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverNodeValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverNodeValue instanceof VmSet receiverNodeValue_
            && arg1NodeValue instanceof Long) {
          // Unboxes here because the generic path received the argument as an Object.
          long arg1NodeValue_ = (Long) arg1NodeValue;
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
     * Same bit rules as the other nodes, with a Long argument required instead of a VmFunction.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state_0_;
      if (receiverNodeValue instanceof VmSet
          && arg1NodeValue instanceof Long) {
        VmSet receiverNodeValue_ = (VmSet) receiverNodeValue;
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state = state | 0b1 /* add-active-SomeSpecialization */;
        this.state_0_ = state;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      // Any other argument pair, such as a non-Long count or a non-VmSet receiver, enables the
      // fallback bit. State then has 0b10 set, and the typed long path at executeGeneric is never
      // chosen again.
      state = state | 0b10 /* add-fallback-fallback */;
      this.state_0_ = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static SetNodes.take create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeNodeGen(receiverNode, arg1Node);
    }
  }
}
