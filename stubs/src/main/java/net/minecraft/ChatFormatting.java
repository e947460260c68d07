// Stand-in for Minecraft's ChatFormatting: the styles the mod gives its messages.
package net.minecraft;

public enum ChatFormatting {
  BOLD, GREEN, RED, WHITE, YELLOW
}
