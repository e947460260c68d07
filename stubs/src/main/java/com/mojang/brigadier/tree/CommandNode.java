// Stand-in for Brigadier's CommandNode: a literal (no type) or an argument node with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class CommandNode<S> {
  private final String name;
  private final ArgumentType<?> type;
  private final Predicate<S> requirement;
  private final Command<S> command;
  private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

  public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
    this.name = name;
    this.type = type;
    this.requirement = requirement;
    this.command = command;
  }

  public void addChild(CommandNode<S> child) {
    // A second child of the same name replaces the first with all its children; Brigadier merges
    // them.
    children.put(child.name, child);
  }

  public String getName() {
    return name;
  }

  /** The argument's type; null for a literal. */
  public ArgumentType<?> getType() {
    return type;
  }

  public Predicate<S> getRequirement() {
    return requirement;
  }

  public Command<S> getCommand() {
    return command;
  }

  public Map<String, CommandNode<S>> getChildren() {
    return children;
  }
}
