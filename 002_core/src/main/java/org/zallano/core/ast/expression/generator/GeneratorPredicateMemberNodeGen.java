/*
 * Routes a parent value and its ObjectData to one of three routines, chosen by whether the parent
 * is a VmDynamic, VmMapping or VmListing, and to fallback otherwise, recording each route taken in
 * a bit set. execute tests only the recorded routes; on a miss it drops to the interpreter, where
 * executeAndSpecialize records and runs the first match.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;

@GeneratedBy(GeneratorPredicateMemberNode.class)
public final class GeneratorPredicateMemberNodeGen extends GeneratorPredicateMemberNode {

    // One bit per active specialization; 0b1000 marks the fallback.
    @CompilerDirectives.CompilationFinal private int state_0_;

    private GeneratorPredicateMemberNodeGen(ExpressionNode predicateNode, ObjectMember member, boolean isFrameStored) {
        super(predicateNode, member, isFrameStored);
    }

    /**
     * Returns false when a not-yet-recorded type case would accept the parent, so that value goes
     * to executeAndSpecialize rather than fallback; the objectData argument is not consulted.
     */
    private boolean fallbackGuard_(int state_0, Object parent, ObjectData objectData) {
        if ((state_0 & 0b1) == 0 && parent instanceof VmDynamic) {
            return false;
        }
        if ((state_0 & 0b10) == 0 && parent instanceof VmMapping) {
            return false;
        }
        if ((state_0 & 0b100) == 0 && parent instanceof VmListing) {
            return false;
        }
        return true;
    }

    /**
     * Example: state 0b1 with a VmListing parent misses every test, so executeAndSpecialize sets
     * 0b100, giving 0b101, and calls evalListing; the next VmListing takes the third test
     * directly.
     */
    @Override
    public void execute(VirtualFrame frameValue, Object parent, ObjectData objectData) {
        int state_0 = state_0_;
        if (state_0 != 0) {
            if ((state_0 & 0b1) != 0 && parent instanceof VmDynamic) {
                VmDynamic parentValue_ = (VmDynamic) parent;
                this.evalDynamic(frameValue, parentValue_, objectData);
                return;
            }
            if ((state_0 & 0b10) != 0 && parent instanceof VmMapping) {
                VmMapping parentValue_1 = (VmMapping) parent;
                this.evalMapping(frameValue, parentValue_1, objectData);
                return;
            }
            if ((state_0 & 0b100) != 0 && parent instanceof VmListing) {
                VmListing parentValue_2 = (VmListing) parent;
                this.evalListing(frameValue, parentValue_2, objectData);
                return;
            }
            if ((state_0 & 0b1000) != 0 && fallbackGuard_(state_0, parent, objectData)) {
                fallback(parent, objectData);
                return;
            }
        }
        // Compiled code built for the current bits is invalidated before a bit is added.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, parent, objectData);
    }

    /**
     * There are no guards, so the first instanceof match wins, and the test order decides which
     * bit is recorded.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, Object parent, ObjectData objectData) {
        int state_0 = state_0_;
        if (parent instanceof VmDynamic) {
            VmDynamic parentValue_ = (VmDynamic) parent;
            state_0 |= 0b1;
            state_0_ = state_0;
            this.evalDynamic(frameValue, parentValue_, objectData);
            return;
        }
        if (parent instanceof VmMapping) {
            VmMapping parentValue_1 = (VmMapping) parent;
            state_0 |= 0b10;
            state_0_ = state_0;
            this.evalMapping(frameValue, parentValue_1, objectData);
            return;
        }
        if (parent instanceof VmListing) {
            VmListing parentValue_2 = (VmListing) parent;
            state_0 |= 0b100;
            state_0_ = state_0;
            this.evalListing(frameValue, parentValue_2, objectData);
            return;
        }
        // Parent of none of the three types, including null, since instanceof is false for it:
        // fallback bit 8 is set so later such parents stay on the fast path.
        state_0 |= 0b1000;
        state_0_ = state_0;
        fallback(parent, objectData);
    }

    /**
     * Sole way to build the node, since the constructor is private.
     */
    @NeverDefault
    public static GeneratorPredicateMemberNode create(ExpressionNode predicateNode, ObjectMember member, boolean isFrameStored) {
        return new GeneratorPredicateMemberNodeGen(predicateNode, member, isFrameStored);
    }

}
