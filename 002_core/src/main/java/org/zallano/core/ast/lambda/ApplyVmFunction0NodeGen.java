/*
 * Calls a zero-argument VmFunction through a per-node cache keyed by its RootCallTarget. Bit 0b1
 * of state enables a linked list of up to three EvalDirectData entries, each binding one call
 * target to a DirectCallNode. Bit 0b10 enables one IndirectCallNode that serves every target. When
 * no active path fits, execute leaves compiled code and executeAndSpecialize either adds a list
 * entry or, once a fourth distinct target appears, swaps the list for the indirect path, which is
 * then kept.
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

@GeneratedBy(ApplyVmFunction0Node.class)
public final class ApplyVmFunction0NodeGen extends ApplyVmFunction0Node {

    /**
     * Field handle for the volatile read and compare-and-set of evalDirectCache, so two threads
     * specializing the same node cannot silently drop each other's entries.
     */
    static final InlineSupport.ReferenceField<EvalDirectData> EVAL_DIRECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalDirectCache", EvalDirectData.class);

    /**
     * Bit 0b1 marks the direct list active, bit 0b10 the indirect call, and 0 means nothing has
     * run yet. Compiled code treats this value as a constant, so it is changed only after
     * transferToInterpreterAndInvalidate has run.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    /**
     * Head of the direct-call list, newest entry first; set to null once the indirect path takes
     * over.
     */
    @Child
    @InlineSupport.UnsafeAccessedField
    private EvalDirectData evalDirectCache;
    /**
     * Stays null until the fallback path creates it.
     */
    @Child private IndirectCallNode evalCallNode;

    private ApplyVmFunction0NodeGen() {
    }

    @Override
    @ExplodeLoop
    public Object execute(VmFunction function) {
        int state = this.state;
        if (state != 0) {
            if ((state & 0b1) != 0) /* is-active evalDirect(VmFunction, RootCallTarget, DirectCallNode) */ {
                // The list never grows past three entries, so the exploded loop unrolls into a
                // short chain of identity checks on the call target.
                for (EvalDirectData cursor_ = evalDirectCache; cursor_ != null; cursor_ = cursor_.next) {
                    if (function.getCallTarget() == cursor_.cachedCallTarget) {
                        return this.evalDirect(function, cursor_.cachedCallTarget, cursor_.callNode);
                    }
                }
            }
            if ((state & 0b10) != 0) /* is-active eval(VmFunction, IndirectCallNode) */ {
                IndirectCallNode evalCallNode_ = this.evalCallNode;
                if (evalCallNode_ != null) {
                    return this.eval(function, evalCallNode_);
                }
            }
        }
        // Reached on the first call, while state is still 0, and on any target the active paths do
        // not cover; compiled code is discarded so the updated state is compiled in next time.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(function);
    }

    private Object executeAndSpecialize(VmFunction function) {
        int state = this.state;
        if ((state & 0b10) == 0 /* is-not-active eval(VmFunction, IndirectCallNode) */) {
            while (true) {
                EvalDirectData original = EVAL_DIRECT_CACHE_UPDATER.getVolatile(this);
                EvalDirectData cursor = original;
                // Counts the entries passed; when nothing matches, it ends equal to the list
                // length.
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
                        // The new entry's next is the current head, so it is prepended; insert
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
                // cursor is non-null after a match or a fresh insert, and stays null only when the
                // limit was reached.
                if (cursor != null) {
                    return this.evalDirect(function, cursor.cachedCallTarget, cursor.callNode);
                }
                break;
            }
        }
        // Reached when the limit is hit or the indirect path is already active; from here on every
        // target goes through one IndirectCallNode.
        IndirectCallNode evalCallNode_ = this.insert(IndirectCallNode.create());
        // Makes sure the stores that built the indirect call node are ordered before it becomes
        // visible through the field.
        VarHandle.storeStoreFence();

        this.evalCallNode = evalCallNode_;
        // Dropping the list releases its DirectCallNodes, and bit 0b1 is cleared to match.
        this.evalDirectCache = null;
        // update active
        state &= 0xfffffffe /* remove-active evalDirect(VmFunction, RootCallTarget, DirectCallNode) */;
        // update active
        state |= 0b10 /* add-active eval(VmFunction, IndirectCallNode) */;
        this.state = state;

        return eval(function, this.evalCallNode);
    }

    /**
     * Returns a node whose state is 0, so its first execute always specializes.
     */
    @NeverDefault
    public static ApplyVmFunction0Node create() {
        return new ApplyVmFunction0NodeGen();
    }

    /**
     * One cache entry: a call target and the DirectCallNode bound to it, linked to older entries
     * through next; DenyReplace keeps node replacement from swapping the entry out.
     */
    @DenyReplace
    @GeneratedBy(ApplyVmFunction0Node.class)
    private static final class EvalDirectData extends Node implements DSLSupport.SpecializationDataNode {

        @Child EvalDirectData next;
        @CompilerDirectives.CompilationFinal RootCallTarget cachedCallTarget;
        @Child DirectCallNode callNode;

        EvalDirectData(EvalDirectData next) {
            this.next = next;
        }
    }
}
