// Stand-in for Minecraft's GameRules: registered boolean rules by name.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();
    private final Map<Key<?>, Object> rules = new HashMap<>();

    public enum Category { PLAYER }

    public record Key<T>(String m_46328_, Type<T> type) {}

    public record Type<T>(Supplier<T> factory) {}

    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        if (KEYS.containsKey(name)) throw new IllegalStateException(name + " is already a registered game rule");
        Key<T> key = new Key<>(name, type);
        KEYS.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_46170_(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> k.type().factory().get()); }

    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public static class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> m_46250_(boolean value) { return new Type<>(() -> new BooleanValue(value)); }
        public boolean m_46223_() { return value; }
        /**
         * Only the value changes in this stub and the server goes unused; Minecraft's also runs
         * the rule's change callback.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
