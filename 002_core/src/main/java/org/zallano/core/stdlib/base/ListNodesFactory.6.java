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
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Builds the specialized Truffle nodes for the list methods, such as filtering, distinctness and
 * mapping operations on lists.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  /**
   * Node for isDistinct on a receiver with no argument. Only a VmList receiver is handled, and any
   * other receiver type raises UnsupportedSpecializationException, since this operation has no
   * fallback case.
   */
  @GeneratedBy(ListNodes.isDistinct.class)
  public static final class isDistinctNodeGen extends ListNodes.isDistinct {

    @Node.Child private ExpressionNode receiverNode;

    /**
     * Bit 0b1 is set once a VmList receiver has been seen. Bits are only ever added and never
     * cleared, and 0 means nothing has been specialized yet. CompilationFinal lets compiled code
     * treat the value as a constant, so every write must be preceded by an invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private isDistinctNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      // The receiver is evaluated before the state is checked, so it is evaluated exactly once per
      // call, whichever path is taken.
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      if (stateValue != 0 /* is-active isDistinct(VmList) */ ) {
        if ((stateValue & 0b1) != 0 /* is-state_0 isDistinct(VmList) */ ) {
          if (receiverValue instanceof VmList) {
            VmList receiverNodeValue_ = (VmList) receiverValue;
            return this.eval(receiverNodeValue_);
          }
        }
      }
      // The state read above is baked into compiled code. The deoptimization must happen before
      // executeAndSpecialize writes a new state, or the compiled code would keep running on a
      // stale assumption.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * This has the same logic as executeGeneric, but it returns the primitive directly. eval here
     * yields a boolean, so no unboxing check is needed.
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
     * Runs only in the interpreter. It records the matched case in the state before evaluating, so
     * the next call takes the fast path in executeGeneric or executeBoolean.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      final int stateValue = this.state;
      if (receiverValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverValue;
        this.state = stateValue | 0b1 /* add-active isDistinct(VmList) */;
        return this.eval(receiverNodeValue_);
      }
      // Non-list receivers are rejected rather than specialized. The receiver node and the
      // offending value are passed so the error can point at the source expression.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, new Object[] {receiverValue});
    }

    /**
     * Always returns a new node and never null, as NeverDefault declares.
     */
    @NeverDefault
    public static ListNodes.isDistinct create(ExpressionNode receiverNode_) {
      return new isDistinctNodeGen(receiverNode_);
    }
  }

  /**
   * Node for isDistinctBy(list, function). Unlike isDistinct, mismatched argument types are not an
   * error here: they activate a fallback case (bit 0b10) that handles any Object pair.
   */
  @GeneratedBy(ListNodes.isDistinctBy.class)
  public static final class isDistinctByNodeGen extends ListNodes.isDistinctBy {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * Bit 0b1 means the (VmList, VmFunction) case is active, and bit 0b10 means the (Object,
     * Object) fallback is active. Both can be set at once, for example when a call site first sees
     * a list with a function and later a non-list.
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
     * This guard keeps the fallback from swallowing inputs the typed case can handle. If that case
     * is not yet active and the inputs are a VmList and a VmFunction, it returns false, so the
     * call goes on to executeAndSpecialize and activates the typed case. Once bit 0b1 is set, the
     * typed check in executeGeneric always runs first, so matching inputs never reach the
     * fallback.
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      final int stateValue = this.state;
      final Object receiverValue = this.receiverNode.executeGeneric(frameValue);
      // Both operands are evaluated in receiver-then-argument order before any type check. So side
      // effects and errors in the argument happen even when the receiver is not a list.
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
        // This is reached only when the typed case is inactive or did not match. Example: with
        // state 0b11 and receiver "abc", the typed check fails and the fallback handles the call
        // here without deoptimizing.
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
     * If the fallback is active, the result may not be a boolean. So it goes through
     * executeGeneric, and expectBoolean throws UnexpectedResultException carrying the actual
     * value, letting the caller switch to generic execution. Otherwise, only the typed case, which
     * returns a boolean, can match without respecializing.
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
        // executeAndSpecialize may select the fallback, whose result is an Object, so it is
        // checked as a boolean here as well.
        return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
      }
    }

    /**
     * Tries the typed case first and uses the fallback only when the types do not match. This
     * order is what lets fallbackGuard exclude matching inputs.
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
      // The fallback bit is set even if the typed bit is already present. The state grows
      // monotonically, so each call site deoptimizes at most once per newly seen case.
      this.state = stateValue | 0b10 /* add-active isDistinctBy(Object, Object) */;
      return this.fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ListNodes.isDistinctBy create(ExpressionNode receiverNode_, ExpressionNode arg1Node_) {
      return new isDistinctByNodeGen(receiverNode_, arg1Node_);
    }
  }

  /**
   * Node for distinct. Like isDistinct, it accepts only a VmList receiver, and any other value
   * raises UnsupportedSpecializationException.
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
     * The return type is VmList because the only case that can succeed yields a list. Every other
     * input throws.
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
   * Node for distinctBy(list, function), using the same two-bit scheme as isDistinctBy. 0b1 is the
   * typed (VmList, VmFunction) case and 0b10 is the Object fallback.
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
     * Returns false only while the typed case is inactive and the inputs would match it. This
     * forces specialization instead of letting the fallback claim a list and function pair.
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
        // The fallback is tried only after the typed check fails, so a list with a function never
        // reaches it once bit 0b1 is set.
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
     * The typed case is preferred, and anything else, including a null-valued argument, is routed
     * to fallback.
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
   * Node for map(list, function). It uses the same state bits and fallback rules as distinctBy:
   * 0b1 is typed and 0b10 is the fallback.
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
     * Excludes list and function inputs from the fallback until the typed case has been activated.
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
        // Reached after a typed miss. The state stays unchanged, so mixed call sites run without
        // deoptimizing again.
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
     * Records the case taken before evaluating, so a later call with the same types stays on the
     * fast path.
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
   * Node for mapIndexed(list, function), with the same two-case scheme as map.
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
     * Excludes list and function inputs from the fallback until the typed case has been activated.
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
     * The typed case is checked first, and any other pair of values sets the fallback bit.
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
   * Node for mapNonNull(list, function), with the same two-case scheme as map.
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
     * Excludes list and function inputs from the fallback until the typed case has been activated.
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
     * The typed case is checked first, and any other pair of values sets the fallback bit.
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
   * Node for filterIsInstance. The second argument must be a VmClass rather than a VmFunction for
   * the typed case. Any other pair, such as a list with a function, goes to the fallback.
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
     * Here the typed match is (VmList, VmClass). A list with a non-class argument passes this
     * guard and is handled by the fallback.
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
     * Activates the typed case only when the argument is a VmClass. Otherwise the fallback bit is
     * set.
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
}
