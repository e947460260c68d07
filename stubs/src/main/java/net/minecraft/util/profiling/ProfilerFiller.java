// Stand-in for Minecraft's ProfilerFiller: the profiler handed to reload listeners; nothing here measures.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
  ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
