/*
 * Tests RegionalFrame's header codec and its payload helpers. A frame is a 16-byte header followed
 * by up to 4096 payload bytes. Static helpers parse endpoint lists and handoffs and build
 * measurement lists, and the parsers refuse truncated, trailing or inconsistent bytes. endpoint
 * writes one list entry in the same layout the client tests build.
 */
package com.zenvotec.progressivevelocity.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RegionalFrameTest {
    private static void endpoint(DataOutputStream out, String id, String host, int port) throws IOException {
        // Lengths are single bytes, and writeBytes writes each char as one byte, followed by a
        // two-byte port.
        out.writeByte(id.length()); out.writeBytes(id); out.writeByte(host.length()); out.writeBytes(host); out.writeShort(port);
    }

    @Test
    void frameRoundTripAndLimits() {
        var frame = new RegionalFrame(5, 7L, new byte[] {1, 2, 3});
        var decoded = RegionalFrame.decode(frame.encode());
        // 16 header bytes plus 3 payload bytes.
        assertEquals(16 + 3, frame.encode().length);
        assertEquals(5, decoded.opcode());
        assertEquals(7L, decoded.nonce());
        assertArrayEquals(new byte[] {1, 2, 3}, decoded.payload());
        // 4096 payload bytes is the largest size allowed, giving 16 + 4096 = 4112; 4097 bytes
        // throw, and so does opcode 7.
        assertEquals(4112, new RegionalFrame(1, 1, new byte[4096]).encode().length);
        assertThrows(IllegalArgumentException.class, () -> new RegionalFrame(1, 1, new byte[4097]));
        assertThrows(IllegalArgumentException.class, () -> new RegionalFrame(7, 1, new byte[0]));
        byte[] bytes = frame.encode();
        // 18 bytes drops the last payload byte.
        assertThrows(IllegalArgumentException.class, () -> RegionalFrame.decode(Arrays.copyOf(bytes, 18)));
        // Offset 15 is the length's low byte, and 4 disagrees with the 3 payload bytes present.
        for (int[] change : new int[][] {{0, 0}, {4, 2}, {5, 0}, {15, 4}}) { // magic, version, opcode, length
            byte[] bad = bytes.clone();
            bad[change[0]] = (byte) change[1];
            assertThrows(IllegalArgumentException.class, () -> RegionalFrame.decode(bad));
        }
    }

    @Test
    void payloads() throws IOException {
        var bytes = new ByteArrayOutputStream();
        var out = new DataOutputStream(bytes);
        out.writeByte(2);
        endpoint(out, "eu", "eu.primary.example", 25565);
        endpoint(out, "na", "203.0.113.2", 25585);
        byte[] list = bytes.toByteArray();
        assertEquals(List.of(new RegionalFrame.Endpoint("eu", "eu.primary.example", 25565),
                new RegionalFrame.Endpoint("na", "203.0.113.2", 25585)), RegionalFrame.endpoints(list));
        assertThrows(IllegalArgumentException.class, () -> RegionalFrame.endpoints(Arrays.copyOf(list, list.length - 1)));
        assertThrows(IllegalArgumentException.class, () -> RegionalFrame.endpoints(Arrays.copyOf(list, list.length + 1)));
        // A count of 3 with only two entries present fails.
        list[0] = 3;
        assertThrows(IllegalArgumentException.class, () -> RegionalFrame.endpoints(list));
        bytes.reset(); // a repeated id is refused
        out.writeByte(2);
        endpoint(out, "eu", "a.primary.example", 1);
        endpoint(out, "eu", "b.primary.example", 2);
        assertThrows(IllegalArgumentException.class, () -> RegionalFrame.endpoints(bytes.toByteArray()));

        // Count 1, id length 2, "eu", then the median 40 and the spread 65 as four-byte ints.
        assertArrayEquals(new byte[] {1, 2, 'e', 'u', 0, 0, 0, 40, 0, 0, 0, 65},
                RegionalFrame.measurements(List.of(new RegionalFrame.Measurement("eu", 40, 65))));
        // -2 is refused, while -1 is the value the client test expects for an endpoint that never
        // answered.
        assertThrows(IllegalArgumentException.class, () -> new RegionalFrame.Measurement("eu", -2, 0));

        bytes.reset();
        endpoint(out, "eu", "eu.primary.example", 25565);
        endpoint(out, "na", "203.0.113.2", 25585);
        // A handoff is the target and fallback endpoints, then a 2-byte ticket and a 1-byte
        // fallback ticket, each behind a two-byte length.
        out.writeShort(2); out.write(new byte[] {9, 8}); out.writeShort(1); out.write(7);
        var handoff = RegionalFrame.handoff(bytes.toByteArray());
        assertEquals("na", handoff.fallback().id());
        assertArrayEquals(new byte[] {9, 8}, RegionalFrame.ticket(handoff.ticket()));
        assertArrayEquals(new byte[] {7}, handoff.fallbackTicket());
        // Drops the single fallback ticket byte and zeroes the low byte of its length, leaving a
        // zero-length fallback ticket, which handoff refuses.
        byte[] emptyTicket = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 1);
        emptyTicket[emptyTicket.length - 1] = 0; // an empty fallback ticket
        assertThrows(IllegalArgumentException.class, () -> RegionalFrame.handoff(emptyTicket));
    }
}
