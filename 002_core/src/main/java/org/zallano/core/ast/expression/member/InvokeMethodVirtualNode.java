/*
 * Dispatches a method call on the receiver's class, which the receiverClassNode child computes
 * from the same receiver. A call of apply on a function goes straight to the function's call
 * target. Every other call resolves a ClassMethod from the class and calls that method's target.
 * Each path keeps up to three direct call nodes, keyed by call target or by class, then switches
 * to one indirect call node. A VmException raised in the callee is relocated to this call site
 * before it propagates.
 */
package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.MemberLookupMode;
import org.zallano.core.ast.internal.GetClassNode;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmFunction;

/**
 * {@code receiver.name(args)}: calls the method the receiver's class declares or inherits, passing
 * {@code [receiver, owner, args...]}. {@code f.apply(args)} on a function calls the function.
 */
@NodeChild(value = "receiverNode", type = ExpressionNode.class)
@NodeChild(value = "receiverClassNode", type = GetClassNode.class, executeWith = "receiverNode")
public abstract class InvokeMethodVirtualNode extends ExpressionNode {
  protected static final Identifier APPLY = Identifier.APPLY;

  protected final Identifier methodName;
  @Children private final ExpressionNode[] argumentNodes;
  protected final MemberLookupMode lookupMode;
  protected final boolean needsConst;

  protected InvokeMethodVirtualNode(
      SourceSection sourceSection,
      Identifier methodName,
      ExpressionNode[] argumentNodes,
      MemberLookupMode lookupMode,
      boolean needsConst) {
    super(sourceSection);
    this.methodName = methodName;
    this.argumentNodes = argumentNodes;
    this.lookupMode = lookupMode;
    this.needsConst = needsConst;
  }

  protected InvokeMethodVirtualNode(
      SourceSection sourceSection,
      Identifier methodName,
      ExpressionNode[] argumentNodes,
      MemberLookupMode lookupMode) {
    this(sourceSection, methodName, argumentNodes, lookupMode, false);
  }

  /** Calls the method on an already evaluated receiver. */
  public abstract Object executeWith(VirtualFrame frame, Object receiver, VmClass receiverClass);

  /**
   * These two forms are listed first, so a function receiver with the name apply always takes one
   * of them. A function receiver with any other method name goes through class dispatch like any
   * other value.
   */
  @Specialization(
      guards = {"methodName == APPLY", "receiver.getCallTarget() == cachedCallTarget"},
      limit = "3")
  protected Object evalFunctionCached(
      VirtualFrame frame,
      VmFunction receiver,
      VmClass receiverClass,
      @Cached("receiver.getCallTarget()") RootCallTarget cachedCallTarget,
      @Cached("create(cachedCallTarget)") DirectCallNode callNode) {
    try {
      return callNode.call(functionArguments(frame, receiver));
    } catch (VmException e) {
      throw locateAtCallSite(e);
    }
  }

  /**
   * Replaces the cached form once more than three call targets have been seen, dropping all of its
   * direct call nodes in favour of one indirect call.
   */
  @Specialization(guards = "methodName == APPLY", replaces = "evalFunctionCached")
  protected Object evalFunction(
      VirtualFrame frame,
      VmFunction receiver,
      VmClass receiverClass,
      @Cached IndirectCallNode callNode) {
    try {
      return callNode.call(receiver.getCallTarget(), functionArguments(frame, receiver));
    } catch (VmException e) {
      throw locateAtCallSite(e);
    }
  }

  /**
   * The method is resolved once per cached class, so the existence, const and argument-count
   * checks run only when a class is first seen. The direct call node is then fixed to that
   * method's target.
   */
  @Specialization(guards = "receiverClass == cachedReceiverClass", limit = "3")
  protected Object evalCached(
      VirtualFrame frame,
      Object receiver,
      VmClass receiverClass,
      @Cached("receiverClass") VmClass cachedReceiverClass,
      @Cached("resolveMethod(receiverClass)") ClassMethod method,
      @Cached("create(method.getCallTarget(sourceSection))") DirectCallNode callNode) {
    try {
      return callNode.call(methodArguments(frame, receiver, method));
    } catch (VmException e) {
      throw locateAtCallSite(e);
    }
  }

  @Specialization(replaces = "evalCached")
  protected Object eval(
      VirtualFrame frame,
      Object receiver,
      VmClass receiverClass,
      @Cached IndirectCallNode callNode) {
    // In this uncached form, resolution and all of its checks repeat on every call.
    var method = resolveMethod(receiverClass);
    try {
      return callNode.call(
          method.getCallTarget(sourceSection), methodArguments(frame, receiver, method));
    } catch (VmException e) {
      throw locateAtCallSite(e);
    }
  }

  @ExplodeLoop
  private Object[] functionArguments(VirtualFrame frame, VmFunction function) {
    // Slot 0 holds the function's this value and slot 1 the function itself. For example, a call
    // with two arguments builds an array of length 4.
    var result = new Object[argumentNodes.length + 2];
    result[0] = function.getThisValue();
    result[1] = function;
    for (var i = 0; i < argumentNodes.length; i++) {
      result[i + 2] = argumentNodes[i].executeGeneric(frame);
    }
    return result;
  }

  @ExplodeLoop
  private Object[] methodArguments(VirtualFrame frame, Object receiver, ClassMethod method) {
    var result = new Object[argumentNodes.length + 2];
    result[0] = receiver;
    // The receiver sits in slot 0 and the method's owner object in slot 1. The evaluated arguments
    // follow from slot 2.
    result[1] = method.getOwnerObject();
    for (var i = 0; i < argumentNodes.length; i++) {
      result[i + 2] = argumentNodes[i].executeGeneric(frame);
    }
    return result;
  }

  /**
   * The method must exist, must be const when needsConst is set, and must accept the number of
   * argument nodes. If it rejects that count, wrongMethodArgumentCount reports its parameter count
   * next to the number of arguments given.
   */
  @TruffleBoundary
  protected ClassMethod resolveMethod(VmClass receiverClass) {
    var method = receiverClass.getMethod(methodName);
    if (method == null) {
      throw exceptionBuilder().evalError("cannotFindMethod", methodName, receiverClass).build();
    }
    if (needsConst && !method.isConst()) {
      throw exceptionBuilder().evalError("methodMustBeConst", methodName).build();
    }
    if (!method.acceptsArgumentCount(argumentNodes.length)) {
      throw exceptionBuilder()
          .evalError(
              "wrongMethodArgumentCount", methodName, method.getParameterCount(), argumentNodes.length)
          .build();
    }
    return method;
  }
}
