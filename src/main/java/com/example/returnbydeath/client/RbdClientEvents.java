/*
 * Registers the client-side pieces on the mod bus: the witch shadow particle provider, the memory
 * shader, the renderers for the unseen hand and the witch, and the hand model's layer. A nested
 * subscriber on the game bus advances FlashbackClient and CoreFxBridge once per client tick.
 */
package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RbdClientEvents {

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ReturnByDeath.WITCH_SHADOW.get(), WitchShadowParticle.Provider::new);
    }

    /** Loads the flashback memory shader. */
    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            // The callback hands the loaded shader to FlashbackClient.memoryShader. If
            // construction throws IOException, the field is left untouched and the error is
            // logged, so the flashback draws without the filter.
            event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                    new ResourceLocation("returnbydeath", "rbd_memory"),
                    DefaultVertexFormat.f_85817_),
                shader -> FlashbackClient.memoryShader = shader);
        } catch (IOException e) {
            ReturnByDeath.LOGGER.error("[RBD] Could not load the flashback shader; "
                + "memories will show unfiltered.", e);
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ReturnByDeath.UNSEEN_HAND.get(), UnseenHandRenderer::new);
        event.registerEntityRenderer(ReturnByDeath.WITCH_OF_ENVY.get(), WitchRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(UnseenHandModel.LAYER, UnseenHandModel::createBodyLayer);
    }

    /**
     * This nested class has no MOD bus setting, so it subscribes on the game event bus, which is
     * where client tick events are posted.
     */
    @Mod.EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT)
    public static class GameEvents {

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client tick events fire in both START and END phases. Filtering to END runs the two
            // updates once per tick, after the client's own tick work.
            if (event.phase == TickEvent.Phase.END) {
                FlashbackClient.clientTick();
                CoreFxBridge.tick();
            }
        }
    }
}
