// Stand-in for Minecraft's MobEffect: one status effect type.
package net.minecraft.world.effect;

public class MobEffect {}
