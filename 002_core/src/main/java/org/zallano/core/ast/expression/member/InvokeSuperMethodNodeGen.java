/*
 * Calls a supermethod that is looked up once, on the first execution, through findSupermethod.
 * Every later execution reuses that method through a DirectCallNode built on its call target. The
 * single state bit, together with both fields being set, lets executeGeneric skip the lookup and
 * go straight to eval. No other path clears or changes the cached method, so the first lookup
 * holds for the node's lifetime.
 */
package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.VarHandle;
import java.util.Objects;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.runtime.Identifier;

@GeneratedBy(InvokeSuperMethodNode.class)
public final class InvokeSuperMethodNodeGen extends InvokeSuperMethodNode {

    private @CompilerDirectives.CompilationFinal int state;
    /**
     * Never null once set; the lookup result is checked before it is stored.
     */
    private @CompilerDirectives.CompilationFinal ClassMethod supermethod;

    @Node.Child private DirectCallNode callNode;

    private InvokeSuperMethodNodeGen(
            SourceSection sourceSection,
            Identifier methodName,
            ExpressionNode[] argumentNodes,
            boolean needsConst) {
        super(sourceSection, methodName, argumentNodes, needsConst);
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        int stateLocal = state;
        if (stateLocal != 0) {
            // Both fields are checked along with the bit before the fast path uses them.
            if (this.supermethod != null) {
                if (this.callNode != null) {
                    return this.eval(frameValue, this.supermethod, this.callNode);
                }
            }
        }
        // State is about to change, so compiled code is dropped before the lookup.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue);
    }

    /**
     * findSupermethod runs only here, so its result is fixed for this node's lifetime.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue) {
        int stateLocal;
        stateLocal = state;
        ClassMethod supermethod = this.findSupermethod(frameValue);
        // A null result throws NullPointerException with this message instead of being cached.
        Objects.requireNonNull(supermethod, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // Makes sure the method is fully visible before it is stored in the field.
        VarHandle.storeStoreFence();
        this.supermethod = supermethod;
        // The direct call is bound to the supermethod's call target for this node's source
        // section.
        DirectCallNode callNode_ = super.insert((DirectCallNode.create(supermethod.getCallTarget(this.sourceSection))));
        VarHandle.storeStoreFence();
        this.callNode = callNode_;
        // The bit is set only after both fields are written, so a fast path that sees it also
        // finds them.
        stateLocal = stateLocal | 0b1;
        state = stateLocal;
        return this.eval(frameValue, supermethod, this.callNode);
    }

    @NeverDefault
    public static InvokeSuperMethodNode create(
            SourceSection sourceSection,
            Identifier methodName,
            ExpressionNode[] argumentNodes,
            boolean needsConst) {
        return new InvokeSuperMethodNodeGen(sourceSection, methodName, argumentNodes, needsConst);
    }
}
