/*
 * Immutable glow setting for one player: enabled or not, up to eight 24-bit RGB colours and a
 * cycle speed. decode reads a fixed layout (version int 1, player UUID, enabled byte, colour
 * count, the colours, then a double speed) and builds the record, whose constructor checks every
 * field. The colour array is cloned on the way in and on the way out, so outside code cannot
 * change the palette. color gives the colour at a time in seconds by cycling through the palette.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.nio.ByteBuffer;
import java.util.UUID;

public record GlowFrame(UUID player, boolean enabled, int[] colors, double speed) {
    public static final String CHANNEL = "norrania:glow";
    public GlowFrame {
        // An enabled frame needs at least one colour, a disabled one must have none, and the speed
        // must be finite and within 0.1..10.
        if (player == null || colors == null || colors.length > 8 || enabled && colors.length == 0
                || !enabled && colors.length != 0 || !Double.isFinite(speed) || speed < 0.1 || speed > 10) throw new IllegalArgumentException("Invalid glow frame");
        colors = colors.clone();
        // Only the low 24 bits may be set, so 0x1000000 is rejected.
        for (var color : colors) if ((color & ~0xFFFFFF) != 0) throw new IllegalArgumentException("Invalid glow color");
    }
    public int[] colors() { return colors.clone(); }
    public static GlowFrame decode(byte[] bytes) {
        // 33 bytes is the layout with no colours (4 + 16 + 1 + 4 + 8), and each colour adds 4
        // bytes, up to 65 for eight.
        if (bytes.length < 33 || bytes.length > 65) throw new IllegalArgumentException("Invalid glow length");
        var input = ByteBuffer.wrap(bytes);
        if (input.getInt() != 1) throw new IllegalArgumentException("Unsupported glow version");
        var player = new UUID(input.getLong(), input.getLong());
        int enabled = Byte.toUnsignedInt(input.get()), count = input.getInt();
        // The remaining bytes must be exactly the colours plus the 8-byte speed, which rejects
        // both short and padded input.
        if (enabled > 1 || count < 0 || count > 8 || input.remaining() != count * 4 + 8) throw new IllegalArgumentException("Invalid glow palette");
        var colors = new int[count];
        for (int i = 0; i < count; i++) colors[i] = input.getInt();
        return new GlowFrame(player, enabled == 1, colors, input.getDouble());
    }
    public int color(double seconds) {
        // A disabled frame always yields white.
        if (!enabled) return 0xFFFFFF;
        if (colors.length == 1) return colors[0];
        // Walk the palette cyclically and blend each RGB channel between neighbouring colours.
        double position = (((seconds * speed / 8D) % 1D) + 1D) % 1D * colors.length;
        // One full cycle takes 8 / speed seconds. The outer modulo keeps negative times in range.
        // With speed 1, four colours and 3 seconds, position = 0.375 × 4 = 1.5, so colours 1 and 2
        // are blended halfway.
        int index = (int) position; double factor = position - index;
        var first = colors[index]; var second = colors[(index + 1) % colors.length]; int result = 0;
        // Each channel is blended separately and rounded; with left 0, right 255 and factor 0.5,
        // round(127.5) gives 128.
        for (int shift : new int[]{16, 8, 0}) { int left = (first >> shift) & 0xff, right = (second >> shift) & 0xff; result |= (int) Math.round(left + (right - left) * factor) << shift; }
        return result;
    }
}
