/*
 * Stores what every declared type shares: its source and header sections, modifiers, simple and
 * qualified names, owning module and type parameter names. Subclasses read the protected fields
 * directly. getDisplayName and toString pick the simple name only for base-module declarations,
 * while export always yields the qualified name.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.source.SourceSection;
import java.util.List;

/** A class or typealias: a named type declared by a module. */
public abstract class VmTypeDeclaration extends VmValue {
  private final SourceSection sourceSection;
  private final SourceSection headerSection;
  protected final int modifiers;
  protected final String simpleName;
  private final String qualifiedName;
  protected final ModuleInfo moduleInfo;
  private final List<String> typeParameterNames;

  protected VmTypeDeclaration(
      SourceSection sourceSection,
      SourceSection headerSection,
      int modifiers,
      String simpleName,
      String qualifiedName,
      ModuleInfo moduleInfo,
      List<String> typeParameterNames) {
    this.sourceSection = sourceSection;
    this.headerSection = headerSection;
    this.modifiers = modifiers;
    this.simpleName = simpleName;
    this.qualifiedName = qualifiedName;
    this.moduleInfo = moduleInfo;
    this.typeParameterNames = typeParameterNames;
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

  /** The name shown to users: simple for the base module's declarations, qualified otherwise. */
  public String getDisplayName() {
    return moduleInfo.isBaseModule() ? simpleName : qualifiedName;
  }

  public ModuleInfo getModuleInfo() {
    return moduleInfo;
  }

  public List<String> getTypeParameterNames() {
    return typeParameterNames;
  }

  @Override
  public Object export() {
    // Exports the qualified name even for base-module declarations, which getDisplayName would
    // show by simple name.
    return qualifiedName;
  }

  @Override
  public String toString() {
    // Overrides VmValue's toString, which renders through VmValueRenderer, and returns the display
    // name instead.
    return getDisplayName();
  }
}
