// Stand-in for Minecraft's SimplePreparableReloadListener: a prepare step, then an apply step, at each resource load.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> {
  /** prepare */
  protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

  /** apply */
  protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);

  /** Runs the prepare step now and gives the apply step, which the server runs once every listener has prepared. */
  public Runnable prepare(ResourceManager manager) {
    var prepared = m_5944_(manager, ProfilerFiller.INACTIVE);
    return () -> m_5787_(prepared, manager, ProfilerFiller.INACTIVE);
  }
}
