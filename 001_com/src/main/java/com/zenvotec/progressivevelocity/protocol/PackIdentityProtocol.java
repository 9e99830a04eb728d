/*
 * Builds the reply to a pack identity request. A nine-byte request that starts with the version
 * byte is answered with the version, the request's following eight bytes echoed back, one length
 * byte and the ASCII pack id. A malformed request or an unacceptable id gives null instead of a
 * reply.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class PackIdentityProtocol {
    public static final String CHANNEL = "progressivevelocity:pack";
    public static final byte VERSION = 1;
    /**
     * One version byte followed by one eight-byte long.
     */
    public static final int REQUEST_LENGTH = 9;
    public static final int MAX_PACK_ID_LENGTH = 32;
    public static final String PACK_ID = "rh";

    private PackIdentityProtocol() {
    }

    public static byte[] respond(byte[] request, String packId) {
        if (request == null || request.length != REQUEST_LENGTH || packId == null) {
            return null;
        }
        ByteBuffer input = ByteBuffer.wrap(request).order(ByteOrder.BIG_ENDIAN);
        if (input.get() != VERSION) {
            return null;
        }
        byte[] id = packId.getBytes(StandardCharsets.US_ASCII);
        // An id of 1 to 32 bytes fits the single length byte; for example "rh" gives a reply of 2
        // + 8 + 2 = 12 bytes.
        if (id.length == 0 || id.length > MAX_PACK_ID_LENGTH) {
            return null;
        }
        // Only lowercase letters, digits, underscore and hyphen pass. Characters outside ASCII
        // were encoded as '?' by getBytes, so they are rejected too.
        for (byte value : id) {
            int character = Byte.toUnsignedInt(value);
            if ((character < 'a' || character > 'z') && (character < '0' || character > '9')
                    && character != '_' && character != '-') {
                return null;
            }
        }
        return ByteBuffer.allocate(2 + Long.BYTES + id.length).order(ByteOrder.BIG_ENDIAN)
                .put(VERSION).putLong(input.getLong()).put((byte) id.length).put(id).array();
    }
}
