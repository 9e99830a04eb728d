/*
 * Carries one player's display name and component text as a short signed lease, with an optional
 * separate nameplate component. sign writes the fields in a fixed order after a MAGIC header, and
 * VanishCodec.signBody appends an Ed25519 signature. verify calls VanishCodec.verifyBody first,
 * then parses the same order and rebuilds the record, so received data goes through the same
 * constructor checks. claim reads only the header and the two UUIDs, with no signature check.
 */
package com.zenvotec.pvanish.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Objects;
import java.util.UUID;

/** Short-lived publication of one player's display labels. */
public record NicknameFrame(UUID player, UUID nonce, long issued, long expires,
                             String name, String component, boolean nameplate,
                             String nameplateComponent) {
    /**
     * The first four body bytes; verify and claim reject any other value.
     */
    private static final int MAGIC = 0x504e4b31; // PNK1

    public NicknameFrame(UUID player, UUID nonce, long issued, long expires,
                          String name, String component, boolean nameplate) {
        // The three-argument form has no nameplate component. An empty string is also the value
        // that sign leaves off the wire.
        this(player, nonce, issued, expires, name, component, nameplate, "");
    }

    public NicknameFrame {
        Objects.requireNonNull(player);
        Objects.requireNonNull(nonce);
        // The lease must be 1 000 to 60 000 inclusive. For example, issued 100 with expires 1 099
        // fails, and expires 1 100 passes.
        if (issued < 0 || expires < issued || expires - issued < 1_000
                || expires - issued > 60_000) {
            throw new IllegalArgumentException("Invalid nickname lease");
        }
        // The name may have at most 64 code points, each a letter, digit, underscore or hyphen. An
        // empty name is allowed, but then the component must be empty too.
        if (name == null || name.codePointCount(0, name.length()) > 64
                || name.codePoints().anyMatch(c
                -> !Character.isLetterOrDigit(c) && c != '_' && c != '-')) {
            throw new IllegalArgumentException("Invalid nickname text");
        }
        // The 8192 limit counts UTF-16 chars, not code points. An empty component and an empty
        // name must occur together.
        if (component == null || component.length() > 8192
                || name.isEmpty() != component.isEmpty()) {
            throw new IllegalArgumentException("Invalid nickname component");
        }
        // An empty nameplate component is always accepted. A non-empty one needs nameplate true
        // and a non-empty name.
        if (nameplateComponent == null || nameplateComponent.length() > 8192
                || !nameplateComponent.isEmpty()
                && (!nameplate || name.isEmpty())) {
            throw new IllegalArgumentException("Invalid nameplate component");
        }
    }

    public byte[] sign(PrivateKey key) {
        try {
            var bytes = new ByteArrayOutputStream();
            var out = new DataOutputStream(bytes);
            out.writeInt(MAGIC); uuid(out, player); uuid(out, nonce);
            out.writeLong(issued); out.writeLong(expires); out.writeUTF(name);
            out.writeUTF(component); out.writeBoolean(nameplate);
            // This field is written only when non-empty. For that reason, verify reads a body with
            // no bytes left after the flag as an empty nameplate component.
            if (!nameplateComponent.isEmpty()) out.writeUTF(nameplateComponent);
            byte[] body = bytes.toByteArray();
            // LIMIT bounds the whole signed packet, so the 64 signature bytes must fit within it
            // as well.
            if (body.length + VanishCodec.SIGNATURE_LENGTH > VanishCodec.LIMIT)
                throw new IllegalArgumentException("Oversized nickname packet");
            return VanishCodec.signBody(body, key);
        } catch (java.io.IOException error) {
            throw new IllegalArgumentException("Invalid nickname packet", error);
        }
    }

    public static NicknameFrame verify(byte[] packet, PublicKey key, long now) {
        try {
            var in = new DataInputStream(new ByteArrayInputStream(
                    VanishCodec.verifyBody(packet, key)));
            if (in.readInt() != MAGIC)
                throw new IllegalArgumentException("Unsupported nickname protocol");
            UUID player = uuid(in);
            UUID nonce = uuid(in);
            long issued = in.readLong();
            long expires = in.readLong();
            String name = in.readUTF();
            String component = in.readUTF();
            // The flag is read as an unsigned byte, not with readBoolean, so values above 1 are
            // rejected instead of being taken as true.
            int nameplate = in.readUnsignedByte();
            if (nameplate > 1)
                throw new IllegalArgumentException("Invalid nickname nameplate flag");
            // The constructor runs before the freshness test, so a field error is reported before
            // a time error.
            var frame = new NicknameFrame(player, nonce, issued, expires, name,
                    component, nameplate == 1, in.available() == 0 ? "" : in.readUTF());
            // No bytes may remain after the fields. issued may lead now by at most 5 000, and
            // expires must not be before now.
            if (in.available() != 0 || frame.issued > now + 5_000
                    || frame.expires < now)
                throw new IllegalArgumentException("Stale or malformed nickname packet");
            return frame;
        } catch (java.io.IOException error) {
            throw new IllegalArgumentException("Invalid nickname packet", error);
        }
    }

    public static VanishCodec.Hello claim(byte[] packet) {
        // Only the size is checked here, not the signature, so the returned ids are only what the
        // packet claims.
        if (packet == null || packet.length < 120 || packet.length > VanishCodec.LIMIT)
            throw new IllegalArgumentException("Invalid nickname packet size");
        try {
            var in = new DataInputStream(new ByteArrayInputStream(packet));
            if (in.readInt() != MAGIC)
                throw new IllegalArgumentException("Unsupported nickname protocol");
            // Arguments are evaluated left to right, so the first UUID read is the player and the
            // second is the nonce.
            return new VanishCodec.Hello(uuid(in), uuid(in));
        } catch (java.io.IOException error) {
            throw new IllegalArgumentException("Invalid nickname claim", error);
        }
    }

    /**
     * Writes sixteen bytes, the most significant long first, matching the reader below.
     */
    private static void uuid(DataOutputStream out, UUID id) throws java.io.IOException {
        out.writeLong(id.getMostSignificantBits());
        out.writeLong(id.getLeastSignificantBits());
    }

    private static UUID uuid(DataInputStream in) throws java.io.IOException {
        return new UUID(in.readLong(), in.readLong());
    }
}
