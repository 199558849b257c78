// Stand-in for Minecraft's DimensionType: sky light and ceiling.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_, boolean f_63856_) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false);
}
