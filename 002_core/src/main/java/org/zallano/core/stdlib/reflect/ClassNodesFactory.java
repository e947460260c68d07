/*
 * Implements the isSubclassOf property as a self-specializing Truffle node. Each execution
 * evaluates the receiver and the argument child expressions, then dispatches to eval when both are
 * VmTyped and to fallback otherwise. The state_ bits record which of the two paths has been seen.
 * A new case drops to the interpreter, sets its bit in executeAndSpecialize, and runs there.
 * executeBoolean shares the same state but returns the eval result unboxed.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(ClassNodes.class)
public final class ClassNodesFactory {
  @GeneratedBy(ClassNodes.isSubclassOf.class)
  public static final class isSubclassOfNodeGen extends ClassNodes.isSubclassOf {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 marks eval(VmTyped, VmTyped) as active and 0b10 marks fallback as active. Being
     * CompilationFinal, compiled code folds it as a constant, so it is only written after
     * transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private isSubclassOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only when eval is not yet active and both values are VmTyped, so such a pair
     * is sent to executeAndSpecialize to enable eval rather than to fallback; e.g. state 0b10 with
     * two VmTyped gives false.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-active eval(VmTyped, VmTyped) */
          && receiverValue instanceof VmTyped && arg1Value instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // State 0 means no path has run yet, so the first call always goes straight to
      // specialization.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, VmTyped) */
            && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmTyped) {
            VmTyped arg1Value__ = (VmTyped) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Reached on the first call or on a type combination no active bit covers; compiled code is
      // invalidated before state_ changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_;
      // Once fallback is active the result need not be a boolean, so it goes through
      // executeGeneric and expectBoolean, which throws UnexpectedResultException for a non-boolean
      // value.
      if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        // fallback active: delegate to generic execution
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object arg0Value = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if ((state & 0b1) != 0 /* is-active eval(VmTyped, VmTyped) */
          && arg0Value instanceof VmTyped) {
        VmTyped arg0Value_ = (VmTyped) arg0Value;
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          return eval(arg0Value_, arg1Value_);
        }
      }
      // A miss here respecializes, and the result is still unboxed through expectBoolean because
      // fallback may be the path chosen.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(arg0Value, arg1Value));
    }

    /**
     * Bits are only ever OR-ed in and never cleared, so a node that has seen both cases keeps
     * checking both.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          this.state_ = state = state | 0b1 /* add-active eval(VmTyped, VmTyped) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_ =
          state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * The only way to build this node, since the constructor is private.
     */
    @NeverDefault
    public static ClassNodes.isSubclassOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new isSubclassOfNodeGen(receiverNode, arg1Node);
    }
  }
}
