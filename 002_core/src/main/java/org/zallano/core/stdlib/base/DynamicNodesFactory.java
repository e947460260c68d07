/*
 * Specialized node classes for the DynamicNodes members, one per member, each built through its
 * static create method from the receiver and argument expressions. On each execution a node
 * evaluates its child expressions, then tests the state_ bits against the runtime types to pick a
 * path that is already active. When none fits, it invalidates compiled code and calls
 * executeAndSpecialize, which sets the matching bit and runs that path. The two-argument members
 * send unmatched types to the inherited fallback, while the one-argument members throw
 * UnsupportedSpecializationException. Bits are only ever added, so the cases a node handles only
 * grow.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated factories for Dynamic stdlib members. Each node evaluates its child expressions, then
 * dispatches on the runtime types of the results using a bit set held in state_.
 */
@GeneratedBy(DynamicNodes.class)
public final class DynamicNodesFactory {

    /**
     * Node for Dynamic.getProperty: eval on (VmDynamic, String), with fallback for every other
     * argument combination.
     */
    @GeneratedBy(DynamicNodes.getProperty.class)
    public static final class getPropertyNodeGen extends DynamicNodes.getProperty {

        @Child private ExpressionNode receiverNode_;
        /**
         * The argument expression, which must yield the property name as a String for eval to
         * apply.
         */
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 is eval and bit 0b10 is fallback. Bits are only ever OR-ed in, and only after a
         * transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        /**
         * Private, so instances come only from create. state_ starts at 0, so the first execution
         * always specializes.
         */
        private getPropertyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            this.receiverNode_ = receiverNode;
            this.arg1Node_ = arg1Node;
        }

        /**
         * Returns the child given to the constructor.
         */
        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public ExpressionNode getArg1Node() {
            return arg1Node_;
        }

        /**
         * Keeps fallback away from values that fit eval until eval is active, so that they
         * activate eval instead.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            // Example: with state_ at 0b10 and a (VmDynamic, String) pair, this returns false. The
            // pair then goes to executeAndSpecialize and eval is added, giving 0b11.
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmDynamic, String) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            // The field is read once into a local so that every check in this run sees the same
            // bits. As a CompilationFinal field, it is treated as a constant in compiled code.
            int state_ = this.state_;
            // The children run before any state check, and their results are handed on to
            // executeAndSpecialize, so respecializing never evaluates them a second time.
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // A state_ of 0 means no path has run yet, so execution goes straight to
            // specialization.
            if (state_ != 0 /* is-active eval(VmDynamic, String) || fallback(Object, Object) */) {
                // Trace: the first (VmDynamic, String) call finds state_ at 0, specializes and
                // sets 0b1. Later such calls return here without leaving compiled code.
                if ((state_ & 0b1) != 0 /* is-active eval(VmDynamic, String) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                    VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                    String arg1Node__cast = (String) arg1Node__;
                    return super.eval(receiverNode__cast, arg1Node__cast);
                }
                // A later pair with a non-String argument misses eval. While the fallback bit is
                // clear it specializes once more, setting 0b11, and after that it lands here.
                if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiverNode__, arg1Node__)) {
                    return super.fallback(receiverNode__, arg1Node__);
                }
            }
            // Any unmatched combination deoptimizes, so compiled code that assumed the old state_
            // is discarded before the state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            // eval's types are tested before fallback is considered, so a matching pair always
            // activates eval and never fallback.
            int state_ = this.state_;
            if (receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                // The field and the local are updated together. The bit is set before eval runs,
                // so it stays set even if eval throws.
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmDynamic, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            // Every pair that doesn't match eval lands in fallback, so this node never throws
            // UnsupportedSpecializationException.
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static DynamicNodes.getProperty create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new getPropertyNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for Dynamic.getPropertyOrNull: same dispatch as getProperty.
     */
    @GeneratedBy(DynamicNodes.getPropertyOrNull.class)
    public static final class getPropertyOrNullNodeGen extends DynamicNodes.getPropertyOrNull {

        /**
         * Same child layout as getPropertyNodeGen: the receiver, then the name argument.
         */
        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 is eval and bit 0b10 is fallback. Bits are only ever OR-ed in, and only after a
         * transferToInterpreterAndInvalidate.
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
         * Keeps fallback away from values that fit eval until eval is active, so that they
         * activate eval instead.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmDynamic, String) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // The dispatch matches getPropertyNodeGen.executeGeneric; only the eval it reaches
            // differs.
            if (state_ != 0 /* is-active eval(VmDynamic, String) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(VmDynamic, String) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                    VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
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

        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            // As in getPropertyNodeGen, a (VmDynamic, String) pair activates eval and never
            // fallback.
            if (receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmDynamic, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static DynamicNodes.getPropertyOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new getPropertyOrNullNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for Dynamic.hasProperty: same dispatch as getProperty, with a boolean entry point.
     */
    @GeneratedBy(DynamicNodes.hasProperty.class)
    public static final class hasPropertyNodeGen extends DynamicNodes.hasProperty {

        /**
         * The receiver expression, evaluated before the name argument.
         */
        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 is eval and bit 0b10 is fallback. Bits are only ever OR-ed in, and only after a
         * transferToInterpreterAndInvalidate.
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
         * Keeps fallback away from values that fit eval until eval is active, so that they
         * activate eval instead.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmDynamic, String) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if (state_ != 0 /* is-active eval(VmDynamic, String) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(VmDynamic, String) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                    VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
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
         * Gives eval's boolean directly while eval is the only active path; once fallback has
         * run, the result is checked by expectBoolean.
         */
        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state_ = this.state_;
            // Once fallback has run, a result may not be a boolean, so the whole generic path is
            // used. expectBoolean throws UnexpectedResultException, which carries the value, for
            // any non-Boolean result.
            if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            // The children are evaluated only here, after the fallback check, so the delegation
            // above doesn't run them twice.
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            if ((state_ & 0b1) != 0 /* is-active eval(VmDynamic, String) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                // eval's primitive boolean is returned without boxing.
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The specializing call returns Object, so it is checked too. A pair that lands in
            // fallback can surface as UnexpectedResultException, and from then on the fallback bit
            // routes calls through executeGeneric.
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNode__, arg1Node__));
        }

        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmDynamic && arg1Node__ instanceof String) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmDynamic, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static DynamicNodes.hasProperty create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new hasPropertyNodeGen(receiverNode, arg1Node);
        }

    }

    /**
     * Node for Dynamic.length: single VmDynamic specialization with a long entry point; any other
     * receiver throws UnsupportedSpecializationException.
     */
    @GeneratedBy(DynamicNodes.length.class)
    public static final class lengthNodeGen extends DynamicNodes.length {

        @Child private ExpressionNode receiverNode_;
        /**
         * Only bit 0b1 (eval) exists here, so any nonzero state_ means eval is active.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private lengthNodeGen(ExpressionNode receiverNode) {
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
            // Even once eval is active, a receiver that is not a VmDynamic still reaches
            // executeAndSpecialize, which then throws.
            if (state_ != 0 /* is-active eval(VmDynamic) */ && receiverNode__ instanceof VmDynamic) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                return super.eval(receiverNode__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * This typed entry point returns eval's long without boxing and makes the same checks as
         * executeGeneric.
         */
        @Override
        public long executeInt(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if (state_ != 0 /* is-active eval(VmDynamic) */ && receiverNode__ instanceof VmDynamic) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                return super.eval(receiverNode__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Returns long so both entry points can share it; executeGeneric boxes the result.
         */
        private long executeAndSpecialize(Object receiverNode__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmDynamic) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmDynamic) */;
                return super.eval(receiverNode__cast);
            }
            // There is no fallback. Any other receiver raises UnsupportedSpecializationException
            // naming the receiver child and the value it produced. state_ is left as it was, so
            // the next such call ends here again.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
        }

        @NeverDefault
        public static DynamicNodes.length create(ExpressionNode receiverNode) {
            return new lengthNodeGen(receiverNode);
        }

    }

    /**
     * Node for Dynamic.toList: single VmDynamic specialization, no fallback.
     */
    @GeneratedBy(DynamicNodes.toList.class)
    public static final class toListNodeGen extends DynamicNodes.toList {

        @Child private ExpressionNode receiverNode_;
        /**
         * Single-bit state, as in lengthNodeGen: nonzero means eval is active.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private toListNodeGen(ExpressionNode receiverNode) {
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
            // This matches only after a first VmDynamic receiver has set the bit.
            if (state_ != 0 /* is-active eval(VmDynamic) */ && receiverNode__ instanceof VmDynamic) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                return super.eval(receiverNode__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * A receiver that is not a VmDynamic throws instead of specializing and leaves state_
         * unchanged.
         */
        private VmList executeAndSpecialize(Object receiverNode__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmDynamic) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmDynamic) */;
                return super.eval(receiverNode__cast);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
        }

        @NeverDefault
        public static DynamicNodes.toList create(ExpressionNode receiverNode) {
            return new toListNodeGen(receiverNode);
        }

    }

    /**
     * Node for Dynamic.toMap: single VmDynamic specialization, no fallback.
     */
    @GeneratedBy(DynamicNodes.toMap.class)
    public static final class toMapNodeGen extends DynamicNodes.toMap {

        @Child private ExpressionNode receiverNode_;
        /**
         * Single-bit state: nonzero means eval is active.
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
            // After the first VmDynamic receiver, calls with such receivers stay on this path
            // without deoptimizing.
            if (state_ != 0 /* is-active eval(VmDynamic) */ && receiverNode__ instanceof VmDynamic) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                return super.eval(receiverNode__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        private VmMap executeAndSpecialize(Object receiverNode__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmDynamic) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmDynamic) */;
                return super.eval(receiverNode__cast);
            }
            // This is the only failure mode here, since toMap has no fallback path.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
        }

        @NeverDefault
        public static DynamicNodes.toMap create(ExpressionNode receiverNode) {
            return new toMapNodeGen(receiverNode);
        }

    }

    /**
     * Node for Dynamic.toTyped: eval on (VmDynamic, VmClass), fallback for everything else.
     */
    @GeneratedBy(DynamicNodes.toTyped.class)
    public static final class toTypedNodeGen extends DynamicNodes.toTyped {

        /**
         * The receiver expression, evaluated first.
         */
        @Child private ExpressionNode receiverNode_;
        /**
         * The target class expression. eval applies only when it yields a VmClass.
         */
        @Child private ExpressionNode arg1Node_;
        /**
         * Bit 0b1 is eval and bit 0b10 is fallback. Bits are only ever OR-ed in, and only after a
         * transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private toTypedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Keeps fallback away from values that fit eval until eval is active, so that they
         * activate eval instead.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            // A receiver that is not a VmDynamic, or an argument that is not a VmClass, passes
            // this guard. A (VmDynamic, VmClass) pair is blocked while eval is inactive.
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmDynamic, VmClass) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof VmClass) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // Zero means neither eval nor fallback has run, so the first call always specializes.
            if (state_ != 0 /* is-active eval(VmDynamic, VmClass) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(VmDynamic, VmClass) */ && receiverNode__ instanceof VmDynamic && arg1Node__ instanceof VmClass) {
                    VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                    VmClass arg1Node__cast = (VmClass) arg1Node__;
                    return super.eval(receiverNode__cast, arg1Node__cast);
                }
                // With 0b10 set, for example after a non-class argument, other mismatches stay
                // here without deoptimizing.
                if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiverNode__, arg1Node__)) {
                    return super.fallback(receiverNode__, arg1Node__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            // The eval pair is tested first, so passing a class after a fallback has run still
            // adds bit 0b1.
            if (receiverNode__ instanceof VmDynamic && arg1Node__ instanceof VmClass) {
                VmDynamic receiverNode__cast = (VmDynamic) receiverNode__;
                VmClass arg1Node__cast = (VmClass) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmDynamic, VmClass) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            // Every other combination activates fallback, which stays active from then on.
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        /**
         * Factory taking the receiver and class expressions in that order.
         */
        @NeverDefault
        public static DynamicNodes.toTyped create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new toTypedNodeGen(receiverNode, arg1Node);
        }

    }

}
