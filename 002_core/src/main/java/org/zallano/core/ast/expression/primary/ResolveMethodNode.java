/*
 * Resolves an unqualified method call at run time and invokes it indirectly. resolve walks from
 * the current frame through its parent frames, trying the class of each receiver found in argument
 * 0, then the current module, the reference's module and the base module. The first class with a
 * method of that name wins; findMethod rejects it with an argument-count error rather than
 * continuing the search. The call receives the receiver, the method's owner object and the
 * evaluated arguments, and a VmException from the call is located at this call site.
 */
package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleReference;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * {@code name(args)} that is no local function: a method of the class of {@code this} or of an
 * enclosing scope's receiver (innermost first), else of the module, else of the base module.
 */
public final class ResolveMethodNode extends ExpressionNode {
  private final Identifier name;
  @Children private final ExpressionNode[] argumentNodes;
  private final ModuleReference moduleReference;
  /**
   * The target is known only after resolution and may differ between evaluations, so the call goes
   * through an indirect call node.
   */
  @Child private IndirectCallNode callNode = IndirectCallNode.create();

  public ResolveMethodNode(
      SourceSection sourceSection,
      Identifier name,
      ExpressionNode[] argumentNodes,
      ModuleReference moduleReference) {
    super(sourceSection);
    this.name = name;
    this.argumentNodes = argumentNodes;
    this.moduleReference = moduleReference;
  }

  /**
   * Keeps the receiver the method was found on together with the method, because that receiver
   * becomes argument 0 of the call.
   */
  private record Resolved(Object receiver, ClassMethod method) {}

  @Override
  @ExplodeLoop
  public Object executeGeneric(VirtualFrame frame) {
    // Resolution runs before the arguments are evaluated, so a resolution error comes before any
    // argument side effects.
    var resolved = resolve(frame);
    // The layout is receiver, owner, then the arguments; for example, two arguments give an array
    // of length 4.
    var arguments = new Object[argumentNodes.length + 2];
    arguments[0] = resolved.receiver;
    arguments[1] = resolved.method.getOwnerObject();
    for (var i = 0; i < argumentNodes.length; i++) {
      arguments[i + 2] = argumentNodes[i].executeGeneric(frame);
    }
    try {
      return callNode.call(resolved.method.getCallTarget(sourceSection), arguments);
    } catch (VmException e) {
      throw locateAtCallSite(e);
    }
  }

  @TruffleBoundary
  private Resolved resolve(Frame frame) {
    // Consecutive frames with the same receiver, such as a let body's frame and its parent, are
    // checked only once.
    Object previous = null;
    for (Frame current = frame; current != null; current = VmUtils.getParentFrame(current)) {
      var arguments = current.getArguments();
      // A frame with no arguments has no receiver and is skipped.
      if (arguments.length == 0) continue;
      var receiver = arguments[0];
      if (receiver == previous) continue;
      previous = receiver;
      var method = findMethod(receiver);
      if (method != null) return new Resolved(receiver, method);
    }
    // These are tried only after every frame's receiver, in this order.
    for (Object receiver :
        new Object[] {moduleReference.getCurrent(frame), moduleReference.get(), BaseModule.getModule()}) {
      var method = findMethod(receiver);
      if (method != null) return new Resolved(receiver, method);
    }
    throw exceptionBuilder().evalError("cannotResolveMethod", name).build();
  }

  private @Nullable ClassMethod findMethod(Object receiver) {
    var method = VmUtils.getClass(receiver).getMethod(name);
    if (method == null) return null;
    // A name match with the wrong argument count is an error, not a reason to keep searching outer
    // scopes.
    if (!method.acceptsArgumentCount(argumentNodes.length)) {
      throw exceptionBuilder()
          .evalError(
              "wrongMethodArgumentCount", name, method.getParameterCount(), argumentNodes.length)
          .build();
    }
    return method;
  }
}
