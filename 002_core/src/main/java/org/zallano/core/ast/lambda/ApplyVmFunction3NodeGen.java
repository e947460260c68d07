/*
 * Calls a three-argument VmFunction, passing argument0 to argument2 unchanged to the active call
 * path. Dispatch compares the function's RootCallTarget by identity. Bit 0b1 of state enables a
 * list of at most three EvalDirectData entries, each with a DirectCallNode for one target, and bit
 * 0b10 enables a single IndirectCallNode for any target. Misses leave compiled code;
 * executeAndSpecialize then prepends an entry with a compare-and-set, or on a fourth distinct
 * target installs the indirect path and discards the list for good.
 */
package org.zallano.core.ast.lambda;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

import org.zallano.core.runtime.VmFunction;

@GeneratedBy(ApplyVmFunction3Node.class)
public final class ApplyVmFunction3NodeGen extends ApplyVmFunction3Node {

    /**
     * Field handle that gives evalDirectCache volatile reads and compare-and-set, so concurrent
     * inserts do not overwrite each other.
     */
    static final InlineSupport.ReferenceField<EvalDirectData> EVAL_DIRECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalDirectCache", EvalDirectData.class);

    /**
     * Bit 0b1 enables the direct list, bit 0b10 the indirect call, and 0 means unspecialized. It
     * is folded as a constant in compiled code, so it changes only after invalidation.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    /**
     * Head of the list, newest first; null before the first entry and after the indirect switch.
     */
    @Child
    @InlineSupport.UnsafeAccessedField
    private EvalDirectData evalDirectCache;
    /**
     * Null until the fallback path creates it.
     */
    @Child private IndirectCallNode evalCallNode;

    private ApplyVmFunction3NodeGen() {
    }

    @Override
    @ExplodeLoop
    public Object execute(VmFunction function, Object argument0, Object argument1, Object argument2) {
        int state = this.state;
        if (state != 0) {
            if ((state & 0b1) != 0) /* is-active evalDirect(VmFunction, Object, Object, Object, RootCallTarget, DirectCallNode) */ {
                // Never more than three entries, so the exploded loop is a short fixed chain of
                // identity checks.
                for (EvalDirectData cursor_ = evalDirectCache; cursor_ != null; cursor_ = cursor_.next) {
                    if (function.getCallTarget() == cursor_.cachedCallTarget) {
                        return this.evalDirect(function, argument0, argument1, argument2, cursor_.cachedCallTarget, cursor_.callNode);
                    }
                }
            }
            if ((state & 0b10) != 0) /* is-active eval(VmFunction, Object, Object, Object, IndirectCallNode) */ {
                IndirectCallNode evalCallNode_ = this.evalCallNode;
                if (evalCallNode_ != null) {
                    return this.eval(function, argument0, argument1, argument2, evalCallNode_);
                }
            }
        }
        // Reached on the first call at state 0 and for any target the active paths miss; compiled
        // code is discarded before state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(function, argument0, argument1, argument2);
    }

    private Object executeAndSpecialize(VmFunction function, Object argument0, Object argument1, Object argument2) {
        int state = this.state;
        if ((state & 0b10) == 0 /* is-not-active eval(VmFunction, Object, Object, Object, IndirectCallNode) */) {
            while (true) {
                EvalDirectData original = EVAL_DIRECT_CACHE_UPDATER.getVolatile(this);
                EvalDirectData cursor = original;
                // Counts entries passed; with no match it ends at the list length.
                int limit = 0;
                // find existing
                while (cursor != null && (function.getCallTarget() != cursor.cachedCallTarget)) {
                    limit++;
                    cursor = cursor.next;
                }
                if (cursor == null) {
                    RootCallTarget cachedCallTarget = function.getCallTarget();
                    boolean guard = true;
                    guard = guard && (function.getCallTarget() == cachedCallTarget);
                    // check limit
                    guard = guard && limit < 3;
                    if (guard) {
                        // The entry's next is the head read above, so it is prepended; insert
                        // adopts it into this node.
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
                // Null only when the limit blocked a new entry.
                if (cursor != null) {
                    return this.evalDirect(function, argument0, argument1, argument2, cursor.cachedCallTarget, cursor.callNode);
                }
                break;
            }
        }
        // Every later target goes through this one IndirectCallNode.
        IndirectCallNode evalCallNode_ = this.insert(IndirectCallNode.create());
        // Orders the stores that build the indirect call node before it becomes reachable through
        // evalCallNode.
        VarHandle.storeStoreFence();

        this.evalCallNode = evalCallNode_;
        // Releases the direct list and its DirectCallNodes; bit 0b1 is cleared below to match.
        this.evalDirectCache = null;
        // update active
        state &= 0xfffffffe /* remove-active evalDirect(VmFunction, Object, Object, Object, RootCallTarget, DirectCallNode) */;
        // update active
        state |= 0b10 /* add-active eval(VmFunction, Object, Object, Object, IndirectCallNode) */;
        this.state = state;

        return eval(function, argument0, argument1, argument2, this.evalCallNode);
    }

    /**
     * Starts at state 0, so the first execute always specializes.
     */
    @NeverDefault
    public static ApplyVmFunction3Node create() {
        return new ApplyVmFunction3NodeGen();
    }

    /**
     * Cache entry pairing one call target with its DirectCallNode, linked to older entries via
     * next; DenyReplace keeps node replacement from swapping it out.
     */
    @DenyReplace
    @GeneratedBy(ApplyVmFunction3Node.class)
    private static final class EvalDirectData extends Node implements DSLSupport.SpecializationDataNode {

        @Child EvalDirectData next;
        @CompilerDirectives.CompilationFinal RootCallTarget cachedCallTarget;
        @Child DirectCallNode callNode;

        EvalDirectData(EvalDirectData next) {
            this.next = next;
        }
    }
}
