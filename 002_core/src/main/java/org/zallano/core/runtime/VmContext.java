package org.zallano.core.runtime;

import org.zallano.core.util.Nullable;

/** The state of one evaluator's polyglot context: its settings and loaded modules. */
public final class VmContext {
  private @Nullable ResourceManager resourceManager;

  public void initialize(ResourceManager resourceManager) {
    this.resourceManager = resourceManager;
  }

  public ResourceManager getResourceManager() {
    var result = resourceManager;
    if (result == null) throw new VmExceptionBuilder().bug("Context is not initialized.").build();
    return result;
  }
}
