/*
 * Draws the Witch of Envy from a bone model that is loaded lazily, on first use. Each frame it
 * checks WitchClient.sees and computes an opacity from age, state and a hashed flicker. It then
 * writes three angles per bone through pose and renders the model twice: once tinted, and once
 * more into an occluded glow buffer when one is available. Bone indices are looked up once,
 * together with the model. A failed load is logged and remembered so it is not retried each frame.
 * The keyframes are rebuilt every frame from the tick age plus the partial tick and from the time
 * spent in the current state.
 */
package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.UnseenHandEntity;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class WitchRenderer extends EntityRenderer<WitchOfEnvyEntity> {
    // Colour multiplier applied to her whole body.
    static float TINT_R = 0.50f;
    static float TINT_G = 0.42f;
    static float TINT_B = 0.62f;

    // UV rectangle used by the wrist cubes added to both arms.
    private static final float[] SKIN_UV = {91f, 23f, 98f, 30f};

    // Block light (of 15) never drops below this.
    static int LIGHT_FLOOR = 5;

    // Arm pitch and splay while embracing.
    static float EMBRACE_REACH = 49f;
    static float EMBRACE_SPLAY = -3f;

    private static final ResourceLocation TEX =
            new ResourceLocation("returnbydeath",
                    "textures/entity/witch_of_envy.png");
    private static final ResourceLocation GEO =
            new ResourceLocation("returnbydeath",
                    "witch/witch_of_envy.json");

    private WitchModel model;
    /**
     * Set when loading throws, so model() never tries again; the renderer then draws nothing
     * whenever model is still null.
     */
    private boolean failed;

    /**
     * Filled in by model() on the first load; set ignores any negative index.
     */
    private int head;
    private int leftArm;
    private int rightArm;
    private int body;
    private int cloak1;
    private int cloak2;
    private int cloak3;
    private int drapeL;
    private int drapeR;
    private int skirt;

    public WitchRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f;
    }

    @Override
    public ResourceLocation m_5478_(WitchOfEnvyEntity e) {
        return TEX;
    }

    /**
     * Loads once and then caches. The wrist cubes are added only inside that single load, so
     * repeated calls never stack extra cubes. Any exception is logged and sets failed.
     */
    private WitchModel model() {
        if (model == null && !failed) {
            try {
                model = WitchModel.load(Minecraft.m_91087_().m_91098_(), GEO);
                head = model.bone("head");
                leftArm = model.bone("left_arm");
                rightArm = model.bone("right_arm");
                body = model.bone("body");
                cloak1 = model.bone("cloak_1");
                cloak2 = model.bone("cloak_2");
                cloak3 = model.bone("cloak_3");
                drapeL = model.bone("drape_l1");
                drapeR = model.bone("drape_r1");
                skirt = model.bone("skirt_low");

                // Wrist cubes on both arms.
                model.addCube(leftArm, new float[] {4.22f, 15.6f, -1.8f},
                        new float[] {7.39f, 19.6f, 1.8f}, SKIN_UV);
                model.addCube(rightArm, new float[] {-7.39f, 15.6f, -1.8f},
                        new float[] {-4.22f, 19.6f, 1.8f}, SKIN_UV);
            } catch (Exception e) {
                failed = true;
                ReturnByDeath.LOGGER.error("[RBD] The Witch of Envy's model did not load", e);
            }
        }
        return model;
    }

    // -- units --

    private static float ease(float t) {
        // Smoothstep: t is clamped to [0,1], then 3t²−2t³ gives ease(0)=0, ease(0.5)=0.5 and
        // ease(1)=1, with zero slope at both ends.
        t = Mth.m_14036_(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /** Deterministic integer hash mapped to [0, 1]. */
    private static float hash(int n) {
        // The multiplications wrap on overflow as part of the mixing. The mask clears the sign bit
        // so the quotient stays within [0,1].
        n = (n << 13) ^ n;
        return ((n * (n * n * 15731 + 789221) + 1376312589) & 0x7fffffff)
                / (float) Integer.MAX_VALUE;
    }

    // --

    @Override
    public void m_7392_(WitchOfEnvyEntity witch, float yaw, float pt,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // Nothing is drawn for a witch that WitchClient.sees rejects, or while no model is
        // available.
        if (!WitchClient.sees(witch)) return;
        WitchModel m = model();
        if (m == null) return;

        // age adds the partial tick for smooth motion; since is the time inside the current state,
        // measured from stateSince.
        float age = witch.f_19797_ + pt;
        float since = age - witch.stateSince;
        int state = witch.state();
        // Changes every tick and is offset by m_19879_() times 31, so flicker and twitch timings
        // differ between witches.
        int seed = witch.f_19797_ + witch.m_19879_() * 31;

        // Fade in over the first second, fade out while departing (VANISH).
        float alpha = Math.min(1f, age / 20f);
        if (state == WitchOfEnvyEntity.VANISH) {
            // The clamp drives alpha to 0 at VANISH_TICKS and holds it there. For example, age 40
            // halfway through VANISH gives 1 × 0.5 = 0.5.
            alpha *= 1f - Mth.m_14036_(since / WitchOfEnvyEntity.VANISH_TICKS, 0f, 1f);
        }
        // Occasional flicker, counted in 2-tick windows.
        if (hash(seed / 2) < 0.06f) alpha *= 0.25f;
        // Drawing stops only in VANISH, once she is nearly invisible.
        if (state == WitchOfEnvyEntity.VANISH && alpha <= 0.02f) return;

        // Angles are written before drawing so render uses this frame's pose.
        pose(m, state, age, since, seed);

        // The rotation lives only between push and pop, so the super call below gets the stack
        // unrotated.
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(180f
                - Mth.m_14189_(pt, witch.f_19859_, witch.m_146908_())));
        // Raises the block part of light to at least LIGHT_FLOOR and keeps the sky part; block 2
        // becomes 5, block 9 stays 9.
        int lit = LightTexture.m_109885_(Math.max(
                LightTexture.m_109883_(light), LIGHT_FLOOR), LightTexture.m_109894_(light));
        // Opacity is applied by scaling the tint colours rather than the alpha argument. The floor
        // of 0.02 keeps them from reaching zero.
        float a = Math.max(alpha, 0.02f);
        VertexConsumer body = buffers.m_6299_(RenderType.m_110443_(TEX, false));
        m.render(pose, body, lit, TINT_R * a, TINT_G * a, TINT_B * a, 1f, -1, null);
        // Second pass for the glow seen through walls, when available.
        VertexConsumer rim = OccludedGlow.begin(buffers, TEX, UnseenHandEntity.RIM_COLOR);
        if (rim != null) {
            m.render(pose, rim, lit, 1f, 1f, 1f, 1f, -1, null);
            // end runs only after a non-null begin, pairing each begin with one end.
            OccludedGlow.end();
        }
        pose.m_85849_();

        super.m_7392_(witch, yaw, pt, pose, buffers, light);
    }

    // -- the keyframes --

    private void pose(WitchModel m, int state, float age, float since, int seed) {
        // Every bone is set explicitly below, starting from resetPose each frame.
        m.resetPose();

        float breathe = Mth.m_14031_(age * 0.05f) * 6f;
        float breatheX = Mth.m_14031_(age * 0.037f) * 3f;
        // Occasional head twitch: a few ticks out of every 37.
        int period = seed / 37;
        // When seed mod 37 is 0–3 and the period hash is below 0.55, a 4-tick twitch of ±26 is
        // added to breathe, with its sign chosen by a second hash.
        if (seed % 37 < 4 && hash(period) < 0.55f) {
            breathe += (hash(period + 3) < 0.5f ? -1f : 1f) * 26f;
        }

        if (state == WitchOfEnvyEntity.REJECT) {
            // REJECT eases head z from its current swing to 42 over 5 ticks and fixes x at 12.
            breathe = Mth.m_14179_(ease(since / 5f), breathe, 42f);
            breatheX = 12f;
        }
        set(m, head, breatheX, 0f, breathe);

        boolean embracing = state == WitchOfEnvyEntity.EMBRACE;
        // In APPROACH and CLOSE, reach climbs to 78 over 50 ticks. At since = 25 it is 39.
        float reach = switch (state) {
            case WitchOfEnvyEntity.APPROACH, WitchOfEnvyEntity.CLOSE -> ease(since / 50f) * 78f;
            // EMBRACE starts from 78, where APPROACH/CLOSE end after 50 ticks, and eases to
            // EMBRACE_REACH over 25 ticks. REJECT drops from 78 to 10 over 12 ticks.
            case WitchOfEnvyEntity.EMBRACE -> Mth.m_14179_(ease(since / 25f), 78f, EMBRACE_REACH);
            case WitchOfEnvyEntity.REJECT -> Mth.m_14179_(ease(since / 12f), 78f, 10f);
            default -> 0f;
        };
        // Raised arms tremble, less so in the embrace.
        float tremble = reach > 1f ? Mth.m_14031_(age * 1.9f) * (embracing ? 0.6f : 1.6f) : 0f;
        // The left arm gets −splay and the right +splay, so the negative EMBRACE_SPLAY reverses
        // the sideways tilt the default 4 gives.
        float splay = embracing ? EMBRACE_SPLAY : 4f;
        set(m, leftArm, reach + tremble + Mth.m_14031_(age * 0.06f) * 3f, 0f,
                -splay - Mth.m_14031_(age * 0.08f) * 2f);
        set(m, rightArm, reach - tremble + Mth.m_14031_(age * 0.06f + 1f) * 3f, 0f,
                splay + Mth.m_14031_(age * 0.08f + 2f) * 2f);

        float lean = state == WitchOfEnvyEntity.APPROACH ? 7f : state == WitchOfEnvyEntity.EMBRACE ? 12f : 0f;
        set(m, body, lean, 0f, 0f);
        set(m, cloak1, Mth.m_14031_(age * 0.07f) * 2.5f, 0f, 0f);
        set(m, cloak2, Mth.m_14031_(age * 0.07f + 0.8f) * 3f, 0f, 0f);
        set(m, cloak3, Mth.m_14031_(age * 0.07f + 1.6f) * 4f, 0f, 0f);
        set(m, drapeL, 0f, 0f, Mth.m_14031_(age * 0.09f) * 2f);
        set(m, drapeR, 0f, 0f, -Mth.m_14031_(age * 0.09f + 1f) * 2f);
        set(m, skirt, Mth.m_14031_(age * 0.05f) * 1.5f, 0f, Mth.m_14031_(age * 0.06f) * 1.2f);
    }

    private static void set(WitchModel m, int bone, float x, float y, float z) {
        // A negative index leaves that bone unposed instead of indexing outside pose.
        if (bone < 0) return;
        m.pose[bone][0] = x;
        m.pose[bone][1] = y;
        m.pose[bone][2] = z;
    }
}
