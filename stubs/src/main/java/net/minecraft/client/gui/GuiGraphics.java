// Stand-in for Minecraft's GuiGraphics: records what is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280509_(int x0, int y0, int x1, int y1, int argb) {
        drawn.add(String.format("fill %d %d %d %d #%08x", x0, y0, x1, y1, argb));
    }

    /**
     * Records texture, place, size and shader, ignoring u, v and sheet size.
     */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        var s = RenderSystem.m_157196_();
        drawn.add("blit " + tex + " " + x + " " + y + " " + w + "x" + h + " shader " + (s == null ? "position_tex" : s.m_173365_()));
    }

    public void m_280137_(Font font, String text, int x, int y, int argb) { drawn.add("text \"" + text + "\""); }
}
