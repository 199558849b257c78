// Stand-in for Minecraft's ModelPart.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import org.joml.*;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    public float f_233553_ = 1f, f_233554_ = 1f, f_233555_ = 1f;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }

    public ModelPart m_171324_(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public void m_104306_(PoseStack pose, VertexConsumer vc, int light, int overlay) { m_104301_(pose, vc, light, overlay, 1f, 1f, 1f, 1f); }

    /**
     * Always draws, whereas Minecraft's render draws nothing for a part whose visible flag is off
     * or that has neither cubes nor children.
     */
    public void m_104301_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        pose.m_85836_();
        pose.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0f || f_104204_ != 0f || f_104205_ != 0f) pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (f_233553_ != 1f || f_233554_ != 1f || f_233555_ != 1f) pose.m_85841_(f_233553_, f_233554_, f_233555_);
        PoseStack.Pose last = pose.m_85850_();
        for (Cube c : cubes) c.emit(last.m_252922_(), last.m_252943_(), vc, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104301_(pose, vc, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    // One box: corners in blocks, then per face u0, v0, u1, v1 (0..1) in FACES order.
    public static final class Cube {
        // Corners of each face (bit 0 = max x, bit 1 = max y, bit 2 = max z): down, up, west, north, east, south.
        private static final String FACES = "540132670462102351374576";
        private static final float[] NORMALS = {0, -1, 0, 0, 1, 0, -1, 0, 0, 0, 0, -1, 1, 0, 0, 0, 0, 1};
        private final float[] box = new float[6], uv;

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float texW, float texH) {
            float[] p = {x, y, z, x + w, y + h, z + d};
            for (int i = 0; i < 6; i++) box[i] = p[i] / 16f;
            uv = new float[] {u + d, v, u + d + w, v + d,  u + d + w, v + d, u + d + w + w, v,
                    u, v + d, u + d, v + d + h,  u + d, v + d, u + d + w, v + d + h,
                    u + d + w, v + d, u + d + w + d, v + d + h,  u + d + w + d, v + d, u + d + w + d + w, v + d + h};
            for (int i = 0; i < uv.length; i++) uv[i] /= i % 2 == 0 ? texW : texH;
        }

        void emit(Matrix4f m, Matrix3f n, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
            for (int f = 0; f < 6; f++) for (int k = 0; k < 4; k++) {
                int c = FACES.charAt(f * 4 + k) - '0';
                vc.m_252986_(m, box[(c & 1) * 3], box[1 + (c >> 1 & 1) * 3], box[2 + (c >> 2 & 1) * 3]);
                vc.m_85950_(r, g, b, a);
                vc.m_7421_(uv[f * 4 + (k == 0 || k == 3 ? 2 : 0)], uv[f * 4 + (k < 2 ? 1 : 3)]);
                vc.m_86008_(overlay);
                vc.m_85969_(light);
                vc.m_252939_(n, NORMALS[f * 3], NORMALS[f * 3 + 1], NORMALS[f * 3 + 2]);
                vc.m_5752_();
            }
        }
    }
}
