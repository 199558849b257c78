// Stand-in for Minecraft's ShaderInstance: reads its JSON, keeps its name.
package net.minecraft.client.renderer;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;

    /**
     * Only checks that the JSON parses; Minecraft's also loads and compiles the shader programs.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        name = location.toString();
        var json = new ResourceLocation(location.m_135827_(), "shaders/core/" + location.m_135815_() + ".json");
        try (Reader r = provider.m_215593_(json).m_215508_()) {
            JsonParser.parseReader(r).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader " + json, e);
        }
    }

    public String m_173365_() { return name; }
}
