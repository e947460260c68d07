/*
 * Builds and runs the self-specializing node for ParserNodes.parse, which evaluates a receiver
 * expression and one argument and dispatches on their runtime types. executeGeneric evaluates both
 * children, then tries each branch whose bit in state_ is already set. On a miss it leaves
 * compiled code and goes to executeAndSpecialize, which sets the bit for the matching case and
 * answers the call. Bits are only ever added, so the node settles once every seen type pair has a
 * branch.
 */
package org.zallano.core.stdlib.json;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.IndirectCallNode;

import java.lang.invoke.VarHandle;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(ParserNodes.class)
public final class ParserNodesFactory {

  @GeneratedBy(ParserNodes.parse.class)
  public static final class parseNodeGen extends ParserNodes.parse {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    /**
     * Bit set of active cases: 0b1 is a VmTyped receiver with a String argument, 0b10 a VmTyped
     * receiver with a VmTyped argument, and 0b100 fallback. Compiled code reads it as a constant,
     * so every write happens after invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    /**
     * Stays null until the VmTyped-argument case first activates, then is passed to eval for that
     * case.
     */
    private @Child IndirectCallNode eval1CallNode_;

    private parseNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false when the values would fit a case whose bit is still clear, so the caller
     * respecializes instead of falling back. Example: with state 0b100, a VmTyped receiver and a
     * String argument give false, and executeAndSpecialize then raises the state to 0b101.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if (receiverValue instanceof VmTyped) {
        if ((state & 0b1) == 0 /* is-not arg1Value instanceof String */
            && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not arg1Value instanceof VmTyped */
            && arg1Value instanceof VmTyped) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_;
      // Both children run first, receiver then argument, whichever branch is taken later.
      Object receiverValue = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_ != 0 /* is-active */) {
        if ((state_ & 0b11) != 0
            /* is-active arg1Value instanceof String || arg1Value instanceof VmTyped */
            && receiverValue instanceof VmTyped) {
          VmTyped arg0Value_ = (VmTyped) receiverValue;
          if ((state_ & 0b1) != 0 /* is-active arg1Value instanceof String */
              && arg1Value_ instanceof String) {
            String arg1Value = (String) arg1Value_;
            return eval(arg0Value_, arg1Value);
          }
          if ((state_ & 0b10) != 0 /* is-active arg1Value instanceof VmTyped */
              && arg1Value_ instanceof VmTyped) {
            VmTyped arg1Value = (VmTyped) arg1Value_;
            IndirectCallNode callNode = this.eval1CallNode_;
            // A null here makes execution fall through to the fallback test or to respecializing,
            // rather than passing a missing node to eval.
            if (callNode != null) {
              return eval(arg0Value_, arg1Value, callNode);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback */
            && fallbackGuard(state_, receiverValue, arg1Value_)) {
          return fallback(receiverValue, arg1Value_);
        }
      }
      // No active branch matched, so compiled code built on the current state_ is discarded before
      // executeAndSpecialize changes it.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_);
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value_) {
      int state_ = this.state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped arg0Value_ = (VmTyped) receiverValue;
        if (arg1Value_ instanceof String) {
          String arg1Value = (String) arg1Value_;
          this.state_ = state_ = state_ | 0b1 /* add-active arg1Value instanceof String */;
          return eval(arg0Value_, arg1Value);
        }
        if (arg1Value_ instanceof VmTyped) {
          VmTyped arg1Value = (VmTyped) arg1Value_;
          // insert adopts the new call node as a child of this node before it is stored.
          IndirectCallNode eval1CallNode = this.insert(IndirectCallNode.create());
          // The fence orders the call node's construction before its publication, so another
          // thread seeing the field or 0b10 also sees the built node.
          VarHandle.storeStoreFence();
          this.eval1CallNode_ = eval1CallNode;
          this.state_ = state_ = state_ | 0b10 /* add-active arg1Value instanceof VmTyped */;
          return eval(arg0Value_, arg1Value, this.eval1CallNode_);
        }
      }
      // Any other pair, including a receiver that is not a VmTyped, activates the fallback case.
      this.state_ = state_ = state_ | 0b100 /* add-active fallback */;
      return fallback(receiverValue, arg1Value_);
    }

    @NeverDefault
    public static ParserNodes.parse create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new parseNodeGen(receiverNode, arg1Node);
    }
  }
}
