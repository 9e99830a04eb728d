// Stand-in for Minecraft's net.minecraft.network.chat.MessageSignature (the signature bytes of a chat message).
package net.minecraft.network.chat;

import java.util.Arrays;

public class MessageSignature {
    private final byte[] bytes;

    /**
     * Accepts any length, unlike Minecraft, which requires exactly 256 bytes.
     */
    public MessageSignature(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] bytes() { return bytes.clone(); }

    @Override public boolean equals(Object other) {
        return other instanceof MessageSignature signature && Arrays.equals(bytes, signature.bytes);
    }

    @Override public int hashCode() { return Arrays.hashCode(bytes); }
}
