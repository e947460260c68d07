/*
 * AST nodes for five built-ins whose receiver is meant to be a VmTyped. Three of them,
 * hasProperty, getProperty and getPropertyOrNull, also take a String. They pass any other
 * combination to fallback and track two cases in state_. toMap and toDynamic take only the
 * receiver and throw UnsupportedSpecializationException for anything but a VmTyped. Every node
 * evaluates its children, tests state_ and the value types for a fast path, and otherwise leaves
 * compiled code and calls executeAndSpecialize, which adds a bit and dispatches.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;

/**
 * Holds only nested static node classes, each built through its own create method.
 */
@GeneratedBy(TypedNodes.class)
public final class TypedNodesFactory {

    /**
     * Node for hasProperty: receiver and name children, with eval for a VmTyped and a String and
     * fallback for the rest.
     */
    @GeneratedBy(TypedNodes.hasProperty.class)
    public static final class hasPropertyNodeGen extends TypedNodes.hasProperty {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 marks eval(VmTyped, String) as active and bit 0b10 marks fallback(Object,
         * Object); CompilationFinal, so it is changed only after invalidating compiled code.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private hasPropertyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Refuses a VmTyped-and-String pair only while eval is inactive, so that pair specializes
         * to eval instead of being handled by fallback. With state_ 0b10 and (typed, "name") it
         * returns false; with (typed, null) it returns true.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmTyped, String) */ && receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            // Children are evaluated receiver then name, each exactly once per execution.
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // A zero state means no case has been seen, so execution goes straight to
            // specialization.
            if (state_ != 0 /* is-active eval(VmTyped, String) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(VmTyped, String) */ && receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                    VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                    String arg1Node__cast = (String) arg1Node__;
                    return super.eval(receiverNode__cast, arg1Node__cast);
                }
                // Once eval is active the guard no longer blocks anything, but a matching pair has
                // already been taken by the check above.
                if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiverNode__, arg1Node__)) {
                    return super.fallback(receiverNode__, arg1Node__);
                }
            }
            // A pair no active case accepts forces a deoptimization before state_ is widened.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        /**
         * Never throws on input type: anything that is not a VmTyped with a String activates
         * fallback.
         */
        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmTyped, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static TypedNodes.hasProperty create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new hasPropertyNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for getProperty, with the same two-case layout as hasPropertyNodeGen.
     */
    @GeneratedBy(TypedNodes.getProperty.class)
    public static final class getPropertyNodeGen extends TypedNodes.getProperty {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        @CompilerDirectives.CompilationFinal private int state_;

        private getPropertyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * A VmTyped-and-String pair is kept from fallback until eval has been activated for it.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmTyped, String) */ && receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // For example, with state_ 0b01 and (typed, 3) the eval check fails, the fallback bit
            // is clear, and the node deoptimizes and specializes to 0b11.
            if (state_ != 0 /* is-active eval(VmTyped, String) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(VmTyped, String) */ && receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                    VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                    String arg1Node__cast = (String) arg1Node__;
                    return super.eval(receiverNode__cast, arg1Node__cast);
                }
                if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiverNode__, arg1Node__)) {
                    return super.fallback(receiverNode__, arg1Node__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        /**
         * Eval is chosen first when the types fit; otherwise the fallback bit is added and
         * fallback handles the values.
         */
        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmTyped, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static TypedNodes.getProperty create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new getPropertyNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for getPropertyOrNull, following the same receiver-plus-String dispatch as the two
     * nodes above.
     */
    @GeneratedBy(TypedNodes.getPropertyOrNull.class)
    public static final class getPropertyOrNullNodeGen extends TypedNodes.getPropertyOrNull {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Holds 0b1 for eval and 0b10 for fallback; bits are only ever added, so the fast path
         * widens over time.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private getPropertyOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Returns false only for a VmTyped with a String while bit 0b1 is clear.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmTyped, String) */ && receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if (state_ != 0 /* is-active eval(VmTyped, String) || fallback(Object, Object) */) {
                // The cast is guarded by the instanceof checks on the same line.
                if ((state_ & 0b1) != 0 /* is-active eval(VmTyped, String) */ && receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                    VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                    String arg1Node__cast = (String) arg1Node__;
                    return super.eval(receiverNode__cast, arg1Node__cast);
                }
                if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiverNode__, arg1Node__)) {
                    return super.fallback(receiverNode__, arg1Node__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        /**
         * Sets the bit before calling the handler, so even if the handler throws, the case stays
         * active.
         */
        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmTyped && arg1Node__ instanceof String) {
                VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmTyped, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static TypedNodes.getPropertyOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new getPropertyOrNullNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for toMap: one receiver child, with a single specialization for VmTyped and no
     * fallback.
     */
    @GeneratedBy(TypedNodes.toMap.class)
    public static final class toMapNodeGen extends TypedNodes.toMap {

        @Child private ExpressionNode receiverNode_;
        /**
         * Bit 0b1 marks eval(VmTyped) active; zero until the first VmTyped receiver is seen.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private toMapNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            // Fast path needs the bit and a VmTyped value; any miss drops to the interpreter.
            if (state_ != 0 /* is-active eval(VmTyped) */ && receiverNode__ instanceof VmTyped) {
                VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                return super.eval(receiverNode__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Returns VmMap, the result type of eval(VmTyped) here.
         */
        private VmMap executeAndSpecialize(Object receiverNode__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmTyped) {
                VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmTyped) */;
                return super.eval(receiverNode__cast);
            }
            // A non-VmTyped receiver, null included, has no handler and raises this exception with
            // the node, its child and the value.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
        }

        @NeverDefault
        public static TypedNodes.toMap create(ExpressionNode receiverNode) {
            return new toMapNodeGen(receiverNode);
        }

    }

    /**
     * Node for toDynamic, with the same single-specialization shape as toMapNodeGen.
     */
    @GeneratedBy(TypedNodes.toDynamic.class)
    public static final class toDynamicNodeGen extends TypedNodes.toDynamic {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_;

        private toDynamicNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            // The receiver is evaluated once before the state test.
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if (state_ != 0 /* is-active eval(VmTyped) */ && receiverNode__ instanceof VmTyped) {
                VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                return super.eval(receiverNode__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Returns VmObjectLike, the result type of eval(VmTyped) here; any other receiver throws
         * below.
         */
        private VmObjectLike executeAndSpecialize(Object receiverNode__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmTyped) {
                VmTyped receiverNode__cast = (VmTyped) receiverNode__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmTyped) */;
                return super.eval(receiverNode__cast);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
        }

        @NeverDefault
        public static TypedNodes.toDynamic create(ExpressionNode receiverNode) {
            return new toDynamicNodeGen(receiverNode);
        }

    }

}
