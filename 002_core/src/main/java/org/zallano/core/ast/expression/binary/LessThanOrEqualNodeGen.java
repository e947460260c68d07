/*
 * Evaluates a less-than-or-equal comparison of two child expressions as a self-specializing
 * Truffle node. The first operand pair seen picks one of seven specializations (String pair, four
 * long/double mixes, VmDuration pair, VmDataSize pair), whose bit is OR'ed into state, and later
 * runs take a fast path for exactly the types already seen. executeGeneric and executeBoolean read
 * state, go to a typed path when exactly one numeric bit is set, and otherwise go to an object
 * path that tests each active bit in turn. Operands the active bits don't cover deoptimize into
 * executeAndSpecialize, unless the fallback bit is set and fallbackGuard finds no unused
 * specialization that fits them.
 */
package org.zallano.core.ast.expression.binary;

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

/**
 * Built only through create, since the constructor is private; the superclass supplies eval and
 * fallback, which every path here ends in.
 */
@GeneratedBy(LessThanOrEqualNode.class)
public final class LessThanOrEqualNodeGen extends LessThanOrEqualNode {

    /**
     * Left operand, executed before rightNode on every path, including the catch blocks that
     * recover from a mistyped left value.
     */
    @Node.Child private ExpressionNode leftNode;
    @Node.Child private ExpressionNode rightNode;

    // One bit per active specialization; 0b10000000 marks the fallback.
    @CompilerDirectives.CompilationFinal private int state;

    /**
     * state starts at 0, so the first call to executeGeneric, executeBoolean or executeWith always
     * reaches executeAndSpecialize and picks a specialization.
     */
    private LessThanOrEqualNodeGen(
            SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
        super(sourceSection);
        this.leftNode = leftNode;
        this.rightNode = rightNode;
    }

    /**
     * Supplies the child fields to the inherited accessor contract, so superclass code can reach
     * the operands.
     */
    @Override
    protected ExpressionNode getLeftNode() {
        return leftNode;
    }

    @Override
    protected ExpressionNode getRightNode() {
        return rightNode;
    }

    /**
     * Returns true only when no specialization that is still inactive would accept the pair, so
     * fallback is used only for types nothing could specialize on. For example, with state
     * 0b10000000 and operands 1L and 2L, bit 0b10 is clear and both are Long, so this returns
     * false and the caller specializes on long-long instead of using fallback.
     */
    @SuppressWarnings("PattermMatchingInstanceof")
    private boolean fallbackGuard(int state, Object leftValue, Object rightValue) {
        if ((state & 0b1) == 0
                && leftValue instanceof String
                && rightValue instanceof String) {
            return false;
        } else if (leftValue instanceof Long) {
            if ((state & 0b10) == 0 && rightValue instanceof Long) {
                return false;
            } else if ((state & 0b100) == 0 && rightValue instanceof Double) {
                return false;
            }
        } else if (leftValue instanceof Double) {
            if ((state & 0b1000) == 0 && rightValue instanceof Long) {
                return false;
            } else if ((state & 0b10000) == 0 && rightValue instanceof Double) {
                return false;
            }
        } else if ((state & 0b100000) == 0
                && leftValue instanceof VmDuration
                && rightValue instanceof VmDuration) {
            return false;
        } else if ((state & 0b1000000) == 0
                && leftValue instanceof VmDataSize
                && rightValue instanceof VmDataSize) {
            return false;
        }
        return true;
    }

    /**
     * Picks the execution path from the current specialization bits; the typed paths avoid boxing
     * the operands.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        int state = this.state;
        // The mask clears only bit 0b10, so the test holds only when state is exactly 0b10. With
        // 0b110 (long-long plus long-double) no single-bit test matches, and the object path is
        // taken.
        if ((state & 0b11111101) == 0 && state != 0) {
            return executeLongLong(state, frameValue);
        } else if ((state & 0b11111011) == 0 && state != 0) {
            return executeLongDouble(state, frameValue);
        } else if ((state & 0b11110111) == 0 && state != 0) {
            return executeDoubleLong(state, frameValue);
        } else if ((state & 0b11101111) == 0 && state != 0) {
            return executeDoubleDouble(state, frameValue);
        } else {
            // Reached for state 0, for the String, VmDuration or VmDataSize bits, for several
            // numeric bits at once, or whenever the fallback bit is set.
            return executeGenericObjects(state, frameValue);
        }
    }

    /**
     * Here executeInt yields a long and executeFloat yields a double, matching the long and double
     * values that executeAndSpecialize unboxes.
     */
    private Object executeLongLong(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            // state is compilation-final, so compiled code must be discarded before
            // executeAndSpecialize changes it; otherwise compiled code would keep the old, stale
            // specialization.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The right operand is still executed, once and after the left, and the left value
            // that did not fit comes from the exception instead of being executed again.
            Object rightValue = rightNode.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }
        long rightValue_;
        try {
            rightValue_ = rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The already-computed left long is boxed and reused, so the left child is not
            // executed a second time.
            return executeAndSpecialize(leftValue_, ex.getResult());
        }
        // Only reachable when state is exactly 0b10, as routed by executeGeneric.
        assert (state & 0b10) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Same pattern as executeLongLong, with a double right operand under bit 0b100.
     */
    private Object executeLongDouble(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = rightNode.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }
        double rightValue_;
        try {
            rightValue_ = rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert (state & 0b100) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Same pattern with a double left and a long right, under bit 0b1000.
     */
    private Object executeDoubleLong(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = rightNode.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }
        long rightValue_;
        try {
            rightValue_ = rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert (state & 0b1000) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Same pattern with both operands as doubles, under bit 0b10000.
     */
    private Object executeDoubleDouble(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = rightNode.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }
        double rightValue_;
        try {
            rightValue_ = rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert (state & 0b10000) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Both operands are boxed here, and each active bit's type test is tried in the fixed order
     * String, long-left, double-left, VmDuration, VmDataSize.
     */
    private Object executeGenericObjects(int state, VirtualFrame frameValue) {
        Object leftValue = leftNode.executeGeneric(frameValue);
        Object rightValue = rightNode.executeGeneric(frameValue);
        // A node that has never run has no bits, so it specializes immediately.
        if (state == 0) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue, rightValue);
        }
        if ((state & 0b1) != 0
                && leftValue instanceof String leftValue_
                && rightValue instanceof String rightValue_) {
            return eval(leftValue_, rightValue_);
        } else if ((state & 0b110) != 0 && leftValue instanceof Long) {
            long leftValue_ = (long) leftValue;
            if ((state & 0b10) != 0 && rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                return eval(leftValue_, rightValue_);
            } else if ((state & 0b100) != 0 && rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                return eval(leftValue_, rightValue_);
            }
        } else if ((state & 0b11000) != 0 && leftValue instanceof Double) {
            double leftValue_ = (double) leftValue;
            if ((state & 0b1000) != 0 && rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                return eval(leftValue_, rightValue_);
            } else if ((state & 0b10000) != 0 && rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                return eval(leftValue_, rightValue_);
            }
        } else if ((state & 0b100000) != 0
                && leftValue instanceof VmDuration leftValue_
                && rightValue instanceof VmDuration rightValue_) {
            return eval(leftValue_, rightValue_);
        } else if ((state & 0b1000000) != 0
                && leftValue instanceof VmDataSize leftValue_
                && rightValue instanceof VmDataSize rightValue_) {
            return eval(leftValue_, rightValue_);
        }
        // Fallback is taken without deoptimizing only if it was activated earlier and no inactive
        // specialization fits these types.
        if ((state & 0b10000000) != 0 && fallbackGuard(state, leftValue, rightValue)) {
            return fallback(leftValue, rightValue);
        }
        // Either a new specialization fits, or fallback has not been activated yet;
        // executeAndSpecialize sets the matching bit.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(leftValue, rightValue);
    }

    /**
     * Same routing as executeGeneric, but it returns an unboxed boolean; the throws clause lets
     * results that are not boolean leave through UnexpectedResultException.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
        int state = this.state;
        // Fallback results are not typed here, so with the fallback bit set the generic path runs
        // and its result is checked by VmTypesGen.expectBoolean.
        if ((state & 0b10000000) != 0) {
            return VmTypesGen.expectBoolean(executeGeneric(frameValue));
        } else if ((state & 0b1111101) == 0 && (state & 0b1111111) != 0) {
            return executeBooleanLongLong(state, frameValue);
        } else if ((state & 0b1111011) == 0 && (state & 0b1111111) != 0) {
            return executeBooleanLongDouble(state, frameValue);
        } else if ((state & 0b1110111) == 0 && (state & 0b1111111) != 0) {
            return executeBooleanDoubleLong(state, frameValue);
        } else if ((state & 0b1101111) == 0 && (state & 0b1111111) != 0) {
            return executeBooleanDoubleDouble(state, frameValue);
        } else {
            return executeBooleanObjects(state, frameValue);
        }
    }

    /**
     * Mirrors executeLongLong, but the respecialized result is passed through
     * VmTypesGen.expectBoolean to match the boolean return type.
     */
    private boolean executeBooleanLongLong(int state, VirtualFrame frameValue)
            throws UnexpectedResultException {
        long leftValue_;
        try {
            leftValue_ = leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = rightNode.executeGeneric(frameValue);
            // Right is executed generically so that both operands are evaluated exactly once, left
            // first, before specializing.
            return VmTypesGen.expectBoolean(executeAndSpecialize(ex.getResult(), rightValue));
        }
        long rightValue_;
        try {
            rightValue_ = rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(leftValue_, ex.getResult()));
        }
        assert (state & 0b10) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning version of executeLongDouble, guarded by bit 0b100.
     */
    private boolean executeBooleanLongDouble(int state, VirtualFrame frameValue)
            throws UnexpectedResultException {
        long leftValue_;
        try {
            leftValue_ = leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = rightNode.executeGeneric(frameValue);
            return VmTypesGen.expectBoolean(executeAndSpecialize(ex.getResult(), rightValue));
        }
        double rightValue_;
        try {
            rightValue_ = rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(leftValue_, ex.getResult()));
        }
        assert (state & 0b100) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning version of executeDoubleLong, guarded by bit 0b1000.
     */
    private boolean executeBooleanDoubleLong(int state, VirtualFrame frameValue)
            throws UnexpectedResultException {
        double leftValue_;
        try {
            leftValue_ = leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = rightNode.executeGeneric(frameValue);
            return VmTypesGen.expectBoolean(executeAndSpecialize(ex.getResult(), rightValue));
        }
        long rightValue_;
        try {
            rightValue_ = rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(leftValue_, ex.getResult()));
        }
        assert (state & 0b1000) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning version of executeDoubleDouble, guarded by bit 0b10000.
     */
    private boolean executeBooleanDoubleDouble(int state, VirtualFrame frameValue)
            throws UnexpectedResultException {
        double leftValue_;
        try {
            leftValue_ = leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = rightNode.executeGeneric(frameValue);
            return VmTypesGen.expectBoolean(executeAndSpecialize(ex.getResult(), rightValue));
        }
        double rightValue_;
        try {
            rightValue_ = rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(leftValue_, ex.getResult()));
        }
        assert (state & 0b10000) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Reached only with the fallback bit clear, so unmatched operands always go to
     * executeAndSpecialize and never to fallback directly.
     */
    private boolean executeBooleanObjects(int state, VirtualFrame frameValue)
            throws UnexpectedResultException {
        Object leftValue = leftNode.executeGeneric(frameValue);
        Object rightValue = rightNode.executeGeneric(frameValue);
        // With the fallback bit clear, this low-bit test is the same as state being 0.
        if ((state & 0b1111111) == 0) {
            {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectBoolean(executeAndSpecialize(leftValue, rightValue));
            }
        }
        if ((state & 0b1) != 0
                && leftValue instanceof String leftValue_
                && rightValue instanceof String rightValue_) {
            return eval(leftValue_, rightValue_);
        } else if ((state & 0b110) != 0 && leftValue instanceof Long) {
            long leftValue_ = (long) leftValue;
            if ((state & 0b10) != 0 && rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                return eval(leftValue_, rightValue_);
            } else if ((state & 0b100) != 0 && rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                return eval(leftValue_, rightValue_);
            }
        } else if ((state & 0b11000) != 0 && leftValue instanceof Double) {
            double leftValue_ = (double) leftValue;
            if ((state & 0b1000) != 0 && rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                return eval(leftValue_, rightValue_);
            } else if ((state & 0b10000) != 0 && rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                return eval(leftValue_, rightValue_);
            }
        } else if ((state & 0b100000) != 0
                && leftValue instanceof VmDuration leftValue_
                && rightValue instanceof VmDuration rightValue_) {
            return eval(leftValue_, rightValue_);
        } else if ((state & 0b1000000) != 0
                && leftValue instanceof VmDataSize leftValue_
                && rightValue instanceof VmDataSize rightValue_) {
            return eval(leftValue_, rightValue_);
        }
        {
            // A new type pair, or one that only fallback accepts; executeAndSpecialize records the
            // bit and its result is checked for boolean.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectBoolean(executeAndSpecialize(leftValue, rightValue));
        }
    }

    /**
     * Compares operands that the caller has already evaluated, so no child node is executed here.
     */
    @Override
    public boolean executeWith(Object leftValue, Object rightValue) {
        int state = this.state;
        // True both for a fresh node and for one with only the fallback bit set; this path has no
        // direct fallback branch, so it always goes through executeAndSpecialize.
        if ((state & 0b1111111) == 0) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The Object result is cast to boolean, so whatever eval or fallback returns must be a
            // Boolean here.
            return (boolean) executeAndSpecialize(leftValue, rightValue);
        }
        if ((state & 0b1) != 0
                && leftValue instanceof String leftValue_
                && rightValue instanceof String rightValue_) {
            return eval(leftValue_, rightValue_);
        } else if ((state & 0b110) != 0 && leftValue instanceof Long) {
            long leftValue_ = (long) leftValue;
            if ((state & 0b10) != 0 && rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                return eval(leftValue_, rightValue_);
            } else if ((state & 0b100) != 0 && rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                return eval(leftValue_, rightValue_);
            }
        } else if ((state & 0b11000) != 0 && leftValue instanceof Double) {
            double leftValue_ = (double) leftValue;
            if ((state & 0b1000) != 0 && rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                return eval(leftValue_, rightValue_);
            } else if ((state & 0b10000) != 0 && rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                return eval(leftValue_, rightValue_);
            }
        } else if ((state & 0b100000) != 0
                && leftValue instanceof VmDuration leftValue_
                && rightValue instanceof VmDuration rightValue_) {
            return eval(leftValue_, rightValue_);
        } else if ((state & 0b1000000) != 0
                && leftValue instanceof VmDataSize leftValue_
                && rightValue instanceof VmDataSize rightValue_) {
            return eval(leftValue_, rightValue_);
        }
        {
            // Unmatched pairs are specialized, or handed to fallback, which sets its bit again
            // each time.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return (boolean) executeAndSpecialize(leftValue, rightValue);
        }
    }

    /**
     * Tests the operand types in the same order as the fast paths and ORs in the first matching
     * bit; bits are never cleared, so state only widens. Example: 1L and 2.5 set 0b100, and a
     * later 1L and 2L makes it 0b110.
     */
    @SuppressWarnings("PattermMatchingInstanceof")
    private Object executeAndSpecialize(Object leftValue, Object rightValue) {
        int state = this.state;
        if (leftValue instanceof String && rightValue instanceof String) {
            String leftValue_ = (String) leftValue;
            String rightValue_ = (String) rightValue;
            // The field is written before eval runs, so the bit stays set even if eval throws.
            this.state = state = state | 0b1;
            return eval(leftValue_, rightValue_);
        } else if (leftValue instanceof Long) {
            long leftValue_ = (long) leftValue;
            if (rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                this.state = state = state | 0b10;
                return eval(leftValue_, rightValue_);
            } else if (rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                this.state = state = state | 0b100;
                return eval(leftValue_, rightValue_);
            }
        } else if (leftValue instanceof Double) {
            double leftValue_ = (double) leftValue;
            if (rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                this.state = state = state | 0b1000;
                return eval(leftValue_, rightValue_);
            } else if (rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                this.state = state = state | 0b10000;
                return eval(leftValue_, rightValue_);
            }
        } else if (leftValue instanceof VmDuration && rightValue instanceof VmDuration) {
            VmDuration leftValue_ = (VmDuration) leftValue;
            VmDuration rightValue_ = (VmDuration) rightValue;
            this.state = state = state | 0b100000;
            return eval(leftValue_, rightValue_);
        } else if (leftValue instanceof VmDataSize && rightValue instanceof VmDataSize) {
            VmDataSize leftValue_ = (VmDataSize) leftValue;
            VmDataSize rightValue_ = (VmDataSize) rightValue;
            this.state = state = state | 0b1000000;
            return eval(leftValue_, rightValue_);
        }
        // No specialization accepts the pair, so the fallback bit is set and from then on such
        // pairs pass fallbackGuard on the generic path.
        this.state = state = state | 0b10000000;
        return fallback(leftValue, rightValue);
    }

    @NeverDefault
    public static LessThanOrEqualNode create(
            SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
        return new LessThanOrEqualNodeGen(sourceSection, leftNode, rightNode);
    }
}
