/*
 * Encodes, signs and verifies the binary packets of the vanish protocol. These are signed
 * visibility frames, a 37-byte hello, unsigned acknowledgements of 45 or 46 bytes, and signed
 * proxy challenges that name one backend. Every signed packet is a body followed by a 64-byte
 * Ed25519 signature, and the whole packet may not exceed LIMIT. The verify methods check the
 * signature over the body before parsing it, then demand an exact length and rebuild the records
 * so that their constructors apply. The claim method reads header fields without any signature
 * check. Integers are big-endian as DataOutputStream and ByteBuffer write them, and each UUID
 * takes sixteen bytes.
 */
package com.zenvotec.pvanish.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/** Deterministic Ed25519 signing and exact binary decoding for Vanish frames. */
public final class VanishCodec {
    private VanishCodec() {}
    /**
     * Every packet this class builds starts with these four bytes. The version byte after it is 1
     * or 2 for frames, 1 for hellos and 2 for proxy challenges, so packet length also matters when
     * telling them apart.
     */
    public static final int MAGIC = 0x50564e31;
    /**
     * The largest signed packet in bytes, signature included. verify, verifyBody and claim reject
     * anything longer.
     */
    public static final int LIMIT = 16_384;
    /**
     * The size of an Ed25519 signature, which always occupies the last bytes of a signed packet.
     */
    public static final int SIGNATURE_LENGTH = 64;

    /**
     * Loads the bundled Ed25519 public key from a classpath resource as X.509 bytes. A missing
     * resource fails with NullPointerException from requireNonNull, and read or key errors become
     * IllegalStateException.
     */
    public static PublicKey networkKey() {
        try (var input = Objects.requireNonNull(VanishCodec.class
                .getResourceAsStream("/pvanish-network.pub"), "Missing network trust anchor")) {
            // At most 128 bytes are read, and the next read must reach end of stream. If it does
            // not, the IllegalArgumentException thrown is not wrapped by the catch below, because
            // that catch handles only IOException and GeneralSecurityException.
            byte[] encoded = input.readNBytes(128);
            if (input.read() != -1) throw new IllegalArgumentException("Oversized network trust anchor");
            return KeyFactory.getInstance("Ed25519")
                    .generatePublic(new X509EncodedKeySpec(encoded));
        } catch (java.io.IOException | java.security.GeneralSecurityException error) {
            throw new IllegalStateException("Invalid network trust anchor", error);
        }
    }

    public static byte[] sign(VanishFrame frame, PrivateKey key) {
        return signBody(body(frame), key);
    }

    /**
     * Ed25519 signing is deterministic, so the same body and key always give the same packet
     * bytes. NicknameFrame and proxyChallenge also build their packets through this method.
     */
    static byte[] signBody(byte[] body, PrivateKey key) {
        try {
            var signer = Signature.getInstance("Ed25519");
            signer.initSign(key); signer.update(body);
            byte[] signature = signer.sign();
            var bytes = new ByteArrayOutputStream();
            bytes.write(body); bytes.write(signature);
            return bytes.toByteArray();
        } catch (java.security.GeneralSecurityException | java.io.IOException error) {
            throw new IllegalStateException("Vanish signing failed", error);
        }
    }

    /**
     * Verifies before parsing, rejecting malformed bytes as well as forged ones.
     */
    public static VanishFrame verify(byte[] packet, PublicKey key, long now) {
        // The minimum is 57 body bytes: 4 magic, 1 version, 1 role, 32 for two UUIDs, 16 for
        // issued and expires, 1 flags and 2 entry count. That is a version 1 frame with no
        // entries, plus the signature.
        if (packet == null || packet.length < 57 + SIGNATURE_LENGTH || packet.length > LIMIT)
            throw new IllegalArgumentException("Invalid signed vanish packet size");
        try {
            int bodyLength = packet.length - SIGNATURE_LENGTH;
            var signer = Signature.getInstance("Ed25519");
            // Only the body bytes are signed, and the signature is the last 64 bytes. A badly
            // encoded signature can raise a SignatureException, which the catch turns into
            // IllegalArgumentException.
            signer.initVerify(key); signer.update(packet, 0, bodyLength);
            if (!signer.verify(Arrays.copyOfRange(packet, bodyLength, packet.length)))
                throw new IllegalArgumentException("Invalid vanish signature");
            // Parsing starts only after the signature has passed, and the stream stops at
            // bodyLength, so signature bytes are never read as fields.
            var in = new DataInputStream(new ByteArrayInputStream(packet, 0, bodyLength));
            if (in.readInt() != MAGIC) throw new IllegalArgumentException("Unsupported vanish protocol");
            int protocol = in.readUnsignedByte();
            if (protocol != 1 && protocol != 2)
                throw new IllegalArgumentException("Unsupported vanish protocol");
            int roleValue = in.readUnsignedByte();
            // The role byte is a VanishFrame.Role ordinal, so only 0 to 2 are accepted.
            if (roleValue >= VanishFrame.Role.values().length)
                throw new IllegalArgumentException("Invalid vanish role");
            UUID player = uuid(in), nonce = uuid(in);
            long issued = in.readLong(), expires = in.readLong();
            int flags = in.readUnsignedByte();
            // Only version 2 carries the freeze byte, placed right after flags. A version 1 frame
            // is read as not frozen.
            boolean freezeAware = protocol >= 2;
            int frozenValue = freezeAware ? in.readUnsignedByte() : 0;
            if (frozenValue > 1) throw new IllegalArgumentException("Invalid moderation freeze state");
            boolean frozen = frozenValue == 1;
            int count = in.readUnsignedShort();
            // Each entry is exactly 26 bytes (16 UUID, 1 level, 1 clearance, 8 revision), and
            // nothing may follow the entries. For example, a count of 3 needs exactly 78 bytes
            // left.
            if (count > VanishFrame.MAX_ENTRIES || in.available() != count * 26)
                throw new IllegalArgumentException("Invalid vanish entry count");
            var entries = new ArrayList<VanishEntry>(count);
            // The VanishEntry constructor range-checks level and clearance and rejects a negative
            // revision, so a bad entry fails here.
            for (int index = 0; index < count; index++)
                entries.add(new VanishEntry(uuid(in), in.readUnsignedByte(),
                        in.readUnsignedByte(), in.readLong()));
            // The frame constructor applies the role, flag, duplicate and lease-length rules
            // before fresh checks the time against now.
            var frame = new VanishFrame(VanishFrame.Role.values()[roleValue], player, nonce,
                    issued, expires, flags, entries, freezeAware, frozen);
            frame.fresh(now);
            return frame;
        } catch (java.io.IOException | java.security.GeneralSecurityException error) {
            throw new IllegalArgumentException("Invalid vanish packet", error);
        }
    }

    /**
     * Checks only the size and the signature, then returns a copy of the body for the caller to
     * parse. NicknameFrame.verify and verifyProxyChallenge depend on it. A packet of exactly 64
     * bytes passes with an empty body.
     */
    static byte[] verifyBody(byte[] packet, PublicKey key) {
        if (packet == null || packet.length < SIGNATURE_LENGTH || packet.length > LIMIT)
            throw new IllegalArgumentException("Invalid signed packet size");
        try {
            int bodyLength = packet.length - SIGNATURE_LENGTH;
            var signer = Signature.getInstance("Ed25519");
            signer.initVerify(key); signer.update(packet, 0, bodyLength);
            if (!signer.verify(Arrays.copyOfRange(packet, bodyLength, packet.length)))
                throw new IllegalArgumentException("Invalid network signature");
            return Arrays.copyOf(packet, bodyLength);
        } catch (java.security.GeneralSecurityException error) {
            throw new IllegalArgumentException("Invalid signed packet", error);
        }
    }

    public record Claim(VanishFrame.Role role, UUID player, UUID nonce) {}
    /**
     * Reads role, player and nonce from the header without checking the signature, so the result
     * is only what the packet claims. The size rule is the same as in verify.
     */
    public static Claim claim(byte[] packet) {
        if (packet == null || packet.length < 57 + SIGNATURE_LENGTH || packet.length > LIMIT)
            throw new IllegalArgumentException("Invalid vanish packet size");
        try {
            var in = new DataInputStream(new ByteArrayInputStream(packet));
            if (in.readInt() != MAGIC) throw new IllegalArgumentException("Unsupported vanish protocol");
            int protocol = in.readUnsignedByte();
            if (protocol != 1 && protocol != 2)
                throw new IllegalArgumentException("Unsupported vanish protocol");
            int roleValue = in.readUnsignedByte();
            if (roleValue >= VanishFrame.Role.values().length)
                throw new IllegalArgumentException("Invalid vanish role");
            return new Claim(VanishFrame.Role.values()[roleValue], uuid(in), uuid(in));
        } catch (java.io.IOException error) {
            throw new IllegalArgumentException("Invalid vanish claim", error);
        }
    }

    /**
     * Writes fields in the same order that verify parses them. The version byte is 2 only for
     * freeze-aware frames, and only then is the freeze byte written. A version 2 frame with 512
     * entries comes to 58 + 512 * 26 = 13 370 body bytes.
     */
    private static byte[] body(VanishFrame frame) {
        try {
            var bytes = new ByteArrayOutputStream();
            var out = new DataOutputStream(bytes);
            out.writeInt(MAGIC);
            out.writeByte(frame.freezeAware() ? 2 : 1);
            out.writeByte(frame.role().ordinal());
            uuid(out, frame.player()); uuid(out, frame.nonce());
            out.writeLong(frame.issued()); out.writeLong(frame.expires());
            out.writeByte(frame.flags());
            if (frame.freezeAware()) out.writeBoolean(frame.moderationFrozen());
            out.writeShort(frame.entries().size());
            for (VanishEntry entry : frame.entries()) {
                uuid(out, entry.player()); out.writeByte(entry.level());
                out.writeByte(entry.clearance()); out.writeLong(entry.revision());
            }
            out.flush();
            if (bytes.size() + SIGNATURE_LENGTH > LIMIT)
                throw new IllegalArgumentException("Oversized vanish packet");
            return bytes.toByteArray();
        } catch (java.io.IOException error) {
            throw new IllegalStateException(error);
        }
    }

    /** First packet of the client/backend handshake. */
    public static byte[] hello(UUID player, UUID nonce) {
        // Builds 37 bytes: magic, version byte 1, then player and nonce. hello(byte[]) expects
        // exactly this layout.
        try {
            var bytes = new ByteArrayOutputStream();
            var out = new DataOutputStream(bytes);
            out.writeInt(MAGIC); out.writeByte(1); uuid(out, player); uuid(out, nonce);
            return bytes.toByteArray();
        } catch (java.io.IOException error) { throw new IllegalStateException(error); }
    }

    /**
     * freezeAware is set only by parsing the 46-byte form. The three-argument constructor sets
     * both flags to false.
     */
    public record Ack(UUID player, UUID nonce, long issued,
                       boolean freezeAware, boolean moderationFrozen) {
        public Ack(UUID player, UUID nonce, long issued) {
            this(player, nonce, issued, false, false);
        }
    }

    /** Acknowledgement echoing the handshake and one issue time. */
    public static byte[] ack(UUID player, UUID nonce, long issued) {
        // Builds 45 bytes: the 37-byte hello followed by issued as a big-endian long. This
        // acknowledgement is not signed.
        return ByteBuffer.allocate(45).put(hello(player, nonce))
                .putLong(issued).array();
    }

    /** Versioned acknowledgement carrying the backend's moderation freeze state. */
    public static byte[] ack(UUID player, UUID nonce, long issued,
                              boolean frozen) {
        // Builds 46 bytes: the 45-byte form plus one byte, 1 for frozen and 0 otherwise.
        return ByteBuffer.allocate(46).put(hello(player, nonce))
                .putLong(issued).put((byte) (frozen ? 1 : 0)).array();
    }

    public static Ack ack(byte[] packet) {
        // The length alone decides the form: 45 bytes gives a plain ack and 46 a freeze-aware one.
        if (packet == null || packet.length != 45 && packet.length != 46)
            throw new IllegalArgumentException("Invalid vanish acknowledgement");
        // The first 37 bytes are validated as a hello, so the magic and version byte 1 must match.
        Hello hello = hello(Arrays.copyOf(packet, 37));
        long issued = ByteBuffer.wrap(packet, 37, 8).getLong();
        if (issued < 0) throw new IllegalArgumentException("Invalid vanish acknowledgement time");
        if (packet.length == 45) return new Ack(hello.player(), hello.nonce(), issued);
        // A freeze byte other than 0 or 1 is rejected instead of being taken as true.
        if (packet[45] != 0 && packet[45] != 1)
            throw new IllegalArgumentException("Invalid moderation freeze acknowledgement");
        return new Ack(hello.player(), hello.nonce(), issued, true, packet[45] == 1);
    }

    public record Hello(UUID player, UUID nonce) {}
    public static Hello hello(byte[] packet) {
        // The exact length means a frame or challenge, both of which are longer, is never accepted
        // as a hello.
        if (packet == null || packet.length != 37)
            throw new IllegalArgumentException("Invalid vanish challenge size");
        try {
            var in = new DataInputStream(new ByteArrayInputStream(packet));
            if (in.readInt() != MAGIC || in.readUnsignedByte() != 1)
                throw new IllegalArgumentException("Unsupported vanish challenge");
            return new Hello(uuid(in), uuid(in));
        } catch (java.io.IOException error) {
            throw new IllegalArgumentException("Invalid vanish challenge", error);
        }
    }

    /** Signed proxy challenge addressed to one backend. */
    public record ProxyChallenge(UUID player, UUID nonce, long issued, long expires,
                                  String backend) {}

    /**
     * For example, a 200-byte packet whose bytes 56 and 57 hold the count 3 is not a challenge,
     * since 122 + 26 * 3 = 200. The 58-byte minimum ensures those two bytes exist.
     */
    public static boolean isProxyChallenge(byte[] packet) {
        // No signature check: a true result only decides that verifyProxyChallenge should be
        // tried. A version 2 vanish frame shares the prefix, but its entry count at offset 56
        // makes it exactly 122 + 26 * count bytes; a challenge of such a length has name
        // characters there.
        return packet != null && packet.length >= 58 && packet.length <= 256
                && packet[0] == 'P' && packet[1] == 'V' && packet[2] == 'N'
                && packet[3] == '1' && packet[4] == 2
                && packet.length != 122 + 26 * ((packet[56] & 0xff) << 8 | packet[57] & 0xff);
    }

    public static byte[] proxyChallenge(UUID player, UUID nonce, long issued,
                                         long expires, String backend, PrivateKey key) {
        Objects.requireNonNull(player); Objects.requireNonNull(nonce); Objects.requireNonNull(key);
        // The lease must be positive and at most 15 000. backend must be 1 to 48 lowercase
        // letters, digits, underscores or hyphens, so each char becomes exactly one ASCII byte.
        if (issued < 0 || expires <= issued || expires - issued > 15_000
                || backend == null || !backend.matches("[a-z0-9_-]{1,48}"))
            throw new IllegalArgumentException("Invalid proxy challenge");
        try {
            byte[] name = backend.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            var bytes = new ByteArrayOutputStream();
            var out = new DataOutputStream(bytes);
            out.writeInt(MAGIC); out.writeByte(2); uuid(out, player);
            uuid(out, nonce); out.writeLong(issued); out.writeLong(expires);
            // The body is 54 bytes, including one length byte, followed by the name. That makes 55
            // to 102 bytes unsigned, or 119 to 166 once signed.
            out.writeByte(name.length); out.write(name); out.flush();
            return signBody(bytes.toByteArray(), key);
        } catch (java.io.IOException error) { throw new IllegalStateException(error); }
    }

    public static ProxyChallenge verifyProxyChallenge(byte[] packet, PublicKey key,
                                                       long now) {
        // 119 is the signed size for a one-character backend, and 256 is the same cap that
        // isProxyChallenge uses.
        if (packet == null || packet.length < 55 + SIGNATURE_LENGTH || packet.length > 256)
            throw new IllegalArgumentException("Invalid proxy challenge size");
        byte[] body = verifyBody(packet, key);
        try {
            var in = new DataInputStream(new ByteArrayInputStream(body));
            if (in.readInt() != MAGIC || in.readUnsignedByte() != 2)
                throw new IllegalArgumentException("Unsupported proxy challenge");
            UUID player = uuid(in), nonce = uuid(in);
            long issued = in.readLong(), expires = in.readLong();
            int length = in.readUnsignedByte();
            // The name length must equal the bytes left, so trailing data is rejected.
            if (length < 1 || length > 48 || in.available() != length)
                throw new IllegalArgumentException("Invalid proxy challenge backend");
            byte[] name = in.readNBytes(length);
            String backend = new String(name, java.nio.charset.StandardCharsets.US_ASCII);
            // Decoding and re-encoding must reproduce the same bytes, so any non-ASCII byte fails.
            // issued may be up to 5 000 ahead of now and 15 000 behind it, expires must not be
            // before now, and the lease may be at most 15 000.
            if (!Arrays.equals(name, backend.getBytes(java.nio.charset.StandardCharsets.US_ASCII))
                    || !backend.matches("[a-z0-9_-]{1,48}") || issued < 0
                    || issued > now + 5_000 || issued < now - 15_000
                    || expires < now || expires <= issued || expires - issued > 15_000)
                throw new IllegalArgumentException("Expired or invalid proxy challenge");
            return new ProxyChallenge(player, nonce, issued, expires, backend);
        } catch (java.io.IOException error) {
            throw new IllegalArgumentException("Invalid proxy challenge", error);
        }
    }

    /**
     * Uses the same UUID layout as NicknameFrame: the most significant long first.
     */
    private static void uuid(DataOutputStream out, UUID value) throws java.io.IOException {
        out.writeLong(value.getMostSignificantBits()); out.writeLong(value.getLeastSignificantBits());
    }
    private static UUID uuid(DataInputStream in) throws java.io.IOException {
        return new UUID(in.readLong(), in.readLong());
    }
}
