// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> p = parse(root, new StringReader(input), new Parse<>(source, new HashMap<>(), null, false));
        if (p.reader.canRead()) {
            if (p.errors.size() == 1) throw p.errors.get(0);
            throw new CommandSyntaxException(p.matched ? "Incorrect argument for command" : "Unknown command");
        }
        if (p.command == null) throw new CommandSyntaxException("Unknown command");
        // Runs the command of the last matched node only; Brigadier's redirects and forks do not
        // exist here.
        return p.command.run(new CommandContext<>(source, p.arguments));
    }

    // Goes down the tree as far as the input allows. Of several branches the one that read all
    // the input wins, then one without errors.
    private Parse<S> parse(CommandNode<S> node, StringReader reader, Parse<S> soFar) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parse<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(soFar.source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, Object> arguments = new HashMap<>(soFar.arguments);
            try {
                child.parse(r, arguments);
                if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Parse<S> here = new Parse<>(soFar.source, arguments, child.getCommand(), true);
            if (r.canRead(2)) { r.skip(); here = parse(child, r, here); } else here.reader = r;
            boolean done = !here.reader.canRead(), bestDone = best != null && !best.reader.canRead();
            if (best == null || (done != bestDone ? done : here.errors.isEmpty() && !best.errors.isEmpty())) best = here;
        }
        if (best != null) return best;
        soFar.reader = reader;
        soFar.errors = errors;
        return soFar;
    }

    private static final class Parse<S> {
        final S source;
        final Map<String, Object> arguments;
        final Command<S> command;
        final boolean matched;
        StringReader reader;
        List<CommandSyntaxException> errors = List.of();

        Parse(S source, Map<String, Object> arguments, Command<S> command, boolean matched) { this.source = source; this.arguments = arguments; this.command = command; this.matched = matched; }
    }
}
