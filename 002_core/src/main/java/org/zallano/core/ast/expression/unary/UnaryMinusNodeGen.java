/*
 * Negates the operand child's value for four kinds of operand (long, double, VmDuration and
 * VmDataSize), and anything else goes to fallback. state_ holds one bit per route, set by
 * executeAndSpecialize the first time a value of that kind arrives. executeGeneric picks a path
 * from these bits: a long-only or double-only state reads the child through its primitive execute
 * method, and any other state reads a boxed value and tests each enabled route. executeInt and
 * executeFloat let a parent ask for a primitive result directly.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(UnaryMinusNode.class)
public final class UnaryMinusNodeGen extends UnaryMinusNode {

    @Node.Child private ExpressionNode operandNode_;

    /**
     * Bits are 0b1 long, 0b10 double, 0b100 VmDuration, 0b1000 VmDataSize and 0b10000 fallback;
     * this class only ever adds bits, never clears them.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private UnaryMinusNodeGen(SourceSection sourceSection, ExpressionNode operandNode) {
        super(sourceSection);
        this.operandNode_ = operandNode;
    }

    /**
     * Returns false when the operand belongs to a typed route whose bit is still clear. For
     * example, with state 0b10001 a Double fails here, so it goes to executeAndSpecialize and
     * gains 0b10 instead of being rejected by fallback.
     */
    private boolean fallbackGuard_(int state, Object operand) {
        if ((state & 0b1) == 0 /* is-not Long */ && operand instanceof Long) {
            return false;
        }
        if ((state & 0b10) == 0 /* is-not Double */ && operand instanceof Double) {
            return false;
        }
        if ((state & 0b100) == 0 /* is-not VmDuration */ && operand instanceof VmDuration) {
            return false;
        }
        if ((state & 0b1000) == 0 /* is-not VmDataSize */ && operand instanceof VmDataSize) {
            return false;
        }
        return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
        int state = state_;
        // This test is true only when state is exactly 0b1, and the next one only for exactly
        // 0b10. State 0, meaning nothing has been seen yet, goes to executeObject.
        if ((state & 0b11110) == 0 /* only-active Long */  && state != 0 /* is-active */ ) {
            return executeLong(state, frame);
        }
        if ((state & 0b11101) == 0 /* only-active Double */  && state != 0 /* is-active */ ) {
            return executeDouble(state, frame);
        }
        return executeObject(state, frame);
    }

    private Object executeLong(int state, VirtualFrame frame) {
        long operand;
        try {
            // executeInt yields a long here. If the child produces something else, the exception
            // carries that value, so specialization can use it without evaluating the child twice.
            operand = operandNode_.executeInt(frame);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ex.getResult());
        }
        // Holds because executeGeneric calls this only when state is exactly 0b1.
        assert (state & 0b1) != 0 /* is-active Long */;
        return eval(operand);
    }

    private Object executeDouble(int state, VirtualFrame frame) {
        double operand;
        try {
            operand = operandNode_.executeFloat(frame);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ex.getResult());
        }
        assert (state & 0b10) != 0 /* is-active Double */;
        return eval(operand);
    }

    private Object executeObject(int state, VirtualFrame frame) {
        Object operand = operandNode_.executeGeneric(frame);
        // With state 0 every route check would fail, so the tests are skipped and the value goes
        // straight to specialization.
        if (state != 0 /* is-active */) {
            if ((state & 0b1) != 0 /* is-active long */ && operand instanceof Long) {
                long operand_ = (long) operand;
                return eval(operand_);
            }
            if ((state & 0b10) != 0 /* is-active double */ && operand instanceof Double) {
                double operand_ = (double) operand;
                return eval(operand_);
            }
            if ((state & 0b100) != 0 /* is-active VmDuration */ && operand instanceof VmDuration) {
                return eval(((VmDuration) operand));
            }
            if ((state & 0b1000) != 0 /* is-active VmDataSize */ && operand instanceof VmDataSize) {
                return eval(((VmDataSize) operand));
            }
            if ((state & 0b10000) != 0 /* is-active fallback */ && fallbackGuard_(state, operand)) {
                return fallback(operand);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(operand);
    }

    @Override
    public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
        int state = state_;
        // With the fallback bit set, the child's value may not be a double, so the call goes
        // through the generic path and its result is handed to VmTypesGen.expectDouble.
        if ((state & 0b10000) != 0 /* is-active fallback */) {
            return VmTypesGen.expectDouble(executeGeneric(frame));
        }
        double operand;
        try {
            operand = operandNode_.executeFloat(frame);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult()));
        }
        // A double can arrive while the double bit is still clear, for example on a first call
        // with state 0 and value 2.5. The boxed value then makes executeAndSpecialize set 0b10 and
        // negate it.
        if ((state & 0b10) != 0 /* is-active Double */) {
            return eval(operand);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(operand));
        }
    }

    @Override
    public long executeInt(VirtualFrame frame) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b10000) != 0 /* is-active fallback */) {
            return VmTypesGen.expectLong(executeGeneric(frame));
        }
        long operand;
        try {
            operand = operandNode_.executeInt(frame);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult()));
        }
        // As in executeFloat, a long received before 0b1 is set is passed boxed to
        // executeAndSpecialize, which sets 0b1.
        if ((state & 0b1) != 0 /* is-active Long */) {
            return eval(operand);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectLong(executeAndSpecialize(operand));
        }
    }

    /**
     * Tests the kinds in a fixed order (long, double, VmDuration, VmDataSize, then fallback), sets
     * the bit of the first match in state_ and runs that route. Bits accumulate: for example, a
     * long followed by a VmDuration leaves 0b101, which sends later calls to executeObject.
     */
    private Object executeAndSpecialize(Object operand) {
        int state = state_;
        if (operand instanceof Long) {
            long operand_ = (long) operand;
            state_ = state = state | 0b1 /* add-active long */;
            return eval(operand_);
        } else if (operand instanceof Double) {
            double operand_ = (double) operand;
            state_ = state = state | 0b10 /* add-active double */;
            return eval(operand_);
        } else if (operand instanceof VmDuration) {
            state_ = state = state | 0b100 /* add-active VmDuration */;
            return eval(((VmDuration) operand));
        } else if (operand instanceof VmDataSize) {
            state_ = state = state | 0b1000 /* add-active VmDataSize */;
            return eval(((VmDataSize) operand));
        } else {
            state_ = state = state | 0b10000 /* add-active fallback */;
            return fallback(operand);
        }
    }

    @NeverDefault
    public static UnaryMinusNode create(SourceSection sourceSection, ExpressionNode operandNode) {
        return new UnaryMinusNodeGen(sourceSection, operandNode);
    }
}
