package com.example.returnbydeath.client;

import com.example.returnbydeath.UnseenHandEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/**
 * Draws the unseen hand as an arm from its anchor to the palm, stretched to the arm's length, the
 * fingers closing with the grip. A root's arm is drawn in segments, each bent by its curl.
 */
public class UnseenHandRenderer extends EntityRenderer<UnseenHandEntity> {
    private static final ResourceLocation TEX =
            new ResourceLocation("returnbydeath", "textures/entity/unseen_hand.png");

    // The forearm is drawn in this many pieces, so a root can bend between them.
    static final int SEGMENTS = 4;

    private final ModelPart forearm;
    private final ModelPart palm;
    private final ModelPart thumb;
    private final ModelPart[] fingers = new ModelPart[UnseenHandModel.FINGERS];

    public UnseenHandRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f;
        ModelPart root = ctx.m_174023_(UnseenHandModel.LAYER);
        forearm = root.m_171324_("forearm");
        palm = root.m_171324_("palm");
        thumb = palm.m_171324_("thumb");
        for (int i = 0; i < fingers.length; i++) fingers[i] = palm.m_171324_("finger" + i);
    }

    @Override
    public ResourceLocation m_5478_(UnseenHandEntity hand) {
        return TEX;
    }

    @Override
    public void m_7392_(UnseenHandEntity hand, float yaw, float pt,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // The pose starts at the palm (the entity's position); the arm starts at the anchor.
        Vec3 toPalm = hand.m_20182_().m_82546_(hand.anchor());
        // A grab that has not left its anchor has no direction and nothing to draw yet.
        if (toPalm.m_82553_() > 1.0E-4D) {
            float len = (float) hand.armLength(pt);
            float curl = hand.isRoot() ? hand.getCurl() : 0f;
            VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(TEX));

            pose.m_85836_();
            pose.m_85837_(-toPalm.f_82479_, -toPalm.f_82480_, -toPalm.f_82481_);
            // Turn the model's +z to point from the anchor to the palm.
            pose.m_252781_(new Quaternionf().rotationTo(0f, 0f, 1f,
                    (float) toPalm.f_82479_, (float) toPalm.f_82480_, (float) toPalm.f_82481_));
            // The forearm cube is one block long, so each segment is scaled to its share of len.
            forearm.f_233555_ = len / SEGMENTS;
            for (int i = 0; i < SEGMENTS; i++) {
                pose.m_252781_(new Quaternionf().rotationX(curl));
                forearm.m_104306_(pose, vc, light, OverlayTexture.f_118083_);
                pose.m_252880_(0f, 0f, len / SEGMENTS);
            }
            // The fingers fold toward the palm as the grip closes, the thumb swinging in.
            float grip = hand.grip(pt);
            for (ModelPart finger : fingers) finger.f_104203_ = grip * 1.4f;
            thumb.f_104203_ = grip * 0.8f;
            thumb.f_104204_ = 0.6f * (1f - grip);
            palm.m_104306_(pose, vc, light, OverlayTexture.f_118083_);
            pose.m_85849_();
        }
        super.m_7392_(hand, yaw, pt, pose, buffers, light);
    }
}
