package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Memories and the flashback. While the player plays, a screenshot is kept every few seconds as a
 * texture. When a loop is lost, its memories are played back one after another after the return.
 */
public class FlashbackClient {

    /** Set once the shader loads. Without it memories are drawn unfiltered. */
    public static ShaderInstance memoryShader;

    /** One memory every 40 client ticks (2 s); the newest 6 are kept. */
    private static final int CAPTURE_TICKS = 40;
    private static final int KEEP = 6;
    /** Each memory stays on screen this many ticks. */
    private static final int SHOW_TICKS = 15;
    /** The test captures for 5 seconds before it plays. */
    private static final int TEST_TICKS = 100;

    private static List<ResourceLocation> memories = new ArrayList<>();
    /** The lost loop's memories, waiting for the flashback. */
    private static List<ResourceLocation> lost = new ArrayList<>();
    /** The test's own memories while it captures, else null. */
    private static List<ResourceLocation> test;
    /** The memories being played, else null. */
    private static List<ResourceLocation> playing;
    private static int sinceShot;
    private static int testTicks;
    private static int shown;
    private static int showTicks;
    private static int nextId;

    public static void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null) return;
        // The flashback ends once its last memory has had its time; the screen closes on its next
        // frame.
        if (playing != null && ++showTicks >= SHOW_TICKS) {
            showTicks = 0;
            if (++shown >= playing.size()) stop();
        }
        // Only play is remembered: nothing is taken while any screen covers the world.
        if (mc.f_91080_ == null && ++sinceShot >= CAPTURE_TICKS) {
            sinceShot = 0;
            capture(mc);
        }
        if (test != null && --testTicks <= 0) {
            List<ResourceLocation> took = test;
            test = null;
            play(took);
        }
    }

    private static void capture(Minecraft mc) {
        ResourceLocation id = new ResourceLocation(ReturnByDeath.MODID, "memory/" + nextId++);
        mc.m_91097_().m_118495_(id, new DynamicTexture(Screenshot.m_92279_(mc.m_91385_())));
        List<ResourceLocation> into = test != null ? test : memories;
        into.add(id);
        // The oldest memory makes room for the newest.
        if (into.size() > KEEP) mc.m_91097_().m_118513_(into.remove(0));
    }

    private static void release(List<ResourceLocation> list) {
        if (list != null) list.forEach(Minecraft.m_91087_().m_91097_()::m_118513_);
    }

    private static void play(List<ResourceLocation> list) {
        stop();
        // Nothing to remember, nothing to show.
        if (list.isEmpty()) return;
        playing = list;
        shown = 0;
        showTicks = 0;
        Minecraft.m_91087_().m_91152_(new FlashbackScreen());
    }

    private static void stop() {
        release(playing);
        playing = null;
    }

    /** Draws the current memory over the whole screen; false once there is none left. */
    public static boolean render(GuiGraphics g, int w, int h) {
        if (playing == null) return false;
        ShaderInstance shader = memoryShader;
        if (shader != null) RenderSystem.m_157427_(() -> shader);
        g.m_280163_(playing.get(shown), 0, 0, 0f, 0f, w, h, w, h);
        return true;
    }

    /** A new loop: the mod's screens close and what was remembered so far becomes the lost loop's. */
    public static void onLoopStart() {
        Minecraft mc = Minecraft.m_91087_();
        Screen s = mc.f_91080_;
        if (s instanceof BlackScreen || s instanceof FallDeathScreen || s instanceof FlashbackScreen
                || s instanceof WitchClient.ChoiceScreen) {
            mc.m_91152_(null);
        }
        stop();
        release(test);
        test = null;
        release(lost);
        lost = memories;
        memories = new ArrayList<>();
        sinceShot = 0;
    }

    public static void onFlashback() {
        List<ResourceLocation> list = lost;
        lost = new ArrayList<>();
        play(list);
    }

    public static void onTestFlashback() {
        release(test);
        test = new ArrayList<>();
        testTicks = TEST_TICKS;
        // The first memory is taken on the next tick.
        sinceShot = CAPTURE_TICKS;
    }

    public static void onFallCutscene(boolean english) {
        Minecraft.m_91087_().m_91152_(new FallDeathScreen(english));
    }

    public static void playRbdSound() {
        sound(ReturnByDeath.RE_ZERO_DEATH.get(), 1f, 1f);
    }

    static void sound(SoundEvent sound, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(sound, pitch, volume));
    }
}
