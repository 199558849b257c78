// Stand-in for Minecraft's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private final SoundEvent sound;
    private final float volume, pitch;

    private SimpleSoundInstance(SoundEvent sound, float volume, float pitch) { this.sound = sound; this.volume = volume; this.pitch = pitch; }
    /**
     * Keeps only the sound, volume and pitch; Minecraft's factory also sets the master sound
     * source and no attenuation.
     */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) { return m_263171_(sound, pitch, 0.25F); }
    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound, volume, pitch); }
    public ResourceLocation m_7904_() { return sound.m_11660_(); }
    public float m_7769_() { return volume; }
    public float m_7783_() { return pitch; }
}
