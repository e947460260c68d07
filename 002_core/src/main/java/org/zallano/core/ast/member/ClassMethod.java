package org.zallano.core.ast.member;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.api.source.SourceSection;
import java.util.List;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.util.Nullable;

/**
 * A method declared by a class or module. Calls pass {@code [receiver, owner, arg1, ...]} where the
 * owner is the declaring class's prototype.
 */
public final class ClassMethod extends Member {
  private final Identifier name;
  private final VmClass owner;
  private final int parameterCount;
  private final boolean isVarArgs;
  private final List<String> typeParameterNames;
  /**
   * While null, getCallTarget throws: cannotCallAbstractMethod for an abstract method,
   * cannotFindMethodBody otherwise.
   */
  private @Nullable RootNode rootNode;

  public ClassMethod(
      SourceSection sourceSection,
      SourceSection headerSection,
      int modifiers,
      Identifier name,
      String qualifiedName,
      VmClass owner,
      int parameterCount,
      boolean isVarArgs,
      List<String> typeParameterNames) {
    super(sourceSection, headerSection, modifiers, qualifiedName);
    this.name = name;
    this.owner = owner;
    this.parameterCount = parameterCount;
    this.isVarArgs = isVarArgs;
    this.typeParameterNames = typeParameterNames;
  }

  /**
   * Set after construction. Until it is set, calls fail as if the body were missing.
   */
  public void initRootNode(RootNode rootNode) {
    this.rootNode = rootNode;
  }

  /** The method body's call target; a call site without one is reported at {@code callSite}. */
  public RootCallTarget getCallTarget(@Nullable SourceSection callSite) {
    // The error is placed at the call site when one is given, since the method has no body to
    // point into.
    if (rootNode == null) {
      throw new VmExceptionBuilder()
          .evalError(isAbstract() ? "cannotCallAbstractMethod" : "cannotFindMethodBody", name)
          .withSourceSection(callSite)
          .build();
    }
    return rootNode.getCallTarget();
  }

  /** The object passed as owner to the method body: the declaring class's prototype. */
  public VmObjectLike getOwnerObject() {
    return owner.getPrototype();
  }

  public Identifier getName() {
    return name;
  }

  public VmClass getOwner() {
    return owner;
  }

  public int getParameterCount() {
    return parameterCount;
  }

  /** Whether the last parameter takes any number of arguments (external methods only). */
  public boolean isVarArgs() {
    return isVarArgs;
  }

  /** Whether a call with this many arguments matches the parameters. */
  public boolean acceptsArgumentCount(int count) {
    // The varargs parameter may take zero arguments, so one fewer is enough. With parameterCount
    // 3, a varargs method accepts 2 or more arguments; any other method accepts exactly 3.
    return isVarArgs ? count >= parameterCount - 1 : count == parameterCount;
  }

  public List<String> getTypeParameterNames() {
    return typeParameterNames;
  }

}
