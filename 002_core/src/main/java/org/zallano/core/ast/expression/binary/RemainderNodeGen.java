/*
 * Computes the remainder of two child expressions. It records in a bit set which operand-type
 * cases have been seen, so later calls take a narrow typed path. Each execute method reads state,
 * picks a path that evaluates the left child and then the right child, and calls the eval overload
 * inherited from RemainderNode. When a child yields an unexpected type, or no active case fits the
 * operands, the path leaves compiled code and calls executeAndSpecialize. That method adds the bit
 * for the case the actual operand classes match and returns the result, using fallback for any
 * other pair. The shown code only ORs bits into state and never clears them, so the set of
 * accepted cases only widens.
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
 * Concrete remainder node that keeps its operands as child nodes and chooses among eight typed
 * eval overloads plus a fallback, driven by the state bits.
 */
@GeneratedBy(RemainderNode.class)
public final class RemainderNodeGen extends RemainderNode {

    /**
     * Operand evaluated first on every path, including paths that later respecialize.
     */
    @Node.Child private ExpressionNode leftChild;
    @Node.Child private ExpressionNode rightChild;

    /**
     * Bit set of active cases: 0x1 LongLong, 0x2 LongDouble, 0x4 DoubleLong, 0x8 DoubleDouble,
     * 0x10 DurationLong, 0x20 DurationDouble, 0x40 DataSizeLong, 0x80 DataSizeDouble, 0x100
     * Generic; 0 means nothing has run yet. It is compilation-final, so compiled code treats it as
     * a constant, and every write happens only after transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state;

    /**
     * Private; instances come only from create.
     */
    private RemainderNodeGen(SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
        super(sourceSection);
        this.leftChild = leftNode;
        this.rightChild = rightNode;
    }

    /**
     * Lets the base class reach the children without owning the fields.
     */
    @Override
    protected ExpressionNode getLeftNode() {
        return leftChild;
    }

    @Override
    protected ExpressionNode getRightNode() {
        return rightChild;
    }

    /**
     * Returns false when the operand pair matches a typed case whose bit is still clear, so that
     * pair gets its own case instead of going to fallback. Example: state 0x100, both operands
     * Long, bit 0x1 clear, so the result is false and executeGenericGeneric6 falls through to
     * executeAndSpecialize, which sets 0x1.
     */
    private boolean fallbackGuard(int state, Object leftValue, Object rightValue) {
        if ((leftValue instanceof Long)) {
            if ((state & 0b1) == 0 /* is-not LongLong */ && ((rightValue instanceof Long))) {
                return false;
            }
            if ((state & 0b10) == 0 /* is-not LongDouble */ && ((rightValue instanceof Double))) {
                return false;
            }
        }
        if ((leftValue instanceof Double)) {
            if ((state & 0b100) == 0 /* is-not DoubleLong */ && ((rightValue instanceof Long))) {
                return false;
            }
            if ((state & 0b1000) == 0 /* is-not DoubleDouble */ && ((rightValue instanceof Double))) {
                return false;
            }
        }
        if ((leftValue instanceof VmDuration)) {
            if ((state & 0b10000) == 0 /* is-not DurationLong */ && ((rightValue instanceof Long))) {
                return false;
            }
            if ((state & 0b100000) == 0 /* is-not DurationDouble */ && ((rightValue instanceof Double))) {
                return false;
            }
        }
        if ((leftValue instanceof VmDataSize)) {
            if ((state & 0b1000000) == 0 /* is-not DataSizeLong */ && ((rightValue instanceof Long))) {
                return false;
            }
            if ((state & 0b10000000) == 0 /* is-not DataSizeDouble */ && ((rightValue instanceof Double))) {
                return false;
            }
        }
        // No inactive typed case matches, for example a VmDuration left with a VmDuration right,
        // so fallback may handle the pair.
        return true;
    }

    /**
     * Dispatches on state. Each mask is 0x1ff with the bits of one case (or one pair of cases)
     * cleared, so a zero result means only those bits are set; the result != 0 test sends the
     * unspecialized state 0 to the generic path.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        int state = this.state;
        int result = state;
        if ((result & 0x1fe) == 0b0 /* only-active LongLong */ && result != 0) {
            return executeGenericLongLong0(result, frameValue);
        } else if ((result & 0x1fd) == 0b0 /* only-active LongDouble */ && result != 0) {
            return executeGenericLongDouble1(result, frameValue);
        } else if ((result & 0x1fb) == 0b0 /* only-active DoubleLong */ && result != 0) {
            return executeGenericDoubleLong2(result, frameValue);
        } else if ((result & 0x1f7) == 0b0 /* only-active DoubleDouble */ && result != 0) {
            return executeGenericDoubleDouble3(result, frameValue);
        } else if ((result & 0x1af) == 0b0 /* only-active DurationLong || DataSizeLong */ && result != 0) {
            return executeGenericLong4(result, frameValue);
        } else if ((result & 0x15f) == 0b0 /* only-active DurationDouble || DataSizeDouble */ && result != 0) {
            return executeGenericDouble5(result, frameValue);
        } else {
            return executeGenericGeneric6(result, frameValue);
        }
    }

    /**
     * Fast path when only LongLong is active: both children are asked for a long directly, which
     * avoids boxing.
     */
    private Object executeGenericLongLong0(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = this.leftChild.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            // The left child produced some other type, so the cached state is wrong for this node.
            // Invalidate before executeAndSpecialize writes state; the right child is still
            // evaluated generically so it runs exactly once and after the left.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightChild.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }

        long rightValue_;
        try {
            rightValue_ = this.rightChild.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The left value is already computed and is boxed here, so neither child is evaluated
            // twice.
            return executeAndSpecialize(leftValue_, ex.getResult());
        }

        // Holds because this path is selected only when the LongLong bit is set.
        assert (state & 0b1) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Like the LongLong path, but the right child is read as a double.
     */
    private Object executeGenericLongDouble1(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = this.leftChild.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightChild.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }

        double rightValue_;
        try {
            rightValue_ = this.rightChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }

        assert (state & 0b10) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Left child read as a double, right as a long.
     */
    private Object executeGenericDoubleLong2(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = this.leftChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightChild.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }

        long rightValue_;
        try {
            rightValue_ = this.rightChild.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }

        assert (state & 0b100) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Both children read as doubles.
     */
    private Object executeGenericDoubleDouble3(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = this.leftChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightChild.executeGeneric(frameValue);
            return executeAndSpecialize(ex.getResult(), rightValue);
        }

        double rightValue_;
        try {
            rightValue_ = this.rightChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }

        assert (state & 0b1000) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Shared by DurationLong and DataSizeLong. The left operand has no primitive form, so it is
     * evaluated generically, and the instanceof tests below pick the overload.
     */
    private Object executeGenericLong4(int state, VirtualFrame frameValue) {
        Object leftValue_ = this.leftChild.executeGeneric(frameValue);
        long rightValue_;
        try {
            rightValue_ = this.rightChild.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }

        // Within this path the outer test always succeeds; the inner tests tie each class to its
        // own bit.
        if ((state & 0b1010000) != 0 /* is-active DurationLong || DataSizeLong */) {
            if ((state & 0b10000) != 0 /* is-active DurationLong */ && leftValue_ instanceof VmDuration) {
                VmDuration leftValue__ = (VmDuration) leftValue_;
                return eval(leftValue__, rightValue_);
            }
            if ((state & 0b1000000) != 0 /* is-active DataSizeLong */ && leftValue_ instanceof VmDataSize) {
                VmDataSize leftValue__ = (VmDataSize) leftValue_;
                return eval(leftValue__, rightValue_);
            }
        }
        // Left is neither an active VmDuration nor an active VmDataSize, for example a Long.
        // Respecializing then adds another bit, so later calls leave this path.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(leftValue_, rightValue_);
    }

    /**
     * Same scheme as executeGenericLong4, with the right operand read as a double for
     * DurationDouble and DataSizeDouble.
     */
    private Object executeGenericDouble5(int state, VirtualFrame frameValue) {
        Object leftValue_ = this.leftChild.executeGeneric(frameValue);
        double rightValue_;
        try {
            rightValue_ = this.rightChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(leftValue_, ex.getResult());
        }

        if ((state & 0b10100000) != 0 /* is-active DurationDouble || DataSizeDouble */) {
            if ((state & 0b100000) != 0 /* is-active DurationDouble */ && leftValue_ instanceof VmDuration) {
                VmDuration leftValue__ = (VmDuration) leftValue_;
                return eval(leftValue__, rightValue_);
            }
            if ((state & 0b10000000) != 0 /* is-active DataSizeDouble */ && leftValue_ instanceof VmDataSize) {
                VmDataSize leftValue__ = (VmDataSize) leftValue_;
                return eval(leftValue__, rightValue_);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(leftValue_, rightValue_);
    }

    /**
     * Handles any mix of active cases by boxing both operands and testing each active case in bit
     * order. Fallback is considered last.
     */
    private Object executeGenericGeneric6(int state, VirtualFrame frameValue) {
        Object leftValue_ = this.leftChild.executeGeneric(frameValue);
        Object rightValue_ = this.rightChild.executeGeneric(frameValue);
        // With state 0 every test is skipped, and the first execution goes straight to
        // executeAndSpecialize.
        if (state != 0 /* is-active LongLong || LongDouble || DoubleLong || DoubleDouble || DurationLong || DurationDouble || DataSizeLong || DataSizeDouble || Generic */) {
            if ((state & 0b11) != 0 /* is-active LongLong || LongDouble */ && (leftValue_ instanceof Long)) {
                long leftValue__ = (long) leftValue_;
                if ((state & 0b1) != 0 /* is-active LongLong */ && (rightValue_ instanceof Long)) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                } else if ((state & 0b10) != 0 /* is-active LongDouble */ && (rightValue_ instanceof Double)) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b1100) != 0 /* is-active DoubleLong || DoubleDouble */ && (leftValue_ instanceof Double)) {
                double leftValue__ = (double) leftValue_;
                if ((state & 0b100) != 0 /* is-active DoubleLong */ && (rightValue_ instanceof Long)) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                } else if ((state & 0b1000) != 0 /* is-active DoubleDouble */ && (rightValue_ instanceof Double)) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b110000) != 0 /* is-active DurationLong || DurationDouble */ && (leftValue_ instanceof VmDuration)) {
                VmDuration leftValue__ = (VmDuration) leftValue_;
                if ((state & 0b10000) != 0 /* is-active DurationLong */ && (rightValue_ instanceof Long)) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                } else if ((state & 0b100000) != 0 /* is-active DurationDouble */ && (rightValue_ instanceof Double)) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b11000000) != 0 /* is-active DataSizeLong || DataSizeDouble */ && (leftValue_ instanceof VmDataSize)) {
                VmDataSize leftValue__ = (VmDataSize) leftValue_;
                if ((state & 0b1000000) != 0 /* is-active DataSizeLong */ && (rightValue_ instanceof Long)) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                } else if ((state & 0b10000000) != 0 /* is-active DataSizeDouble */ && (rightValue_ instanceof Double)) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            // Fallback runs only when Generic is active and no inactive typed case could take the
            // pair. See fallbackGuard.
            if ((state & 0b100000000) != 0 /* is-active Generic */ && fallbackGuard(state, leftValue_, rightValue_)) {
                return fallback(leftValue_, rightValue_);
            }
        }
        // No active case fits, so add one; state changes, hence the invalidation.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(leftValue_, rightValue_);
    }

    /**
     * Entry for callers that want a double. Only the three cases that mix a double operand get
     * typed paths here. Every result passes through VmTypesGen.expectDouble, so non-double results
     * come back through the checked exception.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
        int state = this.state;
        int result = state;
        // Once Generic is active, everything goes through executeGeneric and the result is
        // narrowed afterwards.
        if ((result & 0x100) != 0 /* is-active Generic */) {
            return VmTypesGen.expectDouble(executeGeneric(frameValue));
        } else if ((result & 0xc) == 0b0 /* only-active LongDouble */ && (result & 0xe) != 0) {
            return executeFloatLongDouble7(result, frameValue);
        } else if ((result & 0xa) == 0b0 /* only-active DoubleLong */ && (result & 0xe) != 0) {
            return executeFloatDoubleLong8(result, frameValue);
        } else if ((result & 0x6) == 0b0 /* only-active DoubleDouble */ && (result & 0xe) != 0) {
            return executeFloatDoubleDouble9(result, frameValue);
        } else {
            return executeFloatGeneric10(result, frameValue);
        }
    }

    /**
     * Same evaluation order and recovery as executeGenericLongDouble1, but it returns a primitive
     * double and narrows respecialized results with expectDouble.
     */
    private double executeFloatLongDouble7(int state, VirtualFrame frameValue) throws UnexpectedResultException {
        long leftValue_;
        try {
            leftValue_ = this.leftChild.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightChild.executeGeneric(frameValue);
            return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
        }

        double rightValue_;
        try {
            rightValue_ = this.rightChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
        }

        assert (state & 0b10) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Left as a double, right as a long; on mismatch it respecializes, then narrows to double.
     */
    private double executeFloatDoubleLong8(int state, VirtualFrame frameValue) throws UnexpectedResultException {
        double leftValue_;
        try {
            leftValue_ = this.leftChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightChild.executeGeneric(frameValue);
            return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
        }

        long rightValue_;
        try {
            rightValue_ = this.rightChild.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
        }

        assert (state & 0b100) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Both operands as doubles; the same recovery as the two paths above.
     */
    private double executeFloatDoubleDouble9(int state, VirtualFrame frameValue) throws UnexpectedResultException {
        double leftValue_;
        try {
            leftValue_ = this.leftChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightChild.executeGeneric(frameValue);
            return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
        }

        double rightValue_;
        try {
            rightValue_ = this.rightChild.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
        }

        assert (state & 0b1000) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Checks only the three double-producing cases. Any other pair, including ones whose bits are
     * already set, goes to executeAndSpecialize, which computes it without adding a new bit if the
     * bit is present.
     */
    private double executeFloatGeneric10(int state, VirtualFrame frameValue) throws UnexpectedResultException {
        Object leftValue_ = this.leftChild.executeGeneric(frameValue);
        Object rightValue_ = this.rightChild.executeGeneric(frameValue);
        // For state 0 this block is skipped and the first call specializes.
        if ((state & 0b1110) != 0 /* is-active LongDouble || DoubleLong || DoubleDouble */) {
            if ((state & 0b10) != 0 /* is-active LongDouble */ && (leftValue_ instanceof Long)) {
                long leftValue__ = (long)leftValue_;
                if ((rightValue_ instanceof Double)) {
                    double rightValue__ = (double)rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b1100) != 0 /* is-active DoubleLong || DoubleDouble */ && (leftValue_ instanceof Double)) {
                double leftValue__ = (double)leftValue_;
                if ((state & 0b100) != 0 /* is-active DoubleLong */ && (rightValue_ instanceof Long)) {
                    long rightValue__ = (long)rightValue_;
                    return eval(leftValue__, rightValue__);
                } else if ((state & 0b1000) != 0 /* is-active DoubleDouble */ && (rightValue_ instanceof Double)) {
                    double rightValue__ = (double)rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
        }
        // The respecialized result may not be a Double; expectDouble decides whether it is
        // returned or reported.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, rightValue_));
    }

    /**
     * Entry for callers that want a long. Only LongLong has a typed path here, so both children
     * are read as longs unless Generic is active.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
        int state = this.state;
        int result = state;
        // With Generic active the operands may be of any class, so the generic path is used and
        // then narrowed.
        if ((result & 0x100) != 0 /* is-active Generic */) {
            return VmTypesGen.expectLong(executeGeneric(frameValue));
        } else {
            long leftValue_;
            try {
                leftValue_ = this.leftChild.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                Object rightValue = this.rightChild.executeGeneric(frameValue);
                return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightValue));
            }

            long rightValue_;
            try {
                rightValue_ = this.rightChild.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, ex.getResult()));
            }

            // Both operands are longs but the LongLong bit may still be clear, for example in
            // state 0 or 0x2. In that case execution drops to specialization, which sets 0x1.
            if ((state & 0b1) != 0 /* is-active LongLong */) {
                return eval(leftValue_, rightValue_);
            }
            // State is about to change, so compiled code relying on it is invalidated first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, rightValue_));
        }
    }

    /**
     * Slow path, always reached after invalidation. It tests the operand classes in a fixed order
     * (Long, Double, VmDuration, VmDataSize on the left, then Long or Double on the right), ORs in
     * the first matching bit, and computes the result. The first pair that matches wins; other
     * bits stay as they were.
     */
    private Object executeAndSpecialize(Object leftValue, Object rightValue) {
        int state = this.state;
        if ((leftValue instanceof Long)) {
            long leftValue_ = (long) leftValue;
            if ((rightValue instanceof Long)) {
                long rightValue_ = (long) rightValue;
                // Updates the field and the local together, so state written earlier in this call
                // is preserved. Bits are only added.
                this.state = state = state | 0b1 /* add-active LongLong */;
                return eval(leftValue_, rightValue_);
            } else if ((rightValue instanceof Double)) {
                double rightValue_ = (double) rightValue;
                this.state = state = state | 0b10 /* add-active LongDouble */;
                return eval(leftValue_, rightValue_);
            }
        }
        if ((leftValue instanceof Double)) {
            double leftValue_ = (double) leftValue;
            if ((rightValue instanceof Long)) {
                long rightValue_ = (long) rightValue;
                this.state = state = state | 0b100 /* add-active DoubleLong */;
                return eval(leftValue_, rightValue_);
            } else if ((rightValue instanceof Double)) {
                double rightValue_ = (double) rightValue;
                this.state = state = state | 0b1000 /* add-active DoubleDouble */;
                return eval(leftValue_, rightValue_);
            }
        }
        if ((leftValue instanceof VmDuration)) {
            VmDuration leftValue_ = (VmDuration) leftValue;
            if ((rightValue instanceof Long)) {
                long rightValue_ = (long) rightValue;
                this.state = state = state | 0b10000 /* add-active DurationLong */;
                return eval(leftValue_, rightValue_);
            } else if ((rightValue instanceof Double)) {
                double rightValue_ = (double) rightValue;
                this.state = state = state | 0b100000 /* add-active DurationDouble */;
                return eval(leftValue_, rightValue_);
            }
        }
        if ((leftValue instanceof VmDataSize)) {
            VmDataSize leftValue_ = (VmDataSize) leftValue;
            if ((rightValue instanceof Long)) {
                long rightValue_ = (long) rightValue;
                this.state = state = state | 0b1000000 /* add-active DataSizeLong */;
                return eval(leftValue_, rightValue_);
            } else if ((rightValue instanceof Double)) {
                double rightValue_ = (double) rightValue;
                this.state = state = state | 0b10000000 /* add-active DataSizeDouble */;
                return eval(leftValue_, rightValue_);
            }
        }
        // No typed case matched, for example a Long left with a VmDuration right. Generic is
        // enabled and the pair goes to fallback.
        this.state = state = state | 0b100000000 /* add-active Generic */;
        return fallback(leftValue, rightValue);
    }

    /**
     * The only way to build this node from outside, since the constructor is private; the result
     * is always a new instance and never null.
     */
    @NeverDefault
    public static RemainderNode create(SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
        return new RemainderNodeGen(sourceSection, leftNode, rightNode);
    }

}
