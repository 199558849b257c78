package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

/**
 * The witch's few words: an opaque black screen while her fall voice line plays. Once the
 * line is over it plays the Return by Death sound and closes.
 */
public class FallDeathScreen extends Screen {

    private static final long VOICE_MS = 3600;

    private final boolean english;
    /**
     * The value is -1 until playVoice runs. The removal log reports -1 in that case.
     */
    private long startMs = -1L;
    /**
     * Rendering runs every frame, so this keeps the sound and the close to a single run.
     */
    private boolean rbdPlayed = false;

    public FallDeathScreen(boolean english) {
        super(Component.m_237119_());
        this.english = english;
    }

    @Override
    protected void m_7856_() {
        // Init runs again on a resize; only the first run plays the voice and starts the timer.
        if (this.startMs < 0L) playVoice();
    }

    public void playVoice() {
        this.startMs = System.currentTimeMillis();
        if (this.f_96541_ != null) {
            // Without a client the sound is skipped, but the timer still starts.
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance
                    .m_119752_((english ? ReturnByDeath.WITCH_FALL_VOICE_EN : ReturnByDeath.WITCH_FALL_VOICE).get(), 1.0F));
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Opaque on purpose; see the class comment.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        // If playVoice never ran, startMs is -1, elapsed is huge and the screen closes on its
        // first frame.
        long elapsed = System.currentTimeMillis() - this.startMs;
        if (elapsed >= VOICE_MS && !this.rbdPlayed) {
            this.rbdPlayed = true;
            // Start the Return by Death sound before closing the screen.
            FlashbackClient.playRbdSound();
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(null);
            }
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
    public void m_7861_() {
        // This is logged as diagnostics only. The value is -1 when the voice never started.
        long alive = this.startMs < 0 ? -1 : System.currentTimeMillis() - this.startMs;
        ReturnByDeath.LOGGER.info("[RBD][diag] FallDeathScreen removed after {} ms (rbdPlayed={}), "
                + "replaced by {}", alive, rbdPlayed,
                this.f_96541_ == null || this.f_96541_.f_91080_ == null ? "nothing"
                        : this.f_96541_.f_91080_.getClass().getName());
        super.m_7861_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
