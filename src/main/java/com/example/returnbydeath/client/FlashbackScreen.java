/*
 * Draws the flashback each frame over a solid black fill and closes itself by clearing the
 * client's screen once FlashbackClient.render reports the flashback is no longer alive. Both
 * overridden flags return false.
 */
package com.example.returnbydeath.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen that draws the flashback until it has finished playing, then closes itself.
 */
public class FlashbackScreen extends Screen {

    public FlashbackScreen() {
        super(Component.m_237119_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // The black fill comes first, so the flashback is painted over an opaque background every
        // frame.
        this.m_280273_(g);
        boolean alive = FlashbackClient.render(g, this.f_96543_, this.f_96544_);
        // The close check runs inside render itself, so the screen stays open for as long as
        // render keeps returning true.
        if (!alive && this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }

    @Override
    public void m_280273_(GuiGraphics g) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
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
