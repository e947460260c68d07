package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;

/**
 * {@code super.name(args)}: calls the method as the superclass of the declaring class defines it,
 * with the current receiver.
 */
public abstract class InvokeSuperMethodNode extends ExpressionNode {
  protected final Identifier methodName;
  @Children private final ExpressionNode[] argumentNodes;
  protected final boolean needsConst;

  protected InvokeSuperMethodNode(
      SourceSection sourceSection,
      Identifier methodName,
      ExpressionNode[] argumentNodes,
      boolean needsConst) {
    super(sourceSection);
    this.methodName = methodName;
    this.argumentNodes = argumentNodes;
    this.needsConst = needsConst;
  }

  /**
   * The supermethod is resolved from the first frame and reused for every later call from this
   * node. No guard re-checks it.
   */
  @Specialization
  @ExplodeLoop
  protected Object eval(
      VirtualFrame frame,
      @Cached("findSupermethod(frame)") ClassMethod supermethod,
      @Cached("create(supermethod.getCallTarget(sourceSection))") DirectCallNode callNode) {
    var arguments = new Object[argumentNodes.length + 2];
    // The current receiver is passed, not the owner, so the supermethod sees the same this.
    arguments[0] = VmUtils.getReceiver(frame);
    arguments[1] = supermethod.getOwnerObject();
    for (var i = 0; i < argumentNodes.length; i++) {
      arguments[i + 2] = argumentNodes[i].executeGeneric(frame);
    }
    return callNode.call(arguments);
  }

  /**
   * The owner is the prototype of the class whose code runs, or an object amending an instance of
   * it; the supermethod is looked up from that class's superclass, or from the class itself.
   */
  @TruffleBoundary
  protected ClassMethod findSupermethod(VirtualFrame frame) {
    // The owner must be an object; the cast fails otherwise.
    var owner = (VmObjectLike) VmUtils.getOwner(frame);
    var clazz = owner.getVmClass();
    // Example: the code of class B, which extends A, runs with B's prototype as owner, so the
    // lookup starts at A. An amending object looks in its own class instead.
    var lookupClass = owner.isPrototype() ? clazz.getSuperclass() : clazz;
    // A class without a superclass has no supermethod, and that is reported as not found.
    var method = lookupClass == null ? null : lookupClass.getMethod(methodName);
    if (method == null) {
      throw exceptionBuilder().evalError("cannotFindSuperMethod", methodName).build();
    }
    if (needsConst && !method.isConst()) {
      throw exceptionBuilder().evalError("methodMustBeConst", methodName).build();
    }
    return method;
  }
}
