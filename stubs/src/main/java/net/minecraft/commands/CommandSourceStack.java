// Stand-in for Minecraft's CommandSourceStack, as the server console: an operator whose feedback is printed.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
  private final MinecraftServer server;
  private final int permissionLevel;

  public CommandSourceStack(MinecraftServer server, int permissionLevel) {
    this.server = server;
    this.permissionLevel = permissionLevel;
  }

  public boolean hasPermission(int level) {
    return permissionLevel >= level;
  }

  public MinecraftServer getServer() {
    return server;
  }

  /**
   * broadcastToAdmins is ignored; in Minecraft, true also sends the message to operators.
   */
  public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
    System.out.println(server.translate(message.get()));
  }

  public void sendFailure(Component message) {
    System.out.println(server.translate(message));
  }
}
