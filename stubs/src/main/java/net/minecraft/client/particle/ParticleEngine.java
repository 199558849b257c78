// Stand-in for Minecraft's ParticleEngine: providers and live particles.
package net.minecraft.client.particle;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.*;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // The provider gets an empty sprite set that is never filled, unlike Minecraft's, which is
        // filled from textures on reload.
        providers.put(type, registration.m_107419_(new SpriteSet() {}));
    }

    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> p = (ParticleProvider<ParticleOptions>) providers.get(o.m_6012_());
        Particle made = p == null ? null : p.m_6966_(o, Minecraft.m_91087_().f_91073_, x, y, z, dx, dy, dz);
        if (made != null) particles.add(made);
        return made;
    }

    public void m_107388_() {
        new ArrayList<>(particles).forEach(Particle::m_5989_);
        particles.removeIf(p -> !p.m_107276_());
    }

    public String m_107403_() { return String.valueOf(particles.size()); }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
