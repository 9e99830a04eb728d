/*
 * Encodes and decodes the 18-byte launch message: a version byte of 1, an operation byte that must
 * be HELLO or OPEN, and a UUID nonce written as two big-endian longs. decode checks the size and
 * version, and building the record then rejects unknown operations.
 */
package com.norrania.creeper;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.UUID;

public record CreeperRunLaunch(int operation, UUID nonce) {
    public static final String CHANNEL = "progressivevelocity:creeper_open";
    public static final int HELLO = 1;
    public static final int OPEN = 2;
    public static final int LENGTH = 18;

    public CreeperRunLaunch {
        if (operation != HELLO && operation != OPEN) throw new IllegalArgumentException("Unknown launch operation");
        Objects.requireNonNull(nonce);
    }

    public byte[] encode() {
        return ByteBuffer.allocate(LENGTH).put((byte) 1).put((byte) operation)
                .putLong(nonce.getMostSignificantBits()).putLong(nonce.getLeastSignificantBits()).array();
    }

    public static CreeperRunLaunch decode(byte[] data) {
        if (data.length != LENGTH) throw new IllegalArgumentException("Invalid launch size");
        ByteBuffer input = ByteBuffer.wrap(data);
        if (input.get() != 1) throw new IllegalArgumentException("Unknown launch version");
        // Arguments are read left to right, so the most significant bits come first, as encode
        // wrote them.
        return new CreeperRunLaunch(input.get(), new UUID(input.getLong(), input.getLong()));
    }
}
