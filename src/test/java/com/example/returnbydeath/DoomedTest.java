/*
 * Boots the game with doomedmatu present and sets the body state through DoomedApi directly. It
 * checks that checkpoints carry that state and that the cure command clears it.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.doomedmatu.api.DoomedApi;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DoomedTest extends GameTest {
    @BeforeAll
    static void start() throws Exception {
        boot("doomedmatu");
    }

    static boolean doomed(ServerPlayer p) {
        return DoomedApi.getBodyState(p).m_128471_("doomed");
    }

    @Test
    void checkpointsCarryTheDoomedBodyAndCureClearsIt() {
        ServerPlayer p = player("Dee");
        CompoundTag body = new CompoundTag();
        body.m_128379_("doomed", true);
        DoomedApi.setBodyState(p, body);
        run("as Dee /rbd save");
        has(run("/rbd mods doomed checkpoint Dee"), "Checkpoint saved with Dee's current Doomed body state.",
                "[chat] Dee: [Re:Zero] This body is what the witch will return you to.");
        assertTrue(doomed(p));
        has(run("/rbd mods doomed cure Dee"), "Cleared the doomed condition on Dee.");
        assertFalse(doomed(p));
        // The plain save came first, so after the Doomed checkpoint it is #2. Restoring #1, which
        // holds the body as it was, makes Dee doomed again, while restoring #2 leaves Dee not
        // doomed.
        run("/rbd restore Dee 1");
        assertTrue(doomed(p));
        run("/rbd restore Dee 2");
        assertFalse(doomed(p));
    }
}
