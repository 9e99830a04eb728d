/*
 * Message format for the animation channel, with four operations carried as a Frame: HELLO, BEGIN,
 * DEFINITION and COMMIT. Every frame has a nonce, and every frame except HELLO also has a
 * revision. BEGIN adds a definition count; DEFINITION adds an id, an interval and a list of frame
 * texts. The factories, encode and decode all build frames through the Frame constructor, so the
 * same per-operation rules apply whether a frame is created locally or received. decode turns
 * truncation, bad UTF-8, unknown operations and trailing bytes into IllegalArgumentException.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class AnimationWire {
    public static final String CHANNEL = "progressivechat:animation";
    public static final int MAGIC = 0x50434131;
    public static final int HELLO = 0, BEGIN = 1, DEFINITION = 2, COMMIT = 3;
    public static final int MAX_PACKET = 256 * 1024, MAX_TOTAL = 2 * 1024 * 1024, MAX_FRAMES = 512, MAX_DEFINITIONS = 64;

    private AnimationWire() {}
    public record Frame(int opcode, UUID nonce, UUID revision, String id, int interval, List<String> texts, int count) {
        public Frame {
            Objects.requireNonNull(nonce);
            if (opcode < 0 || opcode > COMMIT) throw new IllegalArgumentException("Unknown animation operation");
            if (opcode != HELLO) Objects.requireNonNull(revision);
            // Fields that do not belong to the operation must be null, zero or empty. For example,
            // a BEGIN frame with interval 100, or a COMMIT frame with a nonzero count, is
            // rejected.
            if ((opcode == HELLO && revision != null) || (opcode != DEFINITION && (id != null || interval != 0 || texts != null && !texts.isEmpty())) || (opcode != BEGIN && count != 0)) throw new IllegalArgumentException("Unexpected animation fields");
            // The count is limited to 0..64 and is only ever written as an unsigned short.
            if (opcode == BEGIN && (count < 0 || count > MAX_DEFINITIONS)) throw new IllegalArgumentException("Too many animations");
            if (opcode == DEFINITION) {
                // The id must be 1 to 64 characters from [a-z0-9_-]. The interval must be a
                // multiple of 50 between 50 and 60000, so 100 passes and 75 fails.
                if (id == null || !id.matches("[a-z0-9_-]{1,64}") || interval < 50 || interval > 60_000 || interval % 50 != 0) throw new IllegalArgumentException("Invalid animation identifier or interval");
                if (texts == null || texts.isEmpty() || texts.size() > MAX_FRAMES) throw new IllegalArgumentException("Invalid animation frames");
                // Estimate the encoded size so oversized definitions fail early.
                int bytes = 112;
                // Each text adds its UTF-8 length plus a two-byte prefix to a base of 112; three
                // 10-byte texts give 112 + 36 = 148. Math.addExact throws instead of wrapping on
                // overflow.
                for (var text : texts) { if (text == null || text.getBytes(StandardCharsets.UTF_8).length > 8192) throw new IllegalArgumentException("Animation frame is too long"); bytes = Math.addExact(bytes, 2 + text.getBytes(StandardCharsets.UTF_8).length); if (bytes > MAX_PACKET) throw new IllegalArgumentException("Animation packet is too long"); }
            }
            // Null becomes an empty list, and the immutable copy keeps later caller edits out of
            // the frame.
            texts = texts == null ? List.of() : List.copyOf(texts);
        }
    }
    public static Frame hello(UUID nonce) { return new Frame(HELLO, nonce, null, null, 0, List.of(), 0); }
    public static Frame begin(UUID nonce, UUID revision, int count) { return new Frame(BEGIN, nonce, revision, null, 0, List.of(), count); }
    public static Frame definition(UUID nonce, UUID revision, String id, int interval, List<String> texts) { return new Frame(DEFINITION, nonce, revision, id, interval, texts, 0); }
    public static Frame commit(UUID nonce, UUID revision) { return new Frame(COMMIT, nonce, revision, null, 0, List.of(), 0); }
    public static byte[] encode(Frame frame) {
        try {
            // The fixed header is 4 magic + 1 version + 1 opcode + 16 nonce = 22 bytes, which is
            // the whole of a HELLO frame.
            var out = new ByteArrayOutputStream(); var data = new DataOutputStream(out); data.writeInt(MAGIC); data.writeByte(1); data.writeByte(frame.opcode()); uuid(data, frame.nonce());
            if (frame.opcode() != HELLO) uuid(data, frame.revision());
            if (frame.opcode() == BEGIN) data.writeShort(frame.count());
            // Ids and texts use the two-byte-length UTF-8 form written by string, with limits of
            // 64 and 8192 bytes.
            if (frame.opcode() == DEFINITION) { string(data, frame.id(), 64); data.writeInt(frame.interval()); data.writeShort(frame.texts().size()); for (var text : frame.texts()) string(data, text, 8192); }
            // The constructor only estimated the size, so the limit is checked again on the real
            // output.
            if (out.size() > MAX_PACKET) throw new IllegalArgumentException("Animation packet is too long");
            return out.toByteArray();
        } catch (IOException failure) { throw new IllegalStateException(failure); }
    }
    public static Frame decode(byte[] bytes) {
        // 22 bytes is a bare HELLO, the shortest frame that can exist.
        if (bytes == null || bytes.length < 22 || bytes.length > MAX_PACKET) throw new IllegalArgumentException("Invalid animation packet length");
        try {
            var input = new DataInputStream(new ByteArrayInputStream(bytes));
            if (input.readInt() != MAGIC || input.readUnsignedByte() != 1) throw new IllegalArgumentException("Unsupported animation protocol");
            // The revision is read only for non-HELLO operations, mirroring encode; an unknown
            // opcode still reads one before it is rejected below.
            int opcode = input.readUnsignedByte(); UUID nonce = uuid(input); UUID revision = opcode == HELLO ? null : uuid(input);
            final Frame frame;
            // The factories go through the constructor, so a BEGIN count over 64 or a bad interval
            // surfaces here as IllegalArgumentException.
            if (opcode == HELLO) frame = hello(nonce);
            else if (opcode == BEGIN) frame = begin(nonce, revision, input.readUnsignedShort());
            else if (opcode == COMMIT) frame = commit(nonce, revision);
            else if (opcode == DEFINITION) {
                // The frame count is checked before the list is allocated, so a forged count
                // cannot request a large allocation.
                var id = string(input, 64); int interval = input.readInt(); int count = input.readUnsignedShort(); if (count < 1 || count > MAX_FRAMES) throw new IllegalArgumentException("Invalid frame count");
                var texts = new ArrayList<String>(count); for (int i = 0; i < count; i++) texts.add(string(input, 8192)); frame = definition(nonce, revision, id, interval, texts);
            } else throw new IllegalArgumentException("Unknown animation operation");
            // Any byte left after the operation's fields rejects the packet.
            if (input.available() != 0) throw new IllegalArgumentException("Trailing animation data");
            return frame;
        } catch (IOException failure) { throw new IllegalArgumentException("Truncated animation packet", failure); }
    }
    private static void uuid(DataOutputStream out, UUID value) throws IOException { out.writeLong(value.getMostSignificantBits()); out.writeLong(value.getLeastSignificantBits()); }
    private static UUID uuid(DataInputStream input) throws IOException { return new UUID(input.readLong(), input.readLong()); }
    /**
     * Writes standard UTF-8 with an unsigned-short length, rejecting text longer than the limit
     * before anything is written.
     */
    private static void string(DataOutputStream out, String text, int maximum) throws IOException { var bytes = text.getBytes(StandardCharsets.UTF_8); if (bytes.length > maximum) throw new IllegalArgumentException("Animation text is too long"); out.writeShort(bytes.length); out.write(bytes); }
    /**
     * The length is checked against the bytes left before reading, and the strict decoder throws
     * on malformed UTF-8 instead of substituting characters.
     */
    private static String string(DataInputStream input, int maximum) throws IOException { int length = input.readUnsignedShort(); if (length > maximum || length > input.available()) throw new IllegalArgumentException("Invalid animation text length"); var bytes = input.readNBytes(length); try { return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString(); } catch (CharacterCodingException invalid) { throw new IllegalArgumentException("Invalid animation UTF-8", invalid); } }
}
