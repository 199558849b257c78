package com.example.returnbydeath;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** World-wide state, kept with the overworld: who claimed the single holder. */
public class RbdSavedData extends SavedData {
    private static final String SINGLE_HOLDER = "SingleHolder";
    private UUID singleHolder;

    public static RbdSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(RbdSavedData::load, RbdSavedData::new, "returnbydeath");
    }

    private static RbdSavedData load(CompoundTag tag) {
        RbdSavedData data = new RbdSavedData();
        if (tag.m_128403_(SINGLE_HOLDER)) data.singleHolder = tag.m_128342_(SINGLE_HOLDER);
        return data;
    }

    /** The player who holds the single claim, or null when nobody does. */
    public UUID getSingleHolder() {
        return singleHolder;
    }

    public void setSingleHolder(UUID id) {
        singleHolder = id;
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        if (singleHolder != null) tag.m_128362_(SINGLE_HOLDER, singleHolder);
        return tag;
    }
}
