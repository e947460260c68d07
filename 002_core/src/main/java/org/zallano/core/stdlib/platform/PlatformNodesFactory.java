/*
 * Builds and runs a Truffle node for PlatformNodes.current: create wraps one receiver expression,
 * and each execution evaluates that child and passes the result to eval when it is a VmTyped.
 * Until a VmTyped receiver has been seen, state_ is 0, so the first call leaves compiled code,
 * sets the bit and then evaluates.
 */
package org.zallano.core.stdlib.platform;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(PlatformNodes.class)
public final class PlatformNodesFactory {

  @GeneratedBy(PlatformNodes.current.class)
  public static final class currentNodeGen extends PlatformNodes.current {

    @Node.Child private ExpressionNode receiverNode_;

    /**
     * Bit 0b1 is set once a VmTyped receiver arrives and is never cleared; compiled code treats
     * the value as constant.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private currentNodeGen(ExpressionNode receiverNode__) {
      this.receiverNode_ = receiverNode__;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if (state != 0 && receiverNodeValue_ instanceof VmTyped receiver) {
        return eval(receiver);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state = state_;
      if (receiverNodeValue instanceof VmTyped receiver) {
        this.state_ = state |= 0b1 /* active eval(VmTyped) */;
        return eval(receiver);
      }
      // Any receiver other than a VmTyped, null included, ends here with an error naming the
      // receiver node and its value.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, new Object[] {receiverNodeValue});
    }

    @NeverDefault
    public static PlatformNodes.current create(ExpressionNode receiverNode_) {
      return new currentNodeGen(receiverNode_);
    }
  }
}
