/*
 * Recolors a component whose style string carries a gradient marker, giving each code point its
 * own color interpolated along a palette of two to eight hex colors that scrolls over time.
 * Version 1 markers use a 2000 ms period, and version 2 markers carry their own period from 500 to
 * 20000 ms.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** Client-only renderer for one inline scrolling two-to-eight-color gradient wrapper. */
final class InlineGradient {
    private static final String MARKER = "progressivechat-gradient/1/";

    private InlineGradient() {
    }

    /** Returns a per-character gradient copy of a marked component, or null if the marker is absent or invalid. */
    static Component render(Component original, long now) {
        var command = original.m_7383_().m_131189_();
        if (command == null) return null;
        int duration = 2_000; String spec;
        if (command.startsWith(MARKER)) {
            spec = command.substring(MARKER.length());
        } else if (command.startsWith("progressivechat-gradient/2/")) {
            var timed = command.substring("progressivechat-gradient/2/".length()).split("/", -1);
            // The period must be 3 to 5 digits, and the next lines check its range.
            if (timed.length != 2 || !timed[0].matches("[0-9]{3,5}")) return null;
            duration = Integer.parseInt(timed[0]);
            if (duration < 500 || duration > 20_000) return null;
            spec = timed[1];
        } else return null;
        // Only lowercase hex is accepted, with 2 to 8 colors.
        if (!spec.matches("[0-9a-f]{6}(?::[0-9a-f]{6}){1,7}")) return null;
        var text = original.getString();
        var length = text.codePointCount(0, text.length());
        // Length is counted in code points; empty text or text over 4096 code points is rejected.
        if (length == 0 || length > 4_096) return null;
        var rawColors = spec.split(":"); var colors = new int[rawColors.length];
        for (var index = 0; index < colors.length; index++) {
            colors[index] = Integer.parseInt(rawColors[index], 16);
        }
        // Phase runs from -1 to 1 over one period; for example, now 500 with a period of 2000
        // gives -0.5, and the palette is reversed, giving 0.5.
        var phase = Math.floorMod(now, duration) * 2D / duration - 1D;
        if (phase < 0D) {
            // The first half of each period runs over the reversed palette.
            for (int a = 0, b = colors.length - 1; a < b; a++, b--) {
                var color = colors[a]; colors[a] = colors[b]; colors[b] = color;
            }
            phase++;
        }
        // For example, 3 colors at phase 0.5 give an offset of 1.
        var offset = phase * (colors.length - 1);
        // The stride spreads the whole palette across the text, and a single character gets 0.
        var stride = length == 1 ? 0D : (colors.length - 1D) / (length - 1);
        MutableComponent rebuilt = Component.m_237119_().m_6270_(original.m_7383_().m_131138_(null));
        var index = new int[] {0};
        original.m_7451_((style, value) -> {
            value.codePoints().forEach(codePoint -> {
                // Position can reach nearly 2 × (colors - 1), so the modulo wraps indices: with 3
                // colors, position 2.5 mixes color 2 with color 0.
                var position = index[0]++ * stride + offset;
                var left = (int) Math.floor(position); var right = (int) Math.ceil(position);
                var amount = (float) (position - left);
                var start = colors[left % colors.length]; var end = colors[right % colors.length];
                var color = 0;
                // Red, green and blue are blended separately at shifts 16, 8 and 0, and no alpha
                // bits are set.
                for (var shift = 16; shift >= 0; shift -= 8) {
                    int first = start >> shift & 255, second = end >> shift & 255;
                    color |= Math.round(first + (second - first) * amount) << shift;
                }
                rebuilt.m_7220_(Component.m_237113_(new String(Character.toChars(codePoint)))
                        .m_6270_(style.m_178520_(color).m_131138_(null)));
            }); return Optional.empty();
        }, Style.f_131099_);
        return rebuilt;
    }
}
