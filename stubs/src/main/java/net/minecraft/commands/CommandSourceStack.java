// Stand-in for Minecraft's CommandSourceStack: a command run as a player.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.launcher.Launcher;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public boolean m_6761_(int level) { return player.m_20310_(level); }
    public ServerLevel m_81372_() { return player.m_284548_(); }
    public MinecraftServer m_81377_() { return player.f_8924_; }

    // Feedback goes to the sender; a broadcast also reaches the other operators, as "[Sender: message]".
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        player.m_213846_(text);
        // Ignores the feedback gamerules that Minecraft's checks before sending or broadcasting.
        if (!broadcast) return;
        for (ServerPlayer op : player.f_8924_.m_6846_().m_11314_()) {
            if (op != player && op.m_20310_(2)) op.m_213846_(Component.m_237113_("[" + player.getName() + ": " + text.getString() + "]"));
        }
    }

    /**
     * Only prints; Minecraft's sends the error to the sender in red.
     */
    public void m_81352_(Component message) { Launcher.out("[error] " + player.getName() + ": " + message.getString()); }
}
