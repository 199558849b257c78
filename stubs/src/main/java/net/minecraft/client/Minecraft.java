// Stand-in for Minecraft's client: its screen, level, player, sounds and resources.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import dev.launcher.Launcher;
import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.*;

public class Minecraft {
    private static Minecraft instance;
    public Screen f_91080_;
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    private final SoundManager sounds = new SoundManager();
    private final TextureManager textures = new TextureManager();
    private final RenderTarget main = new RenderTarget();
    /** "ns:path" is read from the classpath at assets/ns/path. */
    private final ResourceManager resources = l -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + l.m_135827_() + "/" + l.m_135815_())).map(Resource::new);

    public Minecraft(ClientLevel level, LocalPlayer player) { f_91073_ = level; f_91074_ = player; instance = this; }
    public static Minecraft m_91087_() { return instance; }

    /**
     * Null here just leaves no screen open, whereas Minecraft opens the title screen when there is
     * no level and the death screen when the player is dead.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            f_91080_.m_7861_();
            Launcher.out("[screen] close " + f_91080_.getClass().getSimpleName());
        }
        f_91080_ = screen;
        if (screen != null) {
            Launcher.out("[screen] open " + screen.getClass().getSimpleName());
            screen.m_6575_(this, 427, 240); // the 854x480 window at GUI scale 2
        }
    }

    public SoundManager m_91106_() { return sounds; }
    public ResourceManager m_91098_() { return resources; }
    public RenderTarget m_91385_() { return main; }
    public TextureManager m_91097_() { return textures; }
}
