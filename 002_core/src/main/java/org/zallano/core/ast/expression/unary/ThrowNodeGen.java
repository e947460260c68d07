/*
 * Evaluates the operand child and passes a String to eval, which throws, or any other value to
 * fallback, tracking in state_ the routes already taken. executeGeneric first tries the recorded
 * routes. Otherwise it leaves compiled code for executeAndSpecialize, which records the route
 * matching the value and then runs it.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;

@GeneratedBy(ThrowNode.class)
public final class ThrowNodeGen extends ThrowNode {

    @Node.Child private ExpressionNode operandNode_;

    /**
     * 0b1 records the String route and 0b10 the fallback route; it is read once per call so both
     * checks see the same bits.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private ThrowNodeGen(SourceSection sourceSection, ExpressionNode operandNode) {
        super(sourceSection);
        this.operandNode_ = operandNode;
    }

    /**
     * Returns false for a String while 0b1 is clear, so such a value is specialized rather than
     * sent to fallback.
     */
    private boolean fallbackGuard_(int state, Object operand) {
        if ((state & 0b1) == 0 /* is-not String */ && operand instanceof String) {
            return false;
        }
        return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
        int state = state_;
        Object operand = operandNode_.executeGeneric(frame);
        if (state != 0 /* is-active */) {
            if ((state & 0b1) != 0 /* is-active string */ && operand instanceof String) {
                return eval(((String) operand));
            }
            if ((state & 0b10) != 0 /* is-active fallback */ && fallbackGuard_(state, operand)) {
                return fallback(operand);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(operand);
    }

    private Object executeAndSpecialize(Object operand) {
        int state = state_;
        // The bit is stored before the route runs, even though both routes throw. Example: a first
        // operand 5 takes the else branch, which moves state_ from 0 to 0b10 before fallback
        // throws.
        if (operand instanceof String) {
            state_ = state = state | 0b1 /* add-active string */;
            return eval(((String) operand));
        } else {
            state_ = state = state | 0b10 /* add-active fallback */;
            return fallback(operand);
        }
    }

    @NeverDefault
    public static ThrowNode create(SourceSection sourceSection, ExpressionNode operandNode) {
        return new ThrowNodeGen(sourceSection, operandNode);
    }
}
