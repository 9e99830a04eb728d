/*
 * Encodes and decodes a fixed control frame: a four-byte MAGIC int, a protocol byte that must be
 * 1, an opcode byte, a mode byte and an eight-byte nonce, all in ByteBuffer's default big-endian
 * order. decode rejects a wrong length, magic or protocol byte, an opcode other than SET_MODE or
 * ACK, and a mode byte above 1, by throwing IllegalArgumentException.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.nio.ByteBuffer;

/** Fixed-length hub mode control frame. */
public record ModeFrame(int opcode, boolean hub, long nonce) {
    /**
     * 4 + 1 + 1 + 1 + 8 = 15 bytes.
     */
    public static final int LENGTH = 15;
    public static final int SET_MODE = 1;
    public static final int ACK = 2;
    public static final String CHANNEL = "norrania:hub_mode";

    private static final int MAGIC = 0x44484D31;

    public static ModeFrame decode(byte[] bytes) {
        if (bytes.length != LENGTH) throw new IllegalArgumentException("Invalid hub mode length");
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        if (buffer.getInt() != MAGIC || buffer.get() != 1) {
            throw new IllegalArgumentException("Unsupported hub mode protocol");
        }
        // Unsigned conversion makes a byte such as 0xFF read as 255, which fails the range checks
        // instead of turning negative.
        int opcode = Byte.toUnsignedInt(buffer.get());
        int mode = Byte.toUnsignedInt(buffer.get());
        if ((opcode != SET_MODE && opcode != ACK) || mode > 1) {
            throw new IllegalArgumentException("Invalid hub mode message");
        }
        return new ModeFrame(opcode, mode == 1, buffer.getLong());
    }

    public byte[] encode() {
        if (opcode != SET_MODE && opcode != ACK) throw new IllegalArgumentException("Invalid opcode");
        return ByteBuffer.allocate(LENGTH).putInt(MAGIC).put((byte) 1).put((byte) opcode)
                .put((byte) (hub ? 1 : 0)).putLong(nonce).array();
    }

    /**
     * Only the opcode changes, so the ACK carries the same mode and nonce as the frame it answers.
     */
    public ModeFrame acknowledge() {
        return new ModeFrame(ACK, hub, nonce);
    }
}
