package com.example.returnbydeath.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The unseen hand's parts. The arm points along +z: a forearm one block long (the renderer
 * stretches and repeats it), then a palm whose fingers are children so each can bend.
 */
public class UnseenHandModel {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("returnbydeath", "unseen_hand"), "main");

    /** Fingers named finger0 to finger3, plus a thumb. */
    static final int FINGERS = 4;

    static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("forearm", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-2f, -2f, 0f, 4f, 4f, 16f), PartPose.f_171404_);
        // The palm sits at the origin; the renderer draws it where the forearm ends.
        PartDefinition palm = root.m_171599_("palm", CubeListBuilder.m_171558_().m_171514_(0, 20)
                .m_171481_(-3f, -1f, 0f, 6f, 2f, 5f), PartPose.f_171404_);
        for (int i = 0; i < FINGERS; i++) {
            palm.m_171599_("finger" + i, CubeListBuilder.m_171558_().m_171514_(i * 10, 28)
                    .m_171481_(-0.5f, -0.5f, 0f, 1f, 1f, 4f), PartPose.m_171419_(-2.25f + i * 1.5f, 0f, 5f));
        }
        // The thumb starts splayed out to the side.
        palm.m_171599_("thumb", CubeListBuilder.m_171558_().m_171514_(40, 28)
                .m_171481_(-0.5f, -0.5f, 0f, 1f, 1f, 3f), PartPose.m_171423_(3.5f, 0f, 1f, 0f, 0.6f, 0f));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
