// Stand-in for the game's client loop (Minecraft's set-up, tick and frame) as the launcher drives it.
package dev.launcher;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.*;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ClientSide {
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    public static void init(IEventBus modBus) {
        Minecraft mc = new Minecraft(Launcher.clientLevel(), Launcher.localPlayer());
        modBus.post(new RegisterShadersEvent(mc.m_91098_()));
        modBus.post(new RegisterParticleProvidersEvent(mc.f_91061_));
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        RENDERERS.clear();
        providers.forEach((type, p) -> RENDERERS.put(type, p.m_174009_(new EntityRendererProvider.Context(layers))));
    }

    public static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Particles tick after the END event here; Minecraft ticks its particle engine between the
        // START and END events.
        Minecraft.m_91087_().f_91061_.m_107388_();
        frame(false);
    }

    // Entities with a renderer in view, then the glowing ones again into an outline source, then the screen and
    // the particles; each pass prints its entities and vertices per renderer.
    public static void render() {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY));
        var main = MultiBufferSource.m_109898_(new BufferBuilder(256));
        Map<String, int[]> drawn = new TreeMap<>();
        List<Entity> glowing = new ArrayList<>();
        for (Entity e : mc.f_91073_.m_104735_()) {
            // Visibility is only the squared-distance test against the local player; Minecraft
            // also culls entities outside the camera frustum.
            if (!RENDERERS.containsKey(e.m_6095_()) || !e.m_6783_(e.m_20182_().m_82557_(mc.f_91074_.m_20182_()))) continue;
            draw(e, main, "", drawn);
            if (e.m_142038_()) glowing.add(e);
        }
        for (Entity e : glowing) draw(e, new OutlineBufferSource(main), "outline ", drawn);
        main.m_109911_();
        drawn.forEach((k, n) -> Launcher.out("[render] " + k + ": " + n[0] + " entities, " + n[1] + " vertices"));
        frame(true);
        Launcher.out("[render] particles " + mc.f_91061_.m_107403_());
    }

    @SuppressWarnings("unchecked")
    private static void draw(Entity e, MultiBufferSource buffers, String pass, Map<String, int[]> drawn) {
        var r = (EntityRenderer<Entity>) RENDERERS.get(e.m_6095_());
        int before = BufferBuilder.vertices;
        // Each entity gets partial tick 1, full light and an untranslated pose stack; Minecraft
        // passes the frame's partial tick, the light at the entity and a camera-relative
        // translation.
        r.m_7392_(e, e.m_146908_(), 1f, new PoseStack(), buffers, LightTexture.m_109885_(15, 15));
        int[] n = drawn.computeIfAbsent(pass + r.getClass().getSimpleName(), k -> new int[2]);
        n[0]++;
        n[1] += BufferBuilder.vertices - before;
    }

    private static void frame(boolean print) {
        Screen s = Minecraft.m_91087_().f_91080_;
        if (s == null) {
            if (print) Launcher.out("[render] no screen");
            return;
        }
        RenderSystem.m_157427_(() -> null); // a frame starts with no shader bound
        GuiGraphics g = new GuiGraphics();
        s.m_88315_(g, 0, 0, 0f);
        if (print) g.drawn.forEach(d -> Launcher.out("[render] " + s.getClass().getSimpleName() + " " + d));
    }

    public static void key(int glfwKey) {
        Screen s = Minecraft.m_91087_().f_91080_;
        if (s != null) s.m_7933_(glfwKey, 0, 0);
    }
}
