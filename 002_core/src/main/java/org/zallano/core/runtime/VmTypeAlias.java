package org.zallano.core.runtime;

import com.oracle.truffle.api.Truffle;
import com.oracle.truffle.api.source.SourceSection;
import java.util.List;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.util.Nullable;

/** A typealias: a name for a type, resolved on first use. */
public final class VmTypeAlias extends VmTypeDeclaration {
  /**
   * The aliased type is resolved on the first call to getTypeNode and then cached in typeNode.
   */
  private final UnresolvedTypeNode unresolvedTypeNode;
  private @Nullable TypeNode typeNode;

  public VmTypeAlias(
      SourceSection sourceSection,
      SourceSection headerSection,
      int modifiers,
      String simpleName,
      String qualifiedName,
      ModuleInfo moduleInfo,
      List<String> typeParameterNames,
      UnresolvedTypeNode unresolvedTypeNode) {
    super(
        sourceSection,
        headerSection,
        modifiers,
        simpleName,
        qualifiedName,
        moduleInfo,
        typeParameterNames);
    this.unresolvedTypeNode = unresolvedTypeNode;
  }

  /** The aliased type; each caller gets its own copy, since a node has one parent. */
  public TypeNode getTypeNode() {
    var result = typeNode;
    if (result == null) {
      // The type is resolved in an empty frame, so it cannot refer to type arguments.
      result = unresolvedTypeNode.execute(VmUtils.createEmptyFrame());
      typeNode = result;
    }
    // The cached node is never handed out itself, because a node can have only one parent.
    return (TypeNode) result.deepCopy();
  }

  /** The aliased type with the typealias's type parameters replaced by {@code arguments}. */
  public TypeNode getTypeNode(TypeNode[] arguments) {
    // With no arguments this is the same as the cached, copied type.
    if (arguments.length == 0) return getTypeNode();
    var frame =
        Truffle.getRuntime()
            .createVirtualFrame(new Object[] {arguments}, VmUtils.getEmptyFrameDescriptor());
    return unresolvedTypeNode.execute(frame);
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getTypeAliasClass();
  }

}
