/*
 * Truffle AST nodes for four regex built-ins. Each node evaluates its child expression nodes and
 * passes the values to the eval method of its parent class once a type check passes. Each node
 * keeps a state_ bit set recording which cases it has seen. The first execution always goes
 * through executeAndSpecialize, because state_ starts at 0; that call sets the bit, and later
 * executions take the fast path while the types still match. A miss leaves compiled code, widens
 * state_ and runs again, with one-child nodes rejecting non-VmRegex values and two-child nodes
 * sending other pairs to fallback.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmRegex;

/**
 * Holds only nested static node classes; the private constructors mean callers build each node
 * through its create method.
 */
@GeneratedBy(RegexNodes.class)
public final class RegexNodesFactory {

    @GeneratedBy(RegexNodes.pattern.class)
    public static final class patternNodeGen extends RegexNodes.pattern {

        @Child private ExpressionNode receiverNode_;
        /**
         * Bit 0b1 records that eval(VmRegex) has run. Being CompilationFinal, its value is folded
         * into compiled code, so the only write, in executeAndSpecialize, is reached after
         * transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private patternNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            // Read once into a local so the test below sees one consistent value even if the field
            // changes.
            int state_ = this.state_;
            // The receiver is evaluated before any check, so its side effects happen once
            // whichever path follows.
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            // Fast path: with state_ 1 and a VmRegex value the call goes straight to eval without
            // touching the slow path.
            if (state_ != 0 /* is-active eval(VmRegex) */ && receiverNode__ instanceof VmRegex) {
                VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                return super.eval(receiverNode__cast);
            }
            // Reached on the first call and on any non-VmRegex value; compiled code is discarded
            // because state_ may be about to change.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Sets the bit before calling eval so the next execution can use the fast path; the return
         * type is String because that is what eval(VmRegex) yields here.
         */
        private String executeAndSpecialize(Object receiverNode__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmRegex) {
                VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmRegex) */;
                return super.eval(receiverNode__cast);
            }
            // Any other value, including null since instanceof fails on it, has no handler; the
            // exception carries this node, the receiver child and the offending value.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
        }

        @NeverDefault
        public static RegexNodes.pattern create(ExpressionNode receiverNode) {
            return new patternNodeGen(receiverNode);
        }

    }

    @GeneratedBy(RegexNodes.groupCount.class)
    public static final class groupCountNodeGen extends RegexNodes.groupCount {

        @Child private ExpressionNode receiverNode_;
        /**
         * Same single bit as in patternNodeGen, shared by executeGeneric and executeInt, so a
         * specialization made through one entry point serves the other.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private groupCountNodeGen(ExpressionNode receiverNode) {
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
            if (state_ != 0 /* is-active eval(VmRegex) */ && receiverNode__ instanceof VmRegex) {
                VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                // eval returns a long here, which is boxed to fit the Object result.
                return super.eval(receiverNode__cast);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__);
        }

        /**
         * Typed entry point that returns the group count as a primitive long without boxing; it
         * follows the same check and slow path as executeGeneric.
         */
        @Override
        public long executeInt(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            if (state_ != 0 /* is-active eval(VmRegex) */ && receiverNode__ instanceof VmRegex) {
                VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                return super.eval(receiverNode__cast);
            } else {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverNode__);
            }
        }

        /**
         * Returns long so both entry points can share this slow path, executeGeneric boxing the
         * value and executeInt returning it directly.
         */
        private long executeAndSpecialize(Object receiverNode__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmRegex) {
                VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmRegex) */;
                return super.eval(receiverNode__cast);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
        }

        @NeverDefault
        public static RegexNodes.groupCount create(ExpressionNode receiverNode) {
            return new groupCountNodeGen(receiverNode);
        }

    }

    @GeneratedBy(RegexNodes.findMatchesIn.class)
    public static final class findMatchesInNodeGen extends RegexNodes.findMatchesIn {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Two bits: 0b1 for eval(VmRegex, String) and 0b10 for fallback(Object, Object). Both may
         * be set, for example 0b11 after a regex-and-string pair and then a pair of other types.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private findMatchesInNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Lets fallback take any pair except a VmRegex with a String while eval is not yet active,
         * so such a pair goes to executeAndSpecialize and activates eval. With state_ 0b10 and
         * (VmRegex, "a+") it returns false; with (VmRegex, 5) it returns true.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmRegex, String) */ && receiverNode__ instanceof VmRegex && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            // Both children run, receiver first, before any state check.
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // When state_ is 0 nothing has been seen yet, so both checks are skipped and the node
            // specializes.
            if (state_ != 0 /* is-active eval(VmRegex, String) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(VmRegex, String) */ && receiverNode__ instanceof VmRegex && arg1Node__ instanceof String) {
                    VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                    String arg1Node__cast = (String) arg1Node__;
                    return super.eval(receiverNode__cast, arg1Node__cast);
                }
                // Fallback runs only if its bit is set and the guard lets the pair through.
                if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(state_, receiverNode__, arg1Node__)) {
                    return super.fallback(receiverNode__, arg1Node__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNode__, arg1Node__);
        }

        /**
         * Checks the eval case first; every other pair, nulls included, activates fallback, so
         * this method never throws on input type.
         */
        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmRegex && arg1Node__ instanceof String) {
                VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmRegex, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static RegexNodes.findMatchesIn create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new findMatchesInNodeGen(receiverNode, arg1Node);
        }

    }

    @GeneratedBy(RegexNodes.matchEntire.class)
    public static final class matchEntireNodeGen extends RegexNodes.matchEntire {

        @Child private ExpressionNode receiverNode_;
        @Child private ExpressionNode arg1Node_;
        /**
         * Same two-bit layout as findMatchesInNodeGen: 0b1 for eval and 0b10 for fallback.
         */
        @CompilerDirectives.CompilationFinal private int state_;

        private matchEntireNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Same rule as in findMatchesInNodeGen: a VmRegex-and-String pair reaches fallback only
         * after eval is already active, and by then the eval check comes first and takes it.
         */
        private boolean fallbackGuard(int state_, Object receiverNode__, Object arg1Node__) {
            if ((state_ & 0b1) == 0 /* is-not-active eval(VmRegex, String) */ && receiverNode__ instanceof VmRegex && arg1Node__ instanceof String) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_ = this.state_;
            Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
            // Zero means neither case is active yet; skip to specialization.
            if (state_ != 0 /* is-active eval(VmRegex, String) || fallback(Object, Object) */) {
                if ((state_ & 0b1) != 0 /* is-active eval(VmRegex, String) */ && receiverNode__ instanceof VmRegex && arg1Node__ instanceof String) {
                    VmRegex receiverNode__cast = (VmRegex) receiverNode__;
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
         * Picks eval for a VmRegex with a String, otherwise activates and calls fallback; bits
         * only ever get added, never cleared.
         */
        private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__) {
            int state_ = this.state_;
            if (receiverNode__ instanceof VmRegex && arg1Node__ instanceof String) {
                VmRegex receiverNode__cast = (VmRegex) receiverNode__;
                String arg1Node__cast = (String) arg1Node__;
                this.state_ = state_ = state_ | 0b1 /* add-active eval(VmRegex, String) */;
                return super.eval(receiverNode__cast, arg1Node__cast);
            }
            this.state_ = state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
            return super.fallback(receiverNode__, arg1Node__);
        }

        @NeverDefault
        public static RegexNodes.matchEntire create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new matchEntireNodeGen(receiverNode, arg1Node);
        }

    }

}
