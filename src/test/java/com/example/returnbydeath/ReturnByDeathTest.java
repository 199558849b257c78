/*
 * Plays out the deaths of a player holding the authority, in a game booted with enhancedvisuals.
 * It covers the return after a dark wait, the fall death scene, plain deaths without the authority
 * or a checkpoint, the taboo hand, and the Satella's Love box with its tooltip. Tests share the
 * one game and mostly use Dev, the local player, whose x coordinate shows which checkpoint a
 * return went to.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReturnByDeathTest extends GameTest {
    @BeforeAll
    static void start() throws Exception {
        boot("enhancedvisuals");
    }

    /** Dev carries Return by Death with a checkpoint at (x, 64, 5), and stands elsewhere. */
    static void holderWithCheckpointAt(int x) {
        // The last teleport moves Dev off the checkpoint, so finding x back at the given value
        // proves the return. A repeated grant in a later test only prints an error, which is not
        // checked.
        run("/rbd grantauthority Dev", "/tp " + x + " 64 5", "/rbd save", "/tp 40 70 40");
    }

    @Test
    void aHolderWhoDiesWaitsInTheDarkThenReturnsToTheCheckpoint() {
        holderWithCheckpointAt(5);
        // Both hits land before the return: the black screen opens, no death line is printed, and
        // health stays at 1.
        String died = run("/damage Dev 100", "tick 40", "/damage Dev 100");
        has(died, "[screen] open BlackScreen");
        hasNot(died, "[death]");
        assertEquals(1F, dev().m_21223_());
        String back = run("tick 40");
        // Forty more ticks end the wait. The screen closes, the return sound plays, the
        // enhancedvisuals effects are cleared, and Dev is back at x = 5 with full health of 20.
        has(back, "[screen] close BlackScreen", "[sound] returnbydeath:re_zero_death", "[enhancedvisuals] screen effects cleared");
        assertEquals(5.0, dev().m_20185_());
        assertEquals(20F, dev().m_21223_());
    }

    @Test
    void aFallDeathPlaysTheCrushAndTheWitchsWordsBeforeTheReturn() {
        holderWithCheckpointAt(6);
        // The crush sound plays where Dev fell, at 40 70 40, not at the checkpoint.
        has(run("/damage Dev 100 minecraft:fall"), "[sound] returnbydeath:witch_fall_crush at 40 70 40", "[screen] open FallDeathScreen",
                "[sound] returnbydeath:witch_fall_voice_en");
        String back = run("tick 80");
        has(back, "[sound] returnbydeath:re_zero_death", "[screen] close FallDeathScreen");
        // Equal first and last positions mean the return sound played exactly once over the 80
        // ticks.
        assertEquals(back.indexOf("re_zero_death"), back.lastIndexOf("re_zero_death"));
        assertEquals(6.0, dev().m_20185_());
    }

    @Test
    void withoutTheAuthorityOrACheckpointDeathIsADeath() {
        player("Nob");
        // Nob has no authority, and Hol has it but never saved, so both die and print a death
        // line.
        has(run("/damage Nob 100"), "[death] Nob died", "[respawn] Nob");
        player("Hol");
        has(run("/rbd grantauthority Hol", "/damage Hol 100"), "[death] Hol died");
    }

    @Test
    void theTabooHandCrushesAtStageTwoAndAHolderReturns() {
        player("Tab");
        // Stage 1 only adds the hand, while stage 2 kills a player without the authority with the
        // witch's message.
        has(run("as Tab /rbd testtaboo 1", "tick 60"), "[entity] added unseen_hand");
        has(run("as Tab /rbd testtaboo 2", "tick 50"), "[death] Tab was loved to death by the Witch of Envy");
        holderWithCheckpointAt(7);
        String crush = run("/rbd testtaboo 2", "tick 50");
        has(crush, "[sound] returnbydeath:witch_taboo_scene", "[screen] open BlackScreen");
        hasNot(crush, "[death]");
        // For Dev, a holder, stage 2 opens the black screen instead of killing, and unstuck closes
        // it and returns Dev to x = 7.
        has(run("/rbd unstuck"), "[screen] close BlackScreen", "The timeline lets go of you.");
        assertEquals(7.0, dev().m_20185_());
    }

    static InteractionResult use(ServerPlayer p, ItemStack stack) {
        // The stack is put in the main hand before the item's use is called, and only the result
        // of that use is returned.
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack.m_41720_().m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND).m_19089_();
    }

    @Test
    void satellasLoveGrantsUnlessTheConfigARuleOrTheFlagSaysNo() {
        ServerPlayer amy = player("Amy"), ben = player("Ben");
        ItemStack box = new ItemStack(ReturnByDeath.SATELLAS_LOVE.get());
        // The box fails while satellasLove is off, and it fails again with rbdAllHolder on even
        // after the flag is set.
        assertEquals(InteractionResult.FAIL, use(amy, box));
        ModConfig.SATELLAS_LOVE.set(true);
        run("/gamerule rbdAllHolder true");
        assertEquals(InteractionResult.FAIL, use(amy, box));
        run("/gamerule rbdAllHolder false", "/gamerule rbdSingleHolder true");
        ItemStack bound = new ItemStack(ReturnByDeath.SATELLAS_LOVE.get());
        // Binding the box to Amy's UUID makes Ben's use fail. Amy's use succeeds, empties the
        // stack and saves her first checkpoint.
        bound.m_41784_().m_128362_("RBD_OwnerId", amy.m_20148_());
        assertEquals(InteractionResult.FAIL, use(ben, bound));
        assertEquals(InteractionResult.SUCCESS, use(amy, bound));
        assertTrue(bound.m_41619_());
        assertEquals(1, EventsHandler.getCheckpointHistory(amy).size());
        assertEquals(EventsHandler.BoxResult.ALREADY_HOLDER, EventsHandler.tryAcceptBox(amy));
        assertEquals(EventsHandler.BoxResult.SINGLE_TAKEN, EventsHandler.tryAcceptBox(ben));
        run("/rbd removeauthority Amy");
        // Under rbdSingleHolder, Ben is refused while Amy holds the authority and is granted it
        // once hers is removed.
        assertEquals(EventsHandler.BoxResult.GRANTED, EventsHandler.tryAcceptBox(ben));
        run("/gamerule rbdSingleHolder false");
        ModConfig.SATELLAS_LOVE.set(false);
        // The uses above did not go through run, so their chat and sound lines are searched for in
        // the whole game log.
        String chat = String.join("\n", Launcher.lines);
        has(chat, "[chat] Amy: [Re:Zero] The box is empty.", "[chat] Amy: [Re:Zero] You truly are a greedy one",
                "[chat] Ben: [Re:Zero] This love is not meant for you.", "[chat] Amy: [Re:Zero] Satella's love embraces you.",
                "[sound] returnbydeath:aishiteru");
    }

    @Test
    void theBoxNamesItsOwnerInItsTooltip() {
        ItemStack bound = new ItemStack(ReturnByDeath.SATELLAS_LOVE.get());
        bound.m_41784_().m_128359_("RBD_OwnerName", "Amy");
        List<Component> tooltip = new ArrayList<>();
        bound.m_41720_().m_7373_(bound, dev().m_9236_(), tooltip, TooltipFlag.f_256752_);
        // The owner line comes from RBD_OwnerName, and the § codes give grey, light purple and
        // dark grey text.
        assertEquals(List.of("§7Belongs to Amy", "§7Use to accept §dReturn by Death§7.", "§8\"If you truly love me... then love everything about me.\""),
                tooltip.stream().map(Component::getString).toList());
    }
}
