// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;

    protected Screen(Component title) {}

    public void m_6575_(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {}
    public void m_280273_(GuiGraphics g) {}
    public void m_7861_() {}
    public boolean m_6913_() { return true; }
    public boolean m_7043_() { return true; }

    /** Escape closes the screen where it allows it. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key != 256 || !m_6913_()) return false;
        // Closes directly, whereas Minecraft's keyPressed calls the screen's overridable onClose
        // instead.
        f_96541_.m_91152_(null);
        return true;
    }
}
