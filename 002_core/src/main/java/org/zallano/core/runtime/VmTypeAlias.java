package org.zallano.core.runtime;

import com.oracle.truffle.api.source.SourceSection;
import java.util.List;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.util.Nullable;

/** A typealias: a name for a type, resolved on first use. */
public final class VmTypeAlias extends VmValue {
  private final SourceSection sourceSection;
  private final SourceSection headerSection;
  private final int modifiers;
  private final String simpleName;
  private final String qualifiedName;
  private final ModuleInfo moduleInfo;
  private final List<String> typeParameterNames;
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
    this.sourceSection = sourceSection;
    this.headerSection = headerSection;
    this.modifiers = modifiers;
    this.simpleName = simpleName;
    this.qualifiedName = qualifiedName;
    this.moduleInfo = moduleInfo;
    this.typeParameterNames = typeParameterNames;
    this.unresolvedTypeNode = unresolvedTypeNode;
  }

  /** The aliased type; each caller gets its own copy, since a node has one parent. */
  public TypeNode getTypeNode() {
    var result = typeNode;
    if (result == null) {
      result = unresolvedTypeNode.execute(VmUtils.createEmptyFrame());
      typeNode = result;
    }
    return (TypeNode) result.deepCopy();
  }

  public SourceSection getSourceSection() {
    return sourceSection;
  }

  public SourceSection getHeaderSection() {
    return headerSection;
  }

  public int getModifiers() {
    return modifiers;
  }

  public String getSimpleName() {
    return simpleName;
  }

  public String getQualifiedName() {
    return qualifiedName;
  }

  public ModuleInfo getModuleInfo() {
    return moduleInfo;
  }

  public List<String> getTypeParameterNames() {
    return typeParameterNames;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getTypeAliasClass();
  }

  @Override
  public Object export() {
    return qualifiedName;
  }

  @Override
  public String toString() {
    return moduleInfo.isBaseModule() ? simpleName : qualifiedName;
  }
}
