/*
 * Evaluates the owner expression, then picks one of the superclass's eval methods by the owner's
 * runtime kind. The five kinds are a non-prototype VmTyped, a prototype VmTyped, VmDynamic,
 * VmListing and VmMapping. The state field keeps one bit per kind already seen, and executeGeneric
 * only takes a path whose bit is set. Any other case falls to executeAndSpecialize, which sets the
 * matching bit and makes the same call; an owner of any other type throws
 * UnsupportedSpecializationException.
 */
package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(InferParentWithinPropertyNode.class)
public final class InferParentWithinPropertyNodeGen extends InferParentWithinPropertyNode {

    @Node.Child private ExpressionNode ownerNode;

    /**
     * Bits: 0b1 non-prototype VmTyped, 0b10 prototype VmTyped, 0b100 VmDynamic, 0b1000 VmListing,
     * 0b10000 VmMapping. Being CompilationFinal, compiled code treats it as a constant, so every
     * change must go through the invalidation below.
     */
    private @CompilerDirectives.CompilationFinal int state;

    private InferParentWithinPropertyNodeGen(
            SourceSection sourceSection, Identifier ownPropertyName, ExpressionNode ownerNode) {
        super(sourceSection, ownPropertyName);
        this.ownerNode = ownerNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        // Read once so every test in this call sees the same bits.
        int stateLocal = state;
        // The owner is evaluated before any state test, so it runs exactly once per call and its
        // value is handed to executeAndSpecialize rather than evaluated again.
        Object ownerNodeValue_ = this.ownerNode.executeGeneric(frameValue);
        if (stateLocal != 0) {
            // Mask 0b11 covers both VmTyped bits, so the instanceof test is skipped when neither
            // typed case is active.
            if ((stateLocal & 0b11) != 0 && ownerNodeValue_ instanceof VmTyped) {
                VmTyped ownerNodeValue = (VmTyped) ownerNodeValue_;
                // With only 0b1 set, a prototype owner passes neither inner test and goes on to
                // the specializing call, which adds 0b10.
                if ((stateLocal & 0b1) != 0) {
                    if (!ownerNodeValue.isPrototype()) {
                        return evalTypedObject(ownerNodeValue);
                    }
                }
                if ((stateLocal & 0b10) != 0) {
                    if (ownerNodeValue.isPrototype()) {
                        return evalPrototype(ownerNodeValue);
                    }
                }
            }
            if ((stateLocal & 0b100) != 0 && ownerNodeValue_ instanceof VmDynamic) {
                VmDynamic ownerNodeValue = (VmDynamic) ownerNodeValue_;
                return eval(ownerNodeValue);
            }
            if ((stateLocal & 0b1000) != 0 && ownerNodeValue_ instanceof VmListing) {
                VmListing ownerNodeValue = (VmListing) ownerNodeValue_;
                return eval(ownerNodeValue);
            }
            if ((stateLocal & 0b10000) != 0 && ownerNodeValue_ instanceof VmMapping) {
                VmMapping ownerNodeValue = (VmMapping) ownerNodeValue_;
                return eval(ownerNodeValue);
            }
        }
        // The state is about to change, so compiled code that assumed the old bits is discarded
        // and execution continues in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ownerNodeValue_);
    }

    /**
     * Bits are only ever added, never cleared, so a node that has met several owner kinds keeps a
     * fast path for each.
     */
    private Object executeAndSpecialize(Object ownerNodeValue_) {
        int stateLocal;
        stateLocal = state;
        if (ownerNodeValue_ instanceof VmTyped) {
            VmTyped ownerNodeValue = (VmTyped) ownerNodeValue_;
            // The two isPrototype tests cover both values, so a VmTyped owner always returns from
            // this block.
            if (!ownerNodeValue.isPrototype()) {
                stateLocal = stateLocal | 0b1;
                state = stateLocal;
                return evalTypedObject(ownerNodeValue);
            }
            if (ownerNodeValue.isPrototype()) {
                stateLocal = stateLocal | 0b10;
                state = stateLocal;
                return evalPrototype(ownerNodeValue);
            }
        }
        if (ownerNodeValue_ instanceof VmDynamic) {
            VmDynamic ownerNodeValue = (VmDynamic) ownerNodeValue_;
            stateLocal = stateLocal | 0b100;
            state = stateLocal;
            return eval(ownerNodeValue);
        }
        if (ownerNodeValue_ instanceof VmListing) {
            VmListing ownerNodeValue = (VmListing) ownerNodeValue_;
            stateLocal = stateLocal | 0b1000;
            state = stateLocal;
            return eval(ownerNodeValue);
        }
        if (ownerNodeValue_ instanceof VmMapping) {
            VmMapping ownerNodeValue = (VmMapping) ownerNodeValue_;
            stateLocal = stateLocal | 0b10000;
            state = stateLocal;
            return eval(ownerNodeValue);
        }
        // Reached for any owner outside the five kinds, including null.
        throw new UnsupportedSpecializationException(
                this, new Node[] {this.ownerNode}, ownerNodeValue_);
    }

    @NeverDefault
    public static InferParentWithinPropertyNode create(
            SourceSection sourceSection, Identifier ownPropertyName, ExpressionNode ownerNode) {
        return new InferParentWithinPropertyNodeGen(sourceSection, ownPropertyName, ownerNode);
    }
}
