/*
 * Holds the module loader and resource manager of one context; both stay unset until initialize is
 * called, and each getter fails with an interpreter-fault exception before that.
 */
package org.zallano.core.runtime;

import org.zallano.core.util.Nullable;

/** The state of one evaluator's polyglot context: its module loader and resource reader. */
public final class VmContext {
  private @Nullable ModuleLoader moduleLoader;
  private @Nullable ResourceManager resourceManager;

  /**
   * Calling it again replaces both values together.
   */
  public void initialize(ModuleLoader moduleLoader, ResourceManager resourceManager) {
    this.moduleLoader = moduleLoader;
    this.resourceManager = resourceManager;
  }

  public ModuleLoader getModuleLoader() {
    var result = moduleLoader;
    if (result == null) throw new VmExceptionBuilder().bug("Context is not initialized.").build();
    return result;
  }

  public ResourceManager getResourceManager() {
    var result = resourceManager;
    if (result == null) throw new VmExceptionBuilder().bug("Context is not initialized.").build();
    return result;
  }
}
