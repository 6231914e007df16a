// Stand-in for Brigadier's CommandDispatcher, written for this project; not the real library.
// Parses a command line word by word through the registered literals and arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * register returns the builder itself in this stub, unlike Brigadier, which returns the built
 * LiteralCommandNode.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public boolean hasCommand(String name) {
        return roots.stream().anyMatch(r -> ((LiteralArgumentBuilder<?>) r).getLiteral().equals(name));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        String rest = input.trim();
        while (!rest.isEmpty()) {
            String word = rest.split(" +", 2)[0];
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : options) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)
                        && child.getRequirement().test(source)) {
                    next = child;
                }
            }
            for (ArgumentBuilder<S, ?> child : options) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                    if (argument.getType().greedy()) {
                        word = rest;
                    }
                    // A failed parse throws at once in this stub, unlike Brigadier, which tries
                    // the node's other children first.
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    next = child;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command, error at: " + word);
            }
            node = next;
            options = node.getArguments();
            rest = rest.substring(word.length()).trim();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
