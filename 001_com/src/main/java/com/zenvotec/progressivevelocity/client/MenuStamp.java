/*
 * Parses a menu id and revision from a chat message's last sibling and builds the fixed-size reply
 * for the progressivechat:menu channel. from() returns null for any message without a well-formed
 * marker, and acknowledgement() encodes the id of a parsed stamp.
 */
package com.zenvotec.progressivevelocity.client;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;

/**
 * Menu identity and revision read from an empty last sibling of a chat message,
 * whose style insertion carries the marker, and the acknowledgement sent back.
 */
public record MenuStamp(UUID id, long revision) {
    private static final String PREFIX = "progressivechat-menu/1/";
    public static final String CHANNEL = "progressivechat:menu";

    public static MenuStamp from(Component message) {
        List<Component> siblings = message.m_7360_();
        if (siblings.isEmpty()) return null;
        Component marker = siblings.get(siblings.size() - 1);
        String value = marker.m_7383_().m_131189_();
        // The marker must be an empty-text component whose insertion starts with the prefix and
        // has at most 80 characters. For example, the 23-character prefix plus a 36-character id,
        // a slash and 19 digits makes 79, which fits.
        if (value == null || value.length() > 80 || !value.startsWith(PREFIX) || !marker.getString().isEmpty()) return null;
        // A limit of -1 keeps trailing empty fields, so a value ending in a slash yields an empty
        // second field that fails the digit check.
        String[] fields = value.substring(PREFIX.length()).split("/", -1);
        if (fields.length != 2 || fields[0].length() != 36 || !fields[1].matches("[0-9]{1,19}")) return null;
        try {
            UUID id = UUID.fromString(fields[0]);
            long revision = Long.parseLong(fields[1]);
            // Rejects a zero revision and any id whose parsed form prints differently, so only the
            // lowercase canonical form passes. A 19-digit value above Long.MAX_VALUE throws
            // NumberFormatException, which is an IllegalArgumentException, and so yields null.
            return revision <= 0 || !id.toString().equals(fields[0]) ? null : new MenuStamp(id, revision);
        } catch (IllegalArgumentException invalid) { return null; }
    }

    /**
     * Builds 21 bytes: a fixed 4-byte int, a version byte of 1, then the UUID's high and low 64
     * bits, in ByteBuffer's default big-endian order. The revision is not included.
     */
    public byte[] acknowledgement() {
        return ByteBuffer.allocate(21)
                .putInt(0x50434D31)
                .put((byte) 1)
                .putLong(id.getMostSignificantBits())
                .putLong(id.getLeastSignificantBits())
                .array();
    }
}
