package com.example.returnbydeath.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * A bone model read from Bedrock-style geometry JSON: model pixels, y up from the feet, each bone
 * turning about its pivot after its parent. The pose is added to each bone's rest rotation.
 */
public class WitchModel {
    // Corners of each face (bit 0 = max x, bit 1 = max y, bit 2 = max z), listed top-right,
    // top-left, bottom-left, bottom-right as seen from outside: east, north, west, south, up, down.
    private static final String FACES = "375123106204764532670154";
    private static final float[] NORMALS = {1, 0, 0, 0, 0, -1, -1, 0, 0, 0, 0, 1, 0, 1, 0, 0, -1, 0};

    private final List<Bone> bones = new ArrayList<>();
    private final int[] parents;
    private final float texW, texH;

    /** Degrees about x, y and z per bone, added to its rest rotation; resetPose clears it. */
    public final float[][] pose;

    // Each cube: corners in blocks (x0, y0, z0, x1, y1, z1), then u0, v0, u1, v1 per face.
    private record Bone(String name, String parent, float[] pivot, float[] rotation, List<float[]> cubes) {}

    private WitchModel(JsonObject json) {
        JsonArray tex = json.getAsJsonArray("texture");
        texW = tex.get(0).getAsFloat();
        texH = tex.get(1).getAsFloat();
        for (JsonElement e : json.getAsJsonArray("bones")) {
            JsonObject o = e.getAsJsonObject();
            Bone b = new Bone(o.get("name").getAsString(),
                    o.has("parent") ? o.get("parent").getAsString() : "", vec(o, "pivot"), vec(o, "rotation"), new ArrayList<>());
            if (o.has("cubes")) {
                for (JsonElement ce : o.getAsJsonArray("cubes")) {
                    JsonObject c = ce.getAsJsonObject();
                    float[] at = vec(c, "origin"), s = vec(c, "size"), uv = vec(c, "uv");
                    float u = uv[0], v = uv[1], w = s[0], h = s[1], d = s[2];
                    // Box UV: the sides in a row under the top and bottom.
                    b.cubes.add(cube(at, new float[] {at[0] + w, at[1] + h, at[2] + d}, new float[] {
                            u, v + d, u + d, v + d + h,  u + d, v + d, u + d + w, v + d + h,
                            u + d + w, v + d, u + d + d + w, v + d + h,  u + d + d + w, v + d, u + d + d + w + w, v + d + h,
                            u + d, v, u + d + w, v + d,  u + d + w, v, u + d + w + w, v + d}));
                }
            }
            bones.add(b);
        }
        // Parents are looked up once all bones are known, so their order in the file does not matter.
        parents = bones.stream().mapToInt(b -> bone(b.parent)).toArray();
        pose = new float[bones.size()][3];
    }

    /** Reads the geometry; a missing file throws FileNotFoundException. */
    static WitchModel load(ResourceManager rm, ResourceLocation location) throws IOException {
        Resource res = rm.m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
        try (Reader in = res.m_215508_()) {
            return new WitchModel(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    private static float[] vec(JsonObject o, String key) {
        float[] v = new float[3];
        if (o.has(key)) {
            JsonArray a = o.getAsJsonArray(key);
            for (int i = 0; i < a.size() && i < 3; i++) v[i] = a.get(i).getAsFloat();
        }
        return v;
    }

    private float[] cube(float[] from, float[] to, float[] rects) {
        float[] c = new float[30];
        for (int i = 0; i < 3; i++) {
            c[i] = Math.min(from[i], to[i]) / 16f;
            c[i + 3] = Math.max(from[i], to[i]) / 16f;
        }
        for (int i = 0; i < 24; i++) c[6 + i] = rects[i] / (i % 2 == 0 ? texW : texH);
        return c;
    }

    /** Index of the named bone, or -1 when there is none. */
    int bone(String name) {
        for (int i = 0; i < bones.size(); i++) {
            if (bones.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    /** Adds a cube in model pixels with one uv rectangle {u0, v0, u1, v1} on every face; a bone of -1 is ignored. */
    void addCube(int bone, float[] from, float[] to, float[] uv) {
        if (bone < 0) return;
        float[] rects = new float[24];
        for (int i = 0; i < 24; i++) rects[i] = uv[i % 4];
        bones.get(bone).cubes.add(cube(from, to, rects));
    }

    void resetPose() {
        for (float[] p : pose) p[0] = p[1] = p[2] = 0f;
    }

    /** Draws every bone, or only onlyBone when it is not -1, leaving out those skip accepts. */
    void render(PoseStack stack, VertexConsumer vc, int light, float r, float g, float b, float a,
                int onlyBone, IntPredicate skip) {
        for (int i = 0; i < bones.size(); i++) {
            if ((onlyBone >= 0 && i != onlyBone) || (skip != null && skip.test(i))) continue;
            stack.m_85836_();
            transform(stack, i);
            PoseStack.Pose last = stack.m_85850_();
            Matrix4f m = last.m_252922_();
            Matrix3f n = last.m_252943_();
            for (float[] c : bones.get(i).cubes) {
                for (int f = 0; f < 6; f++) for (int k = 0; k < 4; k++) {
                    int corner = FACES.charAt(f * 4 + k) - '0';
                    vc.m_252986_(m, c[(corner & 1) * 3], c[1 + (corner >> 1 & 1) * 3], c[2 + (corner >> 2 & 1) * 3]);
                    vc.m_85950_(r, g, b, a);
                    vc.m_7421_(c[6 + f * 4 + (k == 0 || k == 3 ? 2 : 0)], c[6 + f * 4 + (k < 2 ? 1 : 3)]);
                    vc.m_86008_(OverlayTexture.f_118083_);
                    vc.m_85969_(light);
                    vc.m_252939_(n, NORMALS[f * 3], NORMALS[f * 3 + 1], NORMALS[f * 3 + 2]);
                    vc.m_5752_();
                }
            }
            stack.m_85849_();
        }
    }

    // Parents first, then this bone's turn (rest plus pose, z then y then x) about its pivot.
    private void transform(PoseStack stack, int i) {
        Bone b = bones.get(i);
        if (parents[i] >= 0) transform(stack, parents[i]);
        float[] p = b.pivot;
        float rad = (float) Math.PI / 180f;
        stack.m_252880_(p[0] / 16f, p[1] / 16f, p[2] / 16f);
        stack.m_252781_(new Quaternionf().rotationZYX((b.rotation[2] + pose[i][2]) * rad,
                (b.rotation[1] + pose[i][1]) * rad, (b.rotation[0] + pose[i][0]) * rad));
        stack.m_252880_(-p[0] / 16f, -p[1] / 16f, -p[2] / 16f);
    }
}
