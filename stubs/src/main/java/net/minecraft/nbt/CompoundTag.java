// Stand-in for Minecraft's CompoundTag: named values, copied deeply.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public void m_128405_(String key, int v) { values.put(key, v); }
    public int m_128451_(String key) { return get(key, Number.class, 0).intValue(); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public long m_128454_(String key) { return get(key, Number.class, 0L).longValue(); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public float m_128457_(String key) { return get(key, Number.class, 0F).floatValue(); }
    public void m_128347_(String key, double v) { values.put(key, v); }
    public double m_128459_(String key) { return get(key, Number.class, 0D).doubleValue(); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public String m_128461_(String key) { return get(key, String.class, ""); }
    public void m_128379_(String key, boolean v) { values.put(key, v); }
    public boolean m_128471_(String key) { return get(key, Boolean.class, false); }
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public UUID m_128342_(String key) { return get(key, UUID.class, null); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    /**
     * Returns the new tag; Minecraft's returns the one it replaced.
     */
    public Tag m_128365_(String key, Tag v) { values.put(key, v); return v; }
    public CompoundTag m_128469_(String key) { return get(key, CompoundTag.class, new CompoundTag()); }
    /**
     * Ignores the element type; Minecraft's gives an empty list if the elements differ.
     */
    public ListTag m_128437_(String key, int type) { return get(key, ListTag.class, new ListTag()); }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128473_(String key) { values.remove(key); }

    public boolean m_128425_(String key, int type) {
        Object v = values.get(key);
        return switch (type) {
            case 10 -> v instanceof CompoundTag;
            case 9 -> v instanceof ListTag;
            case 8 -> v instanceof String;
            // Other type ids accept any number or boolean; Minecraft's matches the exact id, with
            // 99 for any number.
            default -> v instanceof Number || v instanceof Boolean;
        };
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
