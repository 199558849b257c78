package com.example.returnbydeath.witch;

import com.example.returnbydeath.UnseenHandEntity;
import com.example.returnbydeath.client.WitchClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class WitchOfEnvyEntity extends Entity {
    public static final int IDLE = 0, APPROACH = 1, CLOSE = 2, EMBRACE = 3, REJECT = 4,
            VANISH = 5;

    private static final EntityDataAccessor<Integer> DATA_VIEWER =
            SynchedEntityData.m_135353_(WitchOfEnvyEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(WitchOfEnvyEntity.class, EntityDataSerializers.f_135028_);
    public static final int VANISH_TICKS = 40;

    // Server-only: the roots she has summoned (so they can be retracted).
    private final List<Integer> hands = new ArrayList<>();
    private final List<Integer> bud = new ArrayList<>();

    private Vec3 from = Vec3.f_82478_, to = Vec3.f_82478_;
    private int moveTicks = -1, moveAge;
    private int stateAge;
    /** The entity tick her current state began. */
    public int stateSince;
    public static final int ROOTS = 24;
    // effectively permanent within a session; she culls them herself.
    private static final int ROOT_LIFE = 24000;

    private boolean fromSave;

    public WitchOfEnvyEntity(EntityType<? extends WitchOfEnvyEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    // --- life -------------------------------------------------------------

    /** @param onlyViewer if true, only the viewer may see her; otherwise she is seen by all. */
    public static WitchOfEnvyEntity spawn(ServerPlayer viewer, Vec3 at, boolean onlyViewer) {
        WitchOfEnvyEntity w = new WitchOfEnvyEntity(
                com.example.returnbydeath.ReturnByDeath.WITCH_OF_ENVY.get(),
                viewer.m_9236_());
        w.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        w.f_19804_.m_135381_(DATA_VIEWER, onlyViewer ? viewer.m_19879_() : -1);
        w.faceTowards(viewer.m_20182_());
        viewer.m_9236_().m_7967_(w);
        return w;
    }

    public int state() {
        return f_19804_.m_135370_(DATA_STATE);
    }

    public void setState(int state) {
        f_19804_.m_135381_(DATA_STATE, state);
        this.stateAge = 0;
    }

    public int viewerId() {
        return f_19804_.m_135370_(DATA_VIEWER);
    }

    /** Glide to a point over a number of ticks. */
    public void moveTo(Vec3 target, int ticks) {
        this.from = m_20182_();
        this.to = target;
        // Clamped to at least 1 so the per-tick division never divides by zero. A ticks of 0 or
        // less arrives on the next tick.
        this.moveTicks = Math.max(1, ticks);
        this.moveAge = 0;
    }

    /** Roots spreading outward along the ground around her. */
    public void roots(ServerPlayer viewer, int count) {
        Vec3 c = m_20182_();
        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced with up to 0.4 rad of jitter. A count of 0 skips the loop,
            // so the division never runs.
            double a = i * (Math.PI * 2) / count + f_19796_.m_188500_() * 0.4;
            double r0 = f_19796_.m_188500_() * 0.35;
            double len = 1.6 + f_19796_.m_188500_() * 3.6;
            Vec3 from = ground(c.m_82520_(Math.cos(a) * r0, 0, Math.sin(a) * r0), c.f_82480_);
            Vec3 to = ground(c.m_82520_(Math.cos(a) * (r0 + len), 0, Math.sin(a) * (r0 + len)), c.f_82480_);
            // Grow ticks fall in 60 to 169 and curl in 0.04 to 0.16.
            root(viewer, from, to, 60 + f_19796_.m_188503_(110), 0.04F + f_19796_.m_188501_() * 0.12F);
        }
    }

    /** The runners: roots laid from her side of the viewer in toward the viewer's feet. */
    public void runners(ServerPlayer viewer, int count, int ticks) {
        Vec3 feet = viewer.m_20182_();
        Vec3 back = m_20182_().m_82546_(feet).m_82542_(1, 0, 1);
        // Runners start at most 9.5 blocks out from the viewer, however far away she stands.
        double dist = Math.min(back.m_82553_(), 9.5);
        Vec3 dir = back.m_82541_();
        Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
        for (int i = 0; i < count; i++) {
            // sideways offset of this runner, centred on the line between them
            double spread = (i - (count - 1) / 2.0) * 0.45;
            Vec3 from = ground(feet.m_82549_(dir.m_82490_(dist))
                    .m_82549_(side.m_82490_(spread * 2.2 + f_19796_.m_188500_() * 0.6 - 0.3)), feet.f_82480_);
            Vec3 to = ground(feet.m_82549_(dir.m_82490_(0.25 + f_19796_.m_188500_() * 0.35))
                    .m_82549_(side.m_82490_(spread)), feet.f_82480_);
            // Ranges from ticks - 10 to ticks + 14. Values below 1 are raised to 1 in root.
            root(viewer, from, to, ticks + f_19796_.m_188503_(25) - 10, 0.05F + f_19796_.m_188501_() * 0.08F);
        }
    }

    /** Sprout the bloom: two rings of roots rising around the viewer, held until opened. */
    public void bud(ServerPlayer viewer) {
        Vec3 c = viewer.m_20182_();
        budRing(viewer, c, 14, 1.6, 2.9, 0.0, 0);   // inner ring
        // Phase 0.5 puts each outer root halfway between two outer angles.
        budRing(viewer, c, 11, 1.95, 3.15, 0.5, 8); // outer ring, offset and a little later
    }

    /** One ring of the bloom: roots from the ground curving up to just above the centre. */
    private void budRing(ServerPlayer viewer, Vec3 c, int count, double radius, double height,
                         double phase, int delay) {
        for (int i = 0; i < count; i++) {
            double a = (i + phase) * (Math.PI * 2) / count;
            Vec3 from = ground(c.m_82520_(Math.cos(a) * radius, 0, Math.sin(a) * radius), c.f_82480_);
            // Tips stop 0.3 past the centre on the far side, so opposite roots cross above the
            // viewer.
            Vec3 to = c.m_82520_(-Math.cos(a) * 0.3, height + f_19796_.m_188500_() * 0.2,
                    -Math.sin(a) * 0.3);
            // Ids go into both bud and hands.
            bud.add(root(viewer, from, to, ROOT_LIFE, 26 + delay + f_19796_.m_188503_(14),
                    0.62F + f_19796_.m_188501_() * 0.12F));
        }
    }

    /** Withdraw the roots of the bloom. */
    public void openBud() {
        // Ids that no longer resolve to an UnseenHandEntity are skipped.
        for (int id : bud) {
            if (m_9236_().m_6815_(id) instanceof UnseenHandEntity h) h.withdraw();
        }
        // Only bud is cleared. The ids stay in hands, so dropHands still removes these roots.
        bud.clear();
    }

    private int root(ServerPlayer viewer, Vec3 from, Vec3 to, int growTicks, float curl) {
        return root(viewer, from, to, ROOT_LIFE, growTicks, curl);
    }

    private int root(ServerPlayer viewer, Vec3 from, Vec3 to, int life, int growTicks, float curl) {
        // Every root is recorded in hands, whatever its life.
        int id = UnseenHandEntity.summonRoot(viewer, from, to, life, Math.max(1, growTicks), curl)
                .m_19879_();
        hands.add(id);
        return id;
    }

    /** Ground height under a point if it lies near the given height, else that height. */
    private Vec3 ground(Vec3 at, double nearY) {
        int y = m_9236_().m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(at.f_82479_), Mth.m_14107_(at.f_82481_));
        // With nearY 64, a height of 66 gives y 66.12 and a height of 70 gives 64.12. Points more
        // than 2.5 off stay at the reference height.
        return new Vec3(at.f_82479_, (Math.abs(y - nearY) <= 2.5 ? y : nearY) + 0.12, at.f_82481_);
    }

    /** Clean up the roots she summoned (when she is removed). */
    public void dropHands() {
        // The root lists are only filled on the server, so the client has nothing to remove.
        if (m_9236_().f_46443_) return;
        for (int id : hands) {
            Entity e = m_9236_().m_6815_(id);
            if (e != null) e.m_146870_();
        }
        hands.clear();
        bud.clear();
    }

    public void faceTowards(Vec3 at) {
        Vec3 d = at.m_82546_(m_20182_());
        float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * 57.2957763671875) - 90.0F;
        m_146922_(yaw);
        this.f_19859_ = yaw;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        stateAge++;
        if (m_9236_().f_46443_ && f_19797_ % 2 == 0 && WitchClient.sees(this)) m_9236_().m_7106_(com.example.returnbydeath.ReturnByDeath.WITCH_SHADOW.get(), m_20185_() + f_19796_.m_188500_() - 0.5, m_20186_() + 0.1, m_20189_() + f_19796_.m_188500_() - 0.5, 0, 0.02, 0); // her shadows
        if (m_9236_().f_46443_) return;
        // Any instance loaded from a save is discarded on its first server tick, so none survives
        // a reload.
        if (fromSave) { m_146870_(); return; } // she doesn't persist across a reload

        Entity viewer = viewerId() >= 0 ? m_9236_().m_6815_(viewerId()) : null;
        // A viewer id of -1 means she is seen by all. Otherwise she goes once that entity is
        // missing or not alive, and her roots go with her through the removal override.
        if (viewerId() >= 0 && (viewer == null || !viewer.m_6084_())) {
            m_142687_(RemovalReason.DISCARDED);
            return;
        }

        // Face the viewer, except during the embrace.
        if (viewer != null && state() != EMBRACE) faceTowards(viewer.m_20182_());

        // Glide, eased with a slight bob.
        if (moveTicks > 0) {
            float t = Mth.m_14036_((++moveAge) / (float) moveTicks, 0, 1);
            float glide = t * t * (3 - 2 * t); // smoothstep
            // Blend the smooth glide with an eight-step quantized one for a stepped settling.
            float steps = Mth.m_14143_(glide * 8) / 8f;
            float p = Mth.m_14179_(0.65f, glide, steps);
            Vec3 at = from.m_165921_(to, p);
            m_6034_(at.f_82479_, at.f_82480_ + Mth.m_14031_(f_19797_ * 0.15f) * 0.04f, at.f_82481_);
            // On arrival the glide stops. Only APPROACH advances, to CLOSE, and any other state is
            // left as it is.
            if (t >= 1) {
                moveTicks = -1;
                if (state() == APPROACH) setState(CLOSE);
            }
        }

        // stateAge restarts at 0 in setState, so VANISH lasts 41 ticks before removal.
        if (state() == VANISH && stateAge > VANISH_TICKS) {
            m_142687_(RemovalReason.DISCARDED);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Roots are dropped on every removal path before the entity itself goes.
        dropHands();
        super.m_142687_(reason);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Runs on every change of DATA_STATE on either side, so stateSince follows synced state
        // changes on the client as well.
        if (DATA_STATE.equals(key)) stateSince = f_19797_;
    }

    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean t) {
        // The position and rotation are applied at once. steps and t are ignored.
        m_6034_(x, y, z);
        m_19915_(yaw, pitch);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_VIEWER, -1);
        f_19804_.m_135372_(DATA_STATE, IDLE);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20398_(0.9f, 2.9f);
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dims) {
        return 2.55f;
    }

    /** Bounds widened so she isn't culled too early. */
    @Override
    public net.minecraft.world.phys.AABB m_6921_() {
        return super.m_6921_().m_82400_(2.0);
    }

    /** Nothing of her survives a reload. */
    @Override
    protected void m_7378_(CompoundTag tag) {
        fromSave = true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    public boolean m_142391_() { return false; }

    public boolean m_142038_() { return state() != VANISH; }

    public int m_19876_() { return UnseenHandEntity.RIM_COLOR; }

    /** Pickable while present; on the client only if this player can see her. */
    @Override
    public boolean m_6087_() {
        // On the client she is also required to pass WitchClient.sees.
        return m_6084_() && state() != VANISH
                && (!m_9236_().f_46443_ || WitchClient.sees(this));
    }

    @Override
    public boolean m_6097_() { return true; }

    /** Only an attack by a player holding the Reid sword gets through to her. */
    @Override
    public boolean m_7313_(Entity attacker) {
        // True for every attacker except a ServerPlayer holding the Reid sword.
        return !(attacker instanceof ServerPlayer p) || !holdsReid(p);
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource src, float amount) {
        if (m_9236_().f_46443_ || state() == VANISH) return false;
        // amount is ignored. A qualifying hit is handed to WitchEvent.struck and counts as taken.
        if (!(src.m_7639_() instanceof ServerPlayer sp) || !holdsReid(sp)) return false;
        WitchEvent.struck(this, sp);
        return true;
    }

    private static boolean holdsReid(ServerPlayer sp) {
        return REID.equals(net.minecraftforge.registries.ForgeRegistries.ITEMS
                .getKey(sp.m_21205_().m_41720_()));
    }

    private static final net.minecraft.resources.ResourceLocation REID =
            new net.minecraft.resources.ResourceLocation("reauthdivine", "dragon_sword_reid");

    @Override
    public boolean m_6783_(double dist) {
        // The limit is 128 squared, so dist is compared as a squared distance.
        return dist < 128 * 128;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
