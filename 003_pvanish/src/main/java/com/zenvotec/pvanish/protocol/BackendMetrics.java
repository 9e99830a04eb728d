/*
 * Packs one player's backend tick rate, bound to a session nonce and issue time, into a fixed
 * 53-byte big-endian record. The layout is 4 magic + 1 version + 16 player + 16 nonce + 8 issued +
 * 8 tps = 53. decode checks the size, magic and version, then builds through the canonical
 * constructor. Decoded values therefore pass the same checks as new ones: issued above 0 and a
 * finite tps from 0 to 20. The format carries no signature.
 */
package com.zenvotec.pvanish.protocol;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Fixed-size, connection-bound authoritative backend measure. */
public record BackendMetrics(UUID player, UUID nonce, long issued, double tps) {
    public static final int SIZE = 53;
    private static final int MAGIC = 0x50544D53;

    public BackendMetrics {
        if (player == null || nonce == null || issued <= 0 || !Double.isFinite(tps)
                || tps < 0 || tps > 20) {
            throw new IllegalArgumentException("Invalid backend metrics");
        }
    }

    public byte[] encode() {
        return ByteBuffer.allocate(SIZE).putInt(MAGIC).put((byte) 1)
                .putLong(player.getMostSignificantBits())
                .putLong(player.getLeastSignificantBits())
                .putLong(nonce.getMostSignificantBits())
                .putLong(nonce.getLeastSignificantBits())
                .putLong(issued).putDouble(tps).array();
    }

    public static BackendMetrics decode(byte[] bytes) {
        if (bytes == null || bytes.length != SIZE) {
            throw new IllegalArgumentException("Invalid backend metrics size");
        }
        var input = ByteBuffer.wrap(bytes);
        if (input.getInt() != MAGIC || input.get() != 1) {
            throw new IllegalArgumentException("Unsupported backend metrics");
        }
        return new BackendMetrics(new UUID(input.getLong(), input.getLong()),
                new UUID(input.getLong(), input.getLong()),
                input.getLong(), input.getDouble());
    }
}
