/*
 * Evaluates an inequality test on two child expressions and picks its comparison path from the
 * runtime types it has seen so far. Each type pair it handles has one bit in specializationState:
 * String pairs, four long/double mixes, boolean pairs, a per-class cache for pairs of the same
 * VmValue class, and a generic case for incompatible types. The two execute entry points check
 * whether exactly one primitive bit is set and, if so, take a narrow typed path. Otherwise they
 * use a boxed path that tests every active bit. Any value that fits no active case goes to
 * executeAndSpecialize, which adds a bit, may add a cache entry, and computes the result.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.MethodHandles;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmValue;

@GeneratedBy(NotEqualNode.class)
public final class NotEqualNodeGen extends NotEqualNode {

    /**
     * Field handle that lets executeAndSpecialize read eval6Cache with volatile semantics and swap
     * its head with compare-and-set, so concurrent specializations do not lose each other's
     * entries.
     */
    static final InlineSupport.ReferenceField<NotEqualNodeGen.ClassCacheData> EVAL6_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "eval6Cache", NotEqualNodeGen.ClassCacheData.class);

    @Node.Child private ExpressionNode leftNode;
    @Node.Child private ExpressionNode rightNode;
    /**
     * Bit layout, low to high: String, Long/Long, Long/Double, Double/Long, Double/Double,
     * Boolean, Cached, Generic. Bits are only ever ORed in, never cleared, so the set of accepted
     * cases only grows.
     */
    @CompilerDirectives.CompilationFinal private int specializationState;
    /**
     * Head of a singly linked list of cached VmValue classes, newest first, because each new entry
     * points at the previous head.
     */
    @CompilerDirectives.CompilationFinal
    @InlineSupport.UnsafeAccessedField
    private ClassCacheData eval6Cache;

    /**
     * Private; nodes are built through create, which passes the source section to the parent and
     * keeps both operands as adopted children.
     */
    private NotEqualNodeGen(SourceSection sourceSection, ExpressionNode leftNode,
            ExpressionNode rightNode) {
        super(sourceSection);
        this.leftNode = leftNode;
        this.rightNode = rightNode;
    }

    /**
     * Picks a path from one read of the state. For example, with state 0b0000_0010 the mask
     * 0b1111_1101 gives zero, so only Long/Long is active. With 0b0000_0110 every "only-active"
     * test fails and the boxed generic path runs.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        int state = specializationState;
        // The extra state != 0 test stops an unspecialized node, whose masked value is also zero,
        // from taking a typed path before any bit is set.
        if (((state & 0b1111_1101)) == 0 /* only-active Long(long,long) */ && state != 0) {
            return executeGenericLongLong(state, frameValue);
        }
        if (((state & 0b1111_1011)) == 0 /* only-active Long(long,double) */ && state != 0) {
            return executeGenericLongDouble(state, frameValue);
        }
        if (((state & 0b1111_0111)) == 0 /* only-active Double(double,long) */ && state != 0) {
            return executeGenericDoubleLong(state, frameValue);
        }
        if (((state & 0b1110_1111)) == 0 /* only-active Double(double,double) */ && state != 0) {
            return executeGenericDoubleDouble(state, frameValue);
        }
        if (((state & 0b1101_1111)) == 0 /* only-active Boolean(boolean,boolean) */ && state != 0) {
            return executeGenericBooleanBoolean(state, frameValue);
        }
        // Reached when the state is zero, several bits are set, or only String, Cached or Generic
        // is active.
        return executeGenericGeneric(state, frameValue);
    }

    /**
     * Reads both operands as primitives with executeInt, so no boxing happens while the operands
     * keep producing longs. If either operand yields another type, UnexpectedResultException
     * carries the real value and the node re-specializes.
     */
    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = this.leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            // Invalidates compiled code before the state changes, so machine code built for the
            // old state is not reused.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The right operand is still evaluated, generically, so both operands run exactly once
            // and in order, even on this slow path.
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        long rightValue_;
        try {
            rightValue_ = this.rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The left value is already known here and is passed boxed, together with the
            // unexpected right value.
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        // Holds because the dispatch in executeGeneric only routes here when the Long/Long bit is
        // the sole bit set.
        assert ((state & 0b0000_0010)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Same scheme as executeGenericLongLong, but the right operand is read as a double with
     * executeFloat.
     */
    private Object executeGenericLongDouble(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = this.leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        double rightValue_;
        try {
            rightValue_ = this.rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0000_0100)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Same scheme, with a double left operand and a long right operand.
     */
    private Object executeGenericDoubleLong(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = this.leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        long rightValue_;
        try {
            rightValue_ = this.rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0000_1000)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Same scheme, with both operands read as doubles.
     */
    private Object executeGenericDoubleDouble(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = this.leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        double rightValue_;
        try {
            rightValue_ = this.rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0001_0000)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Same scheme, with both operands read through executeBoolean.
     */
    private Object executeGenericBooleanBoolean(int state, VirtualFrame frameValue) {
        boolean leftValue_;
        try {
            leftValue_ = this.leftNode.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        boolean rightValue_;
        try {
            rightValue_ = this.rightNode.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0010_0000)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * ExplodeLoop unrolls the cache walk below in compiled code. That works because the list and
     * its fields are compilation-final.
     */
    @ExplodeLoop
    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
        Object leftValue_ = this.leftNode.executeGeneric(frameValue);
        Object rightValue_ = this.rightNode.executeGeneric(frameValue);
        // A zero state means nothing has been seen yet, so every check is skipped and the call
        // goes straight to specialization.
        if (state != 0 /* is-active */) {
            if ((state & 0b0000_0001) != 0 /* is-active String(String,String) */ && leftValue_ instanceof String) {
                String leftValue__ = (String) leftValue_;
                if (rightValue_ instanceof String) {
                    String rightValue__ = (String) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            // One instanceof Long test on the left serves both long-left cases. The right operand
            // then chooses between them, and a right value of another type falls through to later
            // checks.
            if ((state & 0b0000_0110) != 0 /* is-active Long(long,long) || Long(long,double) */ && leftValue_ instanceof Long) {
                long leftValue__ = (long) leftValue_;
                if ((state & 0b0000_0010) != 0 /* is-active Long(long,long) */ && rightValue_ instanceof Long) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                }               if ((state & 0b0000_0100) != 0 /* is-active Long(long,double) */ && rightValue_ instanceof Double) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b0001_1000) != 0 /* is-active Double(double,long) || Double(double,double) */ && leftValue_ instanceof Double) {
                double leftValue__ = (double) leftValue_;
                if ((state & 0b0000_1000) != 0 /* is-active Double(double,long) */ && rightValue_ instanceof Long) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                }               if ((state & 0b0001_0000) != 0 /* is-active Double(double,double) */ && rightValue_ instanceof Double) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b0010_0000) != 0 /* is-active Boolean(boolean,boolean) */ && leftValue_ instanceof Boolean) {
                boolean leftValue__ = (boolean) leftValue_;
                if (rightValue_ instanceof Boolean) {
                    boolean rightValue__ = (boolean) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            // Tested last, after every primitive and String case has had its chance.
            if ((state & 0b1100_0000) != 0 /* is-active Cached(VmValue,VmValue) || Generic(Object,Object) */) {
                if ((state & 0b0100_0000) != 0 /* is-active Cached(VmValue,VmValue) */) {
                    ClassCacheData s6_cache__ = this.eval6Cache;
                    while (s6_cache__ != null) {
                        // An entry matches only when both operands have exactly the stored class.
                        // Subclasses and mixed pairs do not match.
                        if ((leftValue_.getClass() == s6_cache__.leftJavaClass_) && (rightValue_.getClass() == s6_cache__.leftJavaClass_))
                        {
                            // The matched class is passed along so the three-argument eval works
                            // with a known VmValue class.
                            return eval(leftValue_, rightValue_, s6_cache__.leftJavaClass_);
                        }
                        s6_cache__ = s6_cache__.next_;
                    }
                }
                // The generic case applies only when isIncompatibleTypes accepts the pair.
                // Otherwise the values fall through to specialization, even with this bit set.
                if ((state & 0b1000_0000) != 0 /* is-active Generic(Object,Object) */ && NotEqualNode.isIncompatibleTypes(leftValue_, rightValue_)) {
                    return eval(leftValue_, rightValue_);
                }
            }
        }
        // No active case fits these values, so compiled code is dropped and the node specializes
        // anew.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(leftValue_, rightValue_);
    }

    /**
     * Same dispatch as executeGeneric, but it returns a primitive boolean so callers that need a
     * condition avoid boxing.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
        int state = specializationState;
        if (((state & 0b1111_1101)) == 0 /* only-active Long(long,long) */ && state != 0) {
            return executeBooleanLongLong(state, frameValue);
        }
        if (((state & 0b1111_1011)) == 0 /* only-active Long(long,double) */ && state != 0) {
            return executeBooleanLongDouble(state, frameValue);
        }
        if (((state & 0b1111_0111)) == 0 /* only-active Double(double,long) */ && state != 0) {
            return executeBooleanDoubleLong(state, frameValue);
        }
        if (((state & 0b1110_1111)) == 0 /* only-active Double(double,double) */ && state != 0) {
            return executeBooleanDoubleDouble(state, frameValue);
        }
        if (((state & 0b1101_1111)) == 0 /* only-active Boolean(boolean,boolean) */ && state != 0) {
            return executeBooleanBooleanBoolean(state, frameValue);
        }
        return executeBooleanGeneric(state, frameValue);
    }

    /**
     * Boolean-returning twin of executeGenericLongLong; it handles unexpected results the same
     * way.
     */
    private boolean executeBooleanLongLong(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = this.leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        long rightValue_;
        try {
            rightValue_ = this.rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0000_0010)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning twin of executeGenericLongDouble.
     */
    private boolean executeBooleanLongDouble(int state, VirtualFrame frameValue) {
        long leftValue_;
        try {
            leftValue_ = this.leftNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        double rightValue_;
        try {
            rightValue_ = this.rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0000_0100)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning twin of executeGenericDoubleLong.
     */
    private boolean executeBooleanDoubleLong(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = this.leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        long rightValue_;
        try {
            rightValue_ = this.rightNode.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0000_1000)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning twin of executeGenericDoubleDouble.
     */
    private boolean executeBooleanDoubleDouble(int state, VirtualFrame frameValue) {
        double leftValue_;
        try {
            leftValue_ = this.leftNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        double rightValue_;
        try {
            rightValue_ = this.rightNode.executeFloat(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0001_0000)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning twin of executeGenericBooleanBoolean.
     */
    private boolean executeBooleanBooleanBoolean(int state, VirtualFrame frameValue) {
        boolean leftValue_;
        try {
            leftValue_ = this.leftNode.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            Object rightValue = this.rightNode.executeGeneric(frameValue);
            return this.executeAndSpecialize(ex.getResult(), rightValue);
        }
        boolean rightValue_;
        try {
            rightValue_ = this.rightNode.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(leftValue_, ex.getResult());
        }
        assert ((state & 0b0010_0000)) != 0;
        return eval(leftValue_, rightValue_);
    }

    /**
     * Boolean-returning twin of executeGenericGeneric. It checks the active bits in the same order
     * and ends in specialization when nothing matches.
     */
    @ExplodeLoop
    private boolean executeBooleanGeneric(int state, VirtualFrame frameValue) {
        Object leftValue_ = this.leftNode.executeGeneric(frameValue);
        Object rightValue_ = this.rightNode.executeGeneric(frameValue);
        if (state != 0 /* is-active */) {
            if ((state & 0b0000_0001) != 0 /* is-active String(String,String) */ && leftValue_ instanceof String) {
                String leftValue__ = (String) leftValue_;
                if (rightValue_ instanceof String) {
                    String rightValue__ = (String) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b0000_0110) != 0 /* is-active Long(long,long) || Long(long,double) */ && leftValue_ instanceof Long) {
                long leftValue__ = (long) leftValue_;
                if ((state & 0b0000_0010) != 0 /* is-active Long(long,long) */ && rightValue_ instanceof Long) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                }               if ((state & 0b0000_0100) != 0 /* is-active Long(long,double) */ && rightValue_ instanceof Double) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b0001_1000) != 0 /* is-active Double(double,long) || Double(double,double) */ && leftValue_ instanceof Double) {
                double leftValue__ = (double) leftValue_;
                if ((state & 0b0000_1000) != 0 /* is-active Double(double,long) */ && rightValue_ instanceof Long) {
                    long rightValue__ = (long) rightValue_;
                    return eval(leftValue__, rightValue__);
                }               if ((state & 0b0001_0000) != 0 /* is-active Double(double,double) */ && rightValue_ instanceof Double) {
                    double rightValue__ = (double) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b0010_0000) != 0 /* is-active Boolean(boolean,boolean) */ && leftValue_ instanceof Boolean) {
                boolean leftValue__ = (boolean) leftValue_;
                if (rightValue_ instanceof Boolean) {
                    boolean rightValue__ = (boolean) rightValue_;
                    return eval(leftValue__, rightValue__);
                }
            }
            if ((state & 0b1100_0000) != 0 /* is-active Cached(VmValue,VmValue) || Generic(Object,Object) */) {
                if ((state & 0b0100_0000) != 0 /* is-active Cached(VmValue,VmValue) */) {
                    ClassCacheData s6_cache__ = this.eval6Cache;
                    while (s6_cache__ != null) {
                        if ((leftValue_.getClass() == s6_cache__.leftJavaClass_) && (rightValue_.getClass() == s6_cache__.leftJavaClass_))
                        {
                            return eval(leftValue_, rightValue_, s6_cache__.leftJavaClass_);
                        }
                        s6_cache__ = s6_cache__.next_;
                    }
                }
                if ((state & 0b1000_0000) != 0 /* is-active Generic(Object,Object) */ && NotEqualNode.isIncompatibleTypes(leftValue_, rightValue_)) {
                    return eval(leftValue_, rightValue_);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(leftValue_, rightValue_);
    }

    /**
     * Slow path. It tries the cases in a fixed order: String, long pairs, double pairs, Boolean,
     * the class cache, then Generic. It sets the bit of the first case that fits and evaluates
     * with it. For example, a Long left and a Double right add 0b0000_0100 and call eval(long,
     * double). Because of this order, a pair that fits a primitive case never reaches the cache or
     * the generic case.
     */
    private boolean executeAndSpecialize(Object leftValue, Object rightValue) {
        int state = specializationState;
        if (leftValue instanceof String) {
            String leftValue_ = (String) leftValue;
            if (rightValue instanceof String) {
                String rightValue_ = (String) rightValue;
                // The new bit is stored before eval runs, so later executions already take the
                // widened path.
                state |= 0b0000_0001 /* add-active String(String,String) */;
                this.specializationState = state;
                return eval(leftValue_, rightValue_);
            }
        }
        if (leftValue instanceof Long) {
            long leftValue_ = (long) leftValue;
            if (rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                state |= 0b0000_0010 /* add-active Long(long,long) */;
                this.specializationState = state;
                return eval(leftValue_, rightValue_);
            }            if (rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                state |= 0b0000_0100 /* add-active Long(long,double) */;
                this.specializationState = state;
                return eval(leftValue_, rightValue_);
            }
        }
        if (leftValue instanceof Double) {
            double leftValue_ = (double) leftValue;
            if (rightValue instanceof Long) {
                long rightValue_ = (long) rightValue;
                state |= 0b0000_1000 /* add-active Double(double,long) */;
                this.specializationState = state;
                return eval(leftValue_, rightValue_);
            }            if (rightValue instanceof Double) {
                double rightValue_ = (double) rightValue;
                state |= 0b0001_0000 /* add-active Double(double,double) */;
                this.specializationState = state;
                return eval(leftValue_, rightValue_);
            }
        }
        if (leftValue instanceof Boolean) {
            boolean leftValue_ = (boolean) leftValue;
            if (rightValue instanceof Boolean) {
                boolean rightValue_ = (boolean) rightValue;
                state |= 0b0010_0000 /* add-active Boolean(boolean,boolean) */;
                this.specializationState = state;
                return eval(leftValue_, rightValue_);
            }
        }
        ClassCacheData s6_cache__;
        // look up the class cache; add an entry via compare-and-set, retrying if another thread changed the list
        while (true) {
            int s6_cache_size__ = 0;
            // Volatile read, so entries published by another thread's compare-and-set are seen.
            s6_cache__ = EVAL6_CACHE_UPDATER.getVolatile(this);
            ClassCacheData s6_cache_prev__ = s6_cache__;
            // Walks the whole list. If no entry matches, s6_cache_size__ ends as the list length,
            // which the limit check below uses.
            while (s6_cache__ != null && !((leftValue.getClass() == s6_cache__.leftJavaClass_) && (rightValue.getClass() == s6_cache__.leftJavaClass_))) {
                s6_cache__ = s6_cache__.next_;
                s6_cache_size__++;
            }
            // Found an existing entry for this class, so no new entry or state bit is needed.
            if (s6_cache__ != null) {
                break;
            }
            Class<? extends VmValue> leftJavaClass__ = NotEqualNode.getVmValueJavaClassOrNull(leftValue);
            // Caching is refused when getVmValueJavaClassOrNull does not return the exact class of
            // both operands, or when the list already holds 99 entries. In both cases control
            // moves on to the generic check.
            if (leftValue.getClass() != leftJavaClass__ || rightValue.getClass() != leftJavaClass__ || s6_cache_size__ >= 99) {
                break;
            }
            // The new entry points at the head read above, so a successful swap prepends it and
            // keeps every older entry.
            s6_cache__ = new ClassCacheData(s6_cache_prev__);
            s6_cache__.leftJavaClass_ = leftJavaClass__;
            // Fails if another thread changed the head since it was read. The outer loop then
            // reads the list again, which may now contain a matching entry.
            if (EVAL6_CACHE_UPDATER.compareAndSet(this, s6_cache_prev__, s6_cache__)) {
                state |= 0b0100_0000 /* add-active Cached(VmValue,VmValue) */;
                this.specializationState = state;
                break;
            }
        }
        // Non-null only after a match or a successful insert, because each other exit from the
        // loop leaves it null.
        if (s6_cache__ != null) {
            return eval(leftValue, rightValue, s6_cache__.leftJavaClass_);
        }
        // Last resort. The pair is accepted only if isIncompatibleTypes reports it as
        // incompatible.
        if (NotEqualNode.isIncompatibleTypes(leftValue, rightValue)) {
            state |= 0b1000_0000 /* add-active Generic(Object,Object) */;
            this.specializationState = state;
            return eval(leftValue, rightValue);
        }
        // No case accepts these values. The exception carries both operand nodes and both values.
        throw new UnsupportedSpecializationException(this, new Node[] {this.leftNode, this.rightNode}, leftValue, rightValue);
    }

    /**
     * Public way to build the node. NeverDefault marks that the result is never a default value,
     * so callers may cache it.
     */
    @NeverDefault
    public static NotEqualNode create(SourceSection sourceSection, ExpressionNode leftNode,
            ExpressionNode rightNode) {
        return new NotEqualNodeGen(sourceSection, leftNode, rightNode);
    }

    /**
     * One link in the class cache. The link is fixed at construction and the class is filled in
     * right after, before the entry is published by compare-and-set.
     */
    @GeneratedBy(NotEqualNode.class)
    @DenyReplace
    private static final class ClassCacheData implements DSLSupport.SpecializationDataNode {

        /**
         * Older entry, or null at the end of the list. It never changes after construction.
         */
        @CompilerDirectives.CompilationFinal final ClassCacheData next_;
        /**
         * VmValue class that both operands must have exactly for this entry to match.
         */
        @CompilerDirectives.CompilationFinal Class<? extends VmValue> leftJavaClass_;

        ClassCacheData(ClassCacheData next_) {
            this.next_ = next_;
        }

    }

}
