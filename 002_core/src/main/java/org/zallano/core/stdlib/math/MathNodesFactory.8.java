package org.zallano.core.stdlib.math;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated node classes for the math functions. The nodes here specialize on the types of their
 * receiver and argument.
 */
@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {

    /**
     * Node for acos that picks its specialization from the types it sees at run time.
     * Specializations are only ever added, never removed, so the state can only move from a narrow
     * path to a wider one.
     */
    @GeneratedBy(MathNodes.acos.class)
    public static final class acosNodeGen extends MathNodes.acos {

        @Node.Child private ExpressionNode receiverNode_;

        @Node.Child private ExpressionNode arg1Node_;

        // bit 1: long specialization, bit 2: double specialization, bit 4: fallback
        @CompilerDirectives.CompilationFinal private int state_0_;

        private acosNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Keeps the fallback from taking a value that an inactive specialization could handle.
         * With state 0b100, a VmTyped receiver and a Long arg1 this returns false, so
         * executeAndSpecialize adds bit 0b1 and the state becomes 0b101.
         */
        private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
            if (receiver instanceof VmTyped) {
                if ((state & 0b1) == 0 /* is-not PklInt(long) */ && arg1 instanceof Long) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not Double(double) */ && arg1 instanceof Double) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Children are always evaluated receiver first, then arg1, on every path. Any side effects
         * of evaluating them therefore keep the same order.
         */
        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            // The fast paths below need exactly one bit set. State 0b001 takes the long path and
            // 0b010 takes the double path. State 0 (nothing seen yet) and any mix, such as 0b011,
            // take the generic path.
            int state = state_0_;
            // For primitive type(s), use the primitive node if everything matches
            if ((state & 0b110) == 0 /* only-active PklInt(long) */
                    && state != 0) {
                return executeGeneric_long0(state, frameValue);
            }
            if ((state & 0b101) == 0 /* only-active Double(double) */
                    && state != 0) {
                return executeGeneric_double1(state, frameValue);
            }

            return executeGeneric_generic2(state, frameValue);
        }

        /**
         * Runs only while the long specialization is the sole active one. It asks arg1 for a
         * primitive long, so no Long object is created.
         */
        private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            long arg1;
            try {
                // If arg1 yields something other than a long, the exception carries the value
                // already computed. Passing that value on means arg1 is not evaluated a second
                // time.
                arg1 = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                // Compiled code assumed a long here, so it is discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            assert (state & 0b1) != 0 /* is-state PklInt(long) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            // A receiver that is not VmTyped breaks the assumption of this path and forces
            // respecialization.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            double arg1;
            try {
                arg1 = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        /**
         * Tests each active specialization in turn against boxed values. State 0 skips all of them
         * and goes straight to specialization.
         */
        private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
            Object receiver = this.receiverNode_.executeGeneric(frameValue);
            Object arg1 = this.arg1Node_.executeGeneric(frameValue);
            if (state != 0 /* is-active */) {
                if ((state & 0b11) != 0
                        /* is-state PklInt(long) || Double(double) */ ) {
                    if (receiver instanceof VmTyped) {
                        // Then specialization for receiver VmTyped
                        VmTyped receiver_ = (VmTyped) receiver;

                        if ((state & 0b1) != 0 /* is-state PklInt(long) */
                                && arg1 instanceof Long) {
                            // Then specialization for arg1 PklInt
                            long arg1_ = (long) arg1;
                            return eval(receiver_, arg1_);
                        }
                        if ((state & 0b10) != 0 /* is-state Double(double) */
                                && arg1 instanceof Double) {
                            // Then specialization for arg1 Double
                            double arg1_ = (double) arg1;
                            return eval(receiver_, arg1_);
                        }
                    }
                }
                // Only reached when the typed specializations did not match. The guard sends
                // values an inactive specialization could take back to executeAndSpecialize, not
                // to the fallback.
                if ((state & 0b100) != 0 /* is-state fallback */
                        && fallbackGuard_(state, receiver, arg1)) {
                    return fallback(receiver, arg1);
                }
            }
            // Reached on the first execution (state 0) or when no active case matched. Either way
            // the compiled code is invalidated before the state is widened.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, arg1);
        }

        /**
         * Same dispatch as executeGeneric, except that every result must be a double.
         */
        @Override
        public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            // With the fallback active, the result may not be a double. The call goes through
            // executeGeneric, and expectDouble throws UnexpectedResultException for any other
            // result.
            if ((state & 0b100) != 0 /* is-state fallback */) {
                return VmTypesGen.expectDouble(executeGeneric(frameValue));
            }
            // The receiver is evaluated once here and passed to each helper. This keeps the
            // receiver-then-arg1 order.
            Object receiverValue = receiverNode_.executeGeneric(frameValue);
            // Equivalent to (state & 0b11) == 0b01. The fallback bit was already excluded above.
            if ((state & 0b10) == 0
                    && (state & 0b11) != 0 /* only-active PklInt(long) */ ) {
                return executeFloat_long3(state, frameValue, receiverValue);
            }
            if ((state & 0b1) == 0
                    && (state & 0b11) != 0 /* only-active Double(double) */ ) {
                return executeFloat_double4(state, frameValue, receiverValue);
            }

            return executeFloat_generic5(state, frameValue, receiverValue);
        }

        private double executeFloat_long3(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            long arg1Value;
            try {
                arg1Value = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b1) != 0 /* is-state PklInt(long) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        private double executeFloat_double4(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            double arg1Value;
            try {
                arg1Value = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Has no fallback branch, because executeFloat has already routed every state with the
         * fallback bit to executeGeneric.
         */
        private double executeFloat_generic5(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            Object arg1Value = this.arg1Node_.executeGeneric(frameValue);
            if ((state & 0b11) != 0
                    /* is-state PklInt(long) || Double(double) */ ) {
                if (receiverValue instanceof VmTyped) {
                    // Then specialization for receiver VmTyped
                    VmTyped receiver_ = (VmTyped) receiverValue;

                    if ((state & 0b1) != 0 /* is-state PklInt(long) */ && arg1Value instanceof Long) {
                        // Then specialization for arg1 PklInt
                        long arg1Value_ = (long) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                    if ((state & 0b10) != 0 /* is-state Double(double) */
                            && arg1Value instanceof Double) {
                        // Then specialization for arg1 Double
                        double arg1Value_ = (double) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The value from executeAndSpecialize is checked for double, because the fallback may
            // produce something else.
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Widens state_0_ for the given values and computes the result. Each caller transfers to
         * the interpreter and invalidates before calling, which is required because state_0_ is
         * CompilationFinal.
         */
        private Object executeAndSpecialize(Object receiver, Object arg1) {
            int state = state_0_;
            if (receiver instanceof VmTyped) {
                VmTyped receiver_ = (VmTyped) receiver;
                if (arg1 instanceof Long) {
                    long arg1_ = (long) arg1;
                    {
                        // The new state is stored before eval runs. If eval throws, the
                        // specialization stays active and is not re-learned on the next call.
                        state |= 0b1 /* add-active PklInt(long) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                } else if (arg1 instanceof Double) {
                    double arg1_ = (double) arg1;
                    {
                        state |= 0b10 /* add-active Double(double) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                }
            }
            {
                // Taken for any receiver that is not VmTyped, and for a VmTyped receiver whose
                // arg1 is neither Long nor Double. The fallback bit can sit alongside the typed
                // bits, for example 0b101.
                state |= 0b100 /* add-state fallback */;
                state_0_ = state;
                return fallback(receiver, arg1);
            }
        }

        @NeverDefault
        public static MathNodes.acos create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new acosNodeGen(receiverNode, arg1Node);
        }
    }

    /**
     * Node for atan. State bits, dispatch order and respecialization rules are the same as in
     * acosNodeGen.
     */
    @GeneratedBy(MathNodes.atan.class)
    public static final class atanNodeGen extends MathNodes.atan {

        @Node.Child private ExpressionNode receiverNode_;

        @Node.Child private ExpressionNode arg1Node_;

        // bit 1: long specialization, bit 2: double specialization, bit 4: fallback
        @CompilerDirectives.CompilationFinal private int state_0_;

        private atanNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
         * Returns false when arg1 fits a specialization that is not yet active. Such values must
         * go to executeAndSpecialize rather than the fallback.
         */
        private boolean fallbackGuard_(int state, Object receiver, Object arg1) {
            if (receiver instanceof VmTyped) {
                if ((state & 0b1) == 0 /* is-not PklInt(long) */ && arg1 instanceof Long) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not Double(double) */ && arg1 instanceof Double) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            // The fast paths below need exactly one bit set: 0b001 for long, 0b010 for double.
            // Zero or combined states take the generic path.
            int state = state_0_;
            // For primitive type(s), use the primitive node if everything matches
            if ((state & 0b110) == 0 /* only-active PklInt(long) */
                    && state != 0) {
                return executeGeneric_long0(state, frameValue);
            }
            if ((state & 0b101) == 0 /* only-active Double(double) */
                    && state != 0) {
                return executeGeneric_double1(state, frameValue);
            }

            return executeGeneric_generic2(state, frameValue);
        }

        private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            long arg1;
            try {
                // On a type mismatch the value already computed is reused from the exception, not
                // re-evaluated.
                arg1 = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                // Compiled code assumed a long arg1, so it is discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            assert (state & 0b1) != 0 /* is-state PklInt(long) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        private Object executeGeneric_double1(int state, VirtualFrame frameValue) {
            Object receiver_ = this.receiverNode_.executeGeneric(frameValue);
            double arg1;
            try {
                // On a type mismatch the value already computed is reused from the exception, not
                // re-evaluated.
                arg1 = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, ex.getResult());
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiver_ instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiver_;
                return eval(receiver__, arg1);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver_, arg1);
        }

        private Object executeGeneric_generic2(int state, VirtualFrame frameValue) {
            Object receiver = this.receiverNode_.executeGeneric(frameValue);
            Object arg1 = this.arg1Node_.executeGeneric(frameValue);
            // State 0 means nothing has run yet. It goes directly to executeAndSpecialize.
            if (state != 0 /* is-active */) {
                if ((state & 0b11) != 0
                        /* is-state PklInt(long) || Double(double) */ ) {
                    if (receiver instanceof VmTyped) {
                        // Then specialization for receiver VmTyped
                        VmTyped receiver_ = (VmTyped) receiver;

                        if ((state & 0b1) != 0 /* is-state PklInt(long) */
                                && arg1 instanceof Long) {
                            // Then specialization for arg1 PklInt
                            long arg1_ = (long) arg1;
                            return eval(receiver_, arg1_);
                        }
                        if ((state & 0b10) != 0 /* is-state Double(double) */
                                && arg1 instanceof Double) {
                            // Then specialization for arg1 Double
                            double arg1_ = (double) arg1;
                            return eval(receiver_, arg1_);
                        }
                    }
                }
                // Only used when the typed cases did not match. The guard sends values an inactive
                // specialization could take back for specialization.
                if ((state & 0b100) != 0 /* is-state fallback */
                        && fallbackGuard_(state, receiver, arg1)) {
                    return fallback(receiver, arg1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, arg1);
        }

        @Override
        public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
            int state = state_0_;
            // Results from the fallback may not be doubles. expectDouble throws
            // UnexpectedResultException when the result is not a Double.
            if ((state & 0b100) != 0 /* is-state fallback */) {
                return VmTypesGen.expectDouble(executeGeneric(frameValue));
            }
            Object receiverValue = receiverNode_.executeGeneric(frameValue);
            // Equivalent to (state & 0b11) == 0b01. The fallback bit was already ruled out above.
            if ((state & 0b10) == 0
                    && (state & 0b11) != 0 /* only-active PklInt(long) */ ) {
                return executeFloat_long3(state, frameValue, receiverValue);
            }
            if ((state & 0b1) == 0
                    && (state & 0b11) != 0 /* only-active Double(double) */ ) {
                return executeFloat_double4(state, frameValue, receiverValue);
            }

            return executeFloat_generic5(state, frameValue, receiverValue);
        }

        private double executeFloat_long3(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            long arg1Value;
            try {
                arg1Value = this.arg1Node_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b1) != 0 /* is-state PklInt(long) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        private double executeFloat_double4(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            double arg1Value;
            try {
                arg1Value = this.arg1Node_.executeFloat(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, ex.getResult()));
            }
            assert (state & 0b10) != 0 /* is-state Double(double) */;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiver__ = (VmTyped) receiverValue;
                return eval(receiver__, arg1Value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Has no fallback check, because states with the fallback bit were already routed to
         * executeGeneric.
         */
        private double executeFloat_generic5(int state, VirtualFrame frameValue, Object receiverValue)
                throws UnexpectedResultException {
            Object arg1Value = this.arg1Node_.executeGeneric(frameValue);
            if ((state & 0b11) != 0
                    /* is-state PklInt(long) || Double(double) */ ) {
                if (receiverValue instanceof VmTyped) {
                    // Then specialization for receiver VmTyped
                    VmTyped receiver_ = (VmTyped) receiverValue;

                    if ((state & 0b1) != 0 /* is-state PklInt(long) */ && arg1Value instanceof Long) {
                        // Then specialization for arg1 PklInt
                        long arg1Value_ = (long) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                    if ((state & 0b10) != 0 /* is-state Double(double) */
                            && arg1Value instanceof Double) {
                        // Then specialization for arg1 Double
                        double arg1Value_ = (double) arg1Value;
                        return eval(receiver_, arg1Value_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue, arg1Value));
        }

        /**
         * Must only be called after transferToInterpreterAndInvalidate, because it writes the
         * CompilationFinal state_0_.
         */
        private Object executeAndSpecialize(Object receiver, Object arg1) {
            int state = state_0_;
            if (receiver instanceof VmTyped) {
                VmTyped receiver_ = (VmTyped) receiver;
                if (arg1 instanceof Long) {
                    long arg1_ = (long) arg1;
                    {
                        // The state is stored before eval, so a throwing eval still leaves the
                        // specialization active.
                        state |= 0b1 /* add-active PklInt(long) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                } else if (arg1 instanceof Double) {
                    double arg1_ = (double) arg1;
                    {
                        state |= 0b10 /* add-active Double(double) */;
                        state_0_ = state;
                        return eval(receiver_, arg1_);
                    }
                }
            }
            {
                // Covers any receiver that is not VmTyped, and a VmTyped receiver whose arg1 is
                // neither Long nor Double.
                state |= 0b100 /* add-state fallback */;
                state_0_ = state;
                return fallback(receiver, arg1);
            }
        }

        @NeverDefault
        public static MathNodes.atan create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
            return new atanNodeGen(receiverNode, arg1Node);
        }
    }
}
