// Stand-in for Minecraft's ServerLevel: the server's world, which
// announces entities added and removed and sounds played.
package net.minecraft.server.level;

import java.util.*;

import dev.launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), server.rules(), false);
        this.server = server;
        this.dayTime = 1000L;
    }

    public MinecraftServer m_7654_() { return server; }
    public Iterable<Entity> m_8583_() { return entities(); }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public void m_8615_(long time) { dayTime = time; }

    /**
     * Always reports success, unlike Minecraft, which returns false when the entity cannot be
     * added, as with a duplicate UUID.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        super.m_7967_(entity);
        if (!(entity instanceof Player)) Launcher.out("[entity] added " + entity + " at " + entity.m_20182_());
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        if (!(entity instanceof Player)) Launcher.out("[entity] removed " + entity);
    }

    /**
     * Only logs the sound, while Minecraft sends it to nearby players other than the one passed
     * in.
     */
    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Launcher.out("[sound] " + sound.m_11660_() + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_()
                + " vol " + volume + " pitch " + pitch);
    }

    public void tick() {
        gameTime++;
        dayTime++;
        tickEntities();
    }
}
