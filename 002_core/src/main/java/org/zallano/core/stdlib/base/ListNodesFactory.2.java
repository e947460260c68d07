package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmTypesGen;

// Generated node factories for the ListNodes built-ins, each node tracking its
// active specializations in a state bit set.
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

    /**
     * Node for first with a single VmList specialization; any other receiver type throws.
     */
    @GeneratedBy(ListNodes.first.class)
    public static final class firstNodeGen extends ListNodes.first {

        @Child private ExpressionNode receiverNode_;
        /**
         * Bit 0b1 marks eval(VmList) as active. It is CompilationFinal, so compiled code treats it
         * as a constant and any change must first invalidate that code.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private firstNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            // The state is read once into a local so the compiled code sees a single constant
            // value. The only specialization bit is 0b1, so state != 0 means eval(VmList) is
            // active.
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            // Compiled code built on the current state is invalidated before the state changes, so
            // it cannot keep running with the old specialization set.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * The new state is written before eval runs, so the specialization stays recorded even if
         * eval throws.
         */
        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback; the exception names the
            // receiver child and the value it produced.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.first create(ExpressionNode receiverNode) {
            return new firstNodeGen(receiverNode);
        }

    }

    @GeneratedBy(ListNodes.firstOrNull.class)
    public static final class firstOrNullNodeGen extends ListNodes.firstOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private firstOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback, so the call fails with
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.firstOrNull create(ExpressionNode receiverNode) {
            return new firstOrNullNodeGen(receiverNode);
        }

    }

    @GeneratedBy(ListNodes.rest.class)
    public static final class restNodeGen extends ListNodes.rest {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private restNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * The declared return type is VmList, which is narrower than that of the other
         * single-argument nodes.
         */
        private VmList executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback, so the call fails with
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.rest create(ExpressionNode receiverNode) {
            return new restNodeGen(receiverNode);
        }

    }

    @GeneratedBy(ListNodes.restOrNull.class)
    public static final class restOrNullNodeGen extends ListNodes.restOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private restOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback, so the call fails with
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.restOrNull create(ExpressionNode receiverNode) {
            return new restOrNullNodeGen(receiverNode);
        }

    }

    @GeneratedBy(ListNodes.last.class)
    public static final class lastNodeGen extends ListNodes.last {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private lastNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback, so the call fails with
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.last create(ExpressionNode receiverNode) {
            return new lastNodeGen(receiverNode);
        }

    }

    @GeneratedBy(ListNodes.lastOrNull.class)
    public static final class lastOrNullNodeGen extends ListNodes.lastOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private lastOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback, so the call fails with
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.lastOrNull create(ExpressionNode receiverNode) {
            return new lastOrNullNodeGen(receiverNode);
        }

    }

    @GeneratedBy(ListNodes.single.class)
    public static final class singleNodeGen extends ListNodes.single {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private singleNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback, so the call fails with
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.single create(ExpressionNode receiverNode) {
            return new singleNodeGen(receiverNode);
        }

    }

    @GeneratedBy(ListNodes.singleOrNull.class)
    public static final class singleOrNullNodeGen extends ListNodes.singleOrNull {

        @Child private ExpressionNode receiverNode_;
        @CompilerDirectives.CompilationFinal private int state_0_;

        private singleOrNullNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if ((state != 0) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                return eval(receiverNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        private Object executeAndSpecialize(Object receiverNodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                state = state | 0b1 /* add-active-specialization-of(eval(VmList)) */;
                state_0_ = state;
                return eval(receiverNode_);
            }
            // A non-VmList receiver has no specialization and no fallback, so the call fails with
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
        }

        @NeverDefault
        public static ListNodes.singleOrNull create(ExpressionNode receiverNode) {
            return new singleOrNullNodeGen(receiverNode);
        }

    }

    /**
     * Node for startsWith; pairs that are not a VmList receiver with a VmCollection argument go to
     * fallback instead of throwing.
     */
    @GeneratedBy(ListNodes.startsWith.class)
    public static final class startsWithNodeGen extends ListNodes.startsWith {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 marks eval(VmList, VmCollection) and bit 0b10 marks fallback(Object, Object);
         * both may be set together.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private startsWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
            // Returns false only when eval(VmList, VmCollection) is not yet active and both values
            // match its types, so such pairs go to executeAndSpecialize and activate eval instead
            // of being handled by fallback. Once bit 0b1 is set, the guard is true for every pair,
            // and fallback then receives whatever eval's own check let through.
            if (((state & 0b1) == 0) && receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmCollection) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            // Both children are evaluated, receiver first, before any state check, so their side
            // effects happen once per call on every path, including the respecializing one.
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // A state of 0 means nothing has specialized yet, so the first call always goes to
            // executeAndSpecialize.
            if (state != 0) {
                if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                    VmList receiverNode_ = (VmList) receiverNode__;
                    if (arg1Node__ instanceof VmCollection) {
                        VmCollection arg1Node_ = (VmCollection) arg1Node__;
                        return eval(receiverNode_, arg1Node_);
                    }
                }
                if (((state & 0b10) != 0 /* is-active fallback(Object, Object) */) && fallbackGuard_(state, receiverNode__, arg1Node__)) {
                    return fallback(receiverNode__, arg1Node__);
                }
            }
            // Compiled code built on the current state is invalidated before the state changes, so
            // it cannot keep running with the old specialization set.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            // With fallback active, the result type is no longer known to be boolean, so this
            // delegates to executeGeneric and lets expectBoolean throw UnexpectedResultException
            // for a non-boolean result.
            if (((state & 0b10) != 0)) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                if (arg1Node__ instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1Node__;
                    return eval(receiverNode_, arg1Node_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Any value that reaches this point can activate fallback, and a fallback result that
            // is not a boolean surfaces as UnexpectedResultException carrying that value.
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNode__, arg1Node__));
        }

        private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                if (arg1NodeValue instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1NodeValue;
                    state = state | 0b1 /* add-active-specialization-of(eval(VmList, VmCollection)) */;
                    state_0_ = state;
                    return eval(receiverNode_, arg1Node_);
                }
            }
                // Every pair that fails the VmList and VmCollection checks ends here, so this node
                // never throws UnsupportedSpecializationException. The bits only accumulate, so a
                // node that has seen both shapes has state 0b11.
                state = state | 0b10 /* add-active-specialization-of(fallback(Object, Object)) */;
                state_0_ = state;
                return fallback(receiverNodeValue, arg1NodeValue);
        }

        @NeverDefault
        public static ListNodes.startsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new startsWithNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for endsWith with the same specialization layout as startsWithNodeGen.
     */
    @GeneratedBy(ListNodes.endsWith.class)
    public static final class endsWithNodeGen extends ListNodes.endsWith {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 marks eval(VmList, VmCollection) and bit 0b10 marks fallback(Object, Object);
         * both may be set together.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private endsWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        private boolean fallbackGuard_(int state, Object receiverNodeValue, Object arg1NodeValue) {
            // Returns false only when eval(VmList, VmCollection) is not yet active and both values
            // match its types, so such pairs go to executeAndSpecialize and activate eval instead
            // of being handled by fallback. Once bit 0b1 is set, the guard is true for every pair,
            // and fallback then receives whatever eval's own check let through.
            if (((state & 0b1) == 0) && receiverNodeValue instanceof VmList && arg1NodeValue instanceof VmCollection) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state = state_0_;
            // Both children are evaluated, receiver first, before any state check, so their side
            // effects happen once per call on every path, including the respecializing one.
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // A state of 0 means nothing has specialized yet, so the first call always goes to
            // executeAndSpecialize.
            if (state != 0) {
                if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                    VmList receiverNode_ = (VmList) receiverNode__;
                    if (arg1Node__ instanceof VmCollection) {
                        VmCollection arg1Node_ = (VmCollection) arg1Node__;
                        return eval(receiverNode_, arg1Node_);
                    }
                }
                if (((state & 0b10) != 0 /* is-active fallback(Object, Object) */) && fallbackGuard_(state, receiverNode__, arg1Node__)) {
                    return fallback(receiverNode__, arg1Node__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            // With fallback active, the result type is no longer known to be boolean, so this
            // delegates to executeGeneric and lets expectBoolean throw UnexpectedResultException
            // for a non-boolean result.
            if (((state & 0b10) != 0)) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if (((state & 0b1) != 0 /* is-active eval(VmList, VmCollection) */) && receiverNode__ instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNode__;
                if (arg1Node__ instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1Node__;
                    return eval(receiverNode_, arg1Node_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Any value that reaches this point can activate fallback, and a fallback result that
            // is not a boolean surfaces as UnexpectedResultException carrying that value.
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNode__, arg1Node__));
        }

        private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
            int state = state_0_;
            if (receiverNodeValue instanceof VmList) {
                VmList receiverNode_ = (VmList) receiverNodeValue;
                if (arg1NodeValue instanceof VmCollection) {
                    VmCollection arg1Node_ = (VmCollection) arg1NodeValue;
                    state = state | 0b1 /* add-active-specialization-of(eval(VmList, VmCollection)) */;
                    state_0_ = state;
                    return eval(receiverNode_, arg1Node_);
                }
            }
                // Every pair that fails the VmList and VmCollection checks ends here, so this node
                // never throws UnsupportedSpecializationException. The bits only accumulate, so a
                // node that has seen both shapes has state 0b11.
                state = state | 0b10 /* add-active-specialization-of(fallback(Object, Object)) */;
                state_0_ = state;
                return fallback(receiverNodeValue, arg1NodeValue);
        }

        @NeverDefault
        public static ListNodes.endsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new endsWithNodeGen(receiverNode, arg1Node);
        }

    }
}
