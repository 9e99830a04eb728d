// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: fills and text go to its buffer source, which keeps them.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() { return pose; }

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    /** The rectangle under the current pose, kept with the scissor in force. */
    private void record(String text, float x1, float y1, float x2, float y2, int color) {
        Vector3f from = pose.last().pose().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f to = pose.last().pose().transformPosition(new Vector3f(x2, y2, 0));
        bufferSource.add(new MultiBufferSource.Drawn(text, Math.min(from.x, to.x), Math.min(from.y, to.y),
                Math.max(from.x, to.x), Math.max(from.y, to.y), color, scissors.peekLast()));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record(null, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        // Records a flat fill in colorFrom only and ignores colorTo, whereas Minecraft's
        // fillGradient blends from colorFrom at the top to colorTo at the bottom.
        fill(x1, y1, x2, y2, colorFrom);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        // Only the text's box is kept, with no glyphs and no drop shadow, whereas Minecraft's
        // five-argument drawString renders the string with a shadow.
        record(text, x, y, x + font.width(text), y + font.lineHeight, color);
        return x + font.width(text) + 1;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getVisualOrderText(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        StringBuilder plain = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        record(plain.toString(), x, y, x + font.width(text), y + font.lineHeight, color);
        return x + font.width(text) + 1;
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        FormattedCharSequence sequence = text.getVisualOrderText();
        drawString(font, sequence, x - font.width(sequence) / 2, y, color);
    }

    /** Clips later drawing to the rectangle, in screen coordinates, intersected with the enclosing one. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] outer = scissors.peekLast();
        int[] clip = outer == null ? new int[] {x1, y1, x2, y2}
                : new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        scissors.addLast(clip);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.removeLast();
    }

    public void flush() { bufferSource.endBatch(); }

    // SRG names.
    public PoseStack m_280168_() { return pose(); }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fill(x1, y1, x2, y2, color); }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color); }
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text, x, y, color); }
    public void m_280137_(Font font, String text, int x, int y, int color) { drawCenteredString(font, text, x, y, color); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text, x, y, color); }
    public void m_280588_(int x1, int y1, int x2, int y2) { enableScissor(x1, y1, x2, y2); }
    public void m_280618_() { disableScissor(); }
    public void m_280262_() { flush(); }
}
