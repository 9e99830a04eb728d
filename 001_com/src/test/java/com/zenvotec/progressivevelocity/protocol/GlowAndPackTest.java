/*
 * Tests the glow frame decoder and the pack identity responder. glow writes a frame by hand: a
 * version int 1, the player UUID, an enabled byte, a colour count with each colour as an int, then
 * a double speed. The tests decode it, sample the colour over time, and change single bytes to see
 * decoding fail. PackIdentityProtocol.respond answers a 9-byte version 1 request by echoing it and
 * appending a length-prefixed pack id, and returns null for any other input shown here.
 */
package com.zenvotec.progressivevelocity.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class GlowAndPackTest {
    private static final UUID PLAYER = new UUID(5, 6);

    private static byte[] glow(int enabled, double speed, int... colors) {
        // 33 bytes is 4 for the version, 16 for the UUID, 1 for the flag, 4 for the count and 8
        // for the speed, plus 4 per colour; two colours make 41.
        var out = ByteBuffer.allocate(33 + colors.length * 4).putInt(1)
                .putLong(PLAYER.getMostSignificantBits()).putLong(PLAYER.getLeastSignificantBits())
                .put((byte) enabled).putInt(colors.length);
        for (int color : colors) out.putInt(color);
        return out.putDouble(speed).array();
    }

    @Test
    void glowFrameBlendsItsPalette() {
        var frame = GlowFrame.decode(glow(1, 1, 0xFF0000, 0x0000FF));
        assertEquals(PLAYER, frame.player());
        // With two colours at speed 1, time 0 gives the first colour, 4 gives the second, 2 gives
        // their midpoint 0x800080 and 8 gives the first again, so one cycle here lasts 8.
        assertEquals(0xFF0000, frame.color(0));
        assertEquals(0x800080, frame.color(2));
        assertEquals(0x0000FF, frame.color(4));
        assertEquals(0x800080, frame.color(-2)); // negative time wraps into the cycle
        assertEquals(0xFF0000, frame.color(8));
        // A disabled frame with no colours gives white; a single colour is returned at any time.
        assertEquals(0xFFFFFF, GlowFrame.decode(glow(0, 1)).color(3));
        assertEquals(0x123456, GlowFrame.decode(glow(1, 10, 0x123456)).color(3));
    }

    @Test
    void glowFrameErrors() {
        byte[] valid = glow(1, 1, 0xFF0000, 0x0000FF);
        assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(new byte[32]));
        assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(new byte[66]));
        // Offset 3 is the low byte of the version int, 20 is the enabled flag after 4 + 16 bytes,
        // and 24 is the low byte of the count, set to 3 while only two colours follow.
        for (int[] change : new int[][] {{3, 2}, {20, 2}, {24, 3}}) { // version, enabled flag, count
            byte[] bad = valid.clone();
            bad[change[0]] = (byte) change[1];
            assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(bad));
        }
        // Refused: enabled with no colours, disabled with a colour, a colour above 24 bits, speed
        // 0.05, and a NaN speed.
        assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(glow(1, 1)));
        assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(glow(0, 1, 0xFF)));
        assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(glow(1, 1, 0x01000000)));
        assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(glow(1, .05, 0xFF)));
        assertThrows(IllegalArgumentException.class, () -> GlowFrame.decode(glow(1, Double.NaN, 0xFF)));
    }

    @Test
    void packIdentityAnswersOnlyValidChallenges() {
        byte[] request = ByteBuffer.allocate(9).put((byte) 1).putLong(0x0102030405060708L).array();
        // The answer is the version byte, the 8 challenge bytes, the id length 2 and the id, so a
        // 32-character id gives 1 + 8 + 1 + 32 = 42 bytes.
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4, 5, 6, 7, 8, 2, 'r', 'h'},
                PackIdentityProtocol.respond(request, PackIdentityProtocol.PACK_ID));
        assertEquals(42, PackIdentityProtocol.respond(request, "a".repeat(32)).length);
        byte[] version2 = request.clone();
        version2[0] = 2;
        assertNull(PackIdentityProtocol.respond(version2, "rh"));
        assertNull(PackIdentityProtocol.respond(new byte[8], "rh"));
        assertNull(PackIdentityProtocol.respond(null, "rh"));
        // Refused ids: null, empty, 33 characters, upper case, one with a space, and a non-ASCII
        // letter.
        for (String bad : new String[] {null, "", "a".repeat(33), "RH", "r h", "é"})
            assertNull(PackIdentityProtocol.respond(request, bad), bad);
    }
}
