// Stand-in for Minecraft's RenderType: a named type, no GL state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setup, Runnable clear) { super(name, setup, clear); }

    /**
     * The composite state is ignored, so the type holds only its name; Minecraft's applies the
     * state's shards.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int size,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, size, affectsCrumbling, sortOnUpload, null, null);
    }

    public static RenderType m_110443_(ResourceLocation tex, boolean outline) { return entity("entity_cutout_no_cull " + tex); }
    public static RenderType m_110473_(ResourceLocation tex) { return entity("entity_translucent " + tex); }
    private static RenderType entity(String name) { return new RenderType(name, null, VertexFormat.Mode.QUADS, 256, true, false, null, null); }

    public static final class CompositeState {
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder {
            /**
             * Each builder setter ignores its shard, unlike Minecraft's, which records it.
             */
            public CompositeStateBuilder m_173292_(RenderStateShard s) { return this; }
            public CompositeStateBuilder m_173290_(RenderStateShard s) { return this; }
            public CompositeStateBuilder m_110661_(RenderStateShard s) { return this; }
            public CompositeStateBuilder m_110663_(RenderStateShard s) { return this; }
            public CompositeStateBuilder m_110687_(RenderStateShard s) { return this; }
            public CompositeStateBuilder m_110675_(RenderStateShard s) { return this; }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(); }
        }
    }
}
