package com.example.returnbydeath.witch;

import com.example.returnbydeath.EventsHandler;
import com.example.returnbydeath.ModConfig;
import com.example.returnbydeath.ModGameRules;
import com.example.returnbydeath.RbdNetwork;
import com.example.returnbydeath.RbdSavedData;
import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.UnseenHandEntity;
import com.rezero.authcore.AuthData;
import com.rezero.authcore.CoreConfig;
import com.rezero.authcore.cinema.Cinema;
import com.rezero.authcore.divine.DivineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Witch of Envy encounter: a timed roll, an omen, her appearance and a yes/no scene that can
 * grant Return by Death.
 */
@Mod.EventBusSubscriber(modid = "returnbydeath")
public final class WitchEvent {
    private static final String CLOCK = "RBD_WitchClock";        // player data: play ticks since the last roll
    private static final String NOT_BEFORE = "RBD_WitchNotBefore"; // player data: game time, refusal cooldown

    /**
     * Order: OMEN, SEEN, SCENE, then ASK when the witch_ask cue fires, then ANSWER.
     */
    enum Stage { OMEN, SEEN, SCENE, ASK, ANSWER }

    /** One player's encounter in progress (server-side, in memory). */
    static final class Run {
        Stage stage = Stage.OMEN;
        int age;
        int stageAge;
        int omenTicks;
        /**
         * -1 means no witch has been spawned yet.
         */
        int witch = -1;
        /**
         * Resets stageAge, so each stage's timers count from entry.
         */
        void to(Stage s) { stage = s; stageAge = 0; }
    }

    /**
     * Runs live only in memory, keyed by player UUID. They are removed by end, faint, struck,
     * witch_done, clearAll and logout.
     */
    private static final Map<UUID, Run> RUNS = new HashMap<>();
    /** How far out she first appears. */
    private static final double SEEN_DISTANCE = 15.0;
    /** Stop distance, asking the question. */
    private static final double ASK_DISTANCE = 2.8;
    /** Distance for the embrace. */
    private static final double EMBRACE_DISTANCE = 1.1;
    /** Ticks she waits in sight before the scene begins by itself. */
    private static final int LOOK_TIMEOUT = 240;

    private WitchEvent() {}

    /** Why an encounter cannot happen for this player right now, or null when it can. */
    public static String notNow(ServerPlayer p, boolean placeAndTime) {
        if (ModConfig.SATELLAS_LOVE.get()) return "satellasLove is on (the box is the way)";
        if (!ModConfig.WITCH_EVENT.get()) return "witchEvent is off";
        if (p.m_9236_().m_46469_().m_46207_(ModGameRules.RBD_ALL_HOLDER)) return "rbdAllHolder: everyone has it";
        if (EventsHandler.isHolderFlag(p)) return "already carries Return by Death";
        if (p.m_9236_().m_46469_().m_46207_(ModGameRules.RBD_SINGLE_HOLDER)) {
            var claimed = RbdSavedData.get(p.f_8924_).getSingleHolder();
            if (claimed != null && !claimed.equals(p.m_20148_())) return "rbdSingleHolder: someone else has it";
        }
        if (AuthData.hasSin(p) && !CoreConfig.MULTIPLE_AUTHORITY.get()) {
            // A Sin holder is refused unless multiple authorities are allowed.
            return "carries a Sin";
        }
        // She does not come to the Blessed One when the config says so.
        if (CoreConfig.DIVINE_BLESSED_REFUSES_WITCH.get() && DivineData.isBlessed(p)) {
            return "the Blessed One";
        }
        if (p.m_7500_() || p.m_5833_() || !p.m_6084_() || p.m_5803_()) {
            return "creative, spectator, dead or asleep";
        }
        if (Cinema.isPlaying(p) || RUNS.containsKey(p.m_20148_())) return "already in a scene";
        if (!placeAndTime) return null;

        long notBefore = p.getPersistentData().m_128454_(NOT_BEFORE);
        long wait = notBefore - p.m_9236_().m_46467_();
        // This test must come before the wait test. With Long.MAX_VALUE the wait would be huge and
        // positive, and would be reported as a countdown.
        if (notBefore == Long.MAX_VALUE) return "refused her, and she never comes back";
        // Example: 1200 ticks left reads as 60 s.
        if (wait > 0) return "she was refused: " + (wait / 20) + " s more";

        if (!p.m_9236_().m_6042_().f_223549_() || p.m_9236_().m_6042_().f_63856_()) {
            return "no sky here";
        }
        if (!ModConfig.WITCH_EVENT_DAYTIME.get() && p.m_9236_().m_46461_()) return "daytime (witchEventDaytime is off)";
        var biome = p.m_9236_().m_204166_(p.m_20183_());
        if (!(biome.m_203656_(BiomeTags.f_207611_) || biome.m_203656_(BiomeTags.f_207609_) || biome.m_203656_(BiomeTags.f_207610_))) {
            return "not in a forest";
        }
        // 200 ticks is 10 s.
        if (p.f_19797_ - p.m_21213_() < 200) return "fighting";
        return null;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
        Run run = RUNS.get(p.m_20148_());
        if (run != null) {
            advance(p, run);
            return;
        }
        // Checks run once a second, so the clock advances by 20 to stay in ticks. 600 check
        // seconds take 12000 ticks.
        if (p.f_19797_ % 20 != 0) return;
        // Only the player checks gate the clock, so play time still counts during a refusal
        // cooldown, by day, or outside forests.
        if (notNow(p, false) != null) return;
        int clock = p.getPersistentData().m_128451_(CLOCK);

        // The clock counts play time; place and time are only checked at the roll.
        if (clock < ModConfig.WITCH_CHECK_SECONDS.get() * 20) {
            p.getPersistentData().m_128405_(CLOCK, clock + 20);
            return;
        }
        // A failed place-and-time check leaves the clock full, so the roll is retried every second
        // until the player is in a forest at an allowed time.
        if (notNow(p, true) != null) return;
        // The clock restarts before the roll, whether or not she comes.
        p.getPersistentData().m_128405_(CLOCK, 0);

        // A chance of 0.25 starts the omen on one roll in four.
        if (p.m_217043_().m_188500_() < ModConfig.WITCH_CHANCE.get()) begin(p, false);
    }

    /** Start an encounter: the omen rises over omenSeconds, the witch appears at the end of it. */
    public static void begin(ServerPlayer p, boolean now) {
        end(p); // a force-start replaces any running encounter
        Run run = new Run();
        // A force start gets a 200-tick (10 s) omen.
        run.omenTicks = now ? 200 : ModConfig.WITCH_OMEN_SECONDS.get() * 20;
        RUNS.put(p.m_20148_(), run);
    }

    /** Force-start skipping the omen: she appears and the scene starts at once. */
    public static void scene(ServerPlayer p) {
        end(p);
        Run run = new Run();
        RUNS.put(p.m_20148_(), run);
        appear(p, run);
        startScene(p, run);
    }

    private static void advance(ServerPlayer p, Run run) {
        run.age++;
        run.stageAge++;
        // Any run older than 18000 ticks (15 minutes) is ended, whatever its stage.
        if (!p.m_6084_() || run.age > 20 * 900) { end(p); return; }

        switch (run.stage) {
            case OMEN -> {
                // An omen length of 0 makes the division infinite, which clamps to 1, so she
                // appears on the first tick. Example: omenTicks 600 at stageAge 300 gives 0.5.
                float k = Mth.m_14036_(run.stageAge / (float) run.omenTicks, 0f, 1f);
                if (run.stageAge % 10 == 0) RbdNetwork.witchOmen(p, k);
                if (k >= 1f) appear(p, run);
            }
            case SEEN -> {
                if (run.stageAge % 10 == 0) RbdNetwork.witchOmen(p, 1f);
                WitchOfEnvyEntity w = witch(p, run);
                if (w == null) { end(p); return; }
                Vec3 to = w.m_146892_().m_82546_(p.m_146892_());
                // Looking means eyes within 48 blocks, the look within about 21.6 degrees of her
                // (cosine above 0.93), and a clear line of sight.
                boolean looking = to.m_82553_() < 48 && p.m_20252_(1f).m_82526_(to.m_82541_()) > 0.93 && p.m_142582_(w);
                // The stageAge above 10 means a glance counts only after half a second in view.
                // After LOOK_TIMEOUT (12 s) the scene starts anyway.
                if ((looking && run.stageAge > 10) || run.stageAge > LOOK_TIMEOUT) startScene(p, run);
            }
            case SCENE, ANSWER -> {
                // Ends once the cinema has stopped playing.
                if (!Cinema.isPlaying(p) && run.stageAge > 40) end(p);
            }
            case ASK -> {
                // Example: 15 choice seconds close the choice after 300 ticks.
                if (run.stageAge > ModConfig.WITCH_CHOICE_SECONDS.get() * 20) answer(p, false); // silence is a no
            }
        }
    }

    private static void appear(ServerPlayer p, Run run) {
        // Straight ahead of the player.
        Vec3 ahead = Vec3.m_82498_(0, p.m_146908_());
        Vec3 at = p.m_20182_().m_82549_(ahead.m_82490_(SEEN_DISTANCE));
        // Find ground near the player's height, coming closer; otherwise at full distance.
        for (double d = SEEN_DISTANCE; d >= 6; d -= 3) {
            Vec3 c = p.m_20182_().m_82549_(ahead.m_82490_(d));
            int y = p.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(c.f_82479_), Mth.m_14107_(c.f_82481_));
            if (Math.abs(y - p.m_20186_()) <= 5) { at = new Vec3(c.f_82479_, y, c.f_82481_); break; }
        }
        WitchOfEnvyEntity w = WitchOfEnvyEntity.spawn(p, at, true);
        w.roots(p, WitchOfEnvyEntity.ROOTS);
        // Only the entity id is kept and looked up in the player's current level each time, so a
        // removed or unloaded witch resolves to null.
        run.witch = w.m_19879_();
        run.to(Stage.SEEN);
    }

    private static void startScene(ServerPlayer p, Run run) {
        WitchOfEnvyEntity w = witch(p, run);
        if (w == null) { end(p); return; }
        run.to(Stage.SCENE);
        RbdNetwork.witchOmen(p, 0.6f); // the omen dims while the scene plays
        play(p, w, "witch_love");
    }

    private static void play(ServerPlayer p, WitchOfEnvyEntity w, String scene) {
        try {
            Cinema.play(p, "returnbydeath:" + scene, Map.of("witch", w));
        } catch (IllegalArgumentException missing) {
            ReturnByDeath.LOGGER.error("[RBD] Witch of Envy: {}", missing.getMessage());
            end(p);
        }
    }

    /** The player's answer to her question. */
    public static void answer(ServerPlayer p, boolean yes) {
        Run run = RUNS.get(p.m_20148_());
        // Answers outside ASK are ignored, including a second answer or one after the timeout.
        if (run == null || run.stage != Stage.ASK) return;
        RbdNetwork.witchChoice(p, 0);
        WitchOfEnvyEntity w = witch(p, run);
        if (w == null) { end(p); return; }
        run.to(Stage.ANSWER);
        play(p, w, yes ? "witch_love_yes" : "witch_love_no");
    }

    /** Tear down everything this encounter left behind. */
    public static void end(ServerPlayer p) {
        Run run = RUNS.remove(p.m_20148_());
        // The omen and the choice are reset even with no run, so end may be called for any player.
        RbdNetwork.witchOmen(p, 0f);
        RbdNetwork.witchChoice(p, 0);
        if (run == null) return;
        Entity e = run.witch >= 0 ? p.m_284548_().m_6815_(run.witch) : null;
        if (e != null) e.m_146870_();
    }

    /** Ends every encounter on this server and removes every witch in the level. */
    public static int clearAll(ServerLevel level) {
        // The run map is keyed by player: online players get a full end, the rest are just dropped.
        List<UUID> ids = new ArrayList<>(RUNS.keySet());
        // Iterates a copy because end removes entries from the run map.
        for (UUID id : ids) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(id);
            if (p != null) end(p); else RUNS.remove(id);
        }
        int n = 0;
        for (Entity e : level.m_8583_()) {
            // Only witches in this level are removed, and only this sweep is counted.
            if (e instanceof WitchOfEnvyEntity) { e.m_146870_(); n++; }
        }
        return n;
    }

    private static WitchOfEnvyEntity witch(ServerPlayer p, Run run) {
        // The type check stops a reused id held by another entity from counting as the witch.
        return run.witch >= 0 && p.m_284548_().m_6815_(run.witch) instanceof WitchOfEnvyEntity w ? w : null;
    }

    private static WitchOfEnvyEntity witch(ServerPlayer p) {
        Run run = RUNS.get(p.m_20148_());
        return run == null ? null : witch(p, run);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) end(p);
    }

    // ===================================================================
    //  Cinema handlers
    // ===================================================================

    public static void register() {
        // She walks up to the viewer, stopping at asking distance.
        Cinema.on("returnbydeath:witch_approach", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w == null) return;
            int dur = ctx.data().has("dur") ? ctx.data().get("dur").getAsInt() : 190;
            // Flattened to horizontal, so she stops ASK_DISTANCE from the player on the line
            // between them. dur defaults to 190 ticks.
            Vec3 toward = w.m_20182_().m_82546_(ctx.viewer().m_20182_()).m_82542_(1, 0, 1).m_82541_();
            w.runners(ctx.viewer(), 7, dur);
            w.moveTo(ctx.viewer().m_20182_().m_82549_(toward.m_82490_(ASK_DISTANCE)), dur);
            w.setState(WitchOfEnvyEntity.APPROACH);
        });

        Cinema.on("returnbydeath:witch_bud", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w != null) w.bud(ctx.viewer());
        });

        // The choice opens and its clock starts.
        Cinema.on("returnbydeath:witch_ask", ctx -> {
            Run run = RUNS.get(ctx.viewer().m_20148_());
            if (run == null) return;
            // Entering ASK resets stageAge, which starts the silence timer checked in advance.
            run.to(Stage.ASK);
            RbdNetwork.witchChoice(ctx.viewer(), ModConfig.WITCH_CHOICE_SECONDS.get());
        });

        Cinema.on("returnbydeath:witch_embrace", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w == null) return;
            Vec3 toward = w.m_20182_().m_82546_(ctx.viewer().m_20182_()).m_82542_(1, 0, 1).m_82541_();
            w.openBud();
            w.moveTo(ctx.viewer().m_20182_().m_82549_(toward.m_82490_(EMBRACE_DISTANCE)), 30);
            w.setState(WitchOfEnvyEntity.EMBRACE);
        });

        Cinema.on("returnbydeath:witch_grant", ctx -> grant(ctx.viewer()));

        Cinema.on("returnbydeath:witch_vanish", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w != null) {
                w.dropHands();
                w.setState(WitchOfEnvyEntity.VANISH);
            }
        });

        // The scene is over: clean up the encounter.
        Cinema.on("returnbydeath:witch_done", ctx -> {
            ServerPlayer p = ctx.viewer();
            Run run = RUNS.remove(p.m_20148_());
            RbdNetwork.witchOmen(p, 0f);
            // Like end, but sends no choice reset and gives a new holder a checkpoint.
            if (run != null && witch(p, run) != null) witch(p, run).m_146870_();
            // A player who now holds Return by Death gets a checkpoint.
            if (EventsHandler.isHolderFlag(p)) EventsHandler.saveCheckpointNoReset(p);
        });

        Cinema.on("returnbydeath:witch_reject", ctx -> {
            WitchOfEnvyEntity w = witch(ctx.viewer());
            if (w != null) w.setState(WitchOfEnvyEntity.REJECT); // hurt
        });

        Cinema.on("returnbydeath:witch_strike", ctx ->
                UnseenHandEntity.summon(ctx.viewer(), 50, 28, true));

        Cinema.on("returnbydeath:witch_faint", ctx -> faint(ctx.viewer()));
    }

    /** Yes: tries to grant Return by Death through the same path as the box, and reports the result. */
    private static void grant(ServerPlayer p) {
        EventsHandler.BoxResult r = EventsHandler.tryAcceptBox(p);
        // Results not listed send no message.
        switch (r) {
            case GRANTED -> {
                p.m_213846_(Component.m_237113_("§5[Re:Zero] The Witch of Envy's love embraces you. §dReturn by Death §5is now yours."));
                p.m_9236_().m_5594_(null, p.m_20183_(), ReturnByDeath.AISHITERU.get(), SoundSource.PLAYERS, 0.6f, 0.9f);
            }
            case ALREADY_HOLDER -> p.m_213846_(Component.m_237113_("§5[Re:Zero] Her love already dwells within you."));
            case SINGLE_TAKEN -> p.m_213846_(Component.m_237113_("§5[Re:Zero] §oHer love was already given to someone else."));
            case ALL_HOLDER_GREEDY -> p.m_213846_(Component.m_237113_("§5[Re:Zero] §oEveryone already carries it."));
        }
    }

    /** The player faints: the witch is removed, the player is hurt and weakened, and she stays away. */
    private static void faint(ServerPlayer p) {
        Run run = RUNS.remove(p.m_20148_());
        RbdNetwork.witchOmen(p, 0f);
        if (run != null && witch(p, run) != null) witch(p, run).m_146870_();
        // Health never drops below 1, so fainting cannot kill; 6 is three hearts.
        p.m_21153_(Math.max(1f, p.m_21223_() - 6f));
        // 220 ticks is 11 s.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 220, 0, false, false));
        // 400 ticks is 20 s, at amplifier 1, the second level.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 400, 1, false, false));
        // 1200 ticks is 60 s.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 1200, 0, false, false));
        stayAway(p);
    }

    /** The witch was struck: she withdraws, and her viewer's encounter ends with the refusal cooldown. */
    public static void struck(WitchOfEnvyEntity w, ServerPlayer by) {
        w.dropHands();
        w.setState(WitchOfEnvyEntity.VANISH);
        // The cooldown goes to the witch's viewer, looked up in the striker's level, not to the
        // striker. If no viewer is found there, no run is touched.
        Entity owner = w.viewerId() >= 0 ? by.m_284548_().m_6815_(w.viewerId()) : null;
        if (owner instanceof ServerPlayer p) {
            // Unlike end, this does not discard the witch entity.
            RUNS.remove(p.m_20148_());
            RbdNetwork.witchOmen(p, 0f);
            RbdNetwork.witchChoice(p, 0);
            stayAway(p);
        }
    }

    private static void stayAway(ServerPlayer p) {
        int minutes = ModConfig.WITCH_REFUSED_COOLDOWN_MINUTES.get();
        // The long multiplication keeps large minute values from overflowing; 30 minutes gives
        // 36000 ticks. 0 minutes stores Long.MAX_VALUE, which notNow reads as never again.
        p.getPersistentData().m_128356_(NOT_BEFORE,
                minutes == 0 ? Long.MAX_VALUE : p.m_9236_().m_46467_() + minutes * 1200L);
        // Because the clock restarts, a full check interval of play must pass before the next
        // roll.
        p.getPersistentData().m_128405_(CLOCK, 0);
    }

    // ===================================================================
    //  Debug
    // ===================================================================

    /** A readable summary of the player's encounter state. */
    public static String status(ServerPlayer p) {
        Run run = RUNS.get(p.m_20148_());
        if (run != null) return "in the event: " + run.stage + " (" + run.stageAge + " ticks)";
        String why = notNow(p, true);
        // Example: 600 check seconds with a clock of 4000 ticks gives 400 s, never below 0.
        return (why == null ? "she may come now" : "she will not come: " + why)
                + "; next roll in " + Math.max(0, ModConfig.WITCH_CHECK_SECONDS.get() - p.getPersistentData().m_128451_(CLOCK) / 20) + " s of play (then in a forest), "
                + "chance " + Math.round(ModConfig.WITCH_CHANCE.get() * 100) + "%";
    }
}
