package com.zenvotec.progressivevelocity.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Server transfer frame on progressivevelocity:transfer. Opcodes: 1 negotiate, 2 capabilities, 3
 * prepare (text is the destination, value its flags), 4 ready, 5 stage (value 1..4), 6 confirmed,
 * 7 decline, 8 failed.
 */
public record TransferFrame(int opcode, long nonce, int value, String text) {
    /**
     * Big-endian layout: 4-byte magic, version byte, opcode, 8-byte nonce, 4-byte value and a
     * 2-byte text length, so a 20-byte header and at most 20+256 = 276 bytes.
     */
    private static final int HEADER = 20;
    private static final int MAX_TEXT = 256;
    private static final int MAGIC = 0x50565431;
    /**
     * Prepare flags: may start from the hub world, may start from any other world.
     */
    private static final int FROM_HUB = 1, FROM_WORLD = 2;

    public TransferFrame {
        if (opcode < 1 || opcode > 8) throw new IllegalArgumentException("Invalid transfer opcode");
        // The 256-byte limit counts UTF-8 bytes, not characters.
        if (text == null || text.getBytes(StandardCharsets.UTF_8).length > MAX_TEXT) throw new IllegalArgumentException("Invalid transfer text");
    }

    public static TransferFrame decode(byte[] bytes) {
        if (bytes.length < HEADER || bytes.length > HEADER + MAX_TEXT) throw new IllegalArgumentException("Invalid transfer length");
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Only version 1 is accepted.
        if (buffer.getInt() != MAGIC || buffer.get() != 1) throw new IllegalArgumentException("Unsupported transfer protocol");
        int opcode = Byte.toUnsignedInt(buffer.get());
        long nonce = buffer.getLong();
        int value = buffer.getInt();
        // The text length must account for every remaining byte, no more and no less.
        if (Short.toUnsignedInt(buffer.getShort()) != buffer.remaining()) throw new IllegalArgumentException("Invalid transfer text length");
        try {
            // Malformed UTF-8 is refused rather than replaced.
            String text = StandardCharsets.UTF_8.newDecoder().decode(buffer).toString();
            return new TransferFrame(opcode, nonce, value, text);
        } catch (CharacterCodingException exception) {
            throw new IllegalArgumentException("Invalid transfer text", exception);
        }
    }

    public byte[] encode() {
        byte[] encoded = text.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(HEADER + encoded.length).putInt(MAGIC).put((byte) 1).put((byte) opcode)
                .putLong(nonce).putInt(value).putShort((short) encoded.length).put(encoded).array();
    }

    /**
     * Only a prepare frame allows preparation, and only if its flags allow the current world.
     */
    public boolean allowsPreparation(boolean inHubWorld) {
        return opcode == 3 && (value & (inHubWorld ? FROM_HUB : FROM_WORLD)) != 0;
    }
}
