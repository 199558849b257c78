// Stand-in for Minecraft's PartDefinition.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.*;

public class PartDefinition {
    private final List<float[]> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<float[]> cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition p = new PartDefinition(cubes.cubes, pose);
        // Replacing a name drops the old child's own children, whereas Minecraft carries them over
        // to the new child.
        children.put(name, p);
        return p;
    }

    public ModelPart m_171583_(int texW, int texH) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((name, p) -> parts.put(name, p.m_171583_(texW, texH)));
        ModelPart part = new ModelPart(cubes.stream().map(c -> new ModelPart.Cube((int) c[0], (int) c[1], c[2], c[3], c[4], c[5], c[6], c[7], texW, texH)).toList(), parts);
        part.f_104200_ = pose.f_171405_; part.f_104201_ = pose.f_171406_; part.f_104202_ = pose.f_171407_;
        part.f_104203_ = pose.f_171408_; part.f_104204_ = pose.f_171409_; part.f_104205_ = pose.f_171410_;
        return part;
    }
}
