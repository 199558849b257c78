// Stand-in for Minecraft's RenderTarget, with Forge's stencil switch.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_ = 854, f_83916_ = 480;
    private boolean stencil;

    public boolean isStencilEnabled() { return stencil; }
    public void enableStencil() { stencil = true; }
    public void m_83945_(RenderTarget from) {}
    public void m_83947_(boolean setViewport) {}
}
