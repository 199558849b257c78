/*
 * Drives the /rbd commands through one game booted without other mods, typing lines with run and
 * checking the printed chat and error text with has and hasNot. All tests share that game, so
 * players, checkpoints and config left by one test are still there in the next. Lines without a
 * prefix run as Dev, who is allowed the staff commands, while "as <name>" runs a line as that
 * player.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.launcher.Launcher;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    @BeforeAll
    static void start() throws Exception {
        boot();
    }

    @Test
    void startLoadsTheModAndShowsTheBoxOnlyWithSatellasLove() throws Exception {
        // The boot output must show the mod loaded and the tools tab getting nothing, since
        // satellasLove is off by default.
        has(String.join("\n", Launcher.lines), "[mod] loaded returnbydeath", "[creative tab] tools_and_utilities: nothing from the mods");
        has(Files.readString(Launcher.gameDir.resolve("config/returnbydeath-common.toml")), "satellasLove = false", "witchChance = 0.25");
        // The flag is switched back off before the assert, so a failing check does not leave it on
        // for the later tests in this shared game.
        ModConfig.SATELLAS_LOVE.set(true);
        BuildCreativeModeTabContentsEvent tools = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_);
        FMLJavaModLoadingContext.get().getModEventBus().post(tools);
        ModConfig.SATELLAS_LOVE.set(false);
        assertEquals(List.of(ReturnByDeath.SATELLAS_LOVE.get()), tools.entries);
    }

    @Test
    void saveStatusAndMiasma() {
        player("Sam");
        has(run("/rbd status Sam"), "[chat] Dev: [Re:Zero] Sam — authority: no, scent: 0 (none), checkpoint: none");
        has(run("as Sam /rbd save", "/rbd miasma Sam set 60", "/rbd status Sam"), "[chat] Sam: [Re:Zero] Manual checkpoint saved!",
                "Sam's scent set to 60.", "scent: 60 (strong), checkpoint: 0m 0s ago");
        // The scent argument tops out at 100, so 150 is rejected by the command parser with an
        // error addressed to Dev.
        has(run("/rbd miasma Sam set 150"), "[error] Dev: Integer must not be more than 100, found 150");
    }

    @Test
    void miasmaStagesSplitTheScentInQuarters() {
        ServerPlayer p = player("Mia");
        // Each pair is {scent, expected stage}. Scent from 1 to 24 is stage 1, 25 to 49 is stage
        // 2, 50 to 74 is stage 3, 75 and up is stage 4, and 0 or below is 0.
        int[][] scentStage = {{-5, 0}, {0, 0}, {1, 1}, {24, 1}, {25, 2}, {49, 2}, {50, 3}, {74, 3}, {75, 4}, {120, 4}};
        for (int[] s : scentStage) {
            MiasmaManager.set(p, s[0]);
            assertEquals(s[1], MiasmaManager.stage(p), "scent " + s[0]);
        }
        // The last value set was 120, so reading back 100 shows that the stored scent is clamped.
        assertEquals(100, MiasmaManager.get(p));
        assertEquals("overwhelming", MiasmaManager.stageName(4));
    }

    @Test
    void grantAndRemoveAuthority() {
        player("Gus");
        has(run("/rbd grantauthority Gus"), "Return by Death granted to Gus.", "[chat] Gus: [Re:Zero] The witch's love has found you.");
        has(run("/rbd grantauthority Gus"), "[error] Dev: Gus already carries Return by Death.");
        // Removing the authority also drops the checkpoint saved just before it, since status then
        // shows none.
        has(run("as Gus /rbd save", "/rbd removeauthority Gus", "/rbd status Gus"), "Return by Death revoked from Gus.",
                "[chat] Gus: [Re:Zero] The witch's authority has left you.", "authority: no, scent: 0 (none), checkpoint: none");
        has(run("/rbd removeauthority Gus"), "[error] Dev: Gus does not carry Return by Death.");
    }

    @Test
    void checkpointsKeepTheNewestThreeAndRestoreBySlot() {
        ServerPlayer p = player("Ria");
        // Four saves at x = 10, 20, 30 and 40 leave three, with #1 the newest. That makes #3 the
        // save at x = 20 and #1 the one at x = 40, and the save at x = 10 is gone.
        for (int x = 1; x <= 4; x++) run("/tp Ria " + x * 10 + " 64 0", "as Ria /rbd save");
        String list = run("/rbd restore Ria");
        has(list, "Saved checkpoints for Ria (newest first):", "#3 — saved at 0m 0s ago", "Use /rbd restore Ria <#> to restore one.");
        hasNot(list, "#4");
        has(run("/rbd restore Ria 3"), "Restored Ria to checkpoint #3.", "[chat] Ria: [Re:Zero] The witch returns what the timeline took.");
        assertEquals(20.0, p.m_20185_());
        has(run("/rbd restore Ria 1"), "Restored Ria to checkpoint #1.");
        assertEquals(40.0, p.m_20185_());
        // Eve first has no checkpoints and then exactly one save, so slot 2 is still empty.
        player("Eve");
        has(run("/rbd restore Eve", "as Eve /rbd save", "/rbd restore Eve 2"), "[error] Dev: Eve has no saved checkpoints.",
                "[error] Dev: Eve has no checkpoint in slot 2.");
    }

    @Test
    void doomedCommandsSayWhenDoomedIsAbsent() {
        // Doomed is not booted in this class, and the two commands report its absence in different
        // words.
        has(run("/rbd mods doomed checkpoint", "/rbd mods doomed cure Dev"), "[error] Dev: Doomed (doomedmatu) is not installed.",
                "[error] Dev: Doomed is not installed (or its API changed).");
    }

    @Test
    void staffOnlyPartsRefusePlayersWhoAreNoOperators() {
        player("Al");
        // Each of these, run as Al, who is not an operator, must give an error line addressed to
        // Al. Status without a name is allowed and reports on Al.
        for (String staff : List.of("/rbd restore Dev", "/rbd miasma Al set 1", "/rbd grantauthority Al", "/rbd removeauthority",
                "/rbd witch spawn", "/rbd status Dev", "/rbd unstuck Dev", "/rbd mods doomed cure Al", "/rbd mods doomed checkpoint Dev")) {
            has(run("as Al " + staff), "[error] Al: ");
        }
        has(run("as Al /rbd status"), "[chat] Al: [Re:Zero] Al — authority: no");
    }
}
