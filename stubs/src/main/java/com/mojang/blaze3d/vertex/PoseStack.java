// Stand-in for Minecraft's PoseStack, on JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import org.joml.*;

public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }
    public void m_85836_() { stack.push(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }
    public void m_85849_() { stack.pop(); }
    public void m_252880_(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252781_(Quaternionf q) { last().pose.rotate(q); last().normal.rotate(q); }
    /**
     * Scales only the pose matrix; Minecraft's PoseStack also rescales the normal matrix, which
     * stays unchanged here.
     */
    public void m_85841_(float x, float y, float z) { last().pose.scale(x, y, z); }
    public Pose m_85850_() { return last(); }
    private Pose last() { return stack.peek(); }

    public record Pose(Matrix4f pose, Matrix3f normal) {
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
