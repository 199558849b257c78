// Stand-in for the optional mod doomedmatu's API, reached by reflection only.
package com.doomedmatu.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class DoomedApi {
    private static final String KEY = "doomedmatu";

    public static CompoundTag getBodyState(ServerPlayer p) { return p.getPersistentData().m_128469_(KEY).m_6426_(); }
    public static void setBodyState(ServerPlayer p, CompoundTag body) { p.getPersistentData().m_128365_(KEY, body.m_6426_()); }
    public static void clearCondition(ServerPlayer p) { CompoundTag b = getBodyState(p); b.m_128379_("doomed", false); setBodyState(p, b); }
}
