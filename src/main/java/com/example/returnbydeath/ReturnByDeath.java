/*
 * Acts as the mod's entry point. It declares deferred registries for items, sounds, particles and
 * entity types, the entries inside them, and a damage-type key, then wires everything up in the
 * constructor when the mod loads. Attaching each deferred register to the mod event bus is what
 * makes those entries exist, so a RegistryObject field resolves only after registration has fired.
 * The constructor also subscribes this instance on the Forge bus and sets up game rules, the
 * common config, storage snapshots, the network channel and the witch event. Satella's Love is
 * added to a creative tab only while its config switch is on.
 */
package com.example.returnbydeath;

import com.example.returnbydeath.compat.StorageSnapshotRegistry;
import com.example.returnbydeath.item.SatellasLoveItem;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(ReturnByDeath.MODID)
public class ReturnByDeath {

    /**
     * Namespace used for every registry entry here, and the prefix of each resource location built
     * as MODID + ":name".
     */
    public static final String MODID = "returnbydeath";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    /**
     * The entity type is built lazily inside the supplier, and the builder's final call receives
     * the same namespaced id as the registry name.
     */
    public static final RegistryObject<EntityType<UnseenHandEntity>> UNSEEN_HAND = ENTITIES.register(
            "unseen_hand",
            () -> EntityType.Builder.m_20704_(UnseenHandEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.6F).m_20698_().m_20719_()
                    .m_20702_(12).m_20717_(1).m_20712_(MODID + ":unseen_hand"));

    public static final RegistryObject<EntityType<WitchOfEnvyEntity>> WITCH_OF_ENVY = ENTITIES.register(
            "witch_of_envy",
            () -> EntityType.Builder.m_20704_(WitchOfEnvyEntity::new, MobCategory.MISC)
                    .m_20699_(0.9F, 2.9F).m_20698_().m_20719_()
                    .m_20702_(10).m_20717_(1).m_20712_(MODID + ":witch_of_envy"));

    /** Witch shadow particle */
    public static final DeferredRegister<net.minecraft.core.particles.ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, MODID);
    public static final RegistryObject<net.minecraft.core.particles.SimpleParticleType> WITCH_SHADOW =
            PARTICLES.register("witch_shadow",
                    () -> new net.minecraft.core.particles.SimpleParticleType(false));

    /**
     * The item is always registered. Whether it shows in a creative tab depends on
     * ModConfig.SATELLAS_LOVE, which addCreative checks.
     */
    public static final RegistryObject<Item> SATELLAS_LOVE = ITEMS.register(
            "satellas_love",
            () -> new SatellasLoveItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.EPIC)
                    .m_41486_()));

    /**
     * Each sound event is created from a location that repeats its registry name under MODID, so
     * the registered id and the event's location stay identical.
     */
    public static final RegistryObject<SoundEvent> RE_ZERO_DEATH = SOUNDS.register(
            "re_zero_death",
            () -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MODID + ":re_zero_death")));

    public static final RegistryObject<SoundEvent> AISHITERU = SOUNDS.register(
            "aishiteru",
            () -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MODID + ":aishiteru")));

    public static final RegistryObject<SoundEvent> WITCH_TABOO_SCENE = SOUNDS.register(
            "witch_taboo_scene",
            () -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MODID + ":witch_taboo_scene")));

    public static final RegistryObject<SoundEvent> WITCH_FALL_CRUSH = SOUNDS.register(
            "witch_fall_crush",
            () -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MODID + ":witch_fall_crush")));
    public static final RegistryObject<SoundEvent> WITCH_HEARTBEAT = SOUNDS.register(
            "witch_heartbeat",
            () -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MODID + ":witch_heartbeat")));
    public static final RegistryObject<SoundEvent> WITCH_FALL_VOICE = SOUNDS.register(
            "witch_fall_voice",
            () -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MODID + ":witch_fall_voice")));
    public static final RegistryObject<SoundEvent> WITCH_FALL_VOICE_EN = SOUNDS.register(
            "witch_fall_voice_en",
            () -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MODID + ":witch_fall_voice_en")));

    /**
     * This is only a key, with no entry registered in this class. witchLove finds the damage type
     * only if an entry with this id is present in the level's registries.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> WITCH_LOVE =
            net.minecraft.resources.ResourceKey.m_135785_(
                    net.minecraft.core.registries.Registries.f_268580_,
                    ResourceLocation.m_135820_(MODID + ":witch_love"));

    /**
     * Looks up the damage-type registry through the level's registry access on every call. It then
     * wraps the entry stored under WITCH_LOVE in a new DamageSource that has no attacking entity
     * and no position.
     */
    public static DamageSource witchLove(net.minecraft.world.level.Level level) {
        var registry = level.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_);
        return new DamageSource(registry.m_246971_(WITCH_LOVE));
    }

    public ReturnByDeath() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers create their entries only once attached to the mod bus, and this must
        // happen during construction, before the registry events fire.
        ITEMS.register(modEventBus);
        SOUNDS.register(modEventBus);
        PARTICLES.register(modEventBus);
        ENTITIES.register(modEventBus);

        modEventBus.addListener(this::addCreative);

        // Subscribes this object's annotated handlers on the Forge game bus, separate from the mod
        // bus used above.
        MinecraftForge.EVENT_BUS.register(this);

        ModGameRules.init();

        // register config spec
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);

        // Storage snapshot
        StorageSnapshotRegistry.init();

        // Network + witch event
        RbdNetwork.register();
        // Runs after the channel exists. Before RbdNetwork.register() sets CHANNEL, every
        // RbdNetwork send helper returns without sending.
        com.example.returnbydeath.witch.WitchEvent.register();

        LOGGER.info("[RBD] Return By Death (Forge 1.20.1) initialized successfully!");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The config value is read when the tab contents are built, so the item is added to this
        // tab only if SATELLAS_LOVE is true at that moment. The item stays registered either way.
        if (event.getTabKey() == CreativeModeTabs.f_256869_
                && ModConfig.SATELLAS_LOVE.get()) {
            event.accept(SATELLAS_LOVE);
        }
    }
}
