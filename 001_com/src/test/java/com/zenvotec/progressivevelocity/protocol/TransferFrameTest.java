/*
 * Checks that a TransferFrame encodes to a 20-byte header followed by its UTF-8 name and decodes
 * back to an equal frame. It also checks that oversized names, opcodes 0 and 9, wrong lengths and
 * single corrupted bytes are refused with IllegalArgumentException, and how the flags value and
 * the argument to allowsPreparation decide the answer.
 */
package com.zenvotec.progressivevelocity.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TransferFrameTest {
    @Test
    void roundTripLimitsAndRefusals() {
        var prepare = new TransferFrame(3, 42L, 1, "Überworld");
        byte[] bytes = prepare.encode();
        // Ü takes two UTF-8 bytes, so Überworld is 10 bytes after the header.
        assertEquals(20 + 10, bytes.length);
        assertEquals(prepare, TransferFrame.decode(bytes));
        assertEquals(276, new TransferFrame(8, 1, 0, "x".repeat(256)).encode().length);
        // 129 é characters are 258 UTF-8 bytes, more than the 256-byte name that still encodes
        // above.
        assertThrows(IllegalArgumentException.class, () -> new TransferFrame(4, 1, 0, "é".repeat(129)));
        for (int opcode : new int[] {0, 9}) assertThrows(IllegalArgumentException.class, () -> new TransferFrame(opcode, 1, 0, ""));
        assertThrows(IllegalArgumentException.class, () -> TransferFrame.decode(new byte[277]));
        assertThrows(IllegalArgumentException.class, () -> TransferFrame.decode(Arrays.copyOf(bytes, bytes.length - 1)));
        // Byte 29 is the last of the 10 name bytes, and 0xFF never occurs in valid UTF-8.
        for (int[] change : new int[][] {{0, 0}, {4, 2}, {5, 9}, {19, 11}, {29, 0xFF}}) { // magic, version, opcode, length, UTF-8
            byte[] bad = bytes.clone();
            bad[change[0]] = (byte) change[1];
            assertThrows(IllegalArgumentException.class, () -> TransferFrame.decode(bad));
        }
    }

    @Test
    void preparationFlags() {
        assertTrue(new TransferFrame(3, 1, 1, "").allowsPreparation(true));
        assertFalse(new TransferFrame(3, 1, 1, "").allowsPreparation(false));
        assertTrue(new TransferFrame(3, 1, 2, "").allowsPreparation(false));
        assertFalse(new TransferFrame(3, 1, 2, "").allowsPreparation(true));
        assertFalse(new TransferFrame(5, 1, 3, "").allowsPreparation(true));
    }
}
