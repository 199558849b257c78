// Stand-in for Minecraft's RenderSystem: only the bound shader.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static Supplier<ShaderInstance> shader = () -> null;

    public static void m_157427_(Supplier<ShaderInstance> s) { shader = s; }
    public static ShaderInstance m_157196_() { return shader.get(); }
}
