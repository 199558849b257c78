/*
 * Boots the game once for every test through GameTest, then drives it with chat commands and tick
 * or render steps via run, checking the printed lines with has and hasNot. The booted game is
 * shared between tests, so the witch test clears its witches before it ends.
 */
package com.example.returnbydeath.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.returnbydeath.GameTest;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {
    @BeforeAll
    static void start() throws Exception {
        boot();
    }

    @Test
    void theTestFlashbackPlaysItsMemoriesThroughTheShaderThenCloses() {
        // After 105 ticks the flashback is still open, and its frame blits a memory image with the
        // rbd_memory shader bound; 60 more ticks, 165 in all, close it.
        has(run("/rbd testflashback", "tick 105", "render"), "[screen] open FlashbackScreen", "blit returnbydeath:memory/",
                "shader returnbydeath:rbd_memory");
        has(run("tick 60"), "[screen] close FlashbackScreen");
    }

    @Test
    void sheAndHerRootsAreDrawnForHerViewerOnlyAndGiveOffShadows() {
        String frame = run("/rbd witch spawn", "tick 10", "render");
        has(frame, "[render] WitchRenderer: 1 entities, 312 vertices", "[render] outline WitchRenderer: 1 entities, 624 vertices",
                "[render] UnseenHandRenderer: 24 entities");
        hasNot(frame, "[render] particles 0");
        WitchOfEnvyEntity.spawn(player("Vi"), dev().m_20182_(), true);
        // ClientSide adds up vertices per renderer, so 2 entities still totalling 312 vertices
        // means the witch spawned for Vi went through the renderer but drew nothing for this
        // client.
        has(run("tick 1", "render"), "[render] WitchRenderer: 2 entities, 312 vertices");
        run("/rbd witch clear");
    }

    @Test
    void herModelHasItsBones() throws Exception {
        var resources = Minecraft.m_91087_().m_91098_();
        WitchModel model = WitchModel.load(resources, new ResourceLocation("returnbydeath", "witch/witch_of_envy.json"));
        for (String bone : List.of("head", "left_arm", "right_arm", "body", "cloak_1", "cloak_2", "cloak_3", "drape_l1", "drape_r1", "skirt_low"))
            assertTrue(model.bone(bone) >= 0, bone);
        // A bone the model lacks gives -1 instead of throwing, while a missing model file throws
        // IOException.
        assertEquals(-1, model.bone("tail"));
        assertThrows(IOException.class, () -> WitchModel.load(resources, new ResourceLocation("returnbydeath", "witch/none.json")));
    }
}
