// Stand-in for the mod authcore's AuthData: whether a player carries a Sin.
package com.rezero.authcore;

import net.minecraft.world.entity.player.Player;

public final class AuthData {
    private AuthData() {}

    // Off unless "authcore:sin" is set in the player's persistent data.
    public static boolean hasSin(Player p) { return p.getPersistentData().m_128471_("authcore:sin"); }
}
