// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource; the BufferSource keeps what is drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    /**
     * Where drawing lands: each fill or text drawn through GuiGraphics or Font is kept, in screen
     * coordinates after the pose and with the scissor then in force, so a run can read the frame.
     */
    class BufferSource implements MultiBufferSource {
        private final List<Drawn> batch = new ArrayList<>();
        private final List<Drawn> drawn = new ArrayList<>();

        public void add(Drawn item) { batch.add(item); }

        /** Ends the batch: what was added becomes drawn. */
        public void endBatch() {
            drawn.addAll(batch);
            batch.clear();
        }

        /** Everything drawn since the last {@link #clearDrawn}. */
        public List<Drawn> drawn() { return List.copyOf(drawn); }

        public void clearDrawn() { drawn.clear(); }
    }

    /** A fill (text null) or a line of text, at screen coordinates; clip is the scissor [x1, y1, x2, y2] or null. */
    record Drawn(String text, float x1, float y1, float x2, float y2, int color, int[] clip) {
        public boolean isText() { return text != null; }

        /** Whether any of it falls inside the scissor. */
        public boolean visible() {
            return clip == null || x2 > clip[0] && x1 < clip[2] && y2 > clip[1] && y1 < clip[3];
        }
    }
}
