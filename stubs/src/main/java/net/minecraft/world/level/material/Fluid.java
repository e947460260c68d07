// Stand-in for Minecraft's Fluid: one fluid type, named by its id in the fluid registry.
package net.minecraft.world.level.material;

public class Fluid {}
