/*
 * Runs the body of a class or module method. It binds the arguments into the frame, evaluates the
 * body, then passes the result through the declared return type, if there is one. The return type
 * is resolved on the first call that needs it and kept as a child node, so later calls reuse it.
 * The lexical parent is the enclosing frame of the owner argument, or none when that argument is
 * not an object.
 */
package org.zallano.core.ast.member;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.ParameterBinder;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.util.Nullable;

/**
 * The body of a class or module method. Frame arguments: {@code [receiver, owner, arg1, ...]};
 * parameters are checked against their types and bound to slots 1..n, the result against the
 * return type.
 */
public final class MethodRootNode extends VmRootNode {
  @Child private ParameterBinder parameterBinder;
  @Child private ExpressionNode bodyNode;
  /**
   * Null when no return type is declared; the body's result is then returned unchecked.
   */
  @Child private @Nullable UnresolvedTypeNode unresolvedReturnType;
  /**
   * The resolved form of unresolvedReturnType, filled in on the first execution and reused
   * afterwards.
   */
  @Child private @Nullable TypeNode returnType;

  public MethodRootNode(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      SourceSection sourceSection,
      String qualifiedName,
      ParameterBinder parameterBinder,
      ExpressionNode bodyNode,
      @Nullable UnresolvedTypeNode unresolvedReturnType) {
    super(language, descriptor, sourceSection, qualifiedName);
    this.parameterBinder = parameterBinder;
    this.bodyNode = bodyNode;
    this.unresolvedReturnType = unresolvedReturnType;
  }

  @Override
  protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
    return frame.getArguments()[1] instanceof VmObjectLike owner ? owner.getEnclosingFrame() : null;
  }

  @Override
  protected Object executeImpl(VirtualFrame frame) {
    // Binding comes first so the body reads its parameters from their slots.
    parameterBinder.bind(frame);
    var result = bodyNode.executeGeneric(frame);
    if (unresolvedReturnType == null) return result;
    var type = returnType;
    if (type == null) {
      // Inserting a node rewrites the tree, so compiled code is dropped and the resolution runs
      // once in the interpreter.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      type = insert(unresolvedReturnType.execute(frame));
      returnType = type;
    }
    // This is the lazy check, so a Listing or Mapping result comes back as a checking child rather
    // than as the same object.
    return type.execute(frame, result);
  }
}
