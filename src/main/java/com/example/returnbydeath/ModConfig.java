/*
 * Declares the mod's common settings as Forge config values, each defined in turn on one shared
 * builder and then frozen into a single spec. Each static handle reads its setting through that
 * spec once the file is loaded.
 */
package com.example.returnbydeath;

import net.minecraftforge.common.ForgeConfigSpec;

/** The mod's common config, kept in config/returnbydeath-common.toml. */
public class ModConfig {
    /**
     * Static fields initialize in source order, so every define below runs on this builder before
     * the spec is built from it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue SATELLAS_LOVE = BUILDER
            .comment("Satella's Love grants Return by Death and shows in the tools tab (the witch then stays away).")
            .define("satellasLove", false);
    public static final ForgeConfigSpec.BooleanValue WITCH_EVENT = BUILDER
            .comment("The Witch of Envy may come to players in forests and offer Return by Death.")
            .define("witchEvent", true);
    public static final ForgeConfigSpec.BooleanValue WITCH_EVENT_DAYTIME = BUILDER
            .comment("She may also come by day, not only at night.")
            .define("witchEventDaytime", false);
    /**
     * With the defaults, a roll every 600 seconds at a 0.25 chance succeeds about one roll in
     * four, so roughly once per 2400 seconds of play on average.
     */
    public static final ForgeConfigSpec.IntValue WITCH_CHECK_SECONDS = BUILDER
            .comment("Seconds of play between two rolls for her coming.")
            .defineInRange("witchCheckSeconds", 600, 1, 86400);
    public static final ForgeConfigSpec.DoubleValue WITCH_CHANCE = BUILDER
            .comment("Chance that a roll brings her (0 never, 1 always).")
            .defineInRange("witchChance", 0.25, 0.0, 1.0);
    public static final ForgeConfigSpec.IntValue WITCH_OMEN_SECONDS = BUILDER
            .comment("Seconds the omen rises before she appears (0 = at once).")
            .defineInRange("witchOmenSeconds", 30, 0, 3600);
    public static final ForgeConfigSpec.IntValue WITCH_CHOICE_SECONDS = BUILDER
            .comment("Seconds to answer her question; silence is a no.")
            .defineInRange("witchChoiceSeconds", 15, 1, 3600);
    /**
     * The upper bound is Integer.MAX_VALUE, so any non-negative minute count is accepted.
     */
    public static final ForgeConfigSpec.IntValue WITCH_REFUSED_COOLDOWN_MINUTES = BUILDER
            .comment("Minutes she stays away after a refusal (0 = never again).")
            .defineInRange("witchRefusedCooldownMinutes", 30, 0, Integer.MAX_VALUE);

    // Built last, once every value above is defined.
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
