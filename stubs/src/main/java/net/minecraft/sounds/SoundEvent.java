// Stand-in for Minecraft's SoundEvent: one sound.
package net.minecraft.sounds;

public class SoundEvent {}
