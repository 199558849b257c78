package com.example.returnbydeath;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/**
 * The unseen hand: an arm drawn from an anchor point to the palm, which is the entity's own
 * position.
 *
 * <p>Two shapes share the class. The grab reaches toward its target, may close, and keeps its
 * palm at the target's grip point. The root grows between two fixed points, holds, and is
 * withdrawn. The anchor is sent with the spawn packet so clients see the arm where it is.</p>
 */
public class UnseenHandEntity extends Entity implements IEntityAdditionalSpawnData {

    /**
     * Entity id of the target, synced so clients can look it up. It is -1 until summon sets it.
     * For a root it holds the viewer.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET =
            SynchedEntityData.m_135353_(UnseenHandEntity.class, EntityDataSerializers.f_135028_);

    /** Lifetime in ticks. */
    private static final EntityDataAccessor<Integer> DATA_DURATION =
            SynchedEntityData.m_135353_(UnseenHandEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The tick the grip completes. For a root it is the tick the grow finishes. It defaults to 60.
     */
    private static final EntityDataAccessor<Integer> DATA_CRUSH =
            SynchedEntityData.m_135353_(UnseenHandEntity.class, EntityDataSerializers.f_135028_);

    /**
     * When false, grip() always returns 0 and the hand never closes.
     */
    private static final EntityDataAccessor<Boolean> DATA_CLOSES =
            SynchedEntityData.m_135353_(UnseenHandEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Only summonRoot sets this; every other hand keeps the default 0.
     */
    private static final EntityDataAccessor<Float> DATA_CURL =
            SynchedEntityData.m_135353_(UnseenHandEntity.class, EntityDataSerializers.f_135029_);

    /** Team colour used for the glowing outline. */
    public static final int RIM_COLOR = 10108159;

    /** How far in front of the grip point the arm starts, in blocks. */
    public static final double ANCHOR_REACH = 4.0D;

    /** Distance along the target's view from its eyes to the grip point. */
    public static final double GRIP_DISTANCE = 2.4D;

    /** True for a root: the palm stays at a fixed point instead of following the target. */
    private static final EntityDataAccessor<Boolean> DATA_ROOT =
            SynchedEntityData.m_135353_(UnseenHandEntity.class, EntityDataSerializers.f_135035_);

    /** Where the arm starts. The palm is the entity's own position. */
    private Vec3 anchor = Vec3.f_82478_;

    public UnseenHandEntity(EntityType<? extends UnseenHandEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Summons the hand in front of {@code target} and lets it reach for the target's grip point.
     *
     * @param crushTick tick at which the grip completes
     * @param closes    whether the hand closes at all
     */
    public static UnseenHandEntity summon(ServerPlayer target, int duration, int crushTick,
            boolean closes) {
        UnseenHandEntity hand = new UnseenHandEntity(ReturnByDeath.UNSEEN_HAND.get(),
                target.m_9236_());

        // Stored as an id rather than a reference so the value can be synced and resolved again on
        // each tick.
        hand.f_19804_.m_135381_(DATA_TARGET, target.m_19879_());
        hand.f_19804_.m_135381_(DATA_DURATION, duration);
        hand.f_19804_.m_135381_(DATA_CRUSH, crushTick);
        hand.f_19804_.m_135381_(DATA_CLOSES, closes);

        // The anchor depends on which way the target faces right now.
        float yaw = target.m_146908_() * 0.017453292F;
        // Only the yaw is used and both offsets have a y of 0, so the anchor ignores where the
        // target looks up or down.
        Vec3 ahead = new Vec3(-Mth.m_14031_(yaw), 0.0D, Mth.m_14089_(yaw));
        Vec3 side = new Vec3(Mth.m_14089_(yaw), 0.0D, Mth.m_14031_(yaw));

        // Where the fingers close: just in front of the target's eyes.
        Vec3 grip = gripPoint(target);
        // The arm starts ahead of the grip point, off to one side and a little above it.
        hand.anchor = grip
                .m_82549_(ahead.m_82490_(ANCHOR_REACH))
                .m_82549_(side.m_82490_(1.6D))
                .m_82520_(0.0D, 1.12D, 0.0D);

        // The hand spawns at its anchor. At age 0 extension() is 0, so the first drawn arm has no
        // length and grows out from there.
        hand.m_6034_(hand.anchor.f_82479_, hand.anchor.f_82480_, hand.anchor.f_82481_);
        target.m_9236_().m_7967_(hand);
        return hand;
    }

    /**
     * Plants a root: a hand stretched between {@code from} and {@code to} that grows in over
     * {@code growTicks}, stays for {@code duration} ticks and is pulled back at the end.
     */
    public static UnseenHandEntity summonRoot(ServerPlayer viewer, Vec3 from, Vec3 to,
            int duration, int growTicks, float curl) {
        UnseenHandEntity hand = new UnseenHandEntity(ReturnByDeath.UNSEEN_HAND.get(),
                viewer.m_9236_());

        // The viewer is stored only so the root is discarded when the viewer can no longer be
        // found. A root never moves toward it.
        hand.f_19804_.m_135381_(DATA_TARGET, viewer.m_19879_());
        hand.f_19804_.m_135381_(DATA_DURATION, duration);
        // Reused as "the grow finishes here"; nothing closes around anything.
        hand.f_19804_.m_135381_(DATA_CRUSH, growTicks + 8);
        hand.f_19804_.m_135381_(DATA_CLOSES, false);
        hand.f_19804_.m_135381_(DATA_CURL, curl);
        hand.f_19804_.m_135381_(DATA_ROOT, true);

        // The arm runs from the anchor (to) toward the position (from). With growTicks 20 the
        // crush tick is 28, so extension reaches 1 at tick 20 and the root is then full length.
        hand.anchor = to;
        // This position never changes afterwards, because the tick returns before moving a root.
        hand.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        viewer.m_9236_().m_7967_(hand);
        return hand;
    }

    /** Starts pulling the hand back now, unless it was already due to go sooner. */
    public void withdraw() {
        // Pull-back starts 24 ticks before the duration ends, so the duration becomes age plus 24.
        // At age 50 with a duration of 100 it becomes 74. If fewer than 24 ticks remain, the
        // duration is left unchanged.
        this.f_19804_.m_135381_(DATA_DURATION, Math.min(getDuration(), this.f_19797_ + 24));
    }

    public boolean isRoot() {
        return this.f_19804_.m_135370_(DATA_ROOT);
    }

    public float getCurl() {
        return this.f_19804_.m_135370_(DATA_CURL);
    }

    public int getDuration() {
        // A zero or negative stored duration reads as 1.
        return Math.max(1, this.f_19804_.m_135370_(DATA_DURATION));
    }

    public int getCrushTick() {
        return this.f_19804_.m_135370_(DATA_CRUSH);
    }

    public Entity getTarget() {
        return this.m_9236_().m_6815_(this.f_19804_.m_135370_(DATA_TARGET));
    }

    /**
     * How far the hand has closed: 0 while open, 1 once closed at the crush tick.
     * Always 0 for a hand that does not close.
     */
    public float grip(float partialTicks) {
        // The grip ramps linearly over the 22 ticks that end at the crush tick. With a crush tick
        // of 60, closing starts at 38, is half done at 49 and is complete at 60.
        if (!this.f_19804_.m_135370_(DATA_CLOSES)) {
            return 0.0F;
        }
        float t = this.f_19797_ + partialTicks;
        return Mth.m_14036_((t - getCrushTick() + 22.0F) / 22.0F, 0.0F, 1.0F);
    }

    /**
     * How far the arm is extended, from 0 to 1: it eases out until eight ticks before the crush
     * tick and pulls back over the last 24 ticks of its life.
     */
    public float extension(float partialTicks) {
        // With a crush tick of 60, reachEnd is 52 and the arm is half out at tick 26. With a
        // duration of 100, pull-back runs from 76 to 100. The max(1) keeps the divisor positive
        // when the crush tick is 9 or less.
        float t = this.f_19797_ + partialTicks;
        // Smoothstep ease out.
        float reachEnd = Math.max(1F, getCrushTick() - 8F);
        float out = Mth.m_14036_(t / reachEnd, 0F, 1F);
        out = out * out * (3F - 2F * out);
        // And it pulls back before it goes.
        float withdraw = Mth.m_14036_((t - (getDuration() - 24F)) / 24F, 0F, 1F);
        return out * (1F - withdraw);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        Entity target = this.getTarget();
        // Once the age passes the duration, the hand is removed.
        if (target == null || this.f_19797_ > getDuration()) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }

        // A root holds a point in space; it does not travel with anything.
        if (this.isRoot()) {
            return;
        }
        // Move the palm from the anchor toward the grip point as the arm extends.
        Vec3 palm = this.anchor().m_165921_(gripPoint(target), this.extension(0F));
        // The grip point is recomputed every tick from the target's current eyes and view, so the
        // palm follows head movement.
        this.m_6034_(palm.f_82479_, palm.f_82480_, palm.f_82481_);
    }

    /** Current arm length - the renderer needs it to stretch the forearm to reach the hand. */
    public double armLength(float partialTicks) {
        // A grab already moves its position, so the full span is drawn. A root's position is
        // fixed, so its length is scaled instead.
        double span = this.anchor().m_82554_(this.m_20182_());
        return this.isRoot() ? span * this.extension(partialTicks) : span;
    }

    /** Falls back to the current position when no anchor was set. */
    public Vec3 anchor() {
        // The initial value counts as unset. The fallback is stored, so later calls keep that
        // first position even after the entity moves.
        if (this.anchor.equals(Vec3.f_82478_)) {
            this.anchor = this.m_20182_();
        }
        return this.anchor;
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buf) {
        // The write order x, y, z must match readSpawnData.
        buf.writeDouble(this.anchor.f_82479_);
        buf.writeDouble(this.anchor.f_82480_);
        buf.writeDouble(this.anchor.f_82481_);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buf) {
        this.anchor = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /** The point the fingers close on, just in front of and below the target's eyes. */
    private static Vec3 gripPoint(Entity target) {
        return target.m_146892_()
                .m_82549_(target.m_20252_(1.0F).m_82490_(GRIP_DISTANCE))
                .m_82520_(0.0D, -0.18D, 0.0D);
    }

    @Override
    public AABB m_6921_() {
        // The drawn arm reaches well outside the small hitbox; widen the culling box so the
        // limb does not vanish when the entity's own position leaves the screen.
        return super.m_6921_().m_82400_(12.0D);
    }

    @Override
    protected void m_8097_() {
        // Defaults until summon or summonRoot overrides them: no target, a 100-tick life, a crush
        // tick of 60, a closing grab, no curl and not a root.
        this.f_19804_.m_135372_(DATA_TARGET, -1);
        this.f_19804_.m_135372_(DATA_DURATION, 100);
        this.f_19804_.m_135372_(DATA_CRUSH, 60);
        this.f_19804_.m_135372_(DATA_CLOSES, true);
        this.f_19804_.m_135372_(DATA_CURL, 0F);
        this.f_19804_.m_135372_(DATA_ROOT, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_142038_() {
        return true;
    }

    @Override
    public int m_19876_() {
        return RIM_COLOR;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // The argument is a squared distance, so this draws the hand within 64 blocks.
        return distance < 64.0D * 64.0D;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // This spawn packet carries writeSpawnData, which is how the anchor reaches clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
