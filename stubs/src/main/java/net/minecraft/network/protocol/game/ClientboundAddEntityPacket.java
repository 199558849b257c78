// Stand-in for Minecraft's ClientboundAddEntityPacket: spawns the client's copy of a server entity, with
// Forge's additional spawn data when the entity carries some.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public final Entity entity;
    public final FriendlyByteBuf spawnData;

    public ClientboundAddEntityPacket(Entity entity, boolean withSpawnData) {
        this.entity = entity;
        this.spawnData = withSpawnData && entity instanceof IEntityAdditionalSpawnData d ? new FriendlyByteBuf() : null;
        if (spawnData != null) ((IEntityAdditionalSpawnData) entity).writeSpawnData(spawnData);
    }

    @Override public void m_5797_(ClientGamePacketListener listener) { listener.m_5682_(this); }
}
