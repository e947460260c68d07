/*
 * Builds self-specializing nodes for the test built-ins catchMethod and catchOrNull, each of which
 * evaluates a receiver child and then an argument child. A VmTyped receiver with a VmFunction
 * argument goes to eval, and any other pair goes to fallback, so no input is rejected. Each node
 * keeps a compilation-final state word in which bit 0x1 enables the eval path and bit 0x2 enables
 * the fallback path. A case whose bit is not yet set drops to the interpreter, which sets that bit
 * before running the case.
 */
package org.zallano.core.stdlib.test;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(TestNodes.class)
public final class TestNodesFactory {
  @GeneratedBy(TestNodes.catchMethod.class)
  public static final class catchMethodNodeGen extends TestNodes.catchMethod {
    private @Child ExpressionNode receiverNode;

    private @Child ExpressionNode argNode;

    /**
     * The state starts at 0 and bits are only ever added. Once both bits are set, every input fits
     * an enabled path and the node never leaves the fast path again.
     */
    private @CompilerDirectives.CompilationFinal int state;

    private catchMethodNodeGen(final ExpressionNode receiverNode, final ExpressionNode argNode) {
      this.receiverNode = receiverNode;
      this.argNode = argNode;
    }

    @Override
    protected final ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public final ExpressionNode getArg1Node() {
      return argNode;
    }

    /**
     * This guard stops fallback from taking a VmTyped/VmFunction pair while eval is not yet
     * enabled. For example, a first call with a non-function argument sets the state to 0x2. A
     * later VmTyped/VmFunction call finds bit 0x1 clear, so this guard returns false and
     * executeAndSpecialize adds 0x1, which makes the state 0x3 and calls eval.
     */
    private boolean fallbackGuard_(final int state, final java.lang.Object receiverValue,
        final java.lang.Object argValue) {
      if ((state & 0x1) == 0 /* is-not-state_0 eval(VmTyped, VmFunction) */
          && receiverValue instanceof VmTyped
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public final java.lang.Object executeGeneric(final VirtualFrame frameValue) {
      int state = this.state;
      java.lang.Object receiverValue = receiverNode.executeGeneric(frameValue);
      java.lang.Object argValue = argNode.executeGeneric(frameValue);
      // The receiver is evaluated before the argument. With a state of 0 neither path is enabled,
      // so the first call always goes to the slow path.
      if (state != 0 /* is-state_0 eval(VmTyped, VmFunction) || fallback() */) {
        if ((state & 0x1) != 0 /* is-state_0 eval(VmTyped, VmFunction) */ && receiverValue instanceof VmTyped && argValue instanceof VmFunction) {
          VmTyped receiverValue_ = (VmTyped) receiverValue;
          VmFunction argValue_ = (VmFunction) argValue;
          return eval(receiverValue_, argValue_);
        }
        if ((state & 0x2) != 0 /* is-state_0 fallback() */ && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      // This point is reached when no enabled path fits. The state is about to change, so compiled
      // code built on the old state is invalidated first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    private java.lang.Object executeAndSpecialize(final java.lang.Object receiverValue,
        final java.lang.Object argValue) {
      int state = this.state;
      // The eval case is checked first, so a matching pair never lands in fallback.
      if (receiverValue instanceof VmTyped && argValue instanceof VmFunction) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        VmFunction argValue_ = (VmFunction) argValue;
        state |= 0x1 /* add-state_0 eval(VmTyped, VmFunction) */;
        this.state = state;
        return eval(receiverValue_, argValue_);
      }
      {
        // Every other pair is handled by fallback. This branch has no guard, so the slow path
        // never throws.
        state |= 0x2 /* add-state_0 fallback() */;
        this.state = state;
        return fallback(receiverValue, argValue);
      }
    }

    /**
     * Takes the receiver and argument expressions in that order, matching getReceiverNode and
     * getArg1Node.
     */
    @NeverDefault
    public static TestNodes.catchMethod create(final ExpressionNode receiverNode, final ExpressionNode argNode) {
      return new catchMethodNodeGen(receiverNode, argNode);
    }
  }

  /**
   * Uses the same state bits, guard and dispatch as catchMethodNodeGen. It differs only in the
   * base class whose eval and fallback it calls.
   */
  @GeneratedBy(TestNodes.catchOrNull.class)
  public static final class catchOrNullNodeGen extends TestNodes.catchOrNull {
    private @Child ExpressionNode receiverNode;

    private @Child ExpressionNode argNode;

    private @CompilerDirectives.CompilationFinal int state;

    private catchOrNullNodeGen(final ExpressionNode receiverNode, final ExpressionNode argNode) {
      this.receiverNode = receiverNode;
      this.argNode = argNode;
    }

    @Override
    protected final ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public final ExpressionNode getArg1Node() {
      return argNode;
    }

    private boolean fallbackGuard_(final int state, final java.lang.Object receiverValue,
        final java.lang.Object argValue) {
      if ((state & 0x1) == 0 /* is-not-state_0 eval(VmTyped, VmFunction) */
          && receiverValue instanceof VmTyped
          && argValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public final java.lang.Object executeGeneric(final VirtualFrame frameValue) {
      int state = this.state;
      java.lang.Object receiverValue = receiverNode.executeGeneric(frameValue);
      java.lang.Object argValue = argNode.executeGeneric(frameValue);
      if (state != 0 /* is-state_0 eval(VmTyped, VmFunction) || fallback() */) {
        if ((state & 0x1) != 0 /* is-state_0 eval(VmTyped, VmFunction) */ && receiverValue instanceof VmTyped && argValue instanceof VmFunction) {
          VmTyped receiverValue_ = (VmTyped) receiverValue;
          VmFunction argValue_ = (VmFunction) argValue;
          return eval(receiverValue_, argValue_);
        }
        // The guard rejects a matching pair only while bit 0x1 is clear, which sends that pair to
        // the slow path to enable eval.
        if ((state & 0x2) != 0 /* is-state_0 fallback() */ && fallbackGuard_(state, receiverValue, argValue)) {
          return fallback(receiverValue, argValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, argValue);
    }

    private java.lang.Object executeAndSpecialize(final java.lang.Object receiverValue,
        final java.lang.Object argValue) {
      int state = this.state;
      if (receiverValue instanceof VmTyped && argValue instanceof VmFunction) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        VmFunction argValue_ = (VmFunction) argValue;
        state |= 0x1 /* add-state_0 eval(VmTyped, VmFunction) */;
        this.state = state;
        return eval(receiverValue_, argValue_);
      }
      {
        // Once bit 0x2 is set, later unmatched pairs skip the slow path.
        state |= 0x2 /* add-state_0 fallback() */;
        this.state = state;
        return fallback(receiverValue, argValue);
      }
    }

    @NeverDefault
    public static TestNodes.catchOrNull create(final ExpressionNode receiverNode,
        final ExpressionNode argNode) {
      return new catchOrNullNodeGen(receiverNode, argNode);
    }
  }
}
