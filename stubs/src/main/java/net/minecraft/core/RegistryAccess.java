// Stand-in for Minecraft's RegistryAccess: the world's data-driven registries.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // Creates an empty registry where Minecraft's throws.
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>());
    }
}
