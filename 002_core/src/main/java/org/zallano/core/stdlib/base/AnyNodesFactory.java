package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

/**
 * Generated factories for Any stdlib members. The receiver can be any value, so the receiver-only
 * nodes have a single specialization that always applies and keep no state.
 */
@GeneratedBy(AnyNodes.class)
public final class AnyNodesFactory {

    /**
     * Node for Any.getClass: eval(Object) takes every receiver, so there is nothing to specialize.
     */
    @GeneratedBy(AnyNodes.getClass.class)
    public static final class getClassNodeGen extends AnyNodes.getClass {

        /**
         * This child yields the receiver, which can be any value, null included.
         */
        @Child private ExpressionNode receiverNode_;

        private getClassNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            // There is no type test and no state: every receiver goes straight to eval.
            return super.eval(receiverNode__);
        }

        @NeverDefault
        public static AnyNodes.getClass create(ExpressionNode receiverNode) {
            return new getClassNodeGen(receiverNode);
        }

    }

    /**
     * Node for Any.ifNonNull: eval on (Object, VmFunction), with fallback for an argument that is
     * not a function.
     */
    @GeneratedBy(AnyNodes.ifNonNull.class)
    public static final class ifNonNullNodeGen extends AnyNodes.ifNonNull {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 is eval(Object, VmFunction) and bit 0b10 is fallback. Bits are only ever OR-ed
         * in, and only after a transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private ifNonNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Only the argument is tested, since the receiver is taken as any Object. Keeps fallback
         * away from a function argument until eval is active.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            // While eval is not active, a function argument is kept from the fallback so that
            // executeAndSpecialize can enable eval.
            if ((state_ & 0b1) == 0 /* is-not-active eval(Object, VmFunction) */ && arg1Node__ instanceof VmFunction) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // Zero means nothing has specialized yet, so the first call always goes through
            // executeAndSpecialize.
            if (state_ != 0 /* is-active eval(Object, VmFunction) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(Object, VmFunction) */ && arg1Node__ instanceof VmFunction) {
                    VmFunction arg1Node__cast = (VmFunction) arg1Node__;
                    return super.eval(receiverNode__, arg1Node__cast);
                }
                if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiverNode__, arg1Node__)) {
                    return super.fallback(receiverNode__, arg1Node__);
                }
            }
            // Compiled code must not change the state. Deoptimizing first lets a fresh compilation
            // pick up the new bit.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            // Only the argument type decides. Any receiver, null included, reaches eval when the
            // argument is a function.
            if (arg1Node__ instanceof VmFunction) {
                VmFunction arg1Node__cast = (VmFunction) arg1Node__;
                // The bit is written before eval runs, so it stays set even if eval or the
                // transform throws.
                this.state_ = state_ = state_ | 0b1 /* add-active eval(Object, VmFunction) */;
                return super.eval(receiverNode__, arg1Node__cast);
            }
            // Every non-function argument lands here, and fallback throws the wrong-argument error
            // for it.
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static AnyNodes.ifNonNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new ifNonNullNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for Any.toString: like getClass, a single specialization on Object and no state.
     */
    @GeneratedBy(AnyNodes.toString.class)
    public static final class toStringNodeGen extends AnyNodes.toString {

        @Child private ExpressionNode receiverNode_;

        private toStringNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            // As with getClass, every receiver, null included, goes straight to eval.
            return super.eval(receiverNode__);
        }

        @NeverDefault
        public static AnyNodes.toString create(ExpressionNode receiverNode) {
            return new toStringNodeGen(receiverNode);
        }

    }

}
