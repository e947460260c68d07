/*
 * Supplies the Truffle nodes behind the mapping built-ins declared in MappingNodes. Each nested
 * class evaluates its receiver and argument child expressions, checks their runtime types, and
 * passes them to the eval or fallback method it inherits from its MappingNodes superclass. Each
 * node keeps an int state_ bitmask recording which paths have been seen: 0b1 enables the typed
 * eval path and 0b10 enables the fallback path. The fast execute methods use only paths already
 * recorded. Any other input deoptimizes and goes through executeAndSpecialize, which sets a bit
 * and computes the result from the values already evaluated. Nodes are built only through each
 * class's static create method, since every constructor is private.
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
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Groups the node classes, one per mapping built-in; it holds no state and is never instantiated
 * in the shown code.
 */
@GeneratedBy(MappingNodes.class)
public final class MappingNodesFactory {

    /**
     * Node for isEmpty with a single receiver child. Only a VmMapping receiver is accepted, and
     * this class has no fallback path, so any other value ends in
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(MappingNodes.isEmpty.class)
    public static final class isEmptyNodeGen extends MappingNodes.isEmpty {

        @Node.Child private ExpressionNode receiverNode_;

        /**
         * Bitmask of enabled paths. It starts at 0, and bits are only ever ORed in, never cleared.
         * Compiled code treats the value it reads as a constant, so every write to it happens only
         * after transferToInterpreterAndInvalidate has thrown that compiled code away.
         */
        @CompilerDirectives.CompilationFinal
        private int state_;

        private isEmptyNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            // State is copied into a local before the child runs, so the test below uses one
            // consistent value for the whole call.
            int state_0 = state_;
            // The receiver is evaluated exactly once per call. The slow path is handed this value
            // instead of re-running the child, so side effects in the receiver expression never
            // repeat.
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            // Fast path, taken only once a VmMapping has been seen (state nonzero) and the current
            // value is again a VmMapping. For example, the first call has state 0, so even a
            // VmMapping goes to the slow path, which sets 0b1; from the second call on, a
            // VmMapping returns here.
            if ((state_0 != 0) && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_);
            }
            // Any miss discards compiled code for this node and continues in the interpreter,
            // which is required because executeAndSpecialize writes the compilation-final state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue) {
            // Same test as executeGeneric, but it returns eval's result as a primitive boolean, so
            // callers that want a boolean avoid boxing.
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            if ((state_0 != 0) && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_);
        }

        /**
         * Slow path shared by both execute methods: it enables the VmMapping path, then evaluates.
         * It returns boolean, which executeGeneric boxes into a Boolean.
         */
        private boolean executeAndSpecialize(Object receiverNodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_);
            }
            // No other receiver type is handled. The exception carries this node, its receiver
            // child and the offending value, so the error can report what was actually passed.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
        }

        @NeverDefault
        public static MappingNodes.isEmpty create(ExpressionNode receiverNode) {
            return new isEmptyNodeGen(receiverNode);
        }

    }
    /**
     * Length node with the same single-child, no-fallback dispatch as isEmptyNodeGen, except that
     * the typed result is a long.
     */
    @GeneratedBy(MappingNodes.length.class)
    public static final class lengthNodeGen extends MappingNodes.length {

        @Node.Child private ExpressionNode receiverNode_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private lengthNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            // State is read before the receiver runs, as in isEmptyNodeGen.
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            // Typed path; executeGeneric boxes eval's long into a Long.
            if ((state_0 != 0) && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_);
        }

        @Override
        public long executeInt(VirtualFrame frameValue) {
            // executeInt is declared to return long here, so eval's long result goes back with no
            // conversion.
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            if ((state_0 != 0) && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Reached on the first call and whenever the receiver is not a VmMapping; the latter
            // case throws below.
            return executeAndSpecialize(receiverNodeValue_);
        }

        /**
         * Declared long so executeInt can return the result directly and executeGeneric can box
         * it.
         */
        private long executeAndSpecialize(Object receiverNodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_);
            }
            // Thrown for every non-mapping receiver, null included, since instanceof is false for
            // null.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
        }

        @NeverDefault
        public static MappingNodes.length create(ExpressionNode receiverNode) {
            return new lengthNodeGen(receiverNode);
        }

    }
    /**
     * Keys node: a VmMapping receiver goes to eval, which yields a VmSet. This class overrides
     * only executeGeneric, so its result always leaves as an Object. It has no fallback path.
     */
    @GeneratedBy(MappingNodes.keys.class)
    public static final class keysNodeGen extends MappingNodes.keys {

        @Node.Child private ExpressionNode receiverNode_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private keysNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            // Same fast test as isEmptyNodeGen: state nonzero and a VmMapping receiver.
            if ((state_0 != 0) && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_);
        }

        /**
         * Declared VmSet, the type eval returns here; executeGeneric widens it to Object.
         */
        private VmSet executeAndSpecialize(Object receiverNodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_);
            }
            // A receiver other than a VmMapping has no handler and is reported with its value.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
        }

        @NeverDefault
        public static MappingNodes.keys create(ExpressionNode receiverNode) {
            return new keysNodeGen(receiverNode);
        }

    }
    /**
     * ContainsKey node with two children, a receiver and one argument. Unlike the single-child
     * nodes it has a fallback path (bit 0b10), which hands the raw values to the inherited
     * fallback method. A non-mapping receiver therefore never raises
     * UnsupportedSpecializationException here.
     */
    @GeneratedBy(MappingNodes.containsKey.class)
    public static final class containsKeyNodeGen extends MappingNodes.containsKey {

        @Node.Child private ExpressionNode receiverNode_;
        /**
         * Argument child. No path checks its type, so its value is passed on as it is, null
         * included.
         */
        @Node.Child private ExpressionNode arg1Node_;

        /**
         * Bit 0b1 records the VmMapping path and bit 0b10 the fallback path. Both can be set
         * together, giving 0b11.
         */
        @CompilerDirectives.CompilationFinal
        private int state_;

        private containsKeyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            // Both children run in order, receiver first, before any state test, so each is
            // evaluated once per call whichever path is then taken.
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            // With state 0 neither path is enabled, so the first call always goes to the slow
            // path.
            if (state_0 != 0) {
                // The typed path is tried first and wins whenever it is enabled and the receiver
                // is a VmMapping, even if the fallback bit is also set.
                if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping)) {
                    VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                    return this.eval(receiverValue_, arg1NodeValue_);
                }
                // The fallback is guarded too. With only 0b10 set, a VmMapping receiver must not
                // reach fallback, so the typed path gets enabled for it instead.
                if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
                    return this.fallback(receiverNodeValue_, arg1NodeValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state_0 = state_;
            // Once the fallback is enabled, the result is an Object that may not be a boolean. The
            // method defers to executeGeneric and lets expectBoolean check the value. Returning
            // before the children run here keeps them from being evaluated twice.
            if ((state_0 & 0b10) != 0) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            // Without the fallback bit only the typed path can apply, and it returns eval's
            // boolean without boxing.
            if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_, arg1NodeValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // executeAndSpecialize returns Object because it may run the fallback, so its result
            // is checked again here through the declared UnexpectedResultException route.
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }

        /**
         * Picks a path from the value types and records it. For example, with state 0b1 and a
         * string receiver, the fast path misses, this sets 0b10 (state becomes 0b11) and calls
         * fallback. After that, string receivers take the fallback test in executeGeneric
         * directly.
         */
        private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_, arg1NodeValue_);
            }
            // Reached for every receiver that is not a VmMapping, null included.
            state_0 = state_ = state_0 | 0b10;
            return this.fallback(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * Returns false only when the typed path is still disabled and the receiver is a
         * VmMapping, the one case the typed path would accept. Traced: with state 0b10 and a
         * VmMapping, this gives false, so the call respecializes and adds 0b1. With state 0b11 it
         * gives true for any value, but the typed test before it has already taken every
         * VmMapping.
         */
        private boolean fallbackGuard_(int state_0, Object receiverNodeValue_, Object arg1NodeValue_) {
            if (!((state_0 & 0b1) != 0) && receiverNodeValue_ instanceof VmMapping) {
                return false;
            }
            return true;
        }

        @NeverDefault
        public static MappingNodes.containsKey create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new containsKeyNodeGen(receiverNode, arg1Node);
        }

    }
    /**
     * Same dispatch as containsKeyNodeGen, with a boolean-returning typed path and an Object
     * fallback; only the superclass whose eval and fallback are called differs.
     */
    @GeneratedBy(MappingNodes.containsValue.class)
    public static final class containsValueNodeGen extends MappingNodes.containsValue {

        @Node.Child private ExpressionNode receiverNode_;
        @Node.Child private ExpressionNode arg1Node_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private containsValueNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            // Receiver then argument, each evaluated once before the state is consulted.
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping)) {
                    VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                    return this.eval(receiverValue_, arg1NodeValue_);
                }
                // Fallback applies to anything the guard allows: every value once both bits are
                // set, and only non-mappings while 0b1 is still clear.
                if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
                    return this.fallback(receiverNodeValue_, arg1NodeValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state_0 = state_;
            // The fallback bit forces the boxed route, because fallback's result is not known to
            // be a boolean.
            if ((state_0 & 0b10) != 0) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_, arg1NodeValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }

        /**
         * The first matching type decides which bit is set. Both bits can accumulate over the
         * node's lifetime, and neither is ever removed.
         */
        private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_, arg1NodeValue_);
            }
            state_0 = state_ = state_0 | 0b10;
            return this.fallback(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * Same rule as in containsKeyNodeGen: it keeps an unseen VmMapping receiver from being
         * swallowed by the fallback.
         */
        private boolean fallbackGuard_(int state_0, Object receiverNodeValue_, Object arg1NodeValue_) {
            if (!((state_0 & 0b1) != 0) && receiverNodeValue_ instanceof VmMapping) {
                return false;
            }
            return true;
        }

        @NeverDefault
        public static MappingNodes.containsValue create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new containsValueNodeGen(receiverNode, arg1Node);
        }

    }
    /**
     * GetOrNull node with the same two-child dispatch as containsKeyNodeGen, but with no
     * executeBoolean. Results from eval and from fallback both leave as Object.
     */
    @GeneratedBy(MappingNodes.getOrNull.class)
    public static final class getOrNullNodeGen extends MappingNodes.getOrNull {

        @Node.Child private ExpressionNode receiverNode_;
        @Node.Child private ExpressionNode arg1Node_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private getOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if (state_0 != 0) {
                // A VmMapping receiver goes to eval together with the untyped argument value.
                if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping)) {
                    VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                    return this.eval(receiverValue_, arg1NodeValue_);
                }
                // Any other receiver reaches fallback once 0b10 is set, subject to the guard
                // below.
                if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
                    return this.fallback(receiverNodeValue_, arg1NodeValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * The first non-mapping receiver sets 0b10 here. The first VmMapping receiver sets 0b1,
         * whichever comes first.
         */
        private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_, arg1NodeValue_);
            }
            state_0 = state_ = state_0 | 0b10;
            return this.fallback(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * False only for a VmMapping receiver while 0b1 is clear, which forces that call back
         * through executeAndSpecialize.
         */
        private boolean fallbackGuard_(int state_0, Object receiverNodeValue_, Object arg1NodeValue_) {
            if (!((state_0 & 0b1) != 0) && receiverNodeValue_ instanceof VmMapping) {
                return false;
            }
            return true;
        }

        @NeverDefault
        public static MappingNodes.getOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new getOrNullNodeGen(receiverNode, arg1Node);
        }

    }
    /**
     * GetOrDefault node using the two-child dispatch again, returning Object from either path. The
     * argument child's value is forwarded without a type check.
     */
    @GeneratedBy(MappingNodes.getOrDefault.class)
    public static final class getOrDefaultNodeGen extends MappingNodes.getOrDefault {

        @Node.Child private ExpressionNode receiverNode_;
        @Node.Child private ExpressionNode arg1Node_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private getOrDefaultNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if (state_0 != 0) {
                // The typed path depends only on the receiver type; the argument may be any value.
                if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping)) {
                    VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                    return this.eval(receiverValue_, arg1NodeValue_);
                }
                // Non-mapping receivers, or any receiver once both bits are set and the typed test
                // missed, go to fallback with the raw values.
                if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
                    return this.fallback(receiverNodeValue_, arg1NodeValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * Records whichever path the current values select, so later calls of the same kind stay
         * on the fast path.
         */
        private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_, arg1NodeValue_);
            }
            state_0 = state_ = state_0 | 0b10;
            return this.fallback(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * Returns true in every case except a VmMapping receiver seen before the typed path was
         * enabled.
         */
        private boolean fallbackGuard_(int state_0, Object receiverNodeValue_, Object arg1NodeValue_) {
            if (!((state_0 & 0b1) != 0) && receiverNodeValue_ instanceof VmMapping) {
                return false;
            }
            return true;
        }

        @NeverDefault
        public static MappingNodes.getOrDefault create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new getOrDefaultNodeGen(receiverNode, arg1Node);
        }

    }
    /**
     * Fold node with three children: a receiver, an initial value and an operation. The typed path
     * requires a VmMapping receiver and a VmFunction operation, while arg1 is passed through with
     * any type.
     */
    @GeneratedBy(MappingNodes.fold.class)
    public static final class foldNodeGen extends MappingNodes.fold {

        @Node.Child private ExpressionNode receiverNode_;
        @Node.Child private ExpressionNode arg1Node_;
        /**
         * Operation child; its value must be a VmFunction for the typed path to apply.
         */
        @Node.Child private ExpressionNode arg2Node_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private foldNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
            this.receiverNode_ = receiverNode;
            this.arg1Node_ = arg1Node;
            this.arg2Node_ = arg2Node;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        protected ExpressionNode getArg1Node() {
            return arg1Node_;
        }

        @Override
        protected ExpressionNode getArg2Node() {
            return arg2Node_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            // All three children run left to right before any state test, each once per call.
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
            if (state_0 != 0) {
                // Both type tests must hold. For example, a VmMapping receiver with a non-function
                // operation misses here and ends up in fallback.
                if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping) && (arg2NodeValue_ instanceof VmFunction)) {
                    VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                    VmFunction operationValue_ = (VmFunction) arg2NodeValue_;
                    return this.eval(receiverValue_, arg1NodeValue_, operationValue_);
                }
                if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
                    return this.fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }

        /**
         * Example: a VmMapping receiver with a string as arg2 fails the combined test, so 0b10 is
         * set and fallback receives all three raw values.
         */
        private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_, Object arg2NodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping)) && ((arg2NodeValue_ instanceof VmFunction))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                VmFunction operationValue_ = (VmFunction) arg2NodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_, arg1NodeValue_, operationValue_);
            }
            state_0 = state_ = state_0 | 0b10;
            return this.fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
        }

        /**
         * Mirrors the typed test over the receiver and arg2 only; arg1 plays no part in choosing a
         * path.
         */
        private boolean fallbackGuard_(int state_0, Object receiverNodeValue_, Object arg1NodeValue_, Object arg2NodeValue_) {
            if (!((state_0 & 0b1) != 0) && receiverNodeValue_ instanceof VmMapping && arg2NodeValue_ instanceof VmFunction) {
                return false;
            }
            return true;
        }

        @NeverDefault
        public static MappingNodes.fold create(ExpressionNode receiverNode, ExpressionNode arg1Node,
                ExpressionNode arg2Node) {
            return new foldNodeGen(receiverNode, arg1Node, arg2Node);
        }

    }
    /**
     * Every node: a receiver plus a predicate argument. The typed path requires a VmMapping and a
     * VmFunction and yields a boolean. The fallback and executeBoolean handling match
     * containsKeyNodeGen.
     */
    @GeneratedBy(MappingNodes.every.class)
    public static final class everyNodeGen extends MappingNodes.every {

        @Node.Child private ExpressionNode receiverNode_;
        @Node.Child private ExpressionNode arg1Node_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private everyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if (state_0 != 0) {
                // Here the argument's type also matters: a non-function predicate sends even a
                // VmMapping receiver away from eval.
                if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping) && (arg1NodeValue_ instanceof VmFunction)) {
                    VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                    VmFunction predicateValue_ = (VmFunction) arg1NodeValue_;
                    return this.eval(receiverValue_, predicateValue_);
                }
                if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
                    return this.fallback(receiverNodeValue_, arg1NodeValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state_0 = state_;
            // The fallback result is an Object, so this defers to executeGeneric before evaluating
            // any child.
            if ((state_0 & 0b10) != 0) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping) && (arg1NodeValue_ instanceof VmFunction)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                VmFunction predicateValue_ = (VmFunction) arg1NodeValue_;
                return this.eval(receiverValue_, predicateValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }

        private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
            int state_0 = state_;
            // Both the receiver and the predicate must match. For example, a VmMapping with a null
            // predicate fails, since instanceof is false for null, and takes the fallback.
            if (((receiverNodeValue_ instanceof VmMapping)) && ((arg1NodeValue_ instanceof VmFunction))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                VmFunction predicateValue_ = (VmFunction) arg1NodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_, predicateValue_);
            }
            state_0 = state_ = state_0 | 0b10;
            return this.fallback(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * False only when the typed path is disabled and both values would satisfy it, so such a
         * pair enables 0b1 instead of going to fallback.
         */
        private boolean fallbackGuard_(int state_0, Object receiverNodeValue_, Object arg1NodeValue_) {
            if (!((state_0 & 0b1) != 0) && receiverNodeValue_ instanceof VmMapping && arg1NodeValue_ instanceof VmFunction) {
                return false;
            }
            return true;
        }

        @NeverDefault
        public static MappingNodes.every create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new everyNodeGen(receiverNode, arg1Node);
        }

    }
    /**
     * Any node, with the same two-typed-argument dispatch as everyNodeGen; only the inherited eval
     * and fallback it calls differ.
     */
    @GeneratedBy(MappingNodes.any.class)
    public static final class anyNodeGen extends MappingNodes.any {

        @Node.Child private ExpressionNode receiverNode_;
        @Node.Child private ExpressionNode arg1Node_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private anyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if (state_0 != 0) {
                // Typed path, taken when enabled and the receiver and predicate are a VmMapping
                // and a VmFunction.
                if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping) && (arg1NodeValue_ instanceof VmFunction)) {
                    VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                    VmFunction predicateValue_ = (VmFunction) arg1NodeValue_;
                    return this.eval(receiverValue_, predicateValue_);
                }
                if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
                    return this.fallback(receiverNodeValue_, arg1NodeValue_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
        }

        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            int state_0 = state_;
            // With the fallback enabled, the boolean view goes through executeGeneric and
            // expectBoolean.
            if ((state_0 & 0b10) != 0) {
                return VmTypesGen.expectBoolean(executeGeneric(frameValue));
            }
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
            if ((state_0 & 0b1) != 0 && (receiverNodeValue_ instanceof VmMapping) && (arg1NodeValue_ instanceof VmFunction)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                VmFunction predicateValue_ = (VmFunction) arg1NodeValue_;
                return this.eval(receiverValue_, predicateValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
        }

        private Object executeAndSpecialize(Object receiverNodeValue_, Object arg1NodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping)) && ((arg1NodeValue_ instanceof VmFunction))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                VmFunction predicateValue_ = (VmFunction) arg1NodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_, predicateValue_);
            }
            // Any pair that is not a VmMapping and a VmFunction lands here and enables the
            // fallback for later calls.
            state_0 = state_ = state_0 | 0b10;
            return this.fallback(receiverNodeValue_, arg1NodeValue_);
        }

        /**
         * Keeps a matching mapping–function pair out of fallback until the typed path has been
         * recorded.
         */
        private boolean fallbackGuard_(int state_0, Object receiverNodeValue_, Object arg1NodeValue_) {
            if (!((state_0 & 0b1) != 0) && receiverNodeValue_ instanceof VmMapping && arg1NodeValue_ instanceof VmFunction) {
                return false;
            }
            return true;
        }

        @NeverDefault
        public static MappingNodes.any create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new anyNodeGen(receiverNode, arg1Node);
        }

    }
    /**
     * ToMap node with single-child dispatch like isEmptyNodeGen. A VmMapping receiver yields the
     * VmMap that eval returns, and any other value throws UnsupportedSpecializationException.
     */
    @GeneratedBy(MappingNodes.toMap.class)
    public static final class toMapNodeGen extends MappingNodes.toMap {

        @Node.Child private ExpressionNode receiverNode_;

        @CompilerDirectives.CompilationFinal
        private int state_;

        private toMapNodeGen(ExpressionNode receiverNode) {
            this.receiverNode_ = receiverNode;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int state_0 = state_;
            Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
            // Fast path only after the first VmMapping has set the state bit.
            if ((state_0 != 0) && (receiverNodeValue_ instanceof VmMapping)) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                return this.eval(receiverValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverNodeValue_);
        }

        /**
         * Declared VmMap to match eval. Since there is no fallback, this returns a value only for
         * a VmMapping receiver.
         */
        private VmMap executeAndSpecialize(Object receiverNodeValue_) {
            int state_0 = state_;
            if (((receiverNodeValue_ instanceof VmMapping))) {
                VmMapping receiverValue_ = (VmMapping) receiverNodeValue_;
                state_0 = state_ = state_0 | 0b1;
                return this.eval(receiverValue_);
            }
            // The exception lists the receiver child and its value, so errors name the node and
            // the input that was rejected.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
        }

        @NeverDefault
        public static MappingNodes.toMap create(ExpressionNode receiverNode) {
            return new toMapNodeGen(receiverNode);
        }

    }
}
