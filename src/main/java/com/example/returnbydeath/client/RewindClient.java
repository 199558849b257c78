package com.example.returnbydeath.client;

import net.minecraft.client.Minecraft;

/**
 * The client's half of a return: the world goes black while the return waits, and the Return by
 * Death sound plays once it happens.
 */
public class RewindClient {

    public static void blackOut() {
        // The server's loop start closes it again.
        Minecraft.m_91087_().m_91152_(new BlackScreen());
    }

    public static void onRewind() {
        FlashbackClient.playRbdSound();
    }
}
