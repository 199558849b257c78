package com.example.returnbydeath.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** Another mod's per-player state, carried in a checkpoint and put back on return. */
public interface StorageSnapshot {
    /** The mod this snapshot serves; its sub-tag in the checkpoint has this name. */
    String modId();

    /** Writes the player's state into out; with reset, the state a return should give instead. */
    void capture(ServerPlayer player, CompoundTag out, boolean reset);

    void restore(ServerPlayer player, CompoundTag in);
}
