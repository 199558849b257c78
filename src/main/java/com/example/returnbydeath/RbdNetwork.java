/*
 * Sets up the mod's one Forge SimpleChannel and every packet it carries: server-to-client triggers
 * for loop start, rewind, black-out, flashbacks, the fall cutscene, the taboo scene and witch
 * prompts, plus one client-to-server witch answer. register() must run first, because each send
 * helper returns without sending while CHANNEL is still null. Each message type has a static
 * encode, decode and handle. The handlers queue their work on the receiving side's main thread.
 * Most client effects reach client classes only through DistExecutor, so those tasks do nothing on
 * a server. Most server-side send helpers also swallow any exception thrown while sending.
 */
package com.example.returnbydeath;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class RbdNetwork {

    /**
     * Both ends must report exactly this string. The version supplier returns it and both
     * acceptance tests compare against it with equals, so a client and a server holding different
     * values refuse the channel.
     */
    private static final String VERSION = "2";
    public static SimpleChannel CHANNEL;
    /**
     * Message ids come from this counter in the order of the calls inside register(). Both sides
     * agree on ids only while they register the same types in the same order. A second call to
     * register() would continue numbering where the first stopped, because the counter is never
     * reset.
     */
    private static int nextId = 0;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                ResourceLocation.m_135820_("returnbydeath:net"),
                () -> VERSION,
                VERSION::equals, VERSION::equals);

        // Ids follow this order: ClearVisualsMsg gets 0, LoopStartMsg 1, FlashbackMsg 2, and so on
        // up to WitchAnswerMsg at 9. Inserting a message shifts every id after it.
        CHANNEL.registerMessage(nextId++, ClearVisualsMsg.class,
                ClearVisualsMsg::encode, ClearVisualsMsg::decode, ClearVisualsMsg::handle);
        CHANNEL.registerMessage(nextId++, LoopStartMsg.class,
                LoopStartMsg::encode, LoopStartMsg::decode, LoopStartMsg::handle);

        CHANNEL.registerMessage(nextId++, FlashbackMsg.class,
                FlashbackMsg::encode,
                FlashbackMsg::decode,
                FlashbackMsg::handle);

        CHANNEL.registerMessage(nextId++, TestFlashbackMsg.class,
                TestFlashbackMsg::encode,
                TestFlashbackMsg::decode,
                TestFlashbackMsg::handle);

        CHANNEL.registerMessage(nextId++, FallCutsceneMsg.class,
                FallCutsceneMsg::encode,
                FallCutsceneMsg::decode,
                FallCutsceneMsg::handle);
 
        CHANNEL.registerMessage(nextId++, BlackScreenMsg.class,
                BlackScreenMsg::encode,
                BlackScreenMsg::decode,
                BlackScreenMsg::handle);

        CHANNEL.registerMessage(nextId++, TabooSceneMsg.class,
                TabooSceneMsg::encode,
                TabooSceneMsg::decode,
                TabooSceneMsg::handle);

        CHANNEL.registerMessage(nextId++, WitchOmenMsg.class,
                WitchOmenMsg::encode, WitchOmenMsg::decode, WitchOmenMsg::handle);
        CHANNEL.registerMessage(nextId++, WitchChoiceMsg.class,
                WitchChoiceMsg::encode, WitchChoiceMsg::decode, WitchChoiceMsg::handle);
        CHANNEL.registerMessage(nextId++, WitchAnswerMsg.class,
                WitchAnswerMsg::encode, WitchAnswerMsg::decode, WitchAnswerMsg::handle);
    }

    // ===== Witch messages =====
    public static void witchOmen(ServerPlayer player, float level) {
        // Unlike the other server-side helpers, the two witch senders do not catch exceptions from
        // send. They only return early before register() has set CHANNEL.
        if (CHANNEL == null) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WitchOmenMsg(level));
    }
    public static void witchChoice(ServerPlayer player, int seconds) {
        if (CHANNEL == null) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WitchChoiceMsg(seconds));
    }
    public static void sendWitchAnswer(boolean yes) {
        // Called on the client and sent to the server, where WitchAnswerMsg.handle looks up the
        // sending player.
        if (CHANNEL != null) CHANNEL.sendToServer(new WitchAnswerMsg(yes));
    }

    public record WitchOmenMsg(float level) {
        public static void encode(WitchOmenMsg m, FriendlyByteBuf b) { b.writeFloat(m.level); }
        public static WitchOmenMsg decode(FriendlyByteBuf b) { return new WitchOmenMsg(b.readFloat()); }
        public static void handle(WitchOmenMsg m, Supplier<NetworkEvent.Context> ctx) {
            // The nested supplier means WitchClient is referenced only when the task actually runs
            // on the client. On a server the queued task does nothing.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> com.example.returnbydeath.client.WitchClient.omen(m.level)));
            ctx.get().setPacketHandled(true);
        }
    }

    public record WitchChoiceMsg(int seconds) {
        public static void encode(WitchChoiceMsg m, FriendlyByteBuf b) { b.m_130130_(m.seconds); }
        public static WitchChoiceMsg decode(FriendlyByteBuf b) { return new WitchChoiceMsg(b.m_130242_()); }
        public static void handle(WitchChoiceMsg m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> com.example.returnbydeath.client.WitchClient.choice(m.seconds)));
            ctx.get().setPacketHandled(true);
        }
    }

    public record WitchAnswerMsg(boolean yes) {
        public static void encode(WitchAnswerMsg m, FriendlyByteBuf b) { b.writeBoolean(m.yes); }
        public static WitchAnswerMsg decode(FriendlyByteBuf b) { return new WitchAnswerMsg(b.readBoolean()); }
        public static void handle(WitchAnswerMsg m, Supplier<NetworkEvent.Context> ctx) {
            // The sender is read here, outside the queued task. When it is null, as it is on the
            // client side, the answer is dropped instead of reaching WitchEvent.
            var sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sender != null) com.example.returnbydeath.witch.WitchEvent.answer(sender, m.yes);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** 服务器向该玩家发送：清除 EnhancedVisuals 屏幕悬浮物 */
    public static void clearVisuals(ServerPlayer player) {
        if (CHANNEL == null) return;
        // Any failure while sending is swallowed, so callers never see an exception from this
        // helper, and a failed send leaves no trace.
        try {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClearVisualsMsg());
        } catch (Throwable ignored) {}
    }

    /** Sends a loop start without rewind. */
    public static void loopStart(ServerPlayer player) {
        loopStart(player, false);
    }

    /** @param rewind whether the client also plays the rewind effect */
    public static void loopStart(ServerPlayer player, boolean rewind) {
        if (CHANNEL == null) return;
        try {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new LoopStartMsg(rewind));
        } catch (Throwable ignored) {}
    }

    public static void blackScreen(ServerPlayer player) {
        if (CHANNEL == null) return;
        try {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BlackScreenMsg());
        } catch (Throwable ignored) {}
    }

    public static class BlackScreenMsg {
        /**
         * Carries no payload; the packet type alone triggers RewindClient.blackOut on the client.
         */
        public static void encode(BlackScreenMsg msg, FriendlyByteBuf buf) {}
        public static BlackScreenMsg decode(FriendlyByteBuf buf) { return new BlackScreenMsg(); }
        public static void handle(BlackScreenMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> com.example.returnbydeath.client.RewindClient::blackOut));
            ctx.get().setPacketHandled(true);
        }
    }

    public static void flashback(ServerPlayer player) {
        if (CHANNEL == null) return;
        try {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FlashbackMsg());
        } catch (Throwable ignored) {}
    }

    public static void fallDeathCutscene(ServerPlayer player, boolean english) {
        if (CHANNEL == null) return;
        try {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FallCutsceneMsg(english));
        } catch (Throwable ignored) {}
    }
    public static void tabooScene(ServerPlayer player, int stage) {
        if (CHANNEL == null) return;
        try {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new TabooSceneMsg(stage));
        } catch (Throwable ignored) {}
    }


    public static class TabooSceneMsg {
        /**
         * The stage crosses the wire as a single byte and is read back signed, so only values from
         * -128 to 127 arrive unchanged. For example, 200 would arrive as -56.
         */
        private final int stage;
        public TabooSceneMsg(int stage) { this.stage = stage; }
        public static void encode(TabooSceneMsg msg, FriendlyByteBuf buf) { buf.writeByte(msg.stage); }
        public static TabooSceneMsg decode(FriendlyByteBuf buf) { return new TabooSceneMsg(buf.readByte()); }
        public static void handle(TabooSceneMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> com.example.returnbydeath.client.TabooSceneClient.start(msg.stage)));
            ctx.get().setPacketHandled(true);
        }
    }
    public static class FallCutsceneMsg {
        private final boolean english;
        public FallCutsceneMsg(boolean english) { this.english = english; }
        public static void encode(FallCutsceneMsg msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.english); }
        public static FallCutsceneMsg decode(FriendlyByteBuf buf) { return new FallCutsceneMsg(buf.readBoolean()); }
        /**
         * Only the english flag is forwarded; FlashbackClient.onFallCutscene receives it on the
         * client thread.
         */
        public static void handle(FallCutsceneMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> com.example.returnbydeath.client.FlashbackClient.onFallCutscene(msg.english)));
            ctx.get().setPacketHandled(true);
        }
    }
    public static void testFlashback(ServerPlayer player) {
        if (CHANNEL == null) return;
        try {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new TestFlashbackMsg());
        } catch (Throwable ignored) {}
    }


    public static class TestFlashbackMsg {
        public static void encode(TestFlashbackMsg msg, FriendlyByteBuf buf) {}
        public static TestFlashbackMsg decode(FriendlyByteBuf buf) { return new TestFlashbackMsg(); }
        public static void handle(TestFlashbackMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> com.example.returnbydeath.client.FlashbackClient::onTestFlashback));
            ctx.get().setPacketHandled(true);
        }
    }


    public static class LoopStartMsg {
        /**
         * When true, the client plays the rewind effect in addition to the loop start.
         */
        public final boolean rewind;
        public LoopStartMsg(boolean rewind) { this.rewind = rewind; }
        public static void encode(LoopStartMsg msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.rewind);
        }
        public static LoopStartMsg decode(FriendlyByteBuf buf) { return new LoopStartMsg(buf.readBoolean()); }
        public static void handle(LoopStartMsg msg, Supplier<NetworkEvent.Context> ctx) {
            // onLoopStart is queued first and onRewind is queued after it, so the rewind runs only
            // after the loop start task. Nothing is queued for the rewind when the flag is false.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> com.example.returnbydeath.client.FlashbackClient::onLoopStart));
            if (msg.rewind) {
                ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> com.example.returnbydeath.client.RewindClient::onRewind));
            }
            ctx.get().setPacketHandled(true);
        }
    }

    public static class FlashbackMsg {
        public static void encode(FlashbackMsg msg, FriendlyByteBuf buf) {}
        public static FlashbackMsg decode(FriendlyByteBuf buf) { return new FlashbackMsg(); }
        public static void handle(FlashbackMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> com.example.returnbydeath.client.FlashbackClient::onFlashback));
            ctx.get().setPacketHandled(true);
        }
    }

    public static class ClearVisualsMsg {
        public static void encode(ClearVisualsMsg msg, FriendlyByteBuf buf) {}
        public static ClearVisualsMsg decode(FriendlyByteBuf buf) { return new ClearVisualsMsg(); }
        public static void handle(ClearVisualsMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // EnhancedVisuals is optional and reached only by reflection. When that mod is not
                // loaded, this returns before any class lookup.
                if (!ModList.get().isLoaded("enhancedvisuals")) {
                    return;
                }
                try {
                    // Looks up the EnhancedVisuals class by name, reads its static EVENTS field
                    // and invokes that object's public no-argument respawn method. If the class,
                    // field or method is missing, the catch below takes it and the packet has no
                    // effect.
                    Class<?> ev = Class.forName("team.creative.enhancedvisuals.EnhancedVisuals");
                    Object events = ev.getField("EVENTS").get(null);
                    events.getClass().getMethod("respawn").invoke(events);
                } catch (Throwable ignored) {
                }
            });
            // The packet is marked handled straight away; the queued work runs later on the main
            // thread.
            ctx.get().setPacketHandled(true);
        }
    }
}
