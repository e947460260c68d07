/*
 * Implements two declared-type properties, withTypeArgument and withTypeArguments, as
 * self-specializing Truffle nodes. Both evaluate a receiver and one argument expression and follow
 * the same scheme. eval runs when the receiver is VmTyped and the argument matches its expected
 * type: VmTyped for the single-argument form, VmList for the plural one. Anything else goes to
 * fallback. A per-node state_ field records which paths are active; an unseen case invalidates
 * compiled code and specializes in the interpreter.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(DeclaredTypeNodes.class)
public final class DeclaredTypeNodesFactory {
  @GeneratedBy(DeclaredTypeNodes.withTypeArgument.class)
  public static final class withTypeArgumentNodeGen extends DeclaredTypeNodes.withTypeArgument {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 enables eval(VmTyped, VmTyped) and 0b10 enables fallback. It is CompilationFinal, so
     * it is only changed after a transfer to the interpreter.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private withTypeArgumentNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Keeps a VmTyped pair out of fallback while eval is still inactive, so that pair triggers
     * specialization of eval instead; with eval active the eval branch already catches it.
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
      // Zero state means nothing has run, so execution goes directly to executeAndSpecialize.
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
      // Covers the first call and any value combination whose bit is not yet set.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Chooses eval only for two VmTyped values; for example a null or non-VmTyped argument sets
     * 0b10 and calls fallback. Set bits are never removed.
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

    @NeverDefault
    public static DeclaredTypeNodes.withTypeArgument create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new withTypeArgumentNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(DeclaredTypeNodes.withTypeArguments.class)
  public static final class withTypeArgumentsNodeGen extends DeclaredTypeNodes.withTypeArguments {
    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Same layout as the single-argument node, except bit 0b1 stands for eval(VmTyped, VmList).
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private withTypeArgumentsNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmTyped receiver with a VmList argument while eval is inactive,
     * sending that case to specialization rather than fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-active eval(VmTyped, VmList) */
          && receiverValue instanceof VmTyped && arg1Value instanceof VmList) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      // The eval branch needs both the VmTyped receiver check and the VmList argument check; if
      // either fails, control falls through to the fallback test.
      if (state != 0 /* is-active */) {
        if ((state & 0b1) != 0 /* is-active eval(VmTyped, VmList) */
            && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmList) {
            VmList arg1Value__ = (VmList) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Invalidates compiled code before executeAndSpecialize updates state_.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * A VmTyped receiver paired with a VmTyped, not a VmList, argument lands in fallback here.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmList) {
          VmList arg1Value_ = (VmList) arg1Value;
          this.state_ = state = state | 0b1 /* add-active eval(VmTyped, VmList) */;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_ =
          state = state | 0b10 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Public factory; callers cannot reach the private constructor.
     */
    @NeverDefault
    public static DeclaredTypeNodes.withTypeArguments create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new withTypeArgumentsNodeGen(receiverNode, arg1Node);
    }
  }
}
