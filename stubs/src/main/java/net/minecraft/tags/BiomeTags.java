// Stand-in for Minecraft's BiomeTags: the forest tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Keys here hold only a location, not Minecraft's registry key.
 */
public final class BiomeTags {
    public static final TagKey<Biome> f_207611_ = new TagKey<>(new ResourceLocation("is_forest"));
    public static final TagKey<Biome> f_207609_ = new TagKey<>(new ResourceLocation("is_taiga"));
    public static final TagKey<Biome> f_207610_ = new TagKey<>(new ResourceLocation("is_jungle"));
}
