// Stand-in for Minecraft's ServerPlayer: messages, permission level,
// teleport, language, and the respawn after a death.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import dev.launcher.Launcher;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public int permissionLevel;
    public String language = "en_us";

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    /**
     * Reads the public permissionLevel field; Minecraft asks the server for the profile's operator
     * level.
     */
    public boolean m_20310_(int level) { return permissionLevel >= level; }
    public String getLanguage() { return language; }

    @Override
    public void m_213846_(Component message) { Launcher.out("[chat] " + getName() + ": " + message.getString()); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            setLevel(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    // The launcher's player respawns at once, at the world spawn, with full health and an empty inventory.
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!dead) return;
        dead = false;
        m_21153_(m_21233_());
        m_21219_();
        m_150109_().m_6211_();
        m_8999_(f_8924_.m_129783_(), 0.5, 64, 0.5, 0, 0);
        Launcher.out("[respawn] " + getName() + " at the world spawn");
    }
}
