// Stand-in for the mod authcore's CoreConfig.
package com.rezero.authcore;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CoreConfig {
    public static final ForgeConfigSpec.BooleanValue MULTIPLE_AUTHORITY;
    public static final ForgeConfigSpec.BooleanValue DIVINE_BLESSED_REFUSES_WITCH;
    // Nothing loads a file for them, so they keep their defaults.

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        MULTIPLE_AUTHORITY = b.define("multipleAuthority", false);
        DIVINE_BLESSED_REFUSES_WITCH = b.define("divineBlessedRefusesWitch", true);
    }

    private CoreConfig() {}
}
