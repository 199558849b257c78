// Stand-in for Minecraft's NBT Tag.
package net.minecraft.nbt;

public interface Tag {
    int f_178203_ = 10;

    Tag m_6426_();
}
