// Stand-in for Minecraft's Level: a flat world (ground at y 64, forest where
// x >= 0, plains where x < 0), its entities by id, time, game rules and registries.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    private static final Holder<Biome> FOREST = new Holder<>(new Biome("forest"), null, Set.of(BiomeTags.f_207611_));
    private static final Holder<Biome> PLAINS = new Holder<>(new Biome("plains"), null, Set.of());

    public final boolean f_46443_;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final GameRules rules;
    protected long gameTime, dayTime;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, GameRules rules, boolean clientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.rules = rules;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public DamageSources m_269111_() { return new DamageSources(registryAccess); }
    public GameRules m_46469_() { return rules; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    /**
     * Day is read from the clock alone in this stub, so 12999 is day and 13000 night; Minecraft
     * judges it by sky darkness, which rain also raises.
     */
    public boolean m_46461_() { long t = dayTime % 24000L; return t < 13000L || t >= 23000L; }
    public DimensionType m_6042_() { return DimensionType.OVERWORLD; }
    public Holder<Biome> m_204166_(BlockPos pos) { return pos.m_123341_() >= 0 ? FOREST : PLAINS; }
    public int m_6924_(Heightmap.Types type, int x, int z) { return 64; }

    public Entity m_6815_(int id) { return entities.get(id); }
    public Iterable<Entity> entities() { return new ArrayList<>(entities.values()); }

    public boolean m_7967_(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }

    /**
     * Sounds and particles are dropped in this stub, whereas Minecraft plays and shows them.
     */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    // One tick of every entity: remember where it starts, count the tick, then tick it.
    protected void tickEntities() {
        for (Entity e : entities()) {
            if (e.m_213877_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
    }
}
