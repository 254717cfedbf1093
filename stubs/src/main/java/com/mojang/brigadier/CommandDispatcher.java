// Stand-in for Brigadier's CommandDispatcher: single-word commands, each with its requirement.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    /** A command whose requirement the source fails is unknown to it, as in Brigadier. */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> command = commands.get(input.trim());
        if (command == null || !command.getRequirement().test(source) || command.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.getCommand().run(new CommandContext<>(source));
    }
}
