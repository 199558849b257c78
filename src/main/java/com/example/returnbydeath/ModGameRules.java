package com.example.returnbydeath;

import net.minecraft.world.level.GameRules;

/** Game rules: everyone carries Return by Death, or only one player may. */
public class ModGameRules {
    public static GameRules.Key<GameRules.BooleanValue> RBD_ALL_HOLDER;
    public static GameRules.Key<GameRules.BooleanValue> RBD_SINGLE_HOLDER;

    public static void init() {
        // A rule name may be registered only once, so a second call does nothing.
        if (RBD_ALL_HOLDER != null) return;
        RBD_ALL_HOLDER = GameRules.m_46189_("rbdAllHolder", GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(false));
        RBD_SINGLE_HOLDER = GameRules.m_46189_("rbdSingleHolder", GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(false));
    }
}
