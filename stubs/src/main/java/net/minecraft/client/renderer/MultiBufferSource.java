// Stand-in for Minecraft's MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(builder); }

    /** All render types share the one builder, which counts as it goes; ending a batch adds nothing. */
    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;

        protected BufferSource(BufferBuilder builder) { this.builder = builder; }
        public VertexConsumer m_6299_(RenderType type) { return builder; }
        public void m_109911_() {}
    }
}
