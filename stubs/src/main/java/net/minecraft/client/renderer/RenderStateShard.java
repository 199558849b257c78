// Stand-in for Minecraft's RenderStateShard: named states.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderStateShard {
    protected static final RenderStateShard f_173077_ = new RenderStateShard("outline_shader", null, null),
            f_110110_ = new RenderStateShard("no_cull", null, null),
            f_110113_ = new RenderStateShard("lequal_depth_test", null, null),
            f_110115_ = new RenderStateShard("color_write", null, null),
            f_110124_ = new RenderStateShard("outline_target", null, null);
    protected final String f_110133_;

    /**
     * Setup and clear are ignored; Minecraft's runs them when applying and clearing the state.
     */
    public RenderStateShard(String name, Runnable setup, Runnable clear) { f_110133_ = name; }
    public String toString() { return f_110133_; }

    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { super("texture " + texture, null, null); }
    }
}
