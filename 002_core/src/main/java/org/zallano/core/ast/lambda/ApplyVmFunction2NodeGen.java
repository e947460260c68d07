/*
 * Calls a two-argument VmFunction, passing argument0 and argument1 unchanged to whichever call
 * path is active. Dispatch is keyed on the function's RootCallTarget. Bit 0b1 of state enables a
 * list of at most three EvalDirectData entries, each binding one target to a DirectCallNode, and
 * bit 0b10 enables one IndirectCallNode for all targets. On a miss, execute leaves compiled code
 * and executeAndSpecialize either prepends an entry with a compare-and-set or, on the fourth
 * distinct target, replaces the list with the indirect path, which is then kept.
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

@GeneratedBy(ApplyVmFunction2Node.class)
public final class ApplyVmFunction2NodeGen extends ApplyVmFunction2Node {

    /**
     * Field handle that gives evalDirectCache volatile reads and compare-and-set, so a
     * concurrently added entry is not lost.
     */
    static final InlineSupport.ReferenceField<EvalDirectData> EVAL_DIRECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalDirectCache", EvalDirectData.class);

    /**
     * Bit 0b1 enables the direct list, bit 0b10 the indirect call, and 0 means unspecialized.
     * Compiled code folds it as a constant, so changes happen only after invalidation.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    /**
     * Newest entry first; null before the first direct entry and again after the switch to
     * indirect calls.
     */
    @Child
    @InlineSupport.UnsafeAccessedField
    private EvalDirectData evalDirectCache;
    /**
     * Null until the fallback path installs it.
     */
    @Child private IndirectCallNode evalCallNode;

    private ApplyVmFunction2NodeGen() {
    }

    @Override
    @ExplodeLoop
    public Object execute(VmFunction function, Object argument0, Object argument1) {
        int state = this.state;
        if (state != 0) {
            if ((state & 0b1) != 0) /* is-active evalDirect(VmFunction, Object, Object, RootCallTarget, DirectCallNode) */ {
                // Bounded at three entries, so the exploded loop unrolls into at most three
                // identity checks.
                for (EvalDirectData cursor_ = evalDirectCache; cursor_ != null; cursor_ = cursor_.next) {
                    if (function.getCallTarget() == cursor_.cachedCallTarget) {
                        return this.evalDirect(function, argument0, argument1, cursor_.cachedCallTarget, cursor_.callNode);
                    }
                }
            }
            if ((state & 0b10) != 0) /* is-active eval(VmFunction, Object, Object, IndirectCallNode) */ {
                IndirectCallNode evalCallNode_ = this.evalCallNode;
                if (evalCallNode_ != null) {
                    return this.eval(function, argument0, argument1, evalCallNode_);
                }
            }
        }
        // Covers the first call at state 0 and any uncovered target; compiled code is discarded
        // before state is changed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(function, argument0, argument1);
    }

    private Object executeAndSpecialize(VmFunction function, Object argument0, Object argument1) {
        int state = this.state;
        if ((state & 0b10) == 0 /* is-not-active eval(VmFunction, Object, Object, IndirectCallNode) */) {
            while (true) {
                EvalDirectData original = EVAL_DIRECT_CACHE_UPDATER.getVolatile(this);
                EvalDirectData cursor = original;
                // Counts entries passed; with no match it equals the list length.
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
                        // Prepends the entry in front of the head read above; insert adopts it
                        // into this node's tree.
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
                    return this.evalDirect(function, argument0, argument1, cursor.cachedCallTarget, cursor.callNode);
                }
                break;
            }
        }
        // From here on every target, cached or not, goes through one IndirectCallNode.
        IndirectCallNode evalCallNode_ = this.insert(IndirectCallNode.create());
        // Keeps construction of the indirect call node ordered before the field makes it reachable.
        VarHandle.storeStoreFence();

        this.evalCallNode = evalCallNode_;
        // Drops the direct list and its DirectCallNodes; bit 0b1 is cleared below to match.
        this.evalDirectCache = null;
        // update active
        state &= 0xfffffffe /* remove-active evalDirect(VmFunction, Object, Object, RootCallTarget, DirectCallNode) */;
        // update active
        state |= 0b10 /* add-active eval(VmFunction, Object, Object, IndirectCallNode) */;
        this.state = state;

        return eval(function, argument0, argument1, this.evalCallNode);
    }

    /**
     * Starts at state 0, so the first execute always specializes.
     */
    @NeverDefault
    public static ApplyVmFunction2Node create() {
        return new ApplyVmFunction2NodeGen();
    }

    /**
     * Cache entry pairing one call target with its DirectCallNode, chained to older entries
     * through next; DenyReplace keeps node replacement from swapping it out.
     */
    @DenyReplace
    @GeneratedBy(ApplyVmFunction2Node.class)
    private static final class EvalDirectData extends Node implements DSLSupport.SpecializationDataNode {

        @Child EvalDirectData next;
        @CompilerDirectives.CompilationFinal RootCallTarget cachedCallTarget;
        @Child DirectCallNode callNode;

        EvalDirectData(EvalDirectData next) {
            this.next = next;
        }
    }
}
