// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final RegistryAccess access;

    public DamageSources(RegistryAccess access) { this.access = access; }

    public DamageSource source(ResourceKey<DamageType> key, Entity attacker) {
        return new DamageSource(access.m_175515_(Registries.f_268580_).m_246971_(key), attacker);
    }

    public DamageSource m_287172_() { return source(DamageTypes.f_286973_, null); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.f_268464_, player); }
}
