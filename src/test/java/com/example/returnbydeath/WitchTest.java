/*
 * Checks the Witch of Envy in a game booted with reauthdivine. It covers the witch commands, her
 * arrival on her own at night in a forest, the yes or no choice, the order in which notNow reports
 * why she will not come, a strike with the Reid sword, and logging out mid-scene. Tests share the
 * game, so config values and gamerules changed here carry over.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.returnbydeath.witch.WitchEvent;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WitchTest extends GameTest {
    @BeforeAll
    static void start() throws Exception {
        boot("reauthdivine");
    }

    @Test
    void witchCommands() {
        // Clearing first means the later clear reports exactly the one witch spawned here.
        has(run("/rbd witch clear", "/rbd witch spawn"), "[entity] added witch_of_envy", "The Witch of Envy is here.");
        has(run("/rbd witch event", "/rbd witch status"), "in the event: OMEN");
        has(run("/rbd witch clear", "/rbd witch status"), "[chat] Dev: 1 gone.", "Dev: she will not come: ");
    }

    @Test
    void sheComesByHerselfAtNightInAForestAndSilenceIsANo() {
        // Removing RBD_WitchNotBefore and restoring full health, together with one-second timings
        // and a chance of 1.0, makes her come within the 520 ticks.
        dev().getPersistentData().m_128473_("RBD_WitchNotBefore");
        dev().m_21153_(20F);
        ModConfig.WITCH_CHECK_SECONDS.set(1);
        ModConfig.WITCH_CHANCE.set(1.0);
        ModConfig.WITCH_OMEN_SECONDS.set(1);
        ModConfig.WITCH_CHOICE_SECONDS.set(1);
        String night = run("/time set night", "/tp 10 64 10", "tick 520");
        // A choice screen that closes unanswered counts as a no: the hand comes, she leaves, and
        // Dev drops from 20 to 14 health.
        has(night, "[sound] returnbydeath:witch_heartbeat", "[entity] added witch_of_envy", "[screen] open ChoiceScreen",
                "[screen] close ChoiceScreen", "[entity] added unseen_hand", "[entity] removed witch_of_envy");
        assertEquals(14F, dev().m_21223_());
        has(WitchEvent.status(dev()), "she will not come: she was refused: 17");
        run("/time set day");
    }

    @Test
    void sheAsksAndTheAnswerDecides() {
        // After 215 ticks the choice is open. N brings the hand, while Y grants the authority and
        // saves one checkpoint.
        has(run("/rbd witch scene", "tick 215", "key N", "tick 60"), "[screen] open ChoiceScreen", "[screen] close ChoiceScreen",
                "[entity] added unseen_hand", "[entity] removed witch_of_envy");
        has(run("/rbd witch scene", "tick 215", "key Y", "tick 120"), "[chat] Dev: [Re:Zero] The Witch of Envy's love embraces you.",
                "[sound] returnbydeath:aishiteru", "[entity] removed witch_of_envy");
        assertEquals(1, EventsHandler.getCheckpointHistory(dev()).size());
        // The authority is removed again so Dev is not a holder afterwards.
        run("/rbd removeauthority");
    }

    static void refuses(ServerPlayer p, String why, String... input) {
        run(input);
        // After the input lines run, notNow with true must give exactly the expected reason.
        assertEquals(why, WitchEvent.notNow(p, true));
    }

    @Test
    void herRefusalsComeInOrder() {
        ServerPlayer p = player("Nn");
        // Each step adds a condition whose reason then wins, so the checks run from the last
        // condition added here back to the first.
        refuses(p, "fighting", "/time set night");
        refuses(p, "not in a forest", "/tp Nn -10 64 0");
        refuses(p, "daytime (witchEventDaytime is off)", "/time set day");
        p.getPersistentData().m_128356_("RBD_WitchNotBefore", Long.MAX_VALUE);
        refuses(p, "refused her, and she never comes back");
        // With false, notNow gives null even while the never-again timestamp is set.
        assertEquals(null, WitchEvent.notNow(p, false));
        // Setting this ability flag brings the creative, spectator, dead or asleep reason.
        p.m_150110_().f_35937_ = true;
        refuses(p, "creative, spectator, dead or asleep");
        p.getPersistentData().m_128379_("authcore:blessed", true);
        refuses(p, "the Blessed One");
        p.getPersistentData().m_128379_("authcore:sin", true);
        refuses(p, "carries a Sin");
        // Ona, granted the authority while rbdSingleHolder is on, blocks Nn as someone else
        // holding it.
        refuses(p, "rbdSingleHolder: someone else has it", "/gamerule rbdSingleHolder true", "join Ona", "/rbd grantauthority Ona");
        refuses(p, "already carries Return by Death", "/rbd grantauthority Nn");
        refuses(p, "rbdAllHolder: everyone has it", "/gamerule rbdAllHolder true");
        ModConfig.WITCH_EVENT.set(false);
        refuses(p, "witchEvent is off");
        ModConfig.SATELLAS_LOVE.set(true);
        refuses(p, "satellasLove is on (the box is the way)");
        ModConfig.WITCH_EVENT.set(true);
        ModConfig.SATELLAS_LOVE.set(false);
        // The rules go back off here, after the config flags were reset just above.
        run("/gamerule rbdAllHolder false", "/gamerule rbdSingleHolder false");
    }

    @Test
    void aStrikeWithTheReidSwordSendsHerAway() {
        ServerPlayer rex = player("Rex");
        run("/rbd witch scene Rex");
        WitchOfEnvyEntity witch = null;
        // The witch the scene spawned is found by scanning the level's entities for a
        // WitchOfEnvyEntity.
        for (Entity e : rex.m_284548_().m_8583_()) if (e instanceof WitchOfEnvyEntity w) witch = w;
        rex.m_5706_(witch);
        // Without the sword an interaction leaves her idle. With it she vanishes, sets a positive
        // RBD_WitchNotBefore, and is removed within 45 ticks.
        assertEquals(WitchOfEnvyEntity.IDLE, witch.state());
        run("/give Rex reauthdivine:dragon_sword_reid");
        rex.m_5706_(witch);
        assertEquals(WitchOfEnvyEntity.VANISH, witch.state());
        assertTrue(rex.getPersistentData().m_128454_("RBD_WitchNotBefore") > 0);
        has(run("tick 45"), "[entity] removed witch_of_envy");
    }

    @Test
    void loggingOutEndsTheEncounter() {
        player("Lou");
        // Leaving during the scene removes her, and once Lou rejoins, status says she will not
        // come.
        has(run("/rbd witch scene Lou", "leave Lou"), "[entity] removed witch_of_envy");
        has(WitchEvent.status(player("Lou")), "she will not come");
    }
}
