// Stand-in for Minecraft's LivingEntity: health, hurt and death
// (with Forge's cancelable LivingDeathEvent), effects.
package net.minecraft.world.entity;

import java.util.*;

import dev.launcher.Launcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private float health = m_21233_();
    private int lastHurtByMobTimestamp;
    protected boolean dead;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    /**
     * Fixed at 20 here; Minecraft reads the max-health attribute.
     */
    public float m_21233_() { return 20F; }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return !m_213877_() && !dead && health > 0; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public boolean m_5803_() { return false; }
    /**
     * Checks only that both share a level; Minecraft traces a ray for blocks between.
     */
    public boolean m_142582_(Entity other) { return other.m_9236_() == m_9236_(); }

    public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.m_19544_(), effect); return true; }
    public void m_21219_() { effects.clear(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No invulnerability ticks or armour here, so each accepted hit removes the full amount.
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        if (this instanceof Player p && p.m_150110_().f_35934_ && !source.m_276093_(DamageTypes.f_286973_)) return false;
        if (source.m_7639_() instanceof LivingEntity) lastHurtByMobTimestamp = f_19797_;
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        Entity by = source.m_7639_();
        Launcher.out("[death] " + Component.m_237110_("death.attack." + source.m_19385_(), this.getName(), by == null ? "" : by.toString()).getString());
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    public String getName() { return toString(); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(e -> e.tickDown() <= 0);
    }
}
