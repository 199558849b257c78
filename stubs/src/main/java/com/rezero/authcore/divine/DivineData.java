// Stand-in for the mod authcore's DivineData: whether a player is the Blessed One.
package com.rezero.authcore.divine;

import net.minecraft.world.entity.player.Player;

public final class DivineData {
    private DivineData() {}

    // Off unless "authcore:blessed" is set in the player's persistent data.
    public static boolean isBlessed(Player p) { return p.getPersistentData().m_128471_("authcore:blessed"); }
}
