/*
 * A particle that starts with a small random sideways drift and upward speed, has its size
 * multiplied by 2.5, and fades from a starting value of 0.8 down to zero over its life. The nested
 * Provider builds each one at the given position from one sprite set that all its particles share.
 */
package com.example.returnbydeath.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A wisp of the witch's shadow: it rises slowly from her feet and fades within a second or two.
 */
public class WitchShadowParticle extends TextureSheetParticle {

    WitchShadowParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        // A slow rise with a little drift that never slows.
        this.f_107215_ = (this.f_107223_.m_188500_() - 0.5) * 0.01;
        this.f_107216_ = 0.015 + this.f_107223_.m_188500_() * 0.01;
        this.f_107217_ = (this.f_107223_.m_188500_() - 0.5) * 0.01;
        this.f_172258_ = 1f;
        this.f_107225_ = 20 + this.f_107223_.m_188503_(15);
        this.f_107663_ *= 2.5f;
        this.f_107230_ = 0.8f;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        // The fade is recomputed after the base tick from age over lifetime. At age 10 of a
        // 25-tick life it is 0.8 × (1 − 10/25) = 0.48, and it reaches 0 when age equals lifetime.
        super.m_5989_();
        // Fades out over its life.
        this.f_107230_ = 0.8f * (1f - (float) this.f_107224_ / this.f_107225_);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double dx, double dy, double dz) {
            // The dx, dy and dz arguments are not passed on, so each particle takes its drift only
            // from the constructor.
            return new WitchShadowParticle(level, x, y, z, sprites);
        }
    }
}
