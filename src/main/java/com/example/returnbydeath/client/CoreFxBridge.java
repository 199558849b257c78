package com.example.returnbydeath.client;

import net.minecraft.client.Minecraft;

/**
 * Ticks the client's effects once a client tick, after the flashback.
 */
public class CoreFxBridge {

    public static void tick() {
        if (Minecraft.m_91087_() == null) return;
        WitchClient.tick();
        TabooSceneClient.tick();
    }
}
