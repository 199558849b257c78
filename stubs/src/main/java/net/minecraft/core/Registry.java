// Stand-in for Minecraft's Registry: a keyed map of values.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;

public class Registry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public void register(ResourceLocation id, T value) { values.put(id, value); }

    public Holder<T> m_246971_(ResourceKey<T> key) {
        T value = values.get(key.m_135782_());
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key.m_135782_());
        // Tags are always empty, unlike Minecraft's bound holders.
        return new Holder<>(value, key, java.util.Set.of());
    }
}
