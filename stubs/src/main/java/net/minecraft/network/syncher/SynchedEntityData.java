// Stand-in for Minecraft's SynchedEntityData: an entity's
// synced values; changes are marked dirty so the client's copy can be brought in step.
package net.minecraft.network.syncher;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<Integer, DataValue<?>> items = new LinkedHashMap<>();

    public record DataValue<T>(EntityDataAccessor<T> accessor, T value, boolean dirty) {}

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /**
     * Ids here come from one counter shared by every class and the owner is ignored, while
     * Minecraft numbers ids per owner class.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { items.put(key.m_135015_(), new DataValue<>(key, value, false)); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        DataValue<?> item = items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data key " + key.m_135015_());
        return (T) item.value();
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (Objects.equals(m_135370_(key), value)) return;
        items.put(key.m_135015_(), new DataValue<>(key, value, true));
        entity.m_7350_(key);
    }

    // Takes the values changed since the last call.
    public List<DataValue<?>> m_135378_() {
        // Gives an empty list when nothing changed, where Minecraft's gives null.
        List<DataValue<?>> dirty = new ArrayList<>();
        items.replaceAll((id, v) -> { if (v.dirty()) dirty.add(v); return new DataValue(v.accessor(), v.value(), false); });
        return dirty;
    }

    public List<DataValue<?>> m_252804_() { return new ArrayList<>(items.values()); }

    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            items.put(v.accessor().m_135015_(), new DataValue(v.accessor(), v.value(), false));
            entity.m_7350_(v.accessor());
        }
    }
}
