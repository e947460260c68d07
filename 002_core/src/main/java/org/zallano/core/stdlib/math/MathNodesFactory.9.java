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

@GeneratedBy(MathNodes.class)
public final class MathNodesFactory {

    @GeneratedBy(MathNodes.atan2.class)
    public static final class atan2NodeGen extends MathNodes.atan2 {

        /**
         * Child expressions for the receiver and the two operands. They are evaluated in
         * declaration order on every path.
         */
        @Node.Child private ExpressionNode receiverNode_;
        @Node.Child private ExpressionNode arg1Node_;
        @Node.Child private ExpressionNode arg2Node_;

        // Bits 0-3: active (long,long), (long,double), (double,double), (double,long) specializations; bit 4: fallback.
        @CompilerDirectives.CompilationFinal private int state_0_;

        private atan2NodeGen(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
            this.receiverNode_ = receiver;
            this.arg1Node_ = arg1;
            this.arg2Node_ = arg2;
        }

        @Override
        protected org.zallano.core.ast.ExpressionNode getReceiverNode() {
            return receiverNode_;
        }

        @Override
        protected org.zallano.core.ast.ExpressionNode getArg1Node() {
            return arg1Node_;
        }

        @Override
        protected org.zallano.core.ast.ExpressionNode getArg2Node() {
            return arg2Node_;
        }

        /**
         * Returns false when the values fit a specialization whose bit is still clear, so the
         * caller goes to executeAndSpecialize and turns that specialization on instead of settling
         * for fallback. Returns true for everything else, including a receiver that is not a
         * VmTyped.
         */
        private boolean fallbackGuard_(int state, java.lang.Object receiverValue, java.lang.Object arg1Value, java.lang.Object arg2Value) {
            if (receiverValue instanceof VmTyped) {
                if (arg1Value instanceof Long) {
                    if (((state & 0b1)) == 0 && (arg2Value instanceof Long)) {
                        return false;
                    }
                    if (((state & 0b10)) == 0 && (arg2Value instanceof Double)) {
                        return false;
                    }
                }
                if (arg1Value instanceof Double) {
                    if (((state & 0b100)) == 0 && (arg2Value instanceof Double)) {
                        return false;
                    }
                    if (((state & 0b1000)) == 0 && (arg2Value instanceof Long)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public java.lang.Object executeGeneric(VirtualFrame frame) {
            int state = state_0_;
            // Each branch is taken only when exactly one state bit is set. For example, 0b00001
            // runs the (long,long) path, while 0b00011 or anything with bit 4 set goes to the
            // generic path. A state of 0 also goes generic, because nothing has been specialized
            // yet.
            if ((state & 0b11110) == 0 && state != 0) {
                return executeGeneric_long_long0(state, frame);
            } else if ((state & 0b11101) == 0 && state != 0) {
                return executeGeneric_long_double1(state, frame);
            } else if ((state & 0b11011) == 0 && state != 0) {
                return executeGeneric_double_double2(state, frame);
            } else if ((state & 0b10111) == 0 && state != 0) {
                return executeGeneric_double_long3(state, frame);
            } else {
                return executeGeneric_generic4(state, frame);
            }
        }

        private java.lang.Object executeGeneric_long_long0(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            long arg1Value_;
            try {
                // executeInt supplies the long operand. A non-integer result arrives boxed in the
                // exception and is handed to executeAndSpecialize unchanged.
                arg1Value_ = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                // Turning specializations on changes state_0_, which compiled code treats as a
                // constant, so the compiled code is invalidated before the write. arg2 is still
                // evaluated so each child runs exactly once per execution, even though arg1 missed
                // the expected type.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            long arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // arg1 has already been evaluated and is reused here rather than evaluated again.
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            // Dispatch in executeGeneric only routes here when this bit is set.
            assert (state & 0b1) != 0;
            // Only the arguments were read with typed executes. The receiver is checked here, and
            // a non-VmTyped receiver re-specializes, which ends in fallback.
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        private java.lang.Object executeGeneric_long_double1(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            long arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            double arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            assert (state & 0b10) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        private java.lang.Object executeGeneric_double_double2(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            double arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            double arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            assert (state & 0b100) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        private java.lang.Object executeGeneric_double_long3(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_;
            receiverValue_ = this.receiverNode_.executeGeneric(frame);
            double arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value_1 = this.arg2Node_.executeGeneric(frame);
                return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value_1);
            }
            long arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
            }
            assert (state & 0b1000) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        private java.lang.Object executeGeneric_generic4(int state, VirtualFrame frame) {
            java.lang.Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
            java.lang.Object arg1Value_ = this.arg1Node_.executeGeneric(frame);
            java.lang.Object arg2Value_ = this.arg2Node_.executeGeneric(frame);
            // A state of 0 means nothing has run yet, and all values go straight to
            // specialization.
            if ((state) != 0) {
                // The instanceof checks cover combined states such as (long,long) plus
                // (double,double). The first enabled combination that matches the values wins.
                if ((state & 0b1111) != 0) {
                    if (receiverValue_ instanceof VmTyped) {
                        VmTyped receiverValue__ = (VmTyped) receiverValue_;
                        if ((state & 0b11) != 0) {
                            if (arg1Value_ instanceof Long) {
                                long arg1Value__ = (Long) arg1Value_;
                                if ((state & 0b1) != 0 && arg2Value_ instanceof Long) {
                                    long arg2Value__ = (Long) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                                if ((state & 0b10) != 0 && arg2Value_ instanceof Double) {
                                    double arg2Value__ = (Double) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                            }
                        }
                        if ((state & 0b1100) != 0) {
                            if (arg1Value_ instanceof Double) {
                                double arg1Value__ = (Double) arg1Value_;
                                if ((state & 0b100) != 0 && arg2Value_ instanceof Double) {
                                    double arg2Value__ = (Double) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                                if ((state & 0b1000) != 0 && arg2Value_ instanceof Long) {
                                    long arg2Value__ = (Long) arg2Value_;
                                    return eval(receiverValue__, arg1Value__, arg2Value__);
                                }
                            }
                        }
                    }
                }
                // Fallback is used only when its bit is set and no other specialization could
                // still be enabled for these values. Otherwise control drops to
                // executeAndSpecialize below.
                if ((state & 0b10000) != 0 && fallbackGuard_(state, receiverValue_, arg1Value_, arg2Value_)) {
                    return fallback(receiverValue_, arg1Value_, arg2Value_);
                }
            }
            // A value combination seen for the first time lands here, and the node specializes for
            // it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
        }

        @Override
        public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
            int state = state_0_;
            // Once fallback is active the result may not be a double. The call goes through
            // executeGeneric, and expectDouble throws UnexpectedResultException carrying the boxed
            // value when it is not a Double.
            if ((state & 0b10000) != 0) {
                return VmTypesGen.expectDouble(executeGeneric(frame));
            }
            // The receiver is evaluated once, before the arguments, and passed down. This keeps
            // child evaluation in receiver, arg1, arg2 order on every path.
            java.lang.Object receiverValue_ = this.receiverNode_.executeGeneric(frame);
            // Bit 4 is already known to be clear here, so only bits 0-3 are tested. A state of 0
            // fails every test and reaches the generic path, which then specializes.
            if ((state & 0b1110) == 0 && (state & 0b1111) != 0) {
                return executeFloat_long_long5(state, frame, receiverValue_);
            } else if ((state & 0b1101) == 0 && (state & 0b1111) != 0) {
                return executeFloat_long_double6(state, frame, receiverValue_);
            } else if ((state & 0b1011) == 0 && (state & 0b1111) != 0) {
                return executeFloat_double_double7(state, frame, receiverValue_);
            } else if ((state & 0b111) == 0 && (state & 0b1111) != 0) {
                return executeFloat_double_long8(state, frame, receiverValue_);
            } else {
                return executeFloat_generic9(state, frame, receiverValue_);
            }
        }

        private double executeFloat_long_long5(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            long arg1Value_;
            try {
                arg1Value_ = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                // The specialization result is checked to be a double. If it is not, the caller
                // receives UnexpectedResultException with the boxed result.
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            long arg2Value_;
            try {
                arg2Value_ = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
            }
            assert (state & 0b1) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                // This eval overload's result is returned as a double directly, without boxing.
                return eval(receiverValue, arg1Value_, arg2Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
        }

        private double executeFloat_long_double6(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            long arg1Value_1;
            try {
                arg1Value_1 = this.arg1Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            double arg2Value_1;
            try {
                arg2Value_1 = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_1, ex.getResult()));
            }
            assert (state & 0b10) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_1, arg2Value_1);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_1, arg2Value_1));
        }

        private double executeFloat_double_double7(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            double arg1Value_2;
            try {
                arg1Value_2 = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            double arg2Value_2;
            try {
                arg2Value_2 = this.arg2Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_2, ex.getResult()));
            }
            assert (state & 0b100) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_2, arg2Value_2);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_2, arg2Value_2));
        }

        private double executeFloat_double_long8(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            double arg1Value_3;
            try {
                arg1Value_3 = this.arg1Node_.executeFloat(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
            }
            long arg2Value_3;
            try {
                arg2Value_3 = this.arg2Node_.executeInt(frame);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_3, ex.getResult()));
            }
            assert (state & 0b1000) != 0;
            if (receiverValue_ instanceof VmTyped receiverValue) {
                return eval(receiverValue, arg1Value_3, arg2Value_3);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_3, arg2Value_3));
        }

        private double executeFloat_generic9(int state, VirtualFrame frame, java.lang.Object receiverValue_)
                throws UnexpectedResultException {
            java.lang.Object arg1Value_4 = this.arg1Node_.executeGeneric(frame);
            java.lang.Object arg2Value = this.arg2Node_.executeGeneric(frame);
            // Bit 4 is known to be clear on this path, so only bits 0-3 need checking.
            if ((state & 0b1111) != 0) {
                if (receiverValue_ instanceof VmTyped) {
                    VmTyped receiverValue_computed_ = (VmTyped) receiverValue_;
                    if ((state & 0b11) != 0) {
                        if (arg1Value_4 instanceof Long) {
                            long arg1Value_computed_ = (Long) arg1Value_4;
                            if ((state & 0b1) != 0 && arg2Value instanceof Long) {
                                long arg2Value_computed_ = (Long) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_, arg2Value_computed_);
                            }
                            if ((state & 0b10) != 0 && arg2Value instanceof Double) {
                                double arg2Value_computed_1 = (Double) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_, arg2Value_computed_1);
                            }
                        }
                    }
                    if ((state & 0b1100) != 0) {
                        if (arg1Value_4 instanceof Double) {
                            double arg1Value_computed_1 = (Double) arg1Value_4;
                            if ((state & 0b100) != 0 && arg2Value instanceof Double) {
                                double arg2Value_computed_2 = (Double) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_1, arg2Value_computed_2);
                            }
                            if ((state & 0b1000) != 0 && arg2Value instanceof Long) {
                                long arg2Value_computed_1 = (Long) arg2Value;
                                return eval(receiverValue_computed_, arg1Value_computed_1, arg2Value_computed_1);
                            }
                        }
                    }
                }
            }
            // Values that fit no enabled specialization add a new one. If that ends in fallback,
            // later calls take the executeGeneric route at the top of executeFloat.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(receiverValue_, arg1Value_4, arg2Value));
        }

        /**
         * Picks the first combination that matches the runtime values, records its bit and
         * evaluates it. Bits are only ever added, never cleared, so a node that has seen both long
         * and double arguments keeps both paths. Combinations are checked in this order:
         * (long,long), (long,double), (double,double), (double,long).
         */
        private java.lang.Object executeAndSpecialize(java.lang.Object receiverValue, java.lang.Object arg1Value, java.lang.Object arg2Value) {
            int state = state_0_;
            if (receiverValue instanceof VmTyped) {
                VmTyped receiverValue_ = (VmTyped) receiverValue;
                if (arg1Value instanceof Long) {
                    long arg1Value_ = (Long) arg1Value;
                    if (arg2Value instanceof Long) {
                        long arg2Value_ = (Long) arg2Value;
                        // The bit is set before eval runs, so it stays set even if eval throws.
                        state_0_ = state = state | 0b1;
                        return eval(receiverValue_, arg1Value_, arg2Value_);
                    } else if (arg2Value instanceof Double) {
                        double arg2Value_1 = (Double) arg2Value;
                        state_0_ = state = state | 0b10;
                        return eval(receiverValue_, arg1Value_, arg2Value_1);
                    }
                }
                if (arg1Value instanceof Double) {
                    double arg1Value_1 = (Double) arg1Value;
                    if (arg2Value instanceof Double) {
                        double arg2Value_2 = (Double) arg2Value;
                        state_0_ = state = state | 0b100;
                        return eval(receiverValue_, arg1Value_1, arg2Value_2);
                    } else if (arg2Value instanceof Long) {
                        long arg2Value_3 = (Long) arg2Value;
                        state_0_ = state = state | 0b1000;
                        return eval(receiverValue_, arg1Value_1, arg2Value_3);
                    }
                }
            }
            // This is reached when the receiver is not a VmTyped or an argument is neither Long
            // nor Double. The fallback bit stays set from then on, which also sends executeFloat
            // through executeGeneric.
            state_0_ = state = state | 0b10000;
            return fallback(receiverValue, arg1Value, arg2Value);
        }

        /**
         * Always returns a new node, never null, with state 0, so its first execution specializes.
         */
        @NeverDefault
        public static MathNodes.atan2 create(ExpressionNode receiver, ExpressionNode arg1, ExpressionNode arg2) {
            return new atan2NodeGen(receiver, arg1, arg2);
        }

    }

}
