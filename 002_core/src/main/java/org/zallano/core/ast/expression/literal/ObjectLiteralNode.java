package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * An object body amending a parent value: {@code new C { ... }} (the parent is the class),
 * {@code (expr) { ... }} or {@code name { ... }}. The new object's members are nested in the frame
 * the literal runs in. Amending a function gives a function that amends the original's result.
 */
public abstract class ObjectLiteralNode extends ExpressionNode {
  protected final VmLanguage language;
  protected final String qualifiedScopeName;
  protected final boolean isCustomThisScope;
  protected final @Nullable FrameDescriptor parametersDescriptor;
  /**
   * One type node per parameter the body declares; empty when the body declares none.
   */
  @Children protected final UnresolvedTypeNode[] parameterTypes;

  protected ObjectLiteralNode(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes) {
    super(sourceSection);
    this.language = language;
    this.qualifiedScopeName = qualifiedScopeName;
    this.isCustomThisScope = isCustomThisScope;
    this.parametersDescriptor = parametersDescriptor;
    this.parameterTypes = parameterTypes;
  }

  protected abstract ExpressionNode getParentNode();

  /** Amends a parent value already evaluated. */
  protected abstract Object executeWithParent(VirtualFrame frame, Object parent);

  /** Classes whose instances are Typed objects (not Dynamic, Listing or Mapping). */
  public static boolean isTypedObjectClass(VmClass clazz) {
    return clazz.isSubclassOf(BaseModule.getTypedClass());
  }

  protected AmendFunctionNode createAmendFunctionNode(VirtualFrame frame) {
    return new AmendFunctionNode(this);
  }

  /** Amending a function is valid when the body declares no parameters or one per function parameter. */
  protected boolean checkIsValidFunctionAmendment(VmFunction function) {
    // Example: a two-parameter function accepts a body with zero or two parameters, and one
    // parameter raises the error. The guard throws instead of returning false, so a mismatch never
    // falls through to the fallback.
    if (parameterTypes.length != 0 && parameterTypes.length != function.getParameterCount()) {
      throw exceptionBuilder()
          .evalError(
              "wrongFunctionAmendmentParameterCount",
              function.getParameterCount(),
              parameterTypes.length)
          .build();
    }
    return true;
  }

  /** Amends the default a null carries (e.g. the default of a nullable property's type). */
  @Specialization
  protected Object evalNull(VirtualFrame frame, VmNull parent) {
    var defaultValue = parent.getDefaultValue();
    if (defaultValue == null) throw exceptionBuilder().evalError("cannotAmendNull").build();
    // The default goes through this node's specializations again, so a class default is
    // instantiated and an object default is amended as usual.
    return executeWithParent(frame, defaultValue);
  }

  @Specialization(guards = "checkIsValidFunctionAmendment(parent)")
  protected Object evalFunction(
      VirtualFrame frame,
      VmFunction parent,
      @Cached("createAmendFunctionNode(frame)") AmendFunctionNode amendFunctionNode) {
    // The cached node is created once and reused for every function this site amends.
    return amendFunctionNode.execute(frame, parent);
  }

  protected void checkInstantiable(VmClass clazz) {
    if (clazz.isAbstract()) {
      throw exceptionBuilder().evalError("cannotInstantiateAbstractClass", clazz).build();
    }
  }

  /** A value this literal cannot amend. */
  @TruffleBoundary
  @Fallback
  protected void fallback(Object parent) {
    // A class reaches the fallback when no specialization could instantiate it, and it gets the
    // class-specific message.
    if (parent instanceof VmClass clazz) {
      throw exceptionBuilder().evalError("cannotInstantiateClass", clazz).build();
    }
    throw exceptionBuilder()
        .evalError("cannotAmendValue", VmUtils.getClass(parent))
        .withProgramValue("Value", parent)
        .build();
  }
}
