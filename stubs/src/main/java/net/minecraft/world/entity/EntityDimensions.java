// Stand-in for Minecraft's EntityDimensions.
package net.minecraft.world.entity;

public record EntityDimensions(float f_20377_, float f_20378_) {
    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height); }
}
