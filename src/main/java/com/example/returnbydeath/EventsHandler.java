package com.example.returnbydeath;

import com.example.returnbydeath.compat.StorageSnapshotRegistry;
import com.example.returnbydeath.witch.WitchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Return by Death itself: who carries it, the checkpoints, and the return when a holder dies.
 */
@Mod.EventBusSubscriber(modid = ReturnByDeath.MODID)
public class EventsHandler {
    private static final String HOLDER = "RBD_Holder";           // player data: the holder flag
    private static final String CHECKPOINTS = "RBD_Checkpoints"; // player data: checkpoints, newest first
    private static final int MAX_CHECKPOINTS = 3;
    private static final int RETURN_DELAY = 80; // ticks from a cancelled death to the return (4 s)
    private static final int CRUSH_DELAY = 50;  // ticks from the taboo hand's summon to its crush

    /** A death that was cancelled and waits for its return. */
    private static final class Return {
        int left = RETURN_DELAY;
        final boolean fall; // a fall had its own cutscene, so it skips the rewind
        Return(boolean fall) { this.fall = fall; }
    }

    // Waiting state lives only in memory, keyed by player UUID.
    private static final Map<UUID, Return> RETURNS = new HashMap<>();
    private static final Map<UUID, Integer> CRUSHES = new HashMap<>();

    public enum BoxResult { GRANTED, ALREADY_HOLDER, SINGLE_TAKEN, ALL_HOLDER_GREEDY }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        RbdCommand.register(event.getDispatcher());
    }

    // ===== Authority =====

    /** Satella's Love or the witch's yes: grants the authority unless a rule or the flag says no. */
    public static BoxResult tryAcceptBox(ServerPlayer p) {
        GameRules rules = p.m_9236_().m_46469_();
        if (rules.m_46207_(ModGameRules.RBD_ALL_HOLDER)) return BoxResult.ALL_HOLDER_GREEDY;
        if (isHolderFlag(p)) return BoxResult.ALREADY_HOLDER;
        if (rules.m_46207_(ModGameRules.RBD_SINGLE_HOLDER)) {
            UUID claimed = RbdSavedData.get(p.f_8924_).getSingleHolder();
            if (claimed != null && !claimed.equals(p.m_20148_())) return BoxResult.SINGLE_TAKEN;
        }
        setHolder(p, true);
        return BoxResult.GRANTED;
    }

    /** The player's own flag, whatever the game rules say. */
    public static boolean isHolderFlag(ServerPlayer p) {
        return p.getPersistentData().m_128471_(HOLDER);
    }

    /** The flag, or everyone under rbdAllHolder. */
    public static boolean isHolder(ServerPlayer p) {
        return isHolderFlag(p) || p.m_9236_().m_46469_().m_46207_(ModGameRules.RBD_ALL_HOLDER);
    }

    public static void setHolder(ServerPlayer p, boolean holder) {
        p.getPersistentData().m_128379_(HOLDER, holder);
        // Under rbdSingleHolder the new holder takes the one claim.
        if (holder && p.m_9236_().m_46469_().m_46207_(ModGameRules.RBD_SINGLE_HOLDER)) {
            RbdSavedData.get(p.f_8924_).setSingleHolder(p.m_20148_());
        }
    }

    /** Clears the flag, the checkpoints and the player's own single-holder claim. */
    public static void removeAuthority(ServerPlayer p) {
        p.getPersistentData().m_128473_(HOLDER);
        p.getPersistentData().m_128473_(CHECKPOINTS);
        RbdSavedData data = RbdSavedData.get(p.f_8924_);
        if (p.m_20148_().equals(data.getSingleHolder())) data.setSingleHolder(null);
    }

    // ===== Checkpoints =====

    public static void saveCheckpoint(ServerPlayer p) {
        saveCheckpoint(p, true);
    }

    public static void saveCheckpointNoReset(ServerPlayer p) {
        saveCheckpoint(p, false);
    }

    /** Saves where and how the player is now; reset goes to each compat snapshot. */
    public static void saveCheckpoint(ServerPlayer p, boolean reset) {
        CompoundTag cp = new CompoundTag();
        cp.m_128356_("Time", System.currentTimeMillis());
        cp.m_128359_("Dim", p.m_9236_().m_46472_().m_135782_().toString());
        cp.m_128347_("X", p.m_20185_());
        cp.m_128347_("Y", p.m_20186_());
        cp.m_128347_("Z", p.m_20189_());
        cp.m_128350_("Yaw", p.m_146908_());
        cp.m_128350_("Pitch", p.m_146909_());
        cp.m_128350_("Health", p.m_21223_());
        cp.m_128405_("Food", p.m_36324_().m_38702_());
        cp.m_128350_("Saturation", p.m_36324_().m_38722_());
        cp.m_128365_("Inventory", p.m_150109_().m_36026_(new ListTag()));
        CompoundTag compat = new CompoundTag();
        StorageSnapshotRegistry.captureAll(p, compat, reset);
        cp.m_128365_("Compat", compat);

        // Newest first; the oldest beyond three falls off.
        ListTag list = checkpoints(p);
        list.add(0, cp);
        while (list.size() > MAX_CHECKPOINTS) list.remove(list.size() - 1);
        p.getPersistentData().m_128365_(CHECKPOINTS, list);
    }

    private static ListTag checkpoints(ServerPlayer p) {
        return p.getPersistentData().m_128437_(CHECKPOINTS, Tag.f_178203_);
    }

    /** The saved checkpoints, newest first. */
    public static List<CompoundTag> getCheckpointHistory(ServerPlayer p) {
        ListTag list = checkpoints(p);
        List<CompoundTag> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.m_128728_(i));
        return out;
    }

    /** Puts the player back at checkpoint index (0 is the newest); false when there is none. */
    public static boolean restoreFromCheckpoint(ServerPlayer p, int index) {
        ListTag list = checkpoints(p);
        if (index < 0 || index >= list.size()) return false;
        CompoundTag cp = list.m_128728_(index);
        // The checkpoint's dimension, or the current one when that dimension is gone.
        ServerLevel level = p.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(cp.m_128461_("Dim"))));
        if (level == null) level = p.m_284548_();
        p.m_8999_(level, cp.m_128459_("X"), cp.m_128459_("Y"), cp.m_128459_("Z"),
                cp.m_128457_("Yaw"), cp.m_128457_("Pitch"));
        p.m_21153_(cp.m_128457_("Health"));
        p.m_36324_().m_38705_(cp.m_128451_("Food"));
        p.m_36324_().m_38717_(cp.m_128457_("Saturation"));
        p.m_150109_().m_36035_(cp.m_128437_("Inventory", Tag.f_178203_));
        StorageSnapshotRegistry.restoreAll(p, cp.m_128469_("Compat"));
        // The checkpoint stays, so the next death returns here again.
        return true;
    }

    /** Milliseconds since the newest checkpoint, or -1 with none. */
    public static long checkpointAgeMillis(ServerPlayer p) {
        ListTag list = checkpoints(p);
        return list.size() == 0 ? -1L : System.currentTimeMillis() - list.m_128728_(0).m_128454_("Time");
    }

    /** "2m 5s ago", the form /rbd status prints. */
    public static String checkpointAgeLabel(CompoundTag checkpoint) {
        long ms = Math.max(0L, System.currentTimeMillis() - checkpoint.m_128454_("Time"));
        return (ms / 60_000L) + "m " + ((ms / 1000L) % 60L) + "s ago";
    }

    // ===== Return by Death =====

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // Already on the way back: nothing kills the player meanwhile.
        if (RETURNS.containsKey(p.m_20148_())) {
            event.setCanceled(true);
            p.m_21153_(1.0F);
            return;
        }
        // Without the authority or a checkpoint the player dies as usual.
        if (!isHolder(p) || checkpoints(p).size() == 0) return;
        event.setCanceled(true);
        p.m_21153_(1.0F);
        boolean fall = event.getSource().m_276093_(DamageTypes.f_268671_);
        RETURNS.put(p.m_20148_(), new Return(fall));
        if (fall) {
            p.m_9236_().m_5594_(null, p.m_20183_(), ReturnByDeath.WITCH_FALL_CRUSH.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            RbdNetwork.fallDeathCutscene(p, !p.getLanguage().startsWith("ja"));
        } else {
            RbdNetwork.blackScreen(p);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        UUID id = p.m_20148_();
        Return waiting = RETURNS.get(id);
        if (waiting != null && --waiting.left <= 0) returnNow(p);
        Integer crush = CRUSHES.get(id);
        if (crush != null && crush > 1) {
            CRUSHES.put(id, crush - 1);
        } else if (crush != null) {
            // The hand closes: a holder returns through onDeath, anyone else dies.
            CRUSHES.remove(id);
            p.m_6469_(ReturnByDeath.witchLove(p.m_9236_()), Float.MAX_VALUE);
        }
    }

    /** Back to the newest checkpoint; the client clears its visuals, starts a loop and remembers. */
    private static void returnNow(ServerPlayer p) {
        Return waiting = RETURNS.remove(p.m_20148_());
        restoreFromCheckpoint(p, 0);
        RbdNetwork.clearVisuals(p);
        RbdNetwork.loopStart(p, !waiting.fall);
        RbdNetwork.flashback(p);
    }

    // ===== Tests and softlocks =====

    public static void startTestFlashback(ServerPlayer p) {
        RbdNetwork.testFlashback(p);
    }

    /** The unseen hand reaches for the player; at stage 2 it crushes 50 ticks on. */
    public static void playTabooScene(ServerPlayer p, int stage) {
        UnseenHandEntity.summon(p, 80, CRUSH_DELAY, true);
        RbdNetwork.tabooScene(p, stage);
        if (stage == 2) CRUSHES.put(p.m_20148_(), CRUSH_DELAY);
    }

    /** Frees a player from whatever this mod holds them in. */
    public static void unstuck(ServerPlayer p, MinecraftServer server) {
        if (RETURNS.containsKey(p.m_20148_())) returnNow(p);
        CRUSHES.remove(p.m_20148_());
        WitchEvent.end(p);
        RbdNetwork.loopStart(p);
    }
}
