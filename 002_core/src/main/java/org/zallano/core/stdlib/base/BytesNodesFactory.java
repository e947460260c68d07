/*
 * Holds one node class per Bytes operation, each wrapping a receiver expression (two of them also
 * wrap an argument expression) and passing the values to the inherited eval of the matching
 * BytesNodes class. Each node keeps an int of specialization bits that records which cases it has
 * already handled. The first execution, or any value the active bits do not cover, leaves compiled
 * code, sets a bit and evaluates in executeAndSpecialize. The one-operand nodes throw
 * UnsupportedSpecializationException for a receiver that is not a VmBytes, while getOrNull and
 * decodeToString send mismatched values to fallback instead. Nodes are built through the static
 * create methods, because the constructors are private.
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
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmList;

@GeneratedBy(BytesNodes.class)
public final class BytesNodesFactory {

    /**
     * Node for toList: it evaluates the receiver and hands a VmBytes to the inherited eval,
     * returning its VmList.
     */
    @GeneratedBy(BytesNodes.toList.class)
    public static final class toListNodeGen extends BytesNodes.toList {

        /**
         * Receiver expression, held as a child so that it is part of this node's subtree.
         */
        @Node.Child private ExpressionNode receiverNode;
        /**
         * Specialization bits: 0 until a VmBytes receiver has been handled, 0b1 afterwards.
         * Compiled code treats this field as a constant, so every write comes only after
         * transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state;

        private toListNodeGen(ExpressionNode arg0NodeValue0) {
            this.receiverNode = arg0NodeValue0;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int stateValue = this.state;
            // The receiver is evaluated once here and its value is passed to executeAndSpecialize
            // rather than re-run, so side effects of the receiver expression happen only once per
            // execution.
            Object arg0NodeValue0 = receiverNode.executeGeneric(frameValue);
            // The fast path needs both an active bit and a VmBytes value. On the very first call
            // state is 0, so even a VmBytes takes the slow path once to set the bit.
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            // Compiled code is dropped before state changes, so that it never keeps running with
            // the old constant value.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private VmList executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                // The bit is never cleared, so every later VmBytes receiver stays on the fast
                // path.
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            // Any other receiver, null included since instanceof rejects it, is reported together
            // with the receiver node and the value, and state is left unchanged.
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.toList create(ExpressionNode receiverValue) {
            return new toListNodeGen(receiverValue);
        }
    }

    /**
     * Same dispatch as toList, but eval yields a long, so the node also offers executeInt for
     * callers that want the unboxed value.
     */
    @GeneratedBy(BytesNodes.length.class)
    public static final class lengthNodeGen extends BytesNodes.length {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private lengthNodeGen(ExpressionNode arg0NodeValue0) {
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
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        @Override
        public long executeInt(VirtualFrame frameValue) {
            int stateValue = this.state;
            Object arg0NodeValue0 = receiverNode.executeGeneric(frameValue);
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        /**
         * Returns long so that executeInt can use the result without boxing, while executeGeneric
         * boxes it on return.
         */
        private long executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.length create(ExpressionNode receiverValue) {
            return new lengthNodeGen(receiverValue);
        }
    }

    /**
     * Same one-bit dispatch, with eval producing a VmDataSize.
     */
    @GeneratedBy(BytesNodes.size.class)
    public static final class sizeNodeGen extends BytesNodes.size {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private sizeNodeGen(ExpressionNode arg0NodeValue0) {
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
            // As in toList, a receiver that is not a VmBytes leaves the fast path even after the
            // bit is set, and then ends in the exception below.
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private VmDataSize executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);
        }

        @NeverDefault
        public static BytesNodes.size create(ExpressionNode receiverValue) {
            return new sizeNodeGen(receiverValue);
        }
    }

    /**
     * Same one-bit dispatch as toList, with a String result.
     */
    @GeneratedBy(BytesNodes.base64.class)
    public static final class base64NodeGen extends BytesNodes.base64 {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private base64NodeGen(ExpressionNode arg0NodeValue0) {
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
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private String executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                // Setting the bit and calling eval happen in the interpreter, after the
                // invalidation in executeGeneric.
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.base64 create(ExpressionNode receiverValue) {
            return new base64NodeGen(receiverValue);
        }
    }

    /**
     * Identical dispatch to base64. Only the inherited eval differs.
     */
    @GeneratedBy(BytesNodes.hex.class)
    public static final class hexNodeGen extends BytesNodes.hex {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private hexNodeGen(ExpressionNode arg0NodeValue0) {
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
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private String executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.hex create(ExpressionNode receiverValue) {
            return new hexNodeGen(receiverValue);
        }
    }

    /**
     * Same String-returning dispatch, using the eval inherited from BytesNodes.md5.
     */
    @GeneratedBy(BytesNodes.md5.class)
    public static final class md5NodeGen extends BytesNodes.md5 {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private md5NodeGen(ExpressionNode arg0NodeValue0) {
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
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private String executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.md5 create(ExpressionNode receiverValue) {
            return new md5NodeGen(receiverValue);
        }
    }

    /**
     * Same String-returning dispatch, using the eval inherited from BytesNodes.sha1.
     */
    @GeneratedBy(BytesNodes.sha1.class)
    public static final class sha1NodeGen extends BytesNodes.sha1 {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private sha1NodeGen(ExpressionNode arg0NodeValue0) {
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
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private String executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.sha1 create(ExpressionNode receiverValue) {
            return new sha1NodeGen(receiverValue);
        }
    }

    /**
     * Same String-returning dispatch, using the eval inherited from BytesNodes.sha256.
     */
    @GeneratedBy(BytesNodes.sha256.class)
    public static final class sha256NodeGen extends BytesNodes.sha256 {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private sha256NodeGen(ExpressionNode arg0NodeValue0) {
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
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        private String executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.sha256 create(ExpressionNode receiverValue) {
            return new sha256NodeGen(receiverValue);
        }
    }

    /**
     * Like length, this node returns a long and offers an unboxed executeInt next to
     * executeGeneric.
     */
    @GeneratedBy(BytesNodes.sha256Int.class)
    public static final class sha256IntNodeGen extends BytesNodes.sha256Int {

        @Node.Child private ExpressionNode receiverNode;
        @CompilerDirectives.CompilationFinal private int state;

        private sha256IntNodeGen(ExpressionNode arg0NodeValue0) {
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
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        @Override
        public long executeInt(VirtualFrame frameValue) {
            int stateValue = this.state;
            Object arg0NodeValue0 = receiverNode.executeGeneric(frameValue);
            if (stateValue != 0 && (arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0);
        }

        /**
         * Shared by both entry points; the long result is boxed only when it returns through
         * executeGeneric.
         */
        private long executeAndSpecialize(Object arg0NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode}, arg0NodeValue0);

        }

        @NeverDefault
        public static BytesNodes.sha256Int create(ExpressionNode receiverValue) {
            return new sha256IntNodeGen(receiverValue);
        }
    }

    /**
     * Two-operand node: a receiver plus one argument. Its state uses 0b1 for eval(VmBytes, long)
     * and 0b10 for fallback(Object, Object), and both bits can be set at once. Unlike the
     * one-operand nodes, no combination of values makes it throw
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(BytesNodes.getOrNull.class)
    public static final class getOrNullNodeGen extends BytesNodes.getOrNull {

        @Node.Child private ExpressionNode receiverNode;
        /**
         * Argument expression. On every path it is evaluated after the receiver.
         */
        @Node.Child private ExpressionNode arg1Node;
        @CompilerDirectives.CompilationFinal private int state;

        private getOrNullNodeGen(ExpressionNode arg0NodeValue0, ExpressionNode arg1NodeValue0) {
            this.receiverNode = arg0NodeValue0;
            this.arg1Node = arg1NodeValue0;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode;
        }

        @Override
        public ExpressionNode getArg1Node() {
            return arg1Node;
        }

        /**
         * Lets fallback run only when eval cannot take the values. It returns false just when eval
         * is not yet active and the values are a VmBytes and a Long, so that pair goes to
         * executeAndSpecialize and activates eval instead. Example: with state 0b10 and (VmBytes,
         * 3L) it returns false, and specialization then makes state 0b11.
         */
        private boolean fallbackGuard(int stateValue, Object arg0NodeValue0, Object arg1NodeValue0) {
            if ((stateValue & 0b1) == 0 /* is-not eval(VmBytes, long) */ && ((arg0NodeValue0 instanceof VmBytes) && (arg1NodeValue0 instanceof Long))) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int stateValue = this.state;
            // The unboxed path is chosen only when eval alone is active, that is state 0b1; states
            // 0, 0b10 and 0b11 use the boxed path. Example: after one (VmBytes, 2L) call state is
            // 0b1 and the long path runs; once a non-long argument arrives state becomes 0b11, and
            // the generic path is used from then on.
            if ((stateValue & 0b10) == 0 /* is-not fallback(Object, Object) */ && (stateValue != 0 /* is-active eval(VmBytes, long) */)) {
                return executeGenericLong(stateValue, frameValue);
            }
            return executeGenericGeneric(stateValue, frameValue);
        }

        private Object executeGenericLong(int stateValue, VirtualFrame frameValue) {
            Object arg0NodeValue0 = this.receiverNode.executeGeneric(frameValue);
            long arg1NodeValue0;
            try {
                // Asks the argument for an unboxed long. A value that is not a long arrives
                // through UnexpectedResultException, whose result is the value already computed,
                // so the argument is not evaluated twice.
                arg1NodeValue0 = this.arg1Node.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0NodeValue0, ex.getResult());
            }
            // Holds because executeGeneric routes here only when state is exactly 0b1.
            assert (stateValue & 0b1) != 0 /* is-active eval(VmBytes, long) */;
            if ((arg0NodeValue0 instanceof VmBytes receiver)) {
                return eval(receiver, arg1NodeValue0);
            }
            // A long argument with a receiver that is not a VmBytes falls through to
            // specialization, which activates fallback and so moves later calls onto the generic
            // path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0, arg1NodeValue0);
        }

        private Object executeGenericGeneric(int stateValue, VirtualFrame frameValue) {
            Object arg0NodeValue0 = this.receiverNode.executeGeneric(frameValue);
            Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
            // With state 0 neither branch can match, so the first call always specializes.
            if (stateValue != 0 /* is-active */) {
                // eval is tried first, so once both bits are set, matching values still reach eval
                // rather than fallback.
                if ((stateValue & 0b1) != 0 /* is-active eval(VmBytes, long) */ && (arg0NodeValue0 instanceof VmBytes receiver) && (arg1NodeValue0 instanceof Long)) {
                    long arg1NodeValue0_ = (long) arg1NodeValue0;
                    return eval(receiver, arg1NodeValue0_);
                } else if ((stateValue & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(stateValue, arg0NodeValue0, arg1NodeValue0)) {
                    // With both bits set the guard always returns true here, so every pair that
                    // eval rejects goes to fallback without invalidation.
                    return fallback(arg0NodeValue0, arg1NodeValue0);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0, arg1NodeValue0);
        }

        private Object executeAndSpecialize(Object arg0NodeValue0, Object arg1NodeValue0) {
            int stateValue = this.state;
            // The argument is boxed at this point, so the test is against Long. Unboxing happens
            // only after the type check, which means a null argument fails the check instead of
            // throwing.
            if ((arg0NodeValue0 instanceof VmBytes receiver) && (arg1NodeValue0 instanceof Long)) {
                long arg1NodeValue0_ = (long) arg1NodeValue0;
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver, arg1NodeValue0_);
            }
            // Every other pair, nulls included, activates fallback. Example: (VmBytes, "a") sets
            // 0b10 and calls fallback, leaving state 0b10 or 0b11.
            this.state = stateValue = stateValue | 0b10;
            return fallback(arg0NodeValue0, arg1NodeValue0);
        }

        @NeverDefault
        public static BytesNodes.getOrNull create(ExpressionNode receiverValue, ExpressionNode arg1NodeValue) {
            return new getOrNullNodeGen(receiverValue, arg1NodeValue);
        }
    }

    /**
     * Same two-bit scheme as getOrNull, with a String argument in place of a long. There is no
     * unboxed path, so both operands are always evaluated as objects before any state check.
     */
    @GeneratedBy(BytesNodes.decodeToString.class)
    public static final class decodeToStringNodeGen extends BytesNodes.decodeToString {

        @Node.Child private ExpressionNode receiverNode;
        @Node.Child private ExpressionNode arg1Node;
        @CompilerDirectives.CompilationFinal private int state;

        private decodeToStringNodeGen(ExpressionNode arg0NodeValue0, ExpressionNode arg1NodeValue0) {
            this.receiverNode = arg0NodeValue0;
            this.arg1Node = arg1NodeValue0;
        }

        @Override
        protected ExpressionNode getReceiverNode() {
            return receiverNode;
        }

        @Override
        public ExpressionNode getArg1Node() {
            return arg1Node;
        }

        /**
         * Same rule as in getOrNull: a (VmBytes, String) pair must first activate eval rather than
         * being absorbed by fallback.
         */
        private boolean fallbackGuard(int stateValue, Object arg0NodeValue0, Object arg1NodeValue0) {
            if ((stateValue & 0b1) == 0 /* is-not eval(VmBytes, String) */ && ((arg0NodeValue0 instanceof VmBytes) && (arg1NodeValue0 instanceof String))) {
                return false;
            }
            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            int stateValue = this.state;
            Object arg0NodeValue0 = this.receiverNode.executeGeneric(frameValue);
            Object arg1NodeValue0 = this.arg1Node.executeGeneric(frameValue);
            // State 0 skips both branches, so the first call always specializes.
            if (stateValue != 0 /* is-active */) {
                if ((stateValue & 0b1) != 0 /* is-active eval(VmBytes, String) */ && (arg0NodeValue0 instanceof VmBytes receiver) && (arg1NodeValue0 instanceof String)) {
                    String arg1NodeValue0_ = (String) arg1NodeValue0;
                    return eval(receiver, arg1NodeValue0_);
                } else if ((stateValue & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard(stateValue, arg0NodeValue0, arg1NodeValue0)) {
                    return fallback(arg0NodeValue0, arg1NodeValue0);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0NodeValue0, arg1NodeValue0);
        }

        private Object executeAndSpecialize(Object arg0NodeValue0, Object arg1NodeValue0) {
            int stateValue = this.state;
            if ((arg0NodeValue0 instanceof VmBytes receiver) && (arg1NodeValue0 instanceof String)) {
                String arg1NodeValue0_ = (String) arg1NodeValue0;
                this.state = stateValue = stateValue | 0b1;
                return eval(receiver, arg1NodeValue0_);
            }
            // Example: a VmBytes receiver with a Long argument sets 0b10 and calls fallback. A
            // later (VmBytes, String) call is rejected by the guard, so specialization sets 0b1
            // and eval handles it from then on.
            this.state = stateValue = stateValue | 0b10;
            return fallback(arg0NodeValue0, arg1NodeValue0);
        }

        @NeverDefault
        public static BytesNodes.decodeToString create(ExpressionNode receiverValue, ExpressionNode arg1NodeValue) {
            return new decodeToStringNodeGen(receiverValue, arg1NodeValue);
        }
    }
}
