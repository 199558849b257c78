package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;

/**
 * The taboo scene on the client: its sound, and a heartbeat for as long as the hand holds on.
 */
public class TabooSceneClient {

    /** The hand holds the player for 80 ticks. */
    private static final int SCENE_TICKS = 80;

    private static int left;
    private static int nextBeat;
    private static float level;

    public static void start(int stage) {
        FlashbackClient.sound(ReturnByDeath.WITCH_TABOO_SCENE.get(), 1f, 1f);
        // Stage 2 is the one that crushes, so its heart races.
        level = stage >= 2 ? 1f : 0.5f;
        left = SCENE_TICKS;
        nextBeat = 0;
    }

    static void tick() {
        if (left <= 0) return;
        left--;
        if (--nextBeat <= 0) {
            WitchClient.beat(level);
            nextBeat = WitchClient.interval(level);
        }
    }
}
