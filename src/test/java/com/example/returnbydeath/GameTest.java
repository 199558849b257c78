package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.launcher.Launcher;

import java.nio.file.Files;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

/** Plays the game through the launcher, as a user types into it; one game per test class. */
public abstract class GameTest {
    protected static void boot(String... with) throws Exception {
        Launcher.gameDir = Files.createTempDirectory("rbd");
        Launcher.start(Set.of(with));
    }

    /** Runs the lines and gives back what the game printed meanwhile. */
    protected static String run(String... input) {
        int from = Launcher.lines.size();
        for (String line : input) Launcher.run(line);
        return String.join("\n", Launcher.lines.subList(from, Launcher.lines.size()));
    }

    protected static ServerPlayer player(String name) {
        if (Launcher.player(name) == null) run("join " + name);
        return Launcher.player(name);
    }

    protected static ServerPlayer dev() {
        return Launcher.localServerPlayer();
    }

    protected static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "no \"" + part + "\" in:\n" + out);
    }

    protected static void hasNot(String out, String part) {
        assertFalse(out.contains(part), () -> "\"" + part + "\" in:\n" + out);
    }
}
