package org.zallano.core.runtime;

import com.oracle.truffle.api.source.SourceSection;
import java.net.URI;
import java.util.Map;
import java.util.Set;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.module.ModuleKeys;
import org.zallano.core.module.ResolvedModuleKey;

/** Where a module object comes from: its key, resolved key and declared name. */
public final class ModuleInfo {
  private final SourceSection sourceSection;
  private final SourceSection headerSection;
  private final ModuleKey moduleKey;
  private final ResolvedModuleKey resolvedModuleKey;
  private final String moduleName;
  private final boolean isAmend;
  /**
   * Empty until initScopeNames runs; then replaced by unmodifiable copies.
   */
  private Map<String, Identifier> localMembers = Map.of();
  private Set<String> importNames = Set.of();
  private Set<String> localFunctions = Set.of();

  /**
   * Scope names are set later by initScopeNames, not here.
   */
  public ModuleInfo(
      SourceSection sourceSection,
      SourceSection headerSection,
      ModuleKey moduleKey,
      ResolvedModuleKey resolvedModuleKey,
      String moduleName,
      boolean isAmend) {
    this.sourceSection = sourceSection;
    this.headerSection = headerSection;
    this.moduleKey = moduleKey;
    this.resolvedModuleKey = resolvedModuleKey;
    this.moduleName = moduleName;
    this.isAmend = isAmend;
  }

  public SourceSection getSourceSection() {
    return sourceSection;
  }

  public SourceSection getHeaderSection() {
    return headerSection;
  }

  public ModuleKey getModuleKey() {
    return moduleKey;
  }

  public ResolvedModuleKey getResolvedModuleKey() {
    return resolvedModuleKey;
  }

  public URI getUri() {
    // The key's URI as requested, not the resolved key's URI.
    return moduleKey.getUri();
  }

  /** The name the module declares ({@code module a.b.c}), or one derived from its URI. */
  public String getModuleName() {
    return moduleName;
  }

  /** Whether the module amends another module (and so has no class of its own). */
  public boolean isAmend() {
    return isAmend;
  }

  /** Records the module's local members and imports by name, for expressions evaluated in it. */
  public void initScopeNames(
      Map<String, Identifier> localMembers, Set<String> localFunctions, Set<String> importNames) {
    // Copies, so later changes to the caller's collections are not seen; null keys, values or
    // elements throw.
    this.localMembers = Map.copyOf(localMembers);
    this.localFunctions = Set.copyOf(localFunctions);
    this.importNames = Set.copyOf(importNames);
  }

  /** The keys of the module's local members and imports, by name. */
  public Map<String, Identifier> getLocalMembers() {
    return localMembers;
  }

  /** The names of {@link #getLocalMembers()} that are functions. */
  public Set<String> getLocalFunctions() {
    return localFunctions;
  }

  public Set<String> getImportNames() {
    return importNames;
  }

  public boolean isStdLib() {
    return ModuleKeys.isStdLibModule(moduleKey);
  }

  public boolean isBaseModule() {
    // The standard-library module whose scheme-specific part is "base", i.e. pkl:base.
    return isStdLib() && moduleKey.getUri().getSchemeSpecificPart().equals("base");
  }

  @Override
  public String toString() {
    return moduleKey.getUri().toString();
  }
}
