/*
 * Checks that a version 1 glow frame sets a player's team colour in a hub session, that another
 * version is ignored, that an entry older than 15 s stops applying, and that a normal-world
 * session ignores glow frames. join, player and deliver come from NameplateTest.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.NameplateTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvotec.progressivevelocity.protocol.GlowFrame;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Glow colours on Fabric's client. */
class GlowTest {
    static byte[] glow(int version, UUID player, int colour) {
        // 37 bytes: a 4-byte version, 16 bytes of player id, one byte, two ints (the second is the
        // colour) and a double, which is 4 + 16 + 1 + 8 + 8.
        return ByteBuffer.allocate(37).putInt(version).putLong(player.getMostSignificantBits())
                .putLong(player.getLeastSignificantBits()).put((byte) 1).putInt(1).putInt(colour).putDouble(1).array();
    }

    @Test
    @SuppressWarnings("unchecked")
    void glowFrameColoursTheTeamColourInTheHubUntilItExpires() throws Exception {
        join(true);
        var steve = player("Steve", 0, 0, 5);
        var alex = player("Alex", 1, 0, 5);
        deliver("norrania:glow", glow(1, steve.getUUID(), 0x00FF00));
        deliver("norrania:glow", glow(2, alex.getUUID(), 0x00FF00)); // an unknown version
        assertEquals(0x00FF00, steve.getTeamColor());
        // 0xFFFFFF is the colour a player has when no glow applies.
        assertEquals(0xFFFFFF, alex.getTeamColor());

        // 15 s pass: the stored entry is backdated, as HubGlow times it by System.nanoTime.
        var states = HubGlow.class.getDeclaredField("states");
        states.setAccessible(true);
        var stored = (Map<UUID, Object>) states.get(null);
        // The stored state's private constructor is used to put back an identical frame whose
        // timestamp is 15_000_000_001 ns old, one nanosecond past 15 s.
        var state = stored.get(steve.getUUID()).getClass().getDeclaredConstructor(GlowFrame.class, long.class);
        state.setAccessible(true);
        stored.put(steve.getUUID(), state.newInstance(GlowFrame.decode(glow(1, steve.getUUID(), 0x00FF00)), System.nanoTime() - 15_000_000_001L));
        assertEquals(0xFFFFFF, steve.getTeamColor());

        join(false); // a normal world
        var other = player("Other", 0, 0, 5);
        deliver("norrania:glow", glow(1, other.getUUID(), 0x00FF00));
        // The frame is the same version 1 frame that worked in the hub, yet it has no effect in
        // the normal world.
        assertEquals(0xFFFFFF, other.getTeamColor());
    }
}
