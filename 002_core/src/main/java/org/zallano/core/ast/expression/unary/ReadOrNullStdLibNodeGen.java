/*
 * Evaluates the operand child and sends the value to read if it is a String, or to fallback for
 * anything else, recording in state_ which of these routes have been taken. executeGeneric first
 * tries the routes already recorded. A kind of value not yet seen leaves compiled code for
 * executeAndSpecialize, which sets that route's bit and runs it. Nodes are built only through
 * create.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.module.ModuleKey;

@GeneratedBy(ReadOrNullStdLibNode.class)
public final class ReadOrNullStdLibNodeGen extends ReadOrNullStdLibNode {

    @Node.Child private ExpressionNode operandNode_;

    /**
     * Bit 0b1 marks the String route as taken and bit 0b10 the fallback route; zero means no value
     * has been evaluated yet.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private ReadOrNullStdLibNodeGen(
            SourceSection sourceSection, ModuleKey moduleKey, ExpressionNode operandNode) {
        super(sourceSection, moduleKey);
        this.operandNode_ = operandNode;
    }

    /**
     * Rejects a String while the String bit is clear, so the first String reaches
     * executeAndSpecialize and turns its route on instead of being handled by fallback.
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
                return read(((String) operand));
            }
            if ((state & 0b10) != 0 /* is-active fallback */ && fallbackGuard_(state, operand)) {
                return fallback(operand);
            }
        }
        // Compiled code is invalidated before state_ changes. For example, state 0b1 with operand
        // 42 matches no enabled route, ends up here and leaves state_ at 0b11.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(operand);
    }

    private Object executeAndSpecialize(Object operand) {
        int state = state_;
        if (operand instanceof String) {
            state_ = state = state | 0b1 /* add-active string */;
            return read(((String) operand));
        } else {
            state_ = state = state | 0b10 /* add-active fallback */;
            return fallback(operand);
        }
    }

    @NeverDefault
    public static ReadOrNullStdLibNode create(
            SourceSection sourceSection, ModuleKey moduleKey, ExpressionNode operandNode) {
        return new ReadOrNullStdLibNodeGen(sourceSection, moduleKey, operandNode);
    }
}
