package com.example.returnbydeath.client;

import com.example.returnbydeath.RbdNetwork;
import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * The witch on the client: the heartbeat of her omen, her yes/no question and who may see her.
 */
public class WitchClient {

    /** The omen's level, 0 to 1; 0 is silent. */
    private static float omen;
    private static int nextBeat;

    public static void omen(float level) {
        omen = Mth.m_14036_(level, 0f, 1f);
        // Once silent, the next omen starts on a beat.
        if (omen == 0f) nextBeat = 0;
    }

    static void tick() {
        if (omen > 0f && --nextBeat <= 0) {
            beat(omen);
            nextBeat = interval(omen);
        }
        // The choice counts down by client ticks while it is open.
        if (Minecraft.m_91087_().f_91080_ instanceof ChoiceScreen c) c.countDown();
    }

    /** Ticks between beats: 40 at the faintest, 10 at the height. */
    static int interval(float level) {
        return Math.round(Mth.m_14179_(level, 40f, 10f));
    }

    /** One heartbeat, louder and a little higher as the level rises. */
    static void beat(float level) {
        FlashbackClient.sound(ReturnByDeath.WITCH_HEARTBEAT.get(), 0.3f + 0.7f * level, 0.9f + 0.3f * level);
    }

    /** Opens her question for this many seconds; 0 closes it. */
    public static void choice(int seconds) {
        Minecraft mc = Minecraft.m_91087_();
        if (seconds > 0) {
            mc.m_91152_(new ChoiceScreen(seconds * 20));
        } else if (mc.f_91080_ instanceof ChoiceScreen) {
            mc.m_91152_(null);
        }
    }

    /** Seen by everyone when she has no viewer, else by her viewer only. */
    public static boolean sees(WitchOfEnvyEntity witch) {
        int viewer = witch.viewerId();
        if (viewer == -1) return true;
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.f_91074_ != null && viewer == mc.f_91074_.m_19879_();
    }

    /** Her question: Y or N answers it; silence runs out and closes it. */
    public static class ChoiceScreen extends Screen {

        private int ticksLeft;

        ChoiceScreen(int ticks) {
            super(Component.m_237119_());
            this.ticksLeft = ticks;
        }

        void countDown() {
            if (--ticksLeft <= 0) this.f_96541_.m_91152_(null);
        }

        @Override
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
            int x = this.f_96543_ / 2;
            int y = this.f_96544_ / 2;
            g.m_280509_(x - 120, y - 16, x + 120, y + 16, 0xA0000000);
            g.m_280137_(this.f_96547_, "Accept her love?  [Y] yes   [N] no   ("
                    + (ticksLeft + 19) / 20 + "s)", x, y - 4, 0xFFD8C8FF);
        }

        @Override
        public boolean m_7933_(int key, int scanCode, int modifiers) {
            if (key == GLFW.GLFW_KEY_Y || key == GLFW.GLFW_KEY_N) {
                RbdNetwork.sendWitchAnswer(key == GLFW.GLFW_KEY_Y);
                this.f_96541_.m_91152_(null);
                return true;
            }
            return super.m_7933_(key, scanCode, modifiers);
        }

        /** Escape is no answer; only Y, N or silence end it. */
        @Override
        public boolean m_6913_() {
            return false;
        }

        @Override
        public boolean m_7043_() {
            return false;
        }
    }
}
