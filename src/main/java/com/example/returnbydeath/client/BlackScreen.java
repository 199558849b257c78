package com.example.returnbydeath.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * An opaque black screen that closes itself after a safety timeout.
 */
public class BlackScreen extends Screen {

    /** Closes the screen after this long in case nothing else does. */
    private static final long SAFETY_MS = 15_000L;

    /**
     * The timer starts when the screen object is constructed, not when it is first shown.
     */
    private final long startMs = System.currentTimeMillis();

    public BlackScreen() {
        super(Component.m_237119_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
        // This is checked only when a frame is drawn, so the close happens on the first frame
        // after 15 seconds.
        if (System.currentTimeMillis() - startMs > SAFETY_MS && this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
