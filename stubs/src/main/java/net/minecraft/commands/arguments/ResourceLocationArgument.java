// Stand-in for Minecraft's ResourceLocationArgument: a command argument that is an id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
  public static ResourceLocationArgument id() {
    return new ResourceLocationArgument();
  }

  public static ResourceLocation getId(CommandContext<CommandSourceStack> context, String name) {
    return context.getArgument(name, ResourceLocation.class);
  }

  @Override
  public ResourceLocation parse(String word) throws CommandSyntaxException {
    var id = ResourceLocation.m_135820_(word);
    if (id == null) throw new CommandSyntaxException("Invalid ID: " + word);
    return id;
  }
}
