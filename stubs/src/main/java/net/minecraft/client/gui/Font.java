// Stand-in for Minecraft's net.minecraft.client.gui.Font: fixed glyph widths (6 px, space 4, bold +1), 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    private static int glyphWidth(Style style, int codePoint) {
        return (codePoint == ' ' ? 4 : 6) + (style.isBold() ? 1 : 0);
    }

    /**
     * Counts every char as a glyph, so § formatting codes add width here; Minecraft's font skips
     * them.
     */
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            width += glyphWidth(Style.EMPTY, text.codePointAt(i));
        }
        return width;
    }

    public int width(FormattedText text) {
        int[] width = {0};
        text.visit((style, part) -> {
            part.codePoints().forEach(codePoint -> width[0] += glyphWidth(style, codePoint));
            return Optional.empty();
        }, Style.EMPTY);
        return width[0];
    }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += glyphWidth(style, codePoint);
            return true;
        });
        return width[0];
    }

    /** The longest start of {@code text} that fits in {@code width}. */
    public String plainSubstrByWidth(String text, int width) {
        int used = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            used += glyphWidth(Style.EMPTY, codePoint);
            if (used > width) break;
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    private record Glyph(Style style, int codePoint) {}

    /**
     * Lines no wider than {@code width}: a line breaks at its last space (which is dropped) or, in
     * a word longer than the line, at the last glyph that fits; a newline always breaks.
     */
    public List<FormattedCharSequence> split(FormattedText text, int width) {
        List<Glyph> glyphs = new ArrayList<>();
        text.visit((style, part) -> {
            part.codePoints().forEach(codePoint -> glyphs.add(new Glyph(style, codePoint)));
            return Optional.empty();
        }, Style.EMPTY);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < glyphs.size()) {
            int used = 0;
            int end = start;
            int lastSpace = -1;
            boolean newline = false;
            while (end < glyphs.size()) {
                Glyph glyph = glyphs.get(end);
                if (glyph.codePoint() == '\n') {
                    newline = true;
                    break;
                }
                int next = used + glyphWidth(glyph.style(), glyph.codePoint());
                if (next > width && end > start) break;
                if (glyph.codePoint() == ' ') lastSpace = end;
                used = next;
                end++;
            }
            if (newline) {
                lines.add(sequence(glyphs.subList(start, end)));
                start = end + 1;
            } else if (end < glyphs.size() && lastSpace > start) {
                lines.add(sequence(glyphs.subList(start, lastSpace)));
                start = lastSpace + 1;
            } else {
                lines.add(sequence(glyphs.subList(start, end)));
                start = end;
                if (start < glyphs.size() && glyphs.get(start).codePoint() == ' ') start++;
            }
        }
        return lines;
    }

    private static FormattedCharSequence sequence(List<Glyph> glyphs) {
        List<Glyph> copy = List.copyOf(glyphs);
        return sink -> {
            for (int i = 0; i < copy.size(); i++) {
                if (!sink.accept(i, copy.get(i).style(), copy.get(i).codePoint())) return false;
            }
            return true;
        };
    }

    /** Draws {@code text} at (x, y) under {@code matrix}; a recording buffer source keeps it. Returns the end x. */
    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        // Nothing is rendered: only a recording buffer source gets the text and its box, and the
        // mode, background and light arguments are ignored.
        int width = width(text);
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            Vector3f from = matrix.transformPosition(new Vector3f(x, y, 0));
            Vector3f to = matrix.transformPosition(new Vector3f(x + width, y + lineHeight, 0));
            source.add(new MultiBufferSource.Drawn(text.getString(), Math.min(from.x, to.x), Math.min(from.y, to.y),
                    Math.max(from.x, to.x), Math.max(from.y, to.y), color, null));
        }
        return (int) x + width + (shadow ? 1 : 0);
    }

    // SRG names.
    public int m_92852_(FormattedText text) { return width(text); }
    public String m_92834_(String text, int width) { return plainSubstrByWidth(text, width); }
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) { return split(text, width); }
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return drawInBatch(text, x, y, color, shadow, matrix, buffers, mode, background, light);
    }
}
