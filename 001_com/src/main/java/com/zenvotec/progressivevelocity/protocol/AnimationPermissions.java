/*
 * Binary format for a permission snapshot, made of a nonce UUID and a map from owner names to
 * small flag values. encode writes the magic, version byte 1, the nonce as two longs, an owner
 * count and then each owner as a length-prefixed string plus a flag byte. decode reads the same
 * layout and rejects a wrong magic or version, too many owners, duplicate names, trailing bytes
 * and truncated input. Both paths build a Snapshot, whose constructor validates the names and
 * flags. matches only peeks at the leading magic, so callers can sort packets before decoding
 * them.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class AnimationPermissions {
    /**
     * The first four bytes of every encoded snapshot, checked by both matches and decode.
     */
    public static final int MAGIC = 0x50435031;
    /**
     * 49152 bytes, applied to the full encoded form in both directions.
     */
    public static final int MAX_PACKET = 48 * 1024;
    public static final int MAX_OWNERS = 1024;
    public static final String MARKER = "progressivechat-owner/1/";
    public static final long LEASE_MILLIS = 10_000L;

    private AnimationPermissions() {
    }

    public record Snapshot(UUID nonce, Map<String, Integer> owners) {
        public Snapshot {
            Objects.requireNonNull(nonce);
            // The map is copied before the checks, so later changes by the caller cannot bypass
            // validation; Map.copyOf also throws on null keys or values.
            owners = Map.copyOf(owners);
            if (owners.size() > MAX_OWNERS) throw new IllegalArgumentException("Too many animation owners");
            // Owners are player names or UUIDs, each with flags in 0..3.
            owners.forEach((name, flags) -> {
                // A name must be 1 to 16 lowercase letters, digits or underscores, or a lowercase
                // hyphenated UUID. Flags above 3 are rejected here, so decode's 0..255 byte cannot
                // get through.
                if (!name.matches("[a-z0-9_]{1,16}|[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}") || flags < 0 || flags > 3) {
                    throw new IllegalArgumentException("Invalid animation owner");
                }
            });
        }
    }

    /**
     * Null or fewer than four bytes gives false instead of throwing.
     */
    public static boolean matches(byte[] data) { return data != null && data.length >= 4 && ByteBuffer.wrap(data).getInt() == MAGIC; }
    public static byte[] encode(Snapshot snapshot) {
        try {
            var out = new ByteArrayOutputStream();
            var data = new DataOutputStream(out);
            data.writeInt(MAGIC); data.writeByte(1); data.writeLong(snapshot.nonce().getMostSignificantBits()); data.writeLong(snapshot.nonce().getLeastSignificantBits());
            // A short is enough for the count, since the constructor caps owners at 1024.
            data.writeShort(snapshot.owners().size());
            // writeUTF emits a two-byte length followed by modified UTF-8, which is the form
            // readUTF expects in decode.
            for (var owner : snapshot.owners().entrySet()) { data.writeUTF(owner.getKey()); data.writeByte(owner.getValue()); }
            // The limit is checked on the bytes actually produced, after every owner has been
            // written.
            if (out.size() > MAX_PACKET) throw new IllegalArgumentException("Animation permissions are too large");
            return out.toByteArray();
        } catch (IOException failure) { throw new IllegalStateException(failure); }
    }
    public static Snapshot decode(byte[] data) {
        // 23 bytes is the smallest valid snapshot: 4 magic, 1 version, 16 nonce and 2 count, with
        // no owners.
        if (data == null || data.length < 23 || data.length > MAX_PACKET) throw new IllegalArgumentException("Invalid animation permissions length");
        try {
            var input = new DataInputStream(new ByteArrayInputStream(data));
            if (input.readInt() != MAGIC || input.readUnsignedByte() != 1) throw new IllegalArgumentException("Unsupported animation permissions");
            var nonce = new UUID(input.readLong(), input.readLong()); var count = input.readUnsignedShort();
            if (count > MAX_OWNERS) throw new IllegalArgumentException("Too many animation owners");
            var owners = new HashMap<String, Integer>();
            for (int i = 0; i < count; i++) {
                var name = input.readUTF(); var flags = input.readUnsignedByte();
                // putIfAbsent returns the earlier value for a repeated name, so duplicates are
                // caught here before a map could silently merge them.
                if (owners.putIfAbsent(name, flags) != null) throw new IllegalArgumentException("Duplicate animation owner");
            }
            // On a ByteArrayInputStream, available is the exact count of unread bytes, so any
            // leftover byte rejects the packet.
            if (input.available() != 0) throw new IllegalArgumentException("Trailing animation permissions");
            // Passing through the constructor applies the name pattern and the 0..3 flag range to
            // decoded data as well.
            return new Snapshot(nonce, owners);
        } catch (IOException failure) { throw new IllegalArgumentException("Truncated animation permissions", failure); }
    }
}
