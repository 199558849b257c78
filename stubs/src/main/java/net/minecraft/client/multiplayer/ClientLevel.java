// Stand-in for Minecraft's ClientLevel: the client's copy of the
// world, its entities made from the server's spawn packets; particles go to the particle engine.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class ClientLevel extends Level implements ClientGamePacketListener {
    public ClientLevel(RegistryAccess registryAccess) { super(Level.f_46428_, registryAccess, new GameRules(), true); }

    public Iterable<Entity> m_104735_() { return entities(); }

    @Override
    public void m_5682_(ClientboundAddEntityPacket packet) {
        // The packet carries the server's entity itself, so the copy takes its id, UUID, position
        // and data straight from it rather than from sent fields.
        Entity from = packet.entity;
        Entity copy = from.m_6095_().m_20615_(this);
        if (copy == null) return;
        copy.m_20234_(from.m_19879_());
        copy.m_20084_(from.m_20148_());
        copy.m_7678_(from.m_20185_(), from.m_20186_(), from.m_20189_(), from.m_146908_(), from.m_146909_());
        copy.m_146867_();
        copy.m_20088_().m_135356_(from.m_20088_().m_252804_());
        if (packet.spawnData != null) ((IEntityAdditionalSpawnData) copy).readSpawnData(packet.spawnData);
        m_7967_(copy);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    public void tick(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
        tickEntities();
    }
}
