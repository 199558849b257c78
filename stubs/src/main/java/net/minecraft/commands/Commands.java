// Stand-in for Minecraft's Commands: the dispatcher, its error lines, and the
// vanilla commands the launcher offers (/give, /damage, /kill, /gamerule, /time set, /tp).
package net.minecraft.commands;

import java.util.function.Function;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.launcher.Launcher;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    // A word read up to the next space and turned into a value, or refused with the given error.
    private static <T> ArgumentType<T> word(Function<String, T> parse, String error) {
        return reader -> {
            String word = EntityArgument.m_91466_().parse(reader);
            T value;
            try { value = parse.apply(word); } catch (RuntimeException e) { value = null; }
            if (value == null) throw new CommandSyntaxException(error + ": " + word);
            return value;
        };
    }

    private static final ArgumentType<Double> NUMBER = word(Double::valueOf, "Expected a number");
    private static final ArgumentType<ResourceLocation> ID = word(ResourceLocation::m_135820_, "Invalid id");

    public Commands() {
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2))
                .then(m_82129_("targets", EntityArgument.m_91466_()).then(m_82129_("item", ID)
                        .executes(c -> give(c, 1))
                        .then(m_82129_("count", IntegerArgumentType.integer(1, 6400))
                                .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        // Takes no location or attacker arguments, which Minecraft's /damage also accepts.
        dispatcher.register(m_82127_("damage").requires(s -> s.m_6761_(2))
                .then(m_82129_("target", EntityArgument.m_91466_()).then(m_82129_("amount", NUMBER)
                        .executes(c -> damage(c, new ResourceLocation("generic")))
                        .then(m_82129_("damageType", ID).executes(c -> damage(c, c.getArgument("damageType", ResourceLocation.class)))))));
        dispatcher.register(m_82127_("kill").requires(s -> s.m_6761_(2))
                .executes(c -> kill(c.getSource(), c.getSource().m_81375_()))
                .then(m_82129_("targets", EntityArgument.m_91466_()).executes(c -> kill(c.getSource(), EntityArgument.m_91474_(c, "targets")))));
        LiteralArgumentBuilder<CommandSourceStack> gamerule = m_82127_("gamerule").requires(s -> s.m_6761_(2));
        // Each rule is read as a boolean; Minecraft's also has integer rules with number values.
        for (String name : GameRules.KEYS.keySet()) {
            gamerule.then(m_82127_(name)
                    .executes(c -> gamerule(c.getSource(), name, null))
                    .then(m_82129_("value", word(v -> v.equals("true") || v.equals("false") ? Boolean.valueOf(v) : null, "Invalid boolean"))
                            .executes(c -> gamerule(c.getSource(), name, c.getArgument("value", Boolean.class)))));
        }
        dispatcher.register(gamerule);
        dispatcher.register(m_82127_("time").requires(s -> s.m_6761_(2)).then(m_82127_("set")
                .then(m_82129_("time", word(v -> switch (v) {
                    case "day" -> 1000L; case "noon" -> 6000L; case "night" -> 13000L; case "midnight" -> 18000L;
                    // Plain tick counts only; Minecraft's also takes the d, s and t unit suffixes.
                    default -> Long.valueOf(v);
                }, "Invalid time")).executes(c -> {
                    long time = c.getArgument("time", Long.class);
                    // Sets the time on one level; Minecraft's sets it on every server level.
                    c.getSource().m_81377_().m_129783_().m_8615_(time);
                    c.getSource().m_288197_(() -> Component.m_237113_("Set the time to " + time), true);
                    // Returns the raw value; Minecraft's returns the day time modulo 24000.
                    return (int) time;
                }))));
        // Absolute coordinates only; Minecraft's also takes relative ~ and ^ positions, facing,
        // and teleporting to an entity.
        dispatcher.register(m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(m_82129_("x", NUMBER).then(m_82129_("y", NUMBER).then(m_82129_("z", NUMBER)
                        .executes(c -> teleport(c, c.getSource().m_81375_())))))
                .then(m_82129_("target", EntityArgument.m_91466_()).then(m_82129_("x", NUMBER).then(m_82129_("y", NUMBER).then(m_82129_("z", NUMBER)
                        .executes(c -> teleport(c, EntityArgument.m_91474_(c, "target"))))))));
    }

    // performPrefixedCommand: runs a typed command; errors go back to the sender as vanilla words them.
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.trim().startsWith("/") ? command.trim().substring(1) : command.trim();
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            // Sends only this one line, without the second line Minecraft's adds to mark where
            // parsing stopped.
            String message = e.getMessage();
            source.m_81352_(Component.m_237113_(message.equals("Unknown command") ? "Unknown or incomplete command, see below for error"
                    : message.equals("Incorrect argument for command") ? "Incorrect argument for command: " + input : message));
        } catch (RuntimeException e) {
            Launcher.LOGGER.error("Command '{}' failed", input, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(c, "targets");
        ResourceLocation id = c.getArgument("item", ResourceLocation.class);
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        target.m_150109_().m_36054_(new ItemStack(item, count));
        Component name = Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_());
        c.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " [" + name.getString() + "] to " + target.getName()), true);
        return 1;
    }

    private static int damage(CommandContext<CommandSourceStack> c, ResourceLocation type) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(c, "target");
        float amount = c.getArgument("amount", Double.class).floatValue();
        DamageSource source;
        try {
            source = target.m_9236_().m_269111_().source(ResourceKey.m_135785_(Registries.f_268580_, type), null);
        } catch (IllegalStateException e) {
            throw new CommandSyntaxException("Unknown damage type '" + type + "'");
        }
        if (!target.m_6469_(source, amount)) throw new CommandSyntaxException("Target either isn't invulnerable or can't take that damage");
        c.getSource().m_288197_(() -> Component.m_237113_("Applied " + amount + " damage to " + target.getName()), true);
        return 1;
    }

    private static int kill(CommandSourceStack source, ServerPlayer target) {
        target.m_6469_(target.m_9236_().m_269111_().m_287172_(), Float.MAX_VALUE);
        source.m_288197_(() -> Component.m_237113_("Killed " + target.getName()), true);
        return 1;
    }

    @SuppressWarnings("unchecked")
    private static int gamerule(CommandSourceStack source, String name, Boolean value) {
        GameRules.BooleanValue rule = source.m_81377_().rules().m_46170_((GameRules.Key<GameRules.BooleanValue>) GameRules.KEYS.get(name));
        if (value != null) rule.m_46246_(value, source.m_81377_());
        source.m_288197_(() -> Component.m_237113_("Gamerule " + name + (value == null ? " is currently set to: " : " is now set to: ") + rule.m_46223_()), true);
        return rule.m_46223_() ? 1 : 0;
    }

    private static int teleport(CommandContext<CommandSourceStack> c, ServerPlayer target) {
        double x = c.getArgument("x", Double.class), y = c.getArgument("y", Double.class), z = c.getArgument("z", Double.class);
        target.m_8999_(target.m_284548_(), x, y, z, target.m_146908_(), target.m_146909_());
        c.getSource().m_288197_(() -> Component.m_237113_(String.format("Teleported %s to %.1f, %.1f, %.1f", target.getName(), x, y, z)), true);
        return 1;
    }
}
