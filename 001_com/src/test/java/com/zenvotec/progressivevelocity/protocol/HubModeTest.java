/*
 * Tests the hub mode frame codec and the session rules. A mode frame is a fixed-length SET or ACK
 * that carries a hub flag and a nonce. HubSession takes SET frames only from the connection begun
 * last, and it takes one login frame before any play frames. A play frame needs a new nonce. The
 * world mode changes at once, while the wire mode waits for the next begin.
 */
package com.zenvotec.progressivevelocity.protocol;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HubModeTest {
    @Test
    void modeFrameRoundTripAndErrors() {
        var set = new ModeFrame(ModeFrame.SET_MODE, true, 99L);
        byte[] bytes = set.encode();
        assertEquals(ModeFrame.LENGTH, bytes.length);
        // The first seven bytes are four magic bytes, version 1, opcode 1 and hub 1; the nonce
        // follows them.
        assertArrayEquals(new byte[] {0x44, 0x48, 0x4D, 0x31, 1, 1, 1}, java.util.Arrays.copyOf(bytes, 7));
        assertEquals(set, ModeFrame.decode(bytes));
        assertEquals(new ModeFrame(ModeFrame.ACK, true, 99L), ModeFrame.decode(set.acknowledge().encode()));
        // Seven header bytes and an 8-byte nonce make 15, so a 14-byte copy is too short.
        assertThrows(IllegalArgumentException.class, () -> ModeFrame.decode(java.util.Arrays.copyOf(bytes, 14)));
        for (int[] change : new int[][] {{0, 0x45}, {4, 2}, {5, 3}, {6, 2}}) { // magic, version, opcode, mode
            byte[] bad = bytes.clone();
            bad[change[0]] = (byte) change[1];
            assertThrows(IllegalArgumentException.class, () -> ModeFrame.decode(bad));
        }
        // Opcode 3 is refused when encoding, as it is when decoding.
        assertThrows(IllegalArgumentException.class, () -> new ModeFrame(3, false, 1).encode());
    }

    @Test
    void sessionRules() {
        var session = new HubSession();
        Object connection = new Object(), other = new Object();
        var hub = new ModeFrame(ModeFrame.SET_MODE, true, 1);
        // The third argument marks a frame from the login phase. A frame is refused unless begin
        // came first and the login frame is the first one applied.
        assertFalse(session.apply(connection, hub, true)); // not begun
        session.begin(connection);
        assertFalse(session.apply(connection, hub, false)); // play frame before the login frame
        assertFalse(session.apply(connection, hub.acknowledge(), true));
        // Frames from a connection other than the one begun are refused.
        assertFalse(session.apply(other, hub, true));
        assertTrue(session.apply(connection, hub, true));
        assertTrue(session.isHub() && session.worldMode(connection).hub() && session.wireMode(connection).hub());
        // A connection that was not begun, or null, reads as non-hub.
        assertFalse(session.worldMode(other).hub() || session.wireMode(null).hub());
        assertFalse(session.apply(connection, hub, true)); // one login frame only

        assertFalse(session.apply(connection, new ModeFrame(ModeFrame.SET_MODE, false, 1), false)); // same nonce
        assertTrue(session.apply(connection, new ModeFrame(ModeFrame.SET_MODE, false, 2), false));
        assertFalse(session.worldMode(connection).hub());
        assertTrue(session.wireMode(connection).hub()); // the wire waits for the next begin
        session.begin(connection);
        assertFalse(session.wireMode(connection).hub());
        assertTrue(session.apply(connection, new ModeFrame(ModeFrame.SET_MODE, true, 3), false)); // still negotiated

        // Disconnecting an unrelated connection changes nothing. Disconnecting the current one
        // clears the session, and a new begin then accepts a login frame again.
        session.disconnected(other);
        assertTrue(session.isHub());
        session.disconnected(connection);
        assertFalse(session.isCurrent(connection) || session.isHub());
        session.begin(other);
        assertTrue(session.apply(other, hub, true));
    }
}
