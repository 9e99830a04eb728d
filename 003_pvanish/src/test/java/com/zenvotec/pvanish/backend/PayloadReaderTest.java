/*
 * Checks that PayloadReader.copy returns the three readable bytes left after one byte is skipped,
 * keeps the reader index at 1, and throws when only two bytes are allowed.
 */
package com.zenvotec.pvanish.backend;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

class PayloadReaderTest {
    @Test
    void copiesWithinTheLimitOnly() {
        var data = Unpooled.wrappedBuffer(new byte[] {9, 1, 2, 3});
        data.readByte();
        assertArrayEquals(new byte[] {1, 2, 3}, PayloadReader.copy(data, 3));
        assertEquals(1, data.readerIndex());
        assertThrows(IllegalArgumentException.class, () -> PayloadReader.copy(data, 2));
    }
}
