package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.compat.StorageSnapshot;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/** Doomed (doomedmatu): the body state, reached by reflection so the mod stays optional. */
public class DoomedSnapshot implements StorageSnapshot {
    public static final String MODID = "doomedmatu";
    private static final String API = "com.doomedmatu.api.DoomedApi";
    private static final String BODY = "Body";

    @Override
    public String modId() {
        return MODID;
    }

    /** One static method of Doomed's API, or null when the mod is absent or the method is gone. */
    private static Method api(String name, Class<?>... params) {
        // The loaded check comes first so Doomed's classes are never looked up without it.
        if (!ModList.get().isLoaded(MODID)) return null;
        try {
            return Class.forName(API).getMethod(name, params);
        } catch (Throwable missing) {
            return null;
        }
    }

    /** Clears the doomed condition; false when Doomed or its API is not there. */
    public static boolean clearDoomedCondition(ServerPlayer player) {
        Method clear = api("clearCondition", ServerPlayer.class);
        if (clear == null) return false;
        try {
            clear.invoke(null, player);
            return true;
        } catch (Throwable failed) {
            return false;
        }
    }

    @Override
    public void capture(ServerPlayer player, CompoundTag out, boolean reset) {
        Method get = api("getBodyState", ServerPlayer.class);
        Method set = api("setBodyState", ServerPlayer.class, CompoundTag.class);
        if (get == null || set == null) return;
        try {
            CompoundTag body = ((CompoundTag) get.invoke(null, player)).m_6426_();
            if (reset && clearDoomedCondition(player)) {
                // Read the body as it is without the condition, then give the player theirs back.
                out.m_128365_(BODY, ((CompoundTag) get.invoke(null, player)).m_6426_());
                set.invoke(null, player, body);
            } else {
                out.m_128365_(BODY, body);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag in) {
        Method set = api("setBodyState", ServerPlayer.class, CompoundTag.class);
        if (set == null || !in.m_128441_(BODY)) return;
        try {
            set.invoke(null, player, in.m_128469_(BODY).m_6426_());
        } catch (Throwable ignored) {
        }
    }
}
