// Stand-in for Minecraft's Holder: a value with its key and tags.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(T m_203334_, ResourceKey<T> key, Set<TagKey<T>> tags) {
    public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
    public boolean m_203565_(ResourceKey<T> k) { return k.equals(key); }
}
