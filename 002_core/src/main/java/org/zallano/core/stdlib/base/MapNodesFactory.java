/*
 * Gives each MapNodes operation a Truffle node that first evaluates its receiver child and then
 * any argument children, in that order, and then picks a code path from the runtime types of the
 * values. Each node keeps one compilation-final int as a bit set: 0b1 records that the VmMap-typed
 * eval path has run, and 0b10, where it exists, records that the Object-typed fallback path has
 * run. The execute methods try the recorded paths first. On a miss they invalidate compiled code
 * and call executeAndSpecialize, which records the path that fits and runs it. Bits are only ever
 * OR-ed in, so state moves from 0 toward 0b11 and never back. Nodes with no fallback throw
 * UnsupportedSpecializationException for a receiver that is not a VmMap.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.lang.invoke.VarHandle;
import java.util.Objects;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Holds one final nested node class per MapNodes operation. Every constructor is private, so each
 * node is made only through its static create method.
 */
@GeneratedBy(MapNodes.class)
public final class MapNodesFactory {

  @GeneratedBy(MapNodes.getOrNull.class)
  public static final class getOrNullNodeGen extends MapNodes.getOrNull {

    /**
     * Child whose value becomes the receiver. It is executed on every call, always before
     * arg1Node.
     */
    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    /**
     * Bit set of paths taken so far. 0 means the node has never run, 0b1 means the VmMap path has
     * run and 0b10 means fallback has run. Because the field is compilation-final, compiled code
     * folds its current value in as a constant. For that reason the only writes, in
     * executeAndSpecialize, come after transferToInterpreterAndInvalidate; otherwise compiled code
     * would keep using a stale value.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private getOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Decides whether fallback may take these values. It returns false only while the VmMap path
     * is unrecorded and the receiver is a VmMap, so such a call drops through to
     * executeAndSpecialize and gets the VmMap path added instead. Example: with state 0b10 and a
     * VmMap receiver, (2 & 1) == 0 holds and the guard returns false, so the node becomes 0b11.
     * With state 0b11 the guard always returns true, but the VmMap branch has already caught every
     * VmMap.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmMap) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Reads the field once so that both branch tests below work on the same value.
      int state = this.state;
      // Both children run before any type test. Their side effects and exceptions therefore happen
      // on every path, and a call that ends in respecialization passes along the values already
      // computed rather than running the children again.
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      // State 0 means no path is recorded, so the first execution always skips to
      // executeAndSpecialize.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 getOrNull(VmMap, Object) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__, arg1Value_);
        }
        // Reached when the VmMap path is unrecorded or the receiver is not a VmMap.
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      // No recorded path fits. This discards this node's compiled code and continues in the
      // interpreter, since the state write that follows would contradict the constant the compiler
      // folded in.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Picks the path by the receiver's type alone, records it and runs it. The VmMap test comes
     * first, so a VmMap never goes to fallback from here. Trace: state 0 with a VmMap gives 0b1
     * and eval; a later non-map misses the fast path, finds fallback unrecorded and comes here,
     * giving 0b11 and fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        // Updates the field and the local copy in one expression; the bit is OR-ed in, so existing
        // bits stay set.
        this.state = state = state | 0b1 /* add-active state_0 getOrNull(VmMap, Object) */;
        return eval(receiverValue_, arg1Value);
      }
      {
        // Takes every receiver that is not a VmMap, null included, because instanceof is false for
        // null.
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    /**
     * NeverDefault states that the result is never null, so callers may cache it without a null
     * check.
     */
    @NeverDefault
    public static MapNodes.getOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new getOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Has only the VmMap path and no fallback, so state is either 0 or 0b1 and any other receiver
   * leads to an exception.
   */
  @GeneratedBy(MapNodes.length.class)
  public static final class lengthNodeGen extends MapNodes.length {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private lengthNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      // With a single bit, an active state can only mean the VmMap path; a non-map receiver still
      // goes to executeAndSpecialize, which throws.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 length(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    @SuppressWarnings("cast")
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 length(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns long so that both execute methods can return its result directly.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 length(VmMap) */;
        return eval(receiverValue_);
      }

      // Names receiverNode and the value it produced, so the error is tied to the receiver
      // expression. State is left as it was because the bit is set only after the type test
      // passes.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.length create(ExpressionNode receiverNode) {
      return new lengthNodeGen(receiverNode);
    }
  }

  /**
   * Single-path node like lengthNodeGen, but with a boolean result and a boolean entry point.
   */
  @GeneratedBy(MapNodes.isEmpty.class)
  public static final class isEmptyNodeGen extends MapNodes.isEmpty {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private isEmptyNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 isEmpty(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 isEmpty(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns boolean so executeBoolean can pass its result through; a non-map receiver throws
     * UnsupportedSpecializationException instead.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 isEmpty(VmMap) */;
        return eval(receiverValue_);
      }

      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.isEmpty create(ExpressionNode receiverNode) {
      return new isEmptyNodeGen(receiverNode);
    }
  }

  /**
   * Single-path node; the return type of executeAndSpecialize shows that its VmMap path yields a
   * VmSet.
   */
  @GeneratedBy(MapNodes.keys.class)
  public static final class keysNodeGen extends MapNodes.keys {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private keysNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 keys(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * The only outcomes are a VmSet from eval or the exception below.
     */
    private VmSet executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 keys(VmMap) */;
        return eval(receiverValue_);
      }

      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.keys create(ExpressionNode receiverNode) {
      return new keysNodeGen(receiverNode);
    }
  }

  /**
   * Single-path node whose VmMap path yields a VmList.
   */
  @GeneratedBy(MapNodes.values.class)
  public static final class valuesNodeGen extends MapNodes.values {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private valuesNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 values(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmList executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 values(VmMap) */;
        return eval(receiverValue_);
      }

      // Leaves state untouched, so a later call with a VmMap still records the VmMap path
      // normally.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.values create(ExpressionNode receiverNode) {
      return new valuesNodeGen(receiverNode);
    }
  }

  /**
   * Single-path node whose VmMap path, like valuesNodeGen's, yields a VmList.
   */
  @GeneratedBy(MapNodes.entries.class)
  public static final class entriesNodeGen extends MapNodes.entries {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private entriesNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 entries(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A VmMap receiver sets bit 0b1 and returns eval's VmList; any other receiver throws.
     */
    private VmList executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 entries(VmMap) */;
        return eval(receiverValue_);
      }

      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.entries create(ExpressionNode receiverNode) {
      return new entriesNodeGen(receiverNode);
    }
  }

  /**
   * Two-path node with the same receiver-only dispatch as getOrNullNodeGen, plus a boolean entry
   * point for parents that need a boolean.
   */
  @GeneratedBy(MapNodes.containsKey.class)
  public static final class containsKeyNodeGen extends MapNodes.containsKey {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private containsKeyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Same rule as getOrNullNodeGen's guard: false only while the VmMap path is unrecorded and the
     * receiver is a VmMap.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmMap) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 containsKey(VmMap, Object) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = this.state;
      // Once fallback has been recorded, its Object result is not known to be a boolean. From then
      // on this method goes through executeGeneric and checks the value with expectBoolean, which
      // throws UnexpectedResultException for a non-boolean.
      if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      // No is-active test is needed: with the fallback bit clear, state is 0 or 0b1, and 0 fails
      // this test anyway.
      if ((state & 0b1) != 0 /* is-state_0 containsKey(VmMap, Object) */
          && receiverValue_ instanceof VmMap) {
        VmMap receiverValue__ = (VmMap) receiverValue_;
        // eval's result is returned directly as a boolean here, with no check.
        return eval(receiverValue__, arg1Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // executeAndSpecialize may choose fallback, whose Object result must be checked. When it is
      // not a boolean, the fallback bit is already recorded before UnexpectedResultException is
      // thrown.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue_, arg1Value_));
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 containsKey(VmMap, Object) */;
        return eval(receiverValue_, arg1Value);
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.containsKey create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsKeyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same two-path dispatch and boolean entry point as containsKeyNodeGen.
   */
  @GeneratedBy(MapNodes.containsValue.class)
  public static final class containsValueNodeGen extends MapNodes.containsValue {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private containsValueNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while the VmMap path is unrecorded and the receiver is a VmMap, which makes the
     * node record that path rather than send the call to fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmMap) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 containsValue(VmMap, Object) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = this.state;
      // Example: state 0b11 means some earlier call took fallback, so from then on every boolean
      // request, even one with a VmMap receiver, goes through executeGeneric.
      if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if ((state & 0b1) != 0 /* is-state_0 containsValue(VmMap, Object) */
          && receiverValue_ instanceof VmMap) {
        VmMap receiverValue__ = (VmMap) receiverValue_;
        return eval(receiverValue__, arg1Value_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // A first call with state 0 ends here too. With a VmMap it sets 0b1 and returns eval's
      // boolean; otherwise it sets 0b10 and checks fallback's result.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue_, arg1Value_));
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 containsValue(VmMap, Object) */;
        return eval(receiverValue_, arg1Value);
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.containsValue create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsValueNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Three-child variant. Receiver, arg1 and arg2 are evaluated in that order; only the receiver's
   * type selects the path, and arg1 and arg2 are passed on as Object.
   */
  @GeneratedBy(MapNodes.put.class)
  public static final class putNodeGen extends MapNodes.put {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @Child private ExpressionNode arg2Node;

    @CompilerDirectives.CompilationFinal private int state;

    private putNodeGen(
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
     * arg1Value and arg2Value play no part in the decision; only the recorded bit and the
     * receiver's type matter.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmMap) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      // All three children run before any dispatch, even when the call then respecializes.
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 put(VmMap, Object, Object) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__, arg1Value_, arg2Value_);
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
            return fallback(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Trace: a VmMap receiver with any arg1 and arg2 sets 0b1 and calls eval with all three
     * values; any other receiver sets 0b10 and calls fallback with the same three.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 put(VmMap, Object, Object) */;
        return eval(receiverValue_, arg1Value, arg2Value);
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object, Object) */;
        return fallback(receiverValue, arg1Value, arg2Value);
      }
    }

    @NeverDefault
    public static MapNodes.put create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new putNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Two-path node with the same receiver-only dispatch as getOrNullNodeGen.
   */
  @GeneratedBy(MapNodes.remove.class)
  public static final class removeNodeGen extends MapNodes.remove {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private removeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmMap receiver while bit 0b1 is clear, so such a call adds the
     * VmMap path instead of going to fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && receiverValue instanceof VmMap) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 remove(VmMap, Object) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__, arg1Value_);
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * The receiver's type alone decides the path. For example, a non-map receiver on a node in
     * state 0b1 leads here and yields 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 remove(VmMap, Object) */;
        return eval(receiverValue_, arg1Value);
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.remove create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new removeNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Its VmMap path needs two conditions: a VmMap receiver and a VmFunction arg1. Failing either
   * one sends the call toward fallback.
   */
  @GeneratedBy(MapNodes.filter.class)
  public static final class filterNodeGen extends MapNodes.filter {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private filterNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only while the VmMap path is unrecorded and both values would fit it. Example:
     * state 0b10 with a VmMap and a VmFunction gives false, so the node becomes 0b11; a VmMap with
     * a non-function arg1 gives true and fallback runs.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 filter(VmMap, VmFunction) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          // A VmMap receiver with a non-function arg1 fails this inner test and moves on to the
          // fallback check below.
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * When the receiver is a VmMap but arg1 is not a VmFunction, control leaves the nested ifs and
     * reaches the fallback block, which records 0b10.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state = state = state | 0b1 /* add-active state_0 filter(VmMap, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.filter create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new filterNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Here the function is the third child, arg2. arg1 is passed on untyped, so only the receiver
   * and arg2 decide the path.
   */
  @GeneratedBy(MapNodes.fold.class)
  public static final class foldNodeGen extends MapNodes.fold {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @Child private ExpressionNode arg2Node;

    @CompilerDirectives.CompilationFinal private int state;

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

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * Tests arg2, not arg1, because those are the values the VmMap path constrains; arg1 may be
     * anything, null included.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg2Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 fold(VmMap, Object, VmFunction) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          // A VmMap receiver whose arg2 is not a VmFunction drops to the fallback check even when
          // bit 0b1 is set.
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value__ = (VmFunction) arg2Value_;
            return eval(receiverValue__, arg1Value_, arg2Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
            return fallback(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Example: a VmMap, any arg1 and a VmFunction arg2 set bit 0b1 and run eval; a VmMap with a
     * non-function arg2 sets 0b10 and passes all three values to fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg2Value instanceof VmFunction) {
          VmFunction arg2Value_ = (VmFunction) arg2Value;
          this.state = state = state | 0b1 /* add-active state_0 fold(VmMap, Object, VmFunction) */;
          return eval(receiverValue_, arg1Value, arg2Value_);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object, Object) */;
        return fallback(receiverValue, arg1Value, arg2Value);
      }
    }

    @NeverDefault
    public static MapNodes.fold create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new foldNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  /**
   * Same two-condition dispatch as filterNodeGen: a VmMap receiver and a VmFunction arg1 select
   * eval, and anything else goes to fallback.
   */
  @GeneratedBy(MapNodes.map.class)
  public static final class mapNodeGen extends MapNodes.map {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private mapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only when bit 0b1 is clear and both the receiver and arg1 match the VmMap
     * path's types.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 map(VmMap, VmFunction) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: state 0 and a call with a VmMap and a VmFunction sets 0b1. A later VmMap with a
     * non-function arg1 misses, finds fallback unrecorded and ends at 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state = state = state | 0b1 /* add-active state_0 map(VmMap, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.map create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Besides the two type conditions, its VmMap path carries a cached ApplyVmFunction2Node child.
   * The child is created on the slow path and passed to eval on each later call.
   */
  @GeneratedBy(MapNodes.mapKeys.class)
  public static final class mapKeysNodeGen extends MapNodes.mapKeys {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    /**
     * Null until executeAndSpecialize first takes the VmMap path. It is read on the fast path and
     * passed to eval.
     */
    @Child private ApplyVmFunction2Node evalApplyNode;

    private mapKeysNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 mapKeys(VmMap, VmFunction, ApplyVmFunction2Node) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            ApplyVmFunction2Node evalApplyNode__ = this.evalApplyNode;
            // If the cached child is still null, the VmMap path is not used; the call goes on to
            // the fallback check or to executeAndSpecialize, so eval never receives null.
            if (evalApplyNode__ != null) {
              return eval(receiverValue__, arg1Value__, evalApplyNode__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          // insert adopts the new node as a child of this one before it is stored, so it has this
          // node as its parent in the tree.
          ApplyVmFunction2Node evalApplyNode__ =
              (ApplyVmFunction2Node) super.insert(ApplyVmFunction2NodeGen.create());
          // Keeps a null out of the cache field, which the fast path would otherwise skip on every
          // call. The message describes the cache rule that a null would break.
          Objects.requireNonNull(
              evalApplyNode__,
              "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
          // Store-store fence: every write that sets up the inserted child completes before the
          // reference below is published, so another thread that reads evalApplyNode sees a fully
          // set-up node.
          VarHandle.storeStoreFence();
          this.evalApplyNode = evalApplyNode__;
          // The bit is written only after the field, so the order is always cached child first,
          // state bit second.
          this.state = state = state | 0b1 /* add-active state_0 mapKeys(VmMap, VmFunction, ApplyVmFunction2Node) */;
          // Passes the local reference just created rather than reading the field again.
          return eval(receiverValue_, arg1Value_, evalApplyNode__);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.mapKeys create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapKeysNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same structure as mapKeysNodeGen, with its own cached ApplyVmFunction2Node child that is
   * created on the slow path and reused by the fast path.
   */
  @GeneratedBy(MapNodes.mapValues.class)
  public static final class mapValuesNodeGen extends MapNodes.mapValues {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    @Child private ApplyVmFunction2Node evalApplyNode;

    private mapValuesNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 mapValues(VmMap, VmFunction, ApplyVmFunction2Node) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            // Reads the cached child into a local and uses the VmMap path only when it is
            // non-null; otherwise the call falls through.
            ApplyVmFunction2Node evalApplyNode__ = this.evalApplyNode;
            if (evalApplyNode__ != null) {
              return eval(receiverValue__, arg1Value__, evalApplyNode__);
            }
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          // A new child is created only here; later fast-path calls reuse the stored field.
          ApplyVmFunction2Node evalApplyNode__ =
              (ApplyVmFunction2Node) super.insert(ApplyVmFunction2NodeGen.create());
          Objects.requireNonNull(
              evalApplyNode__,
              "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
          // Publishes the adopted child's setup before the field store that follows, as in
          // mapKeysNodeGen.
          VarHandle.storeStoreFence();
          this.evalApplyNode = evalApplyNode__;
          this.state = state = state | 0b1 /* add-active state_0 mapValues(VmMap, VmFunction, ApplyVmFunction2Node) */;
          return eval(receiverValue_, arg1Value_, evalApplyNode__);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.mapValues create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new mapValuesNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-condition dispatch like filterNodeGen, with an Object result.
   */
  @GeneratedBy(MapNodes.flatMap.class)
  public static final class flatMapNodeGen extends MapNodes.flatMap {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private flatMapNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 flatMap(VmMap, VmFunction) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: with state 0b1, a call whose arg1 is not a VmFunction misses the fast path, finds
     * fallback unrecorded and comes here, which sets 0b11 and runs fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state = state = state | 0b1 /* add-active state_0 flatMap(VmMap, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.flatMap create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new flatMapNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Two-condition dispatch like filterNodeGen, plus a boolean entry point like
   * containsKeyNodeGen's.
   */
  @GeneratedBy(MapNodes.every.class)
  public static final class everyNodeGen extends MapNodes.every {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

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

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 every(VmMap, VmFunction) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = this.state;
      // Once fallback has run, boolean requests go through executeGeneric and expectBoolean,
      // because fallback's result is an Object.
      if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if ((state & 0b1) != 0 /* is-state_0 every(VmMap, VmFunction) */
          && receiverValue_ instanceof VmMap) {
        VmMap receiverValue__ = (VmMap) receiverValue_;
        // A VmMap with a non-function arg1 skips eval and goes to respecialization, which records
        // fallback; after that the check above routes every boolean request through the generic
        // path.
        if (arg1Value_ instanceof VmFunction) {
          VmFunction arg1Value__ = (VmFunction) arg1Value_;
          return eval(receiverValue__, arg1Value__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // When respecialization chooses fallback and its value is not a boolean,
      // UnexpectedResultException reaches the caller with the 0b10 bit already set.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue_, arg1Value_));
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state = state = state | 0b1 /* add-active state_0 every(VmMap, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.every create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new everyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same as everyNodeGen both in its two-condition dispatch and in its boolean entry point.
   */
  @GeneratedBy(MapNodes.any.class)
  public static final class anyNodeGen extends MapNodes.any {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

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

    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmFunction)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 any(VmMap, VmFunction) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          if (arg1Value_ instanceof VmFunction) {
            VmFunction arg1Value__ = (VmFunction) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      // Reads state once; a set fallback bit sends the call to executeGeneric before any child
      // runs here, so the children run exactly once on each path.
      int state = this.state;
      if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if ((state & 0b1) != 0 /* is-state_0 any(VmMap, VmFunction) */
          && receiverValue_ instanceof VmMap) {
        VmMap receiverValue__ = (VmMap) receiverValue_;
        if (arg1Value_ instanceof VmFunction) {
          VmFunction arg1Value__ = (VmFunction) arg1Value_;
          return eval(receiverValue__, arg1Value__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Under state 0, a VmMap with a VmFunction sets 0b1 and yields eval's boolean; any other
      // pair records fallback and has its result checked.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue_, arg1Value_));
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmFunction) {
          VmFunction arg1Value_ = (VmFunction) arg1Value;
          this.state = state = state | 0b1 /* add-active state_0 any(VmMap, VmFunction) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.any create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new anyNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Single-path node whose VmMap path yields a VmMap; a receiver of any other type throws.
   */
  @GeneratedBy(MapNodes.toMap.class)
  public static final class toMapNodeGen extends MapNodes.toMap {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private toMapNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 toMap(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Declared to return VmMap, the type eval produces for this node.
     */
    private VmMap executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 toMap(VmMap) */;
        return eval(receiverValue_);
      }

      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.toMap create(ExpressionNode receiverNode) {
      return new toMapNodeGen(receiverNode);
    }
  }

  /**
   * Single-path node whose VmMap path yields a VmDynamic.
   */
  @GeneratedBy(MapNodes.toDynamic.class)
  public static final class toDynamicNodeGen extends MapNodes.toDynamic {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private toDynamicNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 toDynamic(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDynamic executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 toDynamic(VmMap) */;
        return eval(receiverValue_);
      }

      // Any non-map receiver ends here without changing state.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.toDynamic create(ExpressionNode receiverNode) {
      return new toDynamicNodeGen(receiverNode);
    }
  }

  /**
   * Two-condition dispatch where the second value must be a VmClass rather than a VmFunction.
   */
  @GeneratedBy(MapNodes.toTyped.class)
  public static final class toTypedNodeGen extends MapNodes.toTyped {

    @Child private ExpressionNode receiverNode;

    @Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private toTypedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Example: state 0b10 with a VmMap and a VmClass gives false, so the node becomes 0b11; a
     * VmMap with any arg1 that is not a VmClass gives true and fallback handles it.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0) {
        if ((receiverValue instanceof VmMap) && (arg1Value instanceof VmClass)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 toTyped(VmMap, VmClass) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          // A VmMap receiver with an arg1 that is not a VmClass drops to the fallback check.
          if (arg1Value_ instanceof VmClass) {
            VmClass arg1Value__ = (VmClass) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-state_0 fallback(Object, Object) */) {
          if (fallbackGuard(state, receiverValue_, arg1Value_)) {
            return fallback(receiverValue_, arg1Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Records 0b1 only when both the receiver and arg1 fit the VmMap path; every other pair, nulls
     * included, records 0b10.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        if (arg1Value instanceof VmClass) {
          VmClass arg1Value_ = (VmClass) arg1Value;
          this.state = state = state | 0b1 /* add-active state_0 toTyped(VmMap, VmClass) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      {
        this.state = state = state | 0b10 /* add-active state_0 fallback(Object, Object) */;
        return fallback(receiverValue, arg1Value);
      }
    }

    @NeverDefault
    public static MapNodes.toTyped create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new toTypedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Single-path node whose VmMap path yields a VmMapping; a receiver that is not a VmMap throws.
   */
  @GeneratedBy(MapNodes.toMapping.class)
  public static final class toMappingNodeGen extends MapNodes.toMapping {

    @Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private toMappingNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @SuppressWarnings("cast")
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-state_0 toMapping(VmMap) */
            && receiverValue_ instanceof VmMap) {
          VmMap receiverValue__ = (VmMap) receiverValue_;
          return eval(receiverValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmMapping executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmMap) {
        VmMap receiverValue_ = (VmMap) receiverValue;
        this.state = state = state | 0b1 /* add-active state_0 toMapping(VmMap) */;
        return eval(receiverValue_);
      }

      // Lists receiverNode as the child involved together with the value it produced, so the error
      // points at the receiver expression.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static MapNodes.toMapping create(ExpressionNode receiverNode) {
      return new toMappingNodeGen(receiverNode);
    }
  }
}
