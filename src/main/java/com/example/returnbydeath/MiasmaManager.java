package com.example.returnbydeath;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/** The witch's scent on a player, 0 to 100, kept in the player's persistent data. */
public final class MiasmaManager {
    private static final String KEY = "RBD_Miasma";
    private static final String[] NAMES = { "none", "faint", "noticeable", "strong", "overwhelming" };

    private MiasmaManager() {}

    public static int get(Player p) {
        return p.getPersistentData().m_128451_(KEY);
    }

    public static void set(Player p, int value) {
        p.getPersistentData().m_128405_(KEY, Mth.m_14045_(value, 0, 100));
    }

    public static int stage(Player p) {
        return stage(get(p));
    }

    /** 0 for no scent, then one stage per 25 points: 1-24 is 1, 25-49 is 2, 50-74 is 3, 75-100 is 4. */
    public static int stage(int scent) {
        if (scent <= 0) return 0;
        return Math.min(4, scent / 25 + 1);
    }

    public static String stageName(int stage) {
        return NAMES[Mth.m_14045_(stage, 0, 4)];
    }
}
