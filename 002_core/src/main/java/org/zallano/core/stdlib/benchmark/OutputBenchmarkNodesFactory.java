/*
 * Builds the run node for this benchmark: it evaluates the receiver and hands it to eval when it
 * is a VmTyped, returning a VmTyped. Only that one path exists. The first VmTyped receiver sets
 * its state bit, and a receiver of any other type, null included, raises
 * UnsupportedSpecializationException.
 */
package org.zallano.core.stdlib.benchmark;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(OutputBenchmarkNodes.class)
public final class OutputBenchmarkNodesFactory {

  @GeneratedBy(OutputBenchmarkNodes.run.class)
  public static final class runNodeGen extends OutputBenchmarkNodes.run {

    @Node.Child private ExpressionNode receiverNode;

    /**
     * Holds only bit 0b1, which is set once a VmTyped receiver has been seen; compiled code reads
     * it as a constant.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private runNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      if (state != 0 /* is-active eval(VmTyped) */) {
        if (receiverValue_ instanceof VmTyped receiverValue__) {
          return eval(receiverValue__);
        }
      }
      // A non-VmTyped receiver lands here on each call and deoptimizes before the exception is
      // thrown.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmTyped executeAndSpecialize(Object receiverValue) {
      int state = this.state;
      if (receiverValue instanceof VmTyped receiverValue_) {
        this.state = state = state | 0b1 /* add-active eval(VmTyped) */;
        return eval(receiverValue_);
      }
      // Reports the node, its receiver child and the value that matched no path.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode}, receiverValue);
    }

    @NeverDefault
    public static OutputBenchmarkNodes.run create(ExpressionNode receiverNode) {
      return new runNodeGen(receiverNode);
    }
  }
}
