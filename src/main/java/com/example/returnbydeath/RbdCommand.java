/*
 * Builds the /rbd command tree with Brigadier and turns each subcommand into a call on
 * EventsHandler, MiasmaManager, DoomedSnapshot or WitchEvent, followed by a chat reply to the
 * caller or the target. Arguments are parsed and range-checked by the argument types before a
 * handler runs, so the helpers only ever get a resolved player and an in-range number. This class
 * keeps no state of its own: checkpoints, authority, scent and witch status all live in those
 * other classes and are read or changed through their static methods. Handlers return 1 on
 * success, 0 when they refuse, or a count, and Brigadier passes that back as the command's result.
 */
package com.example.returnbydeath;

import com.example.returnbydeath.compat.impl.DoomedSnapshot;
import com.example.returnbydeath.witch.WitchEvent;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public class RbdCommand {

    /**
     * Must be called with the server's dispatcher while commands are being registered. A requires
     * predicate placed on a node covers that node and every child. So "miasma", "grantauthority",
     * "restore", "witch" and "removeauthority" are gated as a whole. "status", "unstuck" and "mods
     * doomed checkpoint" gate only their player child, which leaves the form that acts on the
     * caller open to everyone.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("rbd")

                // Manual checkpoint save
                .then(Commands.m_82127_("save")
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // Uses the one-argument saveCheckpoint, unlike doomedCheckpoint, which
                            // passes an explicit false; both write into the same checkpoint
                            // history that restore lists.
                            EventsHandler.saveCheckpoint(p);
                            p.m_213846_(Component.m_237113_(
                                    "§d[Re:Zero] Manual checkpoint saved!"));
                            return 1;
                        }))

                // Status — authority, scent and checkpoint age; staff can check another player
                .then(Commands.m_82127_("status")
                        .executes(ctx -> status(ctx.getSource(), ctx.getSource().m_81375_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(s -> s.m_6761_(2))
                                .executes(ctx -> status(ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "player")))))

                // ── MIASMA ADMIN (set a player's scent 0-100) ───────────────
                .then(Commands.m_82127_("miasma")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("value",
                                                        IntegerArgumentType.integer(0, 100))
                                                .executes(ctx -> {
                                                    ServerPlayer target = EntityArgument
                                                            .m_91474_(ctx, "player");
                                                    int value = IntegerArgumentType
                                                            .getInteger(ctx, "value");
                                                    // The value is already limited to 0–100 by
                                                    // IntegerArgumentType.integer(0, 100), so an
                                                    // out-of-range number is rejected by Brigadier and
                                                    // never reaches MiasmaManager.set.
                                                    MiasmaManager.set(target, value);
                                                    // The feedback lambda builds the name and value only
                                                    // when the message is sent; target and value are
                                                    // effectively final locals, which the lambda needs
                                                    // in order to capture them.
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                                                            "§5[Re:Zero] " + target
                                                                    .m_36316_().getName()
                                                                    + "'s scent set to "
                                                                    + value + "."), true);
                                                    return 1;
                                                })))))

                // ── ADMIN ────────────────────────────────────────────────────
                // Grant authority — give Return by Death to a player
                .then(Commands.m_82127_("grantauthority")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> grantAuthority(
                                        ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "player")))))

                // ── DOOMED MOD (doomedmatu) commands ─────────────────────────
                .then(Commands.m_82127_("mods")
                        .then(Commands.m_82127_("doomed")
                                .then(Commands.m_82127_("checkpoint")
                                        .executes(ctx -> doomedCheckpoint(
                                                ctx.getSource(), ctx.getSource().m_81375_()))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .requires(s -> s.m_6761_(2))
                                                .executes(ctx -> doomedCheckpoint(
                                                        ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player")))))
                                .then(Commands.m_82127_("cure")
                                        .requires(s -> s.m_6761_(2))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> {
                                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                                    // clearDoomedCondition reports success as a boolean
                                                    // rather than checking ModList here, so a false
                                                    // result covers both a missing mod and a call that
                                                    // could not be made; either way the command returns
                                                    // 0 and no success message is sent.
                                                    boolean cleared = DoomedSnapshot.clearDoomedCondition(target);
                                                    if (!cleared) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("§cDoomed is not installed (or its API changed)."));
                                                        return 0;
                                                    }
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                                                            "§5[Re:Zero] Cleared the doomed condition on "
                                                                    + target.m_36316_().getName() + "."), true);
                                                    return 1;
                                                })))))

                // Checkpoint management (staff only)
                //   /rbd restore <player>           → list the player's saved checkpoints
                //   /rbd restore <player> <slot>    → restore the player to checkpoint <slot>
                .then(Commands.m_82127_("restore")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> listCheckpoints(
                                        ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "player")))
                                .then(Commands.m_82129_("slot",
                                                IntegerArgumentType.integer(1, 3))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                            int slot = IntegerArgumentType.getInteger(ctx, "slot");
                                            // The argument is 1-based and bounded to 1–3, while
                                            // the history is indexed from 0. For example, slot 1
                                            // becomes index 0, the newest checkpoint, and slot 3
                                            // becomes index 2. A false result, such as asking for
                                            // slot 3 when only two are saved, reports an error and
                                            // returns 0 without messaging the target.
                                            if (!EventsHandler.restoreFromCheckpoint(target, slot - 1)) {
                                                ctx.getSource().m_81352_(Component.m_237113_(
                                                        "§c" + target.m_36316_().getName()
                                                                + " has no checkpoint in slot " + slot + "."));
                                                return 0;
                                            }
                                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                                    "§5[Re:Zero] Restored " + target.m_36316_().getName()
                                                            + " to checkpoint #" + slot + "."), true);
                                            // The target gets its own message only after a
                                            // successful restore, and it comes after the feedback
                                            // to the command source.
                                            target.m_213846_(Component.m_237113_(
                                                    "§5[Re:Zero] §oThe witch returns what the timeline took."));
                                            return 1;
                                        }))))

                // Unstuck — free yourself from a softlock; staff can target another player.
                .then(Commands.m_82127_("unstuck")
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // The caller's own f_8924_ is passed alongside the player, the same
                            // way the staff branch passes the target's, so both forms call unstuck
                            // identically.
                            EventsHandler.unstuck(p, p.f_8924_);
                            // Self-unstuck feedback passes false, while the staff form below
                            // passes true; the same pattern recurs across the file, with true
                            // where one player acts on another's state.
                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                    "§5[Re:Zero] §oThe timeline lets go of you."), false);
                            return 1;
                        })
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(s -> s.m_6761_(2))
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    EventsHandler.unstuck(target, target.f_8924_);
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                                            "§5[Re:Zero] Freed " + target.m_36316_().getName()
                                                    + " from a softlock."), true);
                                    return 1;
                                })))

                // Test Flashback — start a flashback test capture without dying.
                .then(Commands.m_82127_("testflashback")
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // Only starts the capture; the message tells the player about a
                            // 5-second window, but that duration is set inside EventsHandler, not
                            // here, so the text must be updated by hand if it changes there.
                            EventsHandler.startTestFlashback(p);
                            p.m_213846_(Component.m_237113_(
                                    "§5[Re:Zero] §oCapturing memories... you have 5 seconds."));
                            return 1;
                        }))

                // Test Taboo — play taboo scene stage 1 or 2 by hand.
                .then(Commands.m_82127_("testtaboo")
                        .then(Commands.m_82129_("stage", IntegerArgumentType.integer(1, 2))
                                .executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_81375_();
                                    EventsHandler.playTabooScene(p, IntegerArgumentType.getInteger(ctx, "stage"));
                                    return 1;
                                })))

                // ── WITCH OF ENVY — test/admin commands ──────────────────────
                // spawn her  ·  force the scene  ·  force the event  ·  inspect a player's status  ·  clear her
                .then(Commands.m_82127_("witch")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("spawn")
                                .executes(c -> {
                                    ServerPlayer p = c.getSource().m_81375_();
                                    Vec3 at = p.m_20182_().m_82549_(Vec3.m_82498_(0, p.m_146908_()).m_82490_(5));
                                    // spawn returns the entity, and roots is then called on that
                                    // same instance with the player and ROOTS before any feedback
                                    // is sent.
                                    WitchOfEnvyEntity w = WitchOfEnvyEntity.spawn(p, at, false);
                                    w.roots(p, WitchOfEnvyEntity.ROOTS);
                                    c.getSource().m_288197_(() -> Component.m_237113_(
                                            "§5The Witch of Envy is here. §7/rbd witch clear sends her away."), false);
                                    return 1;
                                }))
                        .then(Commands.m_82127_("scene")
                                .executes(c -> witchScene(c.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(c -> witchScene(EntityArgument.m_91474_(c, "player")))))
                        .then(Commands.m_82127_("event")
                                .executes(c -> witchEvent(c.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(c -> witchEvent(EntityArgument.m_91474_(c, "player")))))
                        .then(Commands.m_82127_("status")
                                .executes(c -> witchStatus(c.getSource(), c.getSource().m_81375_()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(c -> witchStatus(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                        .then(Commands.m_82127_("clear")
                                .executes(c -> {
                                    // clearAll works on the command source's level and returns how
                                    // many were removed. That count is shown in the message and
                                    // used as the command result, so clearing with none present
                                    // reports "0 gone." and returns 0.
                                    int n = WitchEvent.clearAll(c.getSource().m_81372_());
                                    c.getSource().m_288197_(() -> Component.m_237113_("§5" + n + " gone."), false);
                                    return n;
                                })))

                // Remove authority — revoke it
                .then(Commands.m_82127_("removeauthority")
                        .requires(s -> s.m_6761_(2))
                        .executes(ctx -> removeAuthority(
                                ctx.getSource(), ctx.getSource().m_81375_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> removeAuthority(
                                        ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "player")))))
        );
    }

    // Saves a checkpoint carrying the target's current Doomed body state (needs doomedmatu).
    private static int doomedCheckpoint(CommandSourceStack source, ServerPlayer target) {
        if (!ModList.get().isLoaded("doomedmatu")) {
            source.m_81352_(Component.m_237113_("§cDoomed (doomedmatu) is not installed."));
            return 0;
        }
        EventsHandler.saveCheckpoint(target, false);
        source.m_288197_(() -> Component.m_237113_(
                "§5[Re:Zero] Checkpoint saved with " + target.m_36316_().getName()
                        + "'s current Doomed body state."), true);
        target.m_213846_(Component.m_237113_(
                "§5[Re:Zero] §oThis body is what the witch will return you to."));
        return 1;
    }

    /**
     * Prints one line per checkpoint in the order getCheckpointHistory returns, labelled newest
     * first, and returns the number of entries. An empty history reports an error and returns 0,
     * so a result of 0 also signals "nothing to restore".
     */
    private static int listCheckpoints(CommandSourceStack source, ServerPlayer target) {
        java.util.List<net.minecraft.nbt.CompoundTag> history = EventsHandler.getCheckpointHistory(target);
        if (history.isEmpty()) {
            source.m_81352_(Component.m_237113_(
                    "§c" + target.m_36316_().getName() + " has no saved checkpoints."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(
                "§5[Re:Zero] Saved checkpoints for §d" + target.m_36316_().getName() + "§7 (newest first):"), false);
        for (int i = 0; i < history.size(); i++) {
            // slot and age are copied into fresh locals on each pass because the lambda below can
            // capture only effectively final variables, and the loop counter i changes.
            int slot = i + 1;
            String age = EventsHandler.checkpointAgeLabel(history.get(i));
            source.m_288197_(() -> Component.m_237113_(
                    "  §d#" + slot + "§7 — saved at §f" + age), false);
        }
        source.m_288197_(() -> Component.m_237113_(
                "§7Use §f/rbd restore " + target.m_36316_().getName() + " <#>§7 to restore one."), false);
        return history.size();
    }

    /**
     * Gathers authority, scent value, scent stage name and checkpoint age for one player and
     * prints them on a single line; it always returns 1 and never fails for a player without a
     * checkpoint.
     */
    private static int status(CommandSourceStack source, ServerPlayer target) {
        String name = target.m_36316_().getName();
        boolean holder = EventsHandler.isHolder(target);
        int miasma = MiasmaManager.get(target);
        String stage = MiasmaManager.stageName(MiasmaManager.stage(target));
        // checkpointAgeMillis returns a negative value when there is no checkpoint, and the next
        // line shows that case as "none".
        long ageMs = EventsHandler.checkpointAgeMillis(target);
        // Minutes are whole minutes with no hour rollover, and seconds are the remainder; for
        // example, 125000 ms gives 2m 5s, and 3725000 ms gives 62m 5s.
        String age = ageMs < 0L ? "none" : (ageMs / 60_000L) + "m " + ((ageMs / 1000L) % 60L) + "s ago";
        source.m_288197_(() -> Component.m_237113_(
                "§5[Re:Zero] §d" + name + "§7 — authority: "
                        + (holder ? "§dyes" : "§7no") + "§7, scent: §d" + miasma + "§7 (" + stage + ")"
                        + "§7, checkpoint: §d" + age), false);
        return 1;
    }

    // ── The Witch of Envy test/admin handlers ────────────────────────────────
    /** Force the Witch of Envy scene for the target. */
    private static int witchScene(ServerPlayer p) {
        // Starts the scene through WitchEvent.scene and always returns 1; any feedback comes from
        // WitchEvent, not from this handler.
        WitchEvent.scene(p);
        return 1;
    }

    /** Force just the Witch of Envy event for the target. */
    private static int witchEvent(ServerPlayer p) {
        // Calls begin with true, unlike the scene path, so only the event is started for the
        // target.
        WitchEvent.begin(p, true);
        return 1;
    }

    /** Report a player's Witch of Envy status. */
    private static int witchStatus(CommandSourceStack source, ServerPlayer p) {
        // The status text comes entirely from WitchEvent.status and is shown after the player's
        // name.
        String s = WitchEvent.status(p);
        source.m_288197_(() -> Component.m_237113_("§5[Witch of Envy] §7" + p.m_36316_().getName() + ": " + s), false);
        return 1;
    }

    /**
     * The guard uses isHolderFlag, the same check removeAuthority tests in reverse, so granting to
     * a current holder changes nothing and returns 0. On success the flag is set before either
     * message is sent.
     */
    private static int grantAuthority(CommandSourceStack source, ServerPlayer target) {
        if (EventsHandler.isHolderFlag(target)) {
            source.m_81352_(Component.m_237113_(
                    "§c" + target.m_36316_().getName() + " already carries Return by Death."));
            return 0;
        }
        EventsHandler.setHolder(target, true);
        source.m_288197_(() -> Component.m_237113_(
                "§5[Re:Zero] Return by Death granted to " + target.m_36316_().getName() + "."), true);
        target.m_213846_(Component.m_237113_(
                "§5[Re:Zero] §oThe witch's love has found you."));
        return 1;
    }

    /**
     * Refuses with 0 when isHolderFlag is already false, so revoking twice is harmless. Otherwise
     * EventsHandler.removeAuthority does the revoking, and both the source and the target are
     * told.
     */
    private static int removeAuthority(CommandSourceStack source, ServerPlayer target) {
        if (!EventsHandler.isHolderFlag(target)) {
            source.m_81352_(Component.m_237113_(
                    "§c" + target.m_36316_().getName() + " does not carry Return by Death."));
            return 0;
        }
        EventsHandler.removeAuthority(target);
        source.m_288197_(() -> Component.m_237113_(
                "§5[Re:Zero] Return by Death revoked from " + target.m_36316_().getName() + "."), true);
        target.m_213846_(Component.m_237113_(
                "§5[Re:Zero] §oThe witch's authority has left you."));
        return 1;
    }
}
