/*
 * Supplies the node behind the simpleName property. It evaluates its receiver once, passes a
 * VmClass to the inherited eval, and throws UnsupportedSpecializationException for any other
 * value. A one-bit state records that a VmClass receiver has been handled; until the bit is set,
 * or whenever a different value appears, execution leaves compiled code before reaching the path
 * that sets it.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmClass;

@GeneratedBy(ClassNodes.class)
public final class ClassNodesFactory {

    @GeneratedBy(ClassNodes.simpleName.class)
    public static final class simpleNameNodeGen extends ClassNodes.simpleName {

        @Node.Child private ExpressionNode receiverNode;
        /**
         * 0 before the first VmClass receiver, 0b1 afterwards, and never cleared. It is written
         * only after compiled code has been invalidated.
         */
        @CompilerDirectives.CompilationFinal private int state;

        private simpleNameNodeGen(ExpressionNode arg0NodeValue0) {
            this.receiverNode = arg0NodeValue0;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int stateValue = this.state;
            Object arg0NodeValue0 = receiverNode.executeGeneric(frameValue);
            // On the first call state is 0, so even a VmClass goes through executeAndSpecialize
            // once.
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmClass receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private String executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmClass receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            // A null or non-VmClass receiver is reported with the receiver node and its value, and
            // state stays unchanged.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static ClassNodes.simpleName create(ExpressionNode receiverValue) {
            return new simpleNameNodeGen(receiverValue);
        }
    }
}
