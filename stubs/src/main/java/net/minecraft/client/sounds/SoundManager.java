// Stand-in for Minecraft's SoundManager: prints what plays.
package net.minecraft.client.sounds;

import dev.launcher.Launcher;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    /**
     * Prints instead of playing, unlike Minecraft's.
     */
    public void m_120367_(SimpleSoundInstance s) {
        Launcher.out("[sound] " + s.m_7904_() + " vol " + round(s.m_7769_()) + " pitch " + round(s.m_7783_()));
    }

    private static float round(float f) {
        return Math.round(f * 100) / 100f;
    }
}
