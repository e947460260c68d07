/*
 * Invokes a named method on a receiver value, choosing the target by the receiver's class, with a
 * separate path that calls a VmFunction receiver directly when the name is Identifier.APPLY.
 * executeGeneric computes the receiver and its class through two child nodes, and executeWith
 * takes both from the caller; both then test state bits in a fixed order. That order is cached
 * function call targets, one shared function call node, cached receiver classes and one shared
 * class-dispatch call node. A miss goes to executeAndSpecialize, which keeps up to three cached
 * entries per path in a linked list of child nodes. After that it replaces the list with a single
 * IndirectCallNode. List heads are published with compare-and-set, and the update is retried if
 * another thread changed the head first.
 */
package org.zallano.core.ast.expression.member;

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
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.MemberLookupMode;
import org.zallano.core.ast.internal.GetClassNode;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(InvokeMethodVirtualNode.class)
public final class InvokeMethodVirtualNodeGen extends InvokeMethodVirtualNode {

    /**
     * Gives volatile reads and compare-and-set on the field named evalFunctionCached_cache; the
     * string must match that field's name exactly.
     */
    static final InlineSupport.ReferenceField<EvalFunctionCachedData> EVAL_FUNCTION_CACHED_CACHE_UPDATER =
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalFunctionCached_cache", EvalFunctionCachedData.class);
    /**
     * Same for the evalCached_cache field.
     */
    static final InlineSupport.ReferenceField<EvalCachedData> EVAL_CACHED_CACHE_UPDATER =
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalCached_cache", EvalCachedData.class);

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private GetClassNode receiverClassNode;

    /**
     * Bits: 0b1 cached function targets, 0b10 shared function call, 0b100 cached receiver classes,
     * 0b1000 shared class-dispatch call.
     */
    private @CompilerDirectives.CompilationFinal int state;

    /**
     * Head of at most three entries, each pairing a call target with its DirectCallNode; set to
     * null once the shared function call replaces it.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private EvalFunctionCachedData evalFunctionCached_cache;
    /**
     * Used for every VmFunction receiver once more than three distinct call targets have been
     * seen.
     */
    @Node.Child private IndirectCallNode evalFunctionCallNode;
    /**
     * Head of at most three entries keyed by receiver class; set to null once the shared
     * class-dispatch call replaces it.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private EvalCachedData evalCached_cache;
    @Node.Child private IndirectCallNode evalCallNode;

    /**
     * Variant that passes needsConst to the superclass; the next constructor leaves it out.
     */
    private InvokeMethodVirtualNodeGen(
            SourceSection sourceSection,
            Identifier methodName,
            ExpressionNode[] argumentNodes,
            MemberLookupMode lookupMode,
            boolean needsConst,
            ExpressionNode receiverNode,
            GetClassNode receiverClassNode) {
        super(sourceSection, methodName, argumentNodes, lookupMode, needsConst);
        this.receiverNode = receiverNode;
        this.receiverClassNode = receiverClassNode;
    }

    private InvokeMethodVirtualNodeGen(
            SourceSection sourceSection,
            Identifier methodName,
            ExpressionNode[] argumentNodes,
            MemberLookupMode lookupMode,
            ExpressionNode receiverNode,
            GetClassNode receiverClassNode) {
        super(sourceSection, methodName, argumentNodes, lookupMode);
        this.receiverNode = receiverNode;
        this.receiverClassNode = receiverClassNode;
    }

    @Override
    @ExplodeLoop
    public Object executeWith(VirtualFrame frameValue, Object receiverNodeValue, VmClass receiverClass) {
        int stateLocal = state;
        if (stateLocal != 0) {
            // Mask 0b11 covers both function bits, so the instanceof test is skipped when neither
            // is active.
            if ((stateLocal & 0b11) != 0 && receiverNodeValue instanceof VmFunction) {
                VmFunction receiver = (VmFunction) receiverNodeValue;
                if ((stateLocal & 0b1) != 0) {
                    // The APPLY guard was checked when the entry was added; this assertion only
                    // confirms it still holds.
                    assert DSLSupport.assertIdempotence(this.methodName == Identifier.APPLY);
                    // Call targets are compared by identity, so a function with a new call target
                    // misses even if it looks the same.
                    for (EvalFunctionCachedData evalFunctionCached_cache_ = this.evalFunctionCached_cache; evalFunctionCached_cache_ != null; evalFunctionCached_cache_ = evalFunctionCached_cache_.next) {
                        if (receiver.getCallTarget() == evalFunctionCached_cache_.cachedCallTarget) {
                            return this.evalFunctionCached(frameValue, receiver, receiverClass, evalFunctionCached_cache_.cachedCallTarget, evalFunctionCached_cache_.callNode);
                        }
                    }
                }
                if ((stateLocal & 0b10) != 0) {
                    // The field is checked for null as well as the bit before the node is used.
                    if (this.evalFunctionCallNode != null) {
                        assert DSLSupport.assertIdempotence(this.methodName == Identifier.APPLY);
                        return this.evalFunction(frameValue, receiver, receiverClass, this.evalFunctionCallNode);
                    }
                }
            }
            // Mask 0b1100 covers both class-dispatch bits; a VmFunction receiver that matched
            // nothing above can still land here.
            if ((stateLocal & 0b1100) != 0) {
                if ((stateLocal & 0b100) != 0) {
                    for (EvalCachedData evalCached_cache_ = this.evalCached_cache; evalCached_cache_ != null; evalCached_cache_ = evalCached_cache_.next) {
                        // Classes are compared by identity; a class not in the list leads to the
                        // specializing call.
                        if (receiverClass == evalCached_cache_.cachedReceiverClass) {
                            return this.evalCached(frameValue, receiverNodeValue, receiverClass, evalCached_cache_.cachedReceiverClass, evalCached_cache_.method, evalCached_cache_.callNode);
                        }
                    }
                }
                if ((stateLocal & 0b1000) != 0) {
                    if (this.evalCallNode != null) {
                        return this.eval(frameValue, receiverNodeValue, receiverClass, this.evalCallNode);
                    }
                }
            }
        }
        // The state and caches are about to change, so compiled code is dropped and execution
        // continues in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, receiverNodeValue, receiverClass);
    }

    @Override
    @ExplodeLoop
    public Object executeGeneric(VirtualFrame frameValue) {
        int stateLocal = state;
        // The receiver is evaluated first, then its class is taken from that value, so each child
        // runs once per call.
        Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
        VmClass receiverClassValue_ = this.receiverClassNode.executeWith(frameValue, receiverNodeValue_);
        if (stateLocal != 0) {
            if ((stateLocal & 0b11) != 0 && receiverNodeValue_ instanceof VmFunction) {
                VmFunction receiver = (VmFunction) receiverNodeValue_;
                if ((stateLocal & 0b1) != 0) {
                    assert DSLSupport.assertIdempotence(this.methodName == Identifier.APPLY);
                    for (EvalFunctionCachedData evalFunctionCached_cache_ = this.evalFunctionCached_cache; evalFunctionCached_cache_ != null; evalFunctionCached_cache_ = evalFunctionCached_cache_.next) {
                        if (receiver.getCallTarget() == evalFunctionCached_cache_.cachedCallTarget) {
                            return this.evalFunctionCached(frameValue, receiver, receiverClassValue_, evalFunctionCached_cache_.cachedCallTarget, evalFunctionCached_cache_.callNode);
                        }
                    }
                }
                if ((stateLocal & 0b10) != 0) {
                    if (this.evalFunctionCallNode != null) {
                        assert DSLSupport.assertIdempotence(this.methodName == Identifier.APPLY);
                        return this.evalFunction(frameValue, receiver, receiverClassValue_, this.evalFunctionCallNode);
                    }
                }
            }
            if ((stateLocal & 0b1100) != 0) {
                if ((stateLocal & 0b100) != 0) {
                    for (EvalCachedData evalCached_cache_ = this.evalCached_cache; evalCached_cache_ != null; evalCached_cache_ = evalCached_cache_.next) {
                        if (receiverClassValue_ == evalCached_cache_.cachedReceiverClass) {
                            return this.evalCached(frameValue, receiverNodeValue_, receiverClassValue_, evalCached_cache_.cachedReceiverClass, evalCached_cache_.method, evalCached_cache_.callNode);
                        }
                    }
                }
                if ((stateLocal & 0b1000) != 0) {
                    if (this.evalCallNode != null) {
                        return this.eval(frameValue, receiverNodeValue_, receiverClassValue_, this.evalCallNode);
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, receiverNodeValue_, receiverClassValue_);
    }

    /**
     * The class arrives as Object and is checked against VmClass here; any other value, null
     * included, ends in the exception at the bottom.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object receiverNodeValue_, Object receiverClassValue_) {
        int stateLocal;
        stateLocal = state;
        if (receiverClassValue_ instanceof VmClass) {
            VmClass receiverClass_ = (VmClass) receiverClassValue_;
            if (receiverNodeValue_ instanceof VmFunction) {
                VmFunction receiver = (VmFunction) receiverNodeValue_;
                // The function cache is only grown while the shared function call has not yet
                // taken over, and only for the APPLY name.
                if ((stateLocal & 0b10) == 0 /* is-not evalFunction */  && this.methodName == Identifier.APPLY) {
                    $anySpecializationLoop$this:
                    while (true) {
                        // Counts existing entries while looking for one with this call target, so
                        // the limit check below knows the list length.
                        int evalFunctionCachedCount_ = 0;
                        EvalFunctionCachedData evalFunctionCached_cache__ = EVAL_FUNCTION_CACHED_CACHE_UPDATER.getVolatile(this);
                        EvalFunctionCachedData currentCached_ = evalFunctionCached_cache__;
                        while (currentCached_ != null) {
                            if (receiver.getCallTarget() == currentCached_.cachedCallTarget) {
                                break;
                            }
                            evalFunctionCachedCount_++;
                            currentCached_ = currentCached_.next;
                        }
                        if (currentCached_ == null) {
                            RootCallTarget callTarget = receiver.getCallTarget();
                            // Limit of three: with three targets cached, a fourth distinct target
                            // skips this block and reaches the shared call below.
                            if (receiver.getCallTarget() == callTarget && evalFunctionCachedCount_ < 3) {
                                // The new entry points at the head read above and is made a child
                                // before it is published.
                                currentCached_ = super.insert(new EvalFunctionCachedData(evalFunctionCached_cache__));
                                currentCached_.cachedCallTarget = callTarget;
                                currentCached_.callNode = currentCached_.insert(DirectCallNode.create(callTarget));
                                // Fails if another thread replaced the head since it was read; the
                                // loop then restarts, searching and counting again.
                                if (!EVAL_FUNCTION_CACHED_CACHE_UPDATER.compareAndSet(this, evalFunctionCached_cache__, currentCached_)) {
                                    continue $anySpecializationLoop$this;
                                }
                                stateLocal = stateLocal | 0b1;
                                state = stateLocal;
                            }
                        }
                        // Non-null here either because a matching entry was found or because one
                        // was just added.
                        if (currentCached_ != null) {
                            return this.evalFunctionCached(frameValue, receiver, receiverClass_, currentCached_.cachedCallTarget, currentCached_.callNode);
                        }
                        break;
                    }
                }
                // A VmFunction receiver with the APPLY name always returns from this block, so it
                // never reaches class dispatch.
                if (this.methodName == Identifier.APPLY) {
                    IndirectCallNode evalFunctionCallNode_ = super.insert((IndirectCallNode.create()));
                    // Makes sure the call node is fully built before other threads can see it
                    // through the field.
                    VarHandle.storeStoreFence();
                    this.evalFunctionCallNode = evalFunctionCallNode_;
                    this.evalFunctionCached_cache = null;
                    // 0xfffffffe clears bit 0b1; for example state 0b101 becomes 0b100, then 0b110
                    // once 0b10 is added.
                    stateLocal = (stateLocal & 0xfffffffe /* remove evalFunctionCached */) | 0b10 /* add evalFunction */;
                    state = stateLocal;
                    return this.evalFunction(frameValue, receiver, receiverClass_, this.evalFunctionCallNode);
                }
            }
            // Class dispatch is only cached while the shared class-dispatch call has not yet taken
            // over.
            if ((stateLocal & 0b1000) == 0 /* is-not eval */) {
                $anySpecializationLoop$evalCached:
                while (true) {
                    int evalCachedCount_ = 0;
                    EvalCachedData currentCached1_ = EVAL_CACHED_CACHE_UPDATER.getVolatile(this);
                    EvalCachedData evalCached_cache__ = currentCached1_;
                    while (currentCached1_ != null) {
                        if (receiverClass_ == currentCached1_.cachedReceiverClass) {
                            break;
                        }
                        evalCachedCount_++;
                        currentCached1_ = currentCached1_.next;
                    }
                    // Limit of three receiver classes; a fourth distinct class skips this block
                    // and uses the shared call below.
                    if ((currentCached1_ == null) && (evalCachedCount_ < 3)) {
                        currentCached1_ = super.insert(new EvalCachedData(evalCached_cache__));
                        currentCached1_.cachedReceiverClass = receiverClass_;
                        // The method is resolved once per class when the entry is made and kept
                        // with it, so later hits skip resolution.
                        currentCached1_.method = resolveMethod(receiverClass_);
                        // The direct call is bound to the method's call target for this node's
                        // source section.
                        currentCached1_.callNode = currentCached1_.insert(DirectCallNode.create(currentCached1_.method.getCallTarget(this.sourceSection)));
                        // On a lost race the whole search and count is repeated against the new
                        // head.
                        if (!EVAL_CACHED_CACHE_UPDATER.compareAndSet(this, evalCached_cache__, currentCached1_)) {
                            continue $anySpecializationLoop$evalCached;
                        }
                        stateLocal = stateLocal | 0b100;
                        state = stateLocal;
                    }
                    if (currentCached1_ != null) {
                        return this.evalCached(frameValue, receiverNodeValue_, receiverClass_, currentCached1_.cachedReceiverClass, currentCached1_.method, currentCached1_.callNode);
                    }
                    break;
                }
            }
            // Reached once the class cache is full, or when the shared call is already active.
            IndirectCallNode evalCallNode_ = super.insert((IndirectCallNode.create()));
            VarHandle.storeStoreFence();
            this.evalCallNode = evalCallNode_;
            this.evalCached_cache = null;
            // 0xfffffffb clears bit 0b100; for example 0b101 becomes 0b001, then 0b1001 once
            // 0b1000 is added.
            stateLocal = (stateLocal & 0xfffffffb /* remove evalCached */) | 0b1000 /* add eval */;
            state = stateLocal;
            return this.eval(frameValue, receiverNodeValue_, receiverClass_, this.evalCallNode);
        }
        // Thrown only when the computed class is not a VmClass.
        throw new UnsupportedSpecializationException(
                this,
                new Node[] {this.receiverNode, this.receiverClassNode},
                receiverNodeValue_, receiverClassValue_);
    }

    /**
     * Factory that passes needsConst; the other factory leaves it out.
     */
    @NeverDefault
    public static InvokeMethodVirtualNode create(
            SourceSection sourceSection,
            Identifier methodName,
            ExpressionNode[] argumentNodes,
            MemberLookupMode lookupMode,
            boolean needsConst,
            ExpressionNode receiverNode,
            GetClassNode receiverClassNode) {
        return new InvokeMethodVirtualNodeGen(
                sourceSection,
                methodName,
                argumentNodes,
                lookupMode,
                needsConst,
                receiverNode,
                receiverClassNode);
    }

    @NeverDefault
    public static InvokeMethodVirtualNode create(
            SourceSection sourceSection,
            Identifier methodName,
            ExpressionNode[] argumentNodes,
            MemberLookupMode lookupMode,
            ExpressionNode receiverNode,
            GetClassNode receiverClassNode) {
        return new InvokeMethodVirtualNodeGen(
                sourceSection, methodName, argumentNodes, lookupMode, receiverNode, receiverClassNode);
    }

    /**
     * One cached call target; DenyReplace keeps the entry from being replaced in the tree, and as
     * a Node it adopts its DirectCallNode.
     */
    @GeneratedBy(InvokeMethodVirtualNode.class)
    @DenyReplace
    private static final class EvalFunctionCachedData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Older entry, or null at the end of the list.
         */
        @Node.Child EvalFunctionCachedData next;
        /**
         * Set once before the entry is published and then only read.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget cachedCallTarget;
        @Node.Child DirectCallNode callNode;

        EvalFunctionCachedData(EvalFunctionCachedData next) {
            this.next = next;
        }
    }

    /**
     * One cached receiver class together with the method resolved for it and a direct call to that
     * method.
     */
    @GeneratedBy(InvokeMethodVirtualNode.class)
    @DenyReplace
    private static final class EvalCachedData extends Node implements DSLSupport.SpecializationDataNode {

        @Node.Child EvalCachedData next;
        @CompilerDirectives.CompilationFinal VmClass cachedReceiverClass;
        /**
         * Resolved for cachedReceiverClass and fixed from then on.
         */
        @CompilerDirectives.CompilationFinal ClassMethod method;
        @Node.Child DirectCallNode callNode;

        EvalCachedData(EvalCachedData next) {
            this.next = next;
        }
    }
}
