// Stand-in for Forge's SimpleChannel: each message is encoded to
// bytes, decoded and handled on the other side: the local player's client, or the server for the local player.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;

import dev.launcher.Launcher;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.values().stream().anyMatch(m -> m.id() == id)) throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
        messages.put(type, new Message<>(id, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder().accept(message, buf);
        M received = m.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException(message.getClass().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.handler().accept(received, () -> ctx);
    }

    // Only the local player has a client in this game; what is sent to other players goes nowhere.
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (Launcher.isLocal(target.player())) deliver(message, null);
    }

    public <M> void sendToServer(M message) { deliver(message, Launcher.localServerPlayer()); }
}
