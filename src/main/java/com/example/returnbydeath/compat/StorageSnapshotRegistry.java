package com.example.returnbydeath.compat;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.impl.DoomedSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/** The snapshots of the other mods that are loaded, each under its mod id in a checkpoint. */
public final class StorageSnapshotRegistry {
    private static final List<StorageSnapshot> ACTIVE = new ArrayList<>();

    private StorageSnapshotRegistry() {}

    public static void init() {
        // Rebuilt on each call, so only mods loaded now take part.
        ACTIVE.clear();
        for (StorageSnapshot s : List.<StorageSnapshot>of(new DoomedSnapshot())) {
            if (ModList.get().isLoaded(s.modId())) {
                ACTIVE.add(s);
                ReturnByDeath.LOGGER.info("[RBD] Checkpoints carry {} state.", s.modId());
            }
        }
    }

    public static void captureAll(ServerPlayer player, CompoundTag out, boolean reset) {
        for (StorageSnapshot s : ACTIVE) {
            CompoundTag tag = new CompoundTag();
            s.capture(player, tag, reset);
            out.m_128365_(s.modId(), tag);
        }
    }

    public static void restoreAll(ServerPlayer player, CompoundTag in) {
        // A mod missing from the checkpoint (saved while it was absent) is left as it is.
        for (StorageSnapshot s : ACTIVE) {
            if (in.m_128441_(s.modId())) s.restore(player, in.m_128469_(s.modId()));
        }
    }
}
