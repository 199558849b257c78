// Stand-in for Minecraft's OutlineBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class OutlineBufferSource implements MultiBufferSource {
    private final MultiBufferSource.BufferSource out;

    public OutlineBufferSource(MultiBufferSource.BufferSource out) { this.out = out; }
    /**
     * Unlike Minecraft's, adds no outline colour.
     */
    public VertexConsumer m_6299_(RenderType type) { return out.m_6299_(type); }
}
