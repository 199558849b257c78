package com.example.returnbydeath.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.DefaultedVertexConsumer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A render type that draws a flat-coloured glow into the outline target.
 *
 * <p>The main depth buffer is copied into the outline target once per frame, and the glow is
 * depth-tested against it without writing depth, so parts hidden behind other geometry are not
 * painted.</p>
 */
@Mod.EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT)
public final class OccludedGlow extends RenderType {

    /**
     * One render type is made per texture, all under the same name. The class extends RenderType
     * only to reach the inherited static members used here.
     */
    private static final Function<ResourceLocation, RenderType> TYPE =
        Util.m_143827_(location -> m_173215_("returnbydeath:occluded_outline",
            DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS, 256, false, false,
            CompositeState.m_110628_()
                .m_173292_(f_173077_)
                .m_173290_(new RenderStateShard.TextureStateShard(location, false, false))
                .m_110661_(f_110110_)
                .m_110663_(f_110113_)
                .m_110687_(f_110115_)
                .m_110675_(f_110124_)
                .m_110691_(false)));

    /**
     * This is a separate buffer from the pass's own buffers, so these vertices are drawn only when
     * end() flushes them.
     */
    private static final MultiBufferSource.BufferSource BUFFERS =
        MultiBufferSource.m_109898_(new BufferBuilder(4096));

    /** Whether the depth buffer has been copied for this frame yet. */
    private static boolean depthCopied;

    private OccludedGlow(String name, VertexFormat format, VertexFormat.Mode mode, int size,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, size, affectsCrumbling, sortOnUpload, setup, clear);
        // The constructor always throws, so no instance ever exists.
        throw new UnsupportedOperationException();
    }

    /** Marks the depth copy stale at the start of each frame so it is made again. */
    @SubscribeEvent
    public static void onStage(RenderLevelStageEvent e) {
        // The flag resets once per frame at this stage. The first begin() after it copies the
        // depth again.
        if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            depthCopied = false;
        }
    }

    /**
     * Where glowing faces go, or {@code null} when not rendering into the outline buffers or
     * when there is no outline target.
     */
    public static VertexConsumer begin(MultiBufferSource buffers, ResourceLocation texture,
            int color) {
        // Only on the outline pass.
        if (!(buffers instanceof OutlineBufferSource)) {
            // Callers must handle null and skip the glow for any other buffer source.
            return null;
        }
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget target = mc.f_91060_.m_109827_();
        if (target == null) {
            return null;
        }
        if (!depthCopied) {
            // Copy the main depth into the outline target once per frame, enabling stencil on
            // it first if the main target uses one, then rebind the main target.
            RenderTarget main = mc.m_91385_();
            if (main.isStencilEnabled() && !target.isStencilEnabled()) {
                target.enableStencil();
            }
            target.m_83945_(main);
            main.m_83947_(false);
            // This stays true until the next AFTER_SKY stage, so later calls in the same frame
            // reuse the copy.
            depthCopied = true;
        }
        // Each call wraps the shared buffer for this texture's type in a new Flat carrying the
        // given colour.
        return new Flat(BUFFERS.m_6299_(TYPE.apply(texture)), color);
    }

    /** Flushes the pass. */
    public static void end() {
        // This draws everything queued since the last flush. Vertices from begin() are not drawn
        // until it is called.
        BUFFERS.m_109911_();
    }

    /**
     * Replaces whatever colour the vertices carry with the glow colour, fully opaque, keeping
     * only position and UV.
     */
    private static final class Flat extends DefaultedVertexConsumer {

        private final VertexConsumer out;
        private final int r;
        private final int g;
        private final int b;
        private double x;
        private double y;
        private double z;
        private float u;
        private float v;

        Flat(VertexConsumer out, int rgb) {
            this.out = out;
            // The top byte is ignored. For example, 0x336699 gives r 51, g 102 and b 153.
            this.r = (rgb >> 16) & 0xFF;
            this.g = (rgb >> 8) & 0xFF;
            this.b = rgb & 0xFF;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // The incoming colour is discarded; m_5752_ substitutes the glow colour.
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        /**
         * These calls are ignored. Only position, UV and the fixed colour reach the output.
         */
        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
            // Position and UV persist from the previous vertex when they are not set again before
            // this call.
            out.m_5483_(x, y, z).m_6122_(r, g, b, 255).m_7421_(u, v).m_5752_();
        }
    }
}
