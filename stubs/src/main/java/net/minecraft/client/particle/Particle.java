// Stand-in for Minecraft's Particle: position, motion, alpha and age.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected double f_107212_, f_107213_, f_107214_, f_107215_, f_107216_, f_107217_;
    protected boolean f_107220_;
    protected int f_107224_, f_107225_ = 20;
    protected float f_172258_ = 0.98F, f_107230_ = 1F;

    protected Particle(ClientLevel level, double x, double y, double z) { f_107212_ = x; f_107213_ = y; f_107214_ = z; }

    public void m_5989_() {
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        // Damps velocity before moving, with no gravity or collision, unlike Minecraft's particle
        // tick.
        f_107212_ += f_107215_ *= f_172258_;
        f_107213_ += f_107216_ *= f_172258_;
        f_107214_ += f_107217_ *= f_172258_;
    }

    public void m_107274_() { f_107220_ = true; }
    public boolean m_107276_() { return !f_107220_; }
    public abstract ParticleRenderType m_7556_();
}
