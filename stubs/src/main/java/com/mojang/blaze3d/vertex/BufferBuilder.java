// Stand-in for Minecraft's BufferBuilder: it only counts vertices.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    /** Vertices ended on any builder; the launcher reads the difference around a draw. */
    public static int vertices;

    public BufferBuilder(int capacity) {}
    public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    public VertexConsumer m_7421_(float u, float v) { return this; }
    public VertexConsumer m_7122_(int u, int v) { return this; }
    public VertexConsumer m_7120_(int u, int v) { return this; }
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    public void m_5752_() { vertices++; }
}
