// Stand-in for Minecraft's Screenshot: a picture the size of the target.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    public static NativeImage m_92279_(RenderTarget t) { return new NativeImage(t.f_83915_, t.f_83916_, false); }
}
