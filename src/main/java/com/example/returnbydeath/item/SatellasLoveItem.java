/*
 * Handles using the item on the server. It first checks a config switch and an owner UUID stamped
 * on the stack, then asks EventsHandler.tryAcceptBox whether the player may take the power,
 * sending a chat message for each outcome. Only GRANTED shrinks the stack (unless
 * sp.m_150110_().f_35937_ is set), saves a checkpoint and plays a sound. Every refusal returns
 * m_19100_ with the stack untouched. The tooltip shows the stamped owner name when present.
 */
package com.example.returnbydeath.item;

import com.example.returnbydeath.EventsHandler;
import com.example.returnbydeath.ModConfig;
import com.example.returnbydeath.ReturnByDeath;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SatellasLoveItem extends Item {

    public SatellasLoveItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client, or for a player that is not a ServerPlayer, the method returns at once
        // without acting, so only the server decides.
        if (level.f_46443_ || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (!ModConfig.SATELLAS_LOVE.get()) {
            sp.m_213846_(Component.m_237113_("§5[Re:Zero] §oThe box is empty. Her love is not something you open... it finds you."));
            return InteractionResultHolder.m_19100_(stack);
        }

        // A bound item only works for its owner.
        CompoundTag stampedTag = stack.m_41783_();
        // A stack with no tag, or no RBD_OwnerId key, works for anyone; only a stamped UUID that
        // differs from the user's is refused.
        if (stampedTag != null && stampedTag.m_128403_("RBD_OwnerId")
                && !stampedTag.m_128342_("RBD_OwnerId").equals(sp.m_20148_())) {
            sp.m_213846_(Component.m_237113_("§5[Re:Zero] §oThis love is not meant for you."));
            return InteractionResultHolder.m_19100_(stack);
        }

        EventsHandler.BoxResult result = EventsHandler.tryAcceptBox(sp);
        // The three refusal cases each return early; GRANTED returns the same way as the default
        // path.
        switch (result) {
            case ALL_HOLDER_GREEDY -> {
                sp.m_213846_(Component.m_237113_("§5[Re:Zero] §oYou truly are a greedy one, despite all the love she gives you... you crave for more..."));
                return InteractionResultHolder.m_19100_(stack);
            }
            case SINGLE_TAKEN -> {
                sp.m_213846_(Component.m_237113_("§5[Re:Zero] §oSeems the love of the witch of envy was destined to someone else."));
                return InteractionResultHolder.m_19100_(stack);
            }
            case ALREADY_HOLDER -> {
                sp.m_213846_(Component.m_237113_("§5[Re:Zero] Satella's love already dwells within you."));
                return InteractionResultHolder.m_19100_(stack);
            }
            case GRANTED -> {
                // saveCheckpointNoReset and the sound run only here, after the stack has shrunk.
                if (!sp.m_150110_().f_35937_) stack.m_41774_(1);
                EventsHandler.saveCheckpointNoReset(sp);
                sp.m_213846_(Component.m_237113_("§5[Re:Zero] Satella's love embraces you. §dReturn by Death §5is now yours."));
                level.m_5594_(null, sp.m_20183_(), ReturnByDeath.AISHITERU.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
                return InteractionResultHolder.m_19090_(stack);
            }
            default -> {
            }
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        // The owner line appears only when RBD_OwnerName is present; the two lines below are
        // always added.
        if (tag != null && tag.m_128441_("RBD_OwnerName")) {
            tooltip.add(Component.m_237113_("§7Belongs to " + tag.m_128461_("RBD_OwnerName")));
        }
        tooltip.add(Component.m_237113_("§7Use to accept §dReturn by Death§7."));
        tooltip.add(Component.m_237113_("§8\"If you truly love me... then love everything about me.\""));
    }
}
