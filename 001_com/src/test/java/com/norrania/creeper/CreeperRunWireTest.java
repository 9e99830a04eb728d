/*
 * Checks the byte layouts of CreeperRunWire and CreeperRunLaunch by size and round trip, and
 * checks that each malformed packet is refused with its own message. As the tests show, a wire
 * packet is a version byte, an opcode byte and a 16-byte token. An offer adds an 8-byte seed (26
 * bytes), and a finish adds a 4-byte tick count, a 4-byte jump count and 4 bytes per jump, so
 * 18+4+4+3·4 = 38.
 */
package com.norrania.creeper;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class CreeperRunWireTest {
    private static final UUID TOKEN = new UUID(1, 2);

    @Test
    void framesRoundTrip() {
        byte[] finish = new CreeperRunWire(5, CreeperRunWire.FINISH, TOKEN, 0, 1200, new int[] {0, 401, 802}).encode();
        assertEquals(38, finish.length);
        var back = CreeperRunWire.decode(finish);
        assertEquals(5, back.version());
        assertEquals(TOKEN, back.token());
        assertEquals(1200, back.ticks());
        assertArrayEquals(new int[] {0, 401, 802}, back.jumps());
        byte[] offer = new CreeperRunWire(CreeperRunWire.OFFER, TOKEN, -42L, 0, new int[0]).encode();
        assertEquals(26, offer.length);
        assertEquals(-42L, CreeperRunWire.decode(offer).seed());
        assertEquals(18, CreeperRunWire.request(CreeperRunWire.TOP, TOKEN, 3).encode().length);

        var open = new CreeperRunLaunch(CreeperRunLaunch.OPEN, TOKEN);
        byte[] launch = open.encode();
        // Version 1 and operation 2, then the token's two longs, 1 and 2, big-endian.
        assertArrayEquals(new byte[] {1, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 2}, launch);
        assertEquals(open, CreeperRunLaunch.decode(launch));
    }

    @Test
    void wireErrors() {
        byte[] start = CreeperRunWire.request(CreeperRunWire.START, TOKEN).encode();
        refused("Invalid run bounds", () -> CreeperRunWire.request(CreeperRunWire.FINISH, TOKEN).encode());
        // Version 6 is refused here, while version 5 encodes above.
        refused("Unknown version", () -> CreeperRunWire.request(CreeperRunWire.START, TOKEN, 6));
        refused("Unknown opcode", () -> CreeperRunWire.request(9, TOKEN).encode());
        refused("Invalid packet size", () -> CreeperRunWire.decode(new byte[17]));
        refused("Unknown version", () -> CreeperRunWire.decode(with(start, 0, 0x85)));
        refused("Unknown opcode", () -> CreeperRunWire.decode(with(start, 1, 9)));
        // 19 bytes is a start with one zero byte too many, and 27 bytes tagged opcode 2 is an
        // offer with one byte too many.
        refused("Trailing bytes", () -> CreeperRunWire.decode(ByteBuffer.allocate(19).put(start).array()));
        refused("Invalid offer", () -> CreeperRunWire.decode(ByteBuffer.allocate(27).put(with(start, 1, 2)).array()));
        byte[] finish = new CreeperRunWire(CreeperRunWire.FINISH, TOKEN, 0, 100, new int[] {0, 8}).encode();
        // Byte 25 is the low byte of the jump count, and byte 21 is the low byte of the tick
        // count, 100. These cases rewrite the count to 3 and the ticks to 0.
        refused("Invalid run bounds", () -> CreeperRunWire.decode(with(finish, 25, 3))); // count 3, two entries
        refused("Invalid run bounds", () -> CreeperRunWire.decode(with(finish, 21, 0))); // ticks 0
        // A 22-byte packet tagged opcode 3 holds a tick count but no jump count.
        refused("Invalid finish", () -> CreeperRunWire.decode(ByteBuffer.allocate(22).put(with(start, 1, 3)).array()));
    }

    @Test
    void launchErrors() {
        byte[] hello = new CreeperRunLaunch(CreeperRunLaunch.HELLO, TOKEN).encode();
        refused("Invalid launch size", () -> CreeperRunLaunch.decode(new byte[17]));
        refused("Unknown launch version", () -> CreeperRunLaunch.decode(with(hello, 0, 2)));
        refused("Unknown launch operation", () -> CreeperRunLaunch.decode(with(hello, 1, 3)));
        // A null token fails with NullPointerException rather than the IllegalArgumentException of
        // the other checks.
        assertThrows(NullPointerException.class, () -> new CreeperRunLaunch(CreeperRunLaunch.HELLO, null));
    }

    /**
     * Changes a copy, so each case starts from the unchanged encoding.
     */
    private static byte[] with(byte[] bytes, int index, int value) {
        byte[] copy = bytes.clone();
        copy[index] = (byte) value;
        return copy;
    }

    private static void refused(String message, Runnable action) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, action::run).getMessage());
    }
}
