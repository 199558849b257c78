// Stand-in for Minecraft's Entity: id, position, rotation, synced and
// persistent data, ticking and removal.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.network.syncher.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public boolean f_19794_;
    public float f_19859_, f_19860_;
    public double f_19854_, f_19855_, f_19856_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_19915_(float yRot, float xRot) { this.yRot = yRot % 360F; this.xRot = xRot % 360F; }
    /**
     * Leaves the f_19854_ to f_19860_ fields unchanged; Minecraft's version also resets them to
     * the new position.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); m_19915_(yRot, xRot); }
    /**
     * Jumps at once; Minecraft spreads the move over the given steps.
     */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) { m_7678_(x, y, z, yRot, xRot); }
    // setOldPosAndRot: remembers where this tick starts.
    public void m_146867_() { f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yRot; f_19860_ = xRot; }

    public EntityDimensions m_6972_(Pose pose) { return type.dimensions(); }
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_() * 0.85F; }
    public float m_20192_() { return m_6380_(Pose.STANDING, m_6972_(Pose.STANDING)); }
    public Vec3 m_146892_() { return m_20182_().m_82520_(0, m_20192_(), 0); }
    /**
     * Ignores partialTicks; Minecraft interpolates the rotation.
     */
    public Vec3 m_20252_(float partialTicks) { return Vec3.m_82498_(xRot, yRot); }
    public AABB m_20191_() {
        EntityDimensions d = m_6972_(Pose.STANDING);
        return new AABB(x - d.f_20377_() / 2, y, z - d.f_20377_() / 2, x + d.f_20377_() / 2, y + d.f_20378_(), z + d.f_20377_() / 2);
    }
    public AABB m_6921_() { return m_20191_(); }
    /**
     * Empty body here; Minecraft stores the flag in synced data.
     */
    public void m_20242_(boolean noGravity) {}

    /**
     * Empty here; Minecraft's base tick does movement and more.
     */
    public void m_8119_() {}
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
    }
    public boolean m_213877_() { return removalReason != null; }
    public boolean m_6084_() { return !m_213877_(); }

    public CompoundTag getPersistentData() { return persistentData == null ? persistentData = new CompoundTag() : persistentData; }
    public void m_7350_(EntityDataAccessor<?> key) {}
    public boolean m_142391_() { return true; }
    public boolean m_142038_() { return false; }
    public int m_19876_() { return 0xFFFFFF; }
    public boolean m_6087_() { return false; }
    public boolean m_6097_() { return true; }
    public boolean m_7313_(Entity attacker) { return false; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Fixed limit of 128 blocks here; Minecraft scales it with the bounding box size.
     */
    public boolean m_6783_(double distSqr) { return distSqr < 64 * 64 * 4; }
    public boolean m_5833_() { return false; }
    public void m_213846_(Component message) {}
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this, false); }

    @Override public String toString() { return type + "#" + id; }
}
