/*
 * Evaluates an object literal body against a parent value, choosing an evaluation routine by the
 * parent's runtime kind and recording each kind seen in a bit set, so later executions test only
 * the kinds already met. The parent arrives in one of two ways: executeGeneric evaluates the
 * parent child itself, or a caller passes it to executeWithParent. Both try the active cases in a
 * fixed order. On a miss they drop to the interpreter and call executeAndSpecialize, which picks
 * the first matching case, records its bit and runs it. A function parent also lazily creates one
 * amend-function child node, which is then kept.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.VarHandle;
import java.util.Objects;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.expression.literal.AmendFunctionNode;
import org.zallano.core.ast.expression.literal.ObjectLiteralNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.util.Nullable;

@GeneratedBy(GeneratorObjectLiteralNode.class)
public final class GeneratorObjectLiteralNodeGen extends GeneratorObjectLiteralNode {

    /**
     * Child that yields the parent value; only executeGeneric evaluates it, while
     * executeWithParent takes the value from its caller instead.
     */
    @Node.Child private ExpressionNode parentNode_;

    // One bit per active specialization; 0x400 marks the fallback.
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Created on the first function parent that passes checkIsValidFunctionAmendment and reused
     * for every later function parent; it stays null until then, and the fast paths test for that
     * before using it.
     */
    @Node.Child private AmendFunctionNode amendFunctionNode_field;

    /**
     * Private so that instances come only through create; the parent node is kept here and every
     * other argument goes to the superclass.
     */
    private GeneratorObjectLiteralNodeGen(SourceSection sourceSection, VmLanguage language, String qualifiedScopeName, boolean isCustomThisScope, @Nullable FrameDescriptor parametersDescriptor, UnresolvedTypeNode[] parameterTypes, GeneratorMemberNode[] memberNodes, ExpressionNode parentNode) {
        super(sourceSection, language, qualifiedScopeName, isCustomThisScope, parametersDescriptor, parameterTypes, memberNodes);
        this.parentNode_ = parentNode;
    }

    @Override
    protected ExpressionNode getParentNode() {
        return this.parentNode_;
    }

    /**
     * Returns true only when the fallback may run without first trying to activate a new case. It
     * returns false whenever a not-yet-active type case would accept the value, or whenever the
     * function or class cases would accept it, so such values reach executeAndSpecialize instead
     * of fallback.
     */
    private boolean fallbackGuard_(int state_0, VirtualFrame frameValue, Object parentValue) {
        if ((state_0 & 0b1) == 0 && parentValue instanceof VmDynamic && checkObjectCannotHaveParameters()) {
            return false;
        }
        if ((state_0 & 0b10) == 0 && parentValue instanceof VmTyped && checkObjectCannotHaveParameters()) {
            return false;
        }
        if ((state_0 & 0b100) == 0 && parentValue instanceof VmListing && checkListingCannotHaveParameters()) {
            return false;
        }
        if ((state_0 & 0b1000) == 0 && parentValue instanceof VmMapping && checkMappingCannotHaveParameters()) {
            return false;
        }
        if ((state_0 & 0b10000) == 0 && parentValue instanceof VmNull && checkObjectCannotHaveParameters()) {
            return false;
        }
        // This check and the class checks below do not consult the state bits, so a value they
        // accept always goes to executeAndSpecialize rather than fallback.
        if (parentValue instanceof VmFunction && checkIsValidFunctionAmendment((VmFunction) parentValue)) {
            return false;
        }
        if (parentValue instanceof VmClass) {
            VmClass parentValue_ = (VmClass) parentValue;
            if (parentValue_ == BaseModule.getDynamicClass() && checkObjectCannotHaveParameters()) {
                return false;
            }
            if (parentValue_ == BaseModule.getMappingClass() && checkMappingCannotHaveParameters()) {
                return false;
            }
            if (parentValue_ == BaseModule.getListingClass() && checkListingCannotHaveParameters()) {
                return false;
            }
            if (ObjectLiteralNode.isTypedObjectClass(parentValue_) && checkObjectCannotHaveParameters()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches on an already evaluated parent. Example: with state 0b100 and a VmListing parent,
     * the third test hits and evalListing runs with no further check; a VmMapping parent under the
     * same state misses every test and goes to executeAndSpecialize, leaving state 0b1100.
     */
    @Override
    protected Object executeWithParent(VirtualFrame frameValue, Object parentValue) {
        // Read once into a local so every test below sees the same snapshot of the bits.
        int state_0 = state_0_;
        if (state_0 != 0) {
            if ((state_0 & 0b1) != 0 && parentValue instanceof VmDynamic) {
                VmDynamic parentValue_ = (VmDynamic) parentValue;
                // The guard is not re-run on the fast path because it is treated as giving the
                // same answer each time; with Java assertions enabled, assertIdempotence still
                // evaluates it and requires it to be true.
                assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                return this.evalDynamic(frameValue, parentValue_);
            }
            if ((state_0 & 0b10) != 0 && parentValue instanceof VmTyped) {
                VmTyped parentValue_ = (VmTyped) parentValue;
                assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                return this.evalTyped(frameValue, parentValue_);
            }
            if ((state_0 & 0b100) != 0 && parentValue instanceof VmListing) {
                VmListing parentValue_ = (VmListing) parentValue;
                assert DSLSupport.assertIdempotence(checkListingCannotHaveParameters());
                return this.evalListing(frameValue, parentValue_);
            }
            if ((state_0 & 0b1000) != 0 && parentValue instanceof VmMapping) {
                VmMapping parentValue_ = (VmMapping) parentValue;
                assert DSLSupport.assertIdempotence(checkMappingCannotHaveParameters());
                return this.evalMapping(frameValue, parentValue_);
            }
            if ((state_0 & 0b10000) != 0 && parentValue instanceof VmNull) {
                VmNull parentValue_ = (VmNull) parentValue;
                assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                return this.evalNull(frameValue, parentValue_);
            }
            if ((state_0 & 0b100000) != 0 && parentValue instanceof VmFunction) {
                VmFunction parentValue_ = (VmFunction) parentValue;
                // Unlike the other cases, the validity check runs on every call because it takes
                // the particular function value, and the cached node must already exist.
                AmendFunctionNode amendFunctionNode__ = this.amendFunctionNode_field;
                if (amendFunctionNode__ != null && checkIsValidFunctionAmendment(parentValue_)) {
                    return this.evalFunction(frameValue, parentValue_, amendFunctionNode__);
                }
            }
            // The mask 0b1111000000 covers the four class cases, so one instanceof test screens
            // them all before the identity and typed-class checks.
            if ((state_0 & 0b1111000000) != 0 && parentValue instanceof VmClass) {
                VmClass parentValue_ = (VmClass) parentValue;
                if ((state_0 & 0b1000000) != 0 && parentValue_ == BaseModule.getDynamicClass()) {
                    assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                    return this.evalDynamicClass(frameValue, parentValue_);
                }
                if ((state_0 & 0b10000000) != 0 && parentValue_ == BaseModule.getMappingClass()) {
                    assert DSLSupport.assertIdempotence(checkMappingCannotHaveParameters());
                    return this.evalMappingClass(frameValue, parentValue_);
                }
                if ((state_0 & 0b100000000) != 0 && parentValue_ == BaseModule.getListingClass()) {
                    assert DSLSupport.assertIdempotence(checkListingCannotHaveParameters());
                    return this.evalListingClass(frameValue, parentValue_);
                }
                if ((state_0 & 0b1000000000) != 0 && ObjectLiteralNode.isTypedObjectClass(parentValue_)) {
                    assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                    return this.evalTypedObjectClass(frameValue, parentValue_);
                }
            }
            // Runs the fallback only if its bit is set and no other case, active or not, would
            // accept the value; null is returned once fallback returns.
            if ((state_0 & 0b10000000000) != 0 && fallbackGuard_(state_0, frameValue, parentValue)) {
                fallback(parentValue);
                return null;
            }
        }
        // No active case matched: compiled code that assumed the current bits is invalidated and
        // execution continues in the interpreter, where executeAndSpecialize may add a bit.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, parentValue);
    }

    /**
     * Same dispatch as executeWithParent, except that the parent comes from evaluating parentNode_
     * in this frame.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        int state_0 = state_0_;
        // The parent is evaluated once per call, after the state snapshot, and that same value is
        // handed to executeAndSpecialize on a miss.
        Object parentValue_ = this.parentNode_.executeGeneric(frameValue);
        if (state_0 != 0) {
            if ((state_0 & 0b1) != 0 && parentValue_ instanceof VmDynamic) {
                VmDynamic parentValue__ = (VmDynamic) parentValue_;
                assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                return this.evalDynamic(frameValue, parentValue__);
            }
            if ((state_0 & 0b10) != 0 && parentValue_ instanceof VmTyped) {
                VmTyped parentValue__ = (VmTyped) parentValue_;
                assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                return this.evalTyped(frameValue, parentValue__);
            }
            if ((state_0 & 0b100) != 0 && parentValue_ instanceof VmListing) {
                VmListing parentValue__ = (VmListing) parentValue_;
                assert DSLSupport.assertIdempotence(checkListingCannotHaveParameters());
                return this.evalListing(frameValue, parentValue__);
            }
            if ((state_0 & 0b1000) != 0 && parentValue_ instanceof VmMapping) {
                VmMapping parentValue__ = (VmMapping) parentValue_;
                assert DSLSupport.assertIdempotence(checkMappingCannotHaveParameters());
                return this.evalMapping(frameValue, parentValue__);
            }
            if ((state_0 & 0b10000) != 0 && parentValue_ instanceof VmNull) {
                VmNull parentValue__ = (VmNull) parentValue_;
                assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                return this.evalNull(frameValue, parentValue__);
            }
            if ((state_0 & 0b100000) != 0 && parentValue_ instanceof VmFunction) {
                VmFunction parentValue__ = (VmFunction) parentValue_;
                AmendFunctionNode amendFunctionNode__ = this.amendFunctionNode_field;
                if (amendFunctionNode__ != null && checkIsValidFunctionAmendment(parentValue__)) {
                    return this.evalFunction(frameValue, parentValue__, amendFunctionNode__);
                }
            }
            if ((state_0 & 0b1111000000) != 0 && parentValue_ instanceof VmClass) {
                VmClass parentValue__ = (VmClass) parentValue_;
                if ((state_0 & 0b1000000) != 0 && parentValue__ == BaseModule.getDynamicClass()) {
                    assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                    return this.evalDynamicClass(frameValue, parentValue__);
                }
                if ((state_0 & 0b10000000) != 0 && parentValue__ == BaseModule.getMappingClass()) {
                    assert DSLSupport.assertIdempotence(checkMappingCannotHaveParameters());
                    return this.evalMappingClass(frameValue, parentValue__);
                }
                if ((state_0 & 0b100000000) != 0 && parentValue__ == BaseModule.getListingClass()) {
                    assert DSLSupport.assertIdempotence(checkListingCannotHaveParameters());
                    return this.evalListingClass(frameValue, parentValue__);
                }
                if ((state_0 & 0b1000000000) != 0 && ObjectLiteralNode.isTypedObjectClass(parentValue__)) {
                    assert DSLSupport.assertIdempotence(checkObjectCannotHaveParameters());
                    return this.evalTypedObjectClass(frameValue, parentValue__);
                }
            }
            if ((state_0 & 0b10000000000) != 0 && fallbackGuard_(state_0, frameValue, parentValue_)) {
                fallback(parentValue_);
                return null;
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, parentValue_);
    }

    /**
     * Runs in the interpreter after a miss. It tests every case in the fast path's order and ORs
     * the first match's bit into state_0_ before running it, so bits are only ever added; a later
     * case is chosen only when every earlier one fails. Example: on state 0, a VmNull parent whose
     * checkObjectCannotHaveParameters is true yields state 0b10000 and calls evalNull.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object parentValue) {
        int state_0 = state_0_;
        if (parentValue instanceof VmDynamic && checkObjectCannotHaveParameters()) {
            VmDynamic parentValue_ = (VmDynamic) parentValue;
            state_0 |= 0b1;
            state_0_ = state_0;
            return this.evalDynamic(frameValue, parentValue_);
        }
        if (parentValue instanceof VmTyped && checkObjectCannotHaveParameters()) {
            VmTyped parentValue_1 = (VmTyped) parentValue;
            state_0 |= 0b10;
            state_0_ = state_0;
            return this.evalTyped(frameValue, parentValue_1);
        }
        if (parentValue instanceof VmListing && checkListingCannotHaveParameters()) {
            VmListing parentValue_2 = (VmListing) parentValue;
            state_0 |= 0b100;
            state_0_ = state_0;
            return this.evalListing(frameValue, parentValue_2);
        }
        if (parentValue instanceof VmMapping && checkMappingCannotHaveParameters()) {
            VmMapping parentValue_3 = (VmMapping) parentValue;
            state_0 |= 0b1000;
            state_0_ = state_0;
            return this.evalMapping(frameValue, parentValue_3);
        }
        if (parentValue instanceof VmNull && checkObjectCannotHaveParameters()) {
            VmNull parentValue_4 = (VmNull) parentValue;
            state_0 |= 0b10000;
            state_0_ = state_0;
            return this.evalNull(frameValue, parentValue_4);
        }
        if (parentValue instanceof VmFunction && checkIsValidFunctionAmendment((VmFunction) parentValue)) {
            VmFunction parentValue_5 = (VmFunction) parentValue;
            // insert adopts the new amend node as a child of this node, and the following null
            // check rejects a missing node with an error before anything is published.
            AmendFunctionNode amendFunctionNode__ = this.insert(createAmendFunctionNode(frameValue));
            Objects.requireNonNull(amendFunctionNode__,
                    "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // The store-store fence orders the node's construction before the field write, and the
            // field is written before the state bit, so a reader that sees bit 0b100000 also sees
            // the node.
            VarHandle.storeStoreFence();
            this.amendFunctionNode_field = amendFunctionNode__;
            state_0 |= 0b100000;
            state_0_ = state_0;
            return this.evalFunction(frameValue, parentValue_5, amendFunctionNode__);
        }
        if (parentValue instanceof VmClass) {
            VmClass parentValue_6 = (VmClass) parentValue;
            if (parentValue_6 == BaseModule.getDynamicClass() && checkObjectCannotHaveParameters()) {
                state_0 |= 0b1000000;
                state_0_ = state_0;
                return this.evalDynamicClass(frameValue, parentValue_6);
            }
            if (parentValue_6 == BaseModule.getMappingClass() && checkMappingCannotHaveParameters()) {
                state_0 |= 0b10000000;
                state_0_ = state_0;
                return this.evalMappingClass(frameValue, parentValue_6);
            }
            if (parentValue_6 == BaseModule.getListingClass() && checkListingCannotHaveParameters()) {
                state_0 |= 0b100000000;
                state_0_ = state_0;
                return this.evalListingClass(frameValue, parentValue_6);
            }
            if (ObjectLiteralNode.isTypedObjectClass(parentValue_6) && checkObjectCannotHaveParameters()) {
                state_0 |= 0b1000000000;
                state_0_ = state_0;
                return this.evalTypedObjectClass(frameValue, parentValue_6);
            }
        }
        // Nothing matched, for example a parent of none of the listed types, or a VmDynamic whose
        // parameter check fails. The fallback bit (1024) is set so the next such value is handled
        // on the fast path.
        state_0 |= 0b10000000000;
        state_0_ = state_0;
        fallback(parentValue);
        return null;
    }

    /**
     * Only way to build this node, marked as never returning a default value.
     */
    @NeverDefault
    public static GeneratorObjectLiteralNode create(SourceSection sourceSection, VmLanguage language, String qualifiedScopeName, boolean isCustomThisScope, @Nullable FrameDescriptor parametersDescriptor, UnresolvedTypeNode[] parameterTypes, GeneratorMemberNode[] memberNodes, ExpressionNode parentNode) {
        return new GeneratorObjectLiteralNodeGen(sourceSection, language, qualifiedScopeName, isCustomThisScope, parametersDescriptor, parameterTypes, memberNodes, parentNode);
    }

}
