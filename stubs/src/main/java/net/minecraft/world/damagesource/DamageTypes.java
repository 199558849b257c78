// Stand-in for Minecraft's DamageTypes: vanilla keys.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

/**
 * Only three of Minecraft's damage keys exist here.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268671_ = key("fall");
    public static final ResourceKey<DamageType> f_286973_ = key("generic_kill");
    public static final ResourceKey<DamageType> f_268464_ = key("player");

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id)); }
}
