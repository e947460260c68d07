// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, run word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;

public class CommandDispatcher<S> {
  private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

  public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
    var node = command.build();
    root.addChild(node);
    return node;
  }

  /** Runs {@code input} (words split by spaces): a literal child matches its word, else the first argument child parses it. */
  public int execute(String input, S source) throws CommandSyntaxException {
    var node = root;
    var arguments = new HashMap<String, Object>();
    // Splits on whitespace, so an argument is one word; Brigadier parses from a StringReader.
    for (var word : input.trim().split("\\s+")) {
      var literal = node.getChildren().get(word);
      CommandNode<S> next = null;
      if (literal != null && literal.getType() == null && literal.getRequirement().test(source)) {
        next = literal;
      } else {
        for (var child : node.getChildren().values()) {
          if (child.getType() != null && child.getRequirement().test(source)) {
            arguments.put(child.getName(), child.getType().parse(word));
            next = child;
            break;
          }
        }
      }
      if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
      node = next;
    }
    if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    return node.getCommand().run(new CommandContext<>(source, arguments));
  }
}
