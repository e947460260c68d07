/*
 * Calls a one-argument VmFunction, either with values handed to execute or by evaluating
 * functionNode and argumentNode in executeGeneric. Both entry points share one cache keyed by
 * RootCallTarget. While bit 0b1 of state is set, up to three EvalDirectData entries each hold a
 * DirectCallNode for one call target; once bit 0b10 is set, a single IndirectCallNode serves every
 * target. A miss drops to the interpreter. There executeAndSpecialize adds a direct entry,
 * switches to the indirect path on a fourth distinct target, or rejects a value that is not a
 * VmFunction.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(ApplyVmFunction1Node.class)
public final class ApplyVmFunction1NodeGen extends ApplyVmFunction1Node {

    /**
     * Field handle for the volatile read and compare-and-set of evalDirectCache, so concurrent
     * specializations of one node do not overwrite each other's list heads.
     */
    static final InlineSupport.ReferenceField<EvalDirectData> EVAL_DIRECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalDirectCache", EvalDirectData.class);

    /**
     * Evaluated by executeGeneric on every call, function before argument; both are also named in
     * the exception for a value that is not a VmFunction.
     */
    @Child private ExpressionNode functionNode;
    @Child private ExpressionNode argumentNode;
    /**
     * Bit 0b1 marks the direct list active, bit 0b10 the indirect call, and 0 means unspecialized.
     * Compiled code folds it as a constant, so each change follows
     * transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private int state;

    /**
     * Head of the direct-call list, newest first; cleared to null when the indirect path is
     * chosen.
     */
    @Child
    @InlineSupport.UnsafeAccessedField
    private EvalDirectData evalDirectCache;
    /**
     * Null until the fallback path installs it.
     */
    @Child private IndirectCallNode evalCallNode;

    private ApplyVmFunction1NodeGen(ExpressionNode functionNode, ExpressionNode argumentNode) {
        this.functionNode = functionNode;
        this.argumentNode = argumentNode;
    }

    @Override
    @ExplodeLoop
    public Object execute(VmFunction function, Object argument) {
        int state = this.state;
        if (state != 0) {
            if ((state & 0b1) != 0) /* is-active evalDirect(VmFunction, Object, RootCallTarget, DirectCallNode) */ {
                // At most three entries exist, so the exploded loop becomes a fixed chain of
                // call-target identity checks.
                for (EvalDirectData cursor_ = evalDirectCache; cursor_ != null; cursor_ = cursor_.next) {
                    if (function.getCallTarget() == cursor_.cachedCallTarget) {
                        return this.evalDirect(function, argument, cursor_.cachedCallTarget, cursor_.callNode);
                    }
                }
            }
            if ((state & 0b10) != 0) /* is-active eval(VmFunction, Object, IndirectCallNode) */ {
                IndirectCallNode evalCallNode_ = this.evalCallNode;
                if (evalCallNode_ != null) {
                    return this.eval(function, argument, evalCallNode_);
                }
            }
        }
        // The parameter is already typed VmFunction, so the instanceof check in
        // executeAndSpecialize always passes here and this entry point cannot reach the exception.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(function, argument);
    }

    @Override
    @ExplodeLoop
    public Object executeGeneric(VirtualFrame frameValue) {
        int state = this.state;
        // Both children run before any check, so the argument is evaluated even when the function
        // value is not a VmFunction.
        Object function_ = this.functionNode.executeGeneric(frameValue);
        Object argument_ = this.argumentNode.executeGeneric(frameValue);
        // A non-function value skips both fast paths and ends in executeAndSpecialize, which
        // throws.
        if (state != 0 && function_ instanceof VmFunction) {
            VmFunction function = (VmFunction) function_;
            if ((state & 0b1) != 0) /* is-active evalDirect(VmFunction, Object, RootCallTarget, DirectCallNode) */ {
                for (EvalDirectData cursor_ = evalDirectCache; cursor_ != null; cursor_ = cursor_.next) {
                    if (function.getCallTarget() == cursor_.cachedCallTarget) {
                        return this.evalDirect(function, argument_, cursor_.cachedCallTarget, cursor_.callNode);
                    }
                }
            }
            if ((state & 0b10) != 0) /* is-active eval(VmFunction, Object, IndirectCallNode) */ {
                IndirectCallNode evalCallNode_ = this.evalCallNode;
                if (evalCallNode_ != null) {
                    return this.eval(function, argument_, evalCallNode_);
                }
            }
        }
        // Compiled code is discarded before state changes; this also happens on each non-function
        // value, just before the exception is thrown.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(function_, argument_);
    }

    private Object executeAndSpecialize(Object function, Object argument) {
        int state = this.state;
        if (function instanceof VmFunction) {
            VmFunction function_ = (VmFunction) function;
            if ((state & 0b10) == 0 /* is-not-active eval(VmFunction, Object, IndirectCallNode) */) {
                while (true) {
                    EvalDirectData original = EVAL_DIRECT_CACHE_UPDATER.getVolatile(this);
                    EvalDirectData cursor = original;
                    // Counts entries passed; with no match it ends equal to the list length.
                    int limit = 0;
                    // find existing
                    while (cursor != null && (function_.getCallTarget() != cursor.cachedCallTarget)) {
                        limit++;
                        cursor = cursor.next;
                    }
                    if (cursor == null) {
                        RootCallTarget cachedCallTarget = function_.getCallTarget();
                        boolean guard = true;
                        guard = guard && (function_.getCallTarget() == cachedCallTarget);
                        // check limit
                        guard = guard && limit < 3;
                        if (guard) {
                            // The entry's next is the current head, so it is prepended; insert
                            // adopts it as a child of this node.
                            cursor = this.insert(new EvalDirectData(original));
                            cursor.cachedCallTarget = cachedCallTarget;
                            cursor.callNode = cursor.insert(DirectCallNode.create(cachedCallTarget));
                            // cache was changed concurrently; retry
                            if (!EVAL_DIRECT_CACHE_UPDATER.compareAndSet(this, original, cursor)) {
                                continue;
                            }
                            // update active
                            state |= 0b1;
                            this.state = state;
                        }
                    }
                    // Null only when the limit blocked a new entry; otherwise it is the match or
                    // the new entry.
                    if (cursor != null) {
                        return this.evalDirect(function_, argument, cursor.cachedCallTarget, cursor.callNode);
                    }
                    break;
                }
            }
            // Reached on the limit or when the indirect path is already active; every later target
            // shares one IndirectCallNode.
            IndirectCallNode evalCallNode_ = this.insert(IndirectCallNode.create());
            // Orders the stores that build the indirect call node before it is published through
            // the field.
            VarHandle.storeStoreFence();

            this.evalCallNode = evalCallNode_;
            // Releases the DirectCallNodes, and bit 0b1 is cleared below so state agrees with the
            // null head.
            this.evalDirectCache = null;
            // update active
            state &= 0xfffffffe /* remove-active evalDirect(VmFunction, Object, RootCallTarget, DirectCallNode) */;
            // update active
            state |= 0b10 /* add-active eval(VmFunction, Object, IndirectCallNode) */;
            this.state = state;

            return eval(function_, argument, this.evalCallNode);
        }
        // Only a value that is not a VmFunction gets here; the exception carries both child nodes
        // and both values.
        throw new UnsupportedSpecializationException(this, new Node[] {this.functionNode, this.argumentNode}, function, argument);
    }

    /**
     * Stores the two children as given and starts at state 0, so the first call through either
     * entry point specializes.
     */
    @NeverDefault
    public static ApplyVmFunction1Node create(ExpressionNode functionNode, ExpressionNode argumentNode) {
        return new ApplyVmFunction1NodeGen(functionNode, argumentNode);
    }

    /**
     * One cache entry: a call target and its DirectCallNode, linked to older entries through next;
     * DenyReplace keeps node replacement from swapping it out.
     */
    @DenyReplace
    @GeneratedBy(ApplyVmFunction1Node.class)
    private static final class EvalDirectData extends Node implements DSLSupport.SpecializationDataNode {

        @Child EvalDirectData next;
        @CompilerDirectives.CompilationFinal RootCallTarget cachedCallTarget;
        @Child DirectCallNode callNode;

        EvalDirectData(EvalDirectData next) {
            this.next = next;
        }
    }
}
