// Stand-in for the mod authcore's CoreConfig.
package com.rezero.authcore;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CoreConfig {
    public static final ForgeConfigSpec.BooleanValue MULTIPLE_AUTHORITY;
    public static final ForgeConfigSpec.BooleanValue DIVINE_BLESSED_REFUSES_WITCH;
    // Nothing registers it, so the values keep their defaults unless set.
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        MULTIPLE_AUTHORITY = b.define("multipleAuthority", false);
        DIVINE_BLESSED_REFUSES_WITCH = b.define("divineBlessedRefusesWitch", true);
        SPEC = b.build();
    }

    private CoreConfig() {}
}
