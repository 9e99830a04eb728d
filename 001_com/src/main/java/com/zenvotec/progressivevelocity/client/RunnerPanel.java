/*
 * Draws and drives a small runner game on a loading panel. Each render call advances the game to
 * the current nanosecond time, reads its model, and paints header text, a clipped play field and
 * footer hints. Key presses and releases go to a controls object wired to the game's jump,
 * release-jump and duck actions. Both suspend and close reset those controls before passing the
 * call on to the game. Apart from the game, the only state kept here is the time the current crash
 * effect began.
 */
package com.zenvotec.progressivevelocity.client;

import com.norrania.creeper.CreeperRunModel;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

final class RunnerPanel implements LoadingGamePanel {
    private final CreeperRunClient game = new CreeperRunClient();
    private final RunnerControls controls = new RunnerControls(game::jump, game::releaseJump, game::duck);
    /**
     * Nanosecond time the current crash began, or zero while the runner has not crashed; it is
     * reset on every non-crashed frame, so the burst restarts for the next crash.
     */
    private long explosionStarted;

    @Override
    public void render(GuiGraphics graphics, Font font, int width, int height, float scale) {
        // One time sample drives both the game advance and the burst age, so the two agree within
        // a frame.
        long now = System.nanoTime();
        game.advance(now);
        CreeperRunModel runner = game.model();
        if (!runner.crashed()) {
            explosionStarted = 0L;
        } else if (explosionStarted == 0L) {
            explosionStarted = now;
        }
        graphics.m_280430_(font, Component.m_237115_("progressivevelocity.loading.game"), 20, 65, 0x91D764);
        Component score = Component.m_237110_(
                "progressivevelocity.loading.score",
                runner.score(),
                game.best());
        // Right-aligns the score so that it ends at x 300, the right edge of the field.
        graphics.m_280430_(font, score, 300 - font.m_92852_(score), 65, 0xBFBFBF);
        // The clip rectangle is in window pixels, based on a 320 by 190 panel scaled and centred,
        // while the fills below use panel coordinates 20 to 300; e.g. width 800 and scale 2 give
        // left 80 and a clip from x 120 to 680.
        float left = (width - 320.0F * scale) / 2.0F;
        float topEdge = (height - 190.0F * scale) / 2.0F;
        graphics.m_280588_(
                (int) (left + 20.0F * scale),
                (int) (topEdge + 78.0F * scale),
                (int) (left + 300.0F * scale),
                (int) (topEdge + 145.0F * scale));
        // The finally block ends the clip even if drawing throws, so later rendering is not
        // clipped.
        try {
            graphics.m_280509_(20, 135, 300, 137, 0xFF6B9149);
            for (int i = 0; i < 12; i++) {
                // Twelve ground marks, 26 apart, scroll left with distance and wrap within the
                // 280-wide field; floorMod stays non-negative, e.g. distance 30 puts mark 0 at 20
                // + 250 = 270.
                int x = 20 + Math.floorMod(i * 26 - (int) runner.distance(), 280);
                graphics.m_280509_(x, 140, x + 5, 141, 0xFF615544);
            }
            int x = 52;
            // The ground line is y 135; the runner's top sits its own height plus its current jump
            // height above that line.
            int y = 135 - runner.playerHeight() - (int) runner.height();
            if (runner.crashed()) {
                // The burst age runs from 0 to 1 over 650 ms; at 325 ms the radius is (int) 17.5 =
                // 17 and alpha is 127, and from 650 ms on nothing is drawn.
                double age = Math.min(1.0, (now - explosionStarted) / 650_000_000.0);
                if (age < 1.0) {
                    int radius = (int) (4.0 + age * 27.0);
                    int alpha = (int) (255.0 * (1.0 - age));
                    for (int i = 0; i < 12; i++) {
                        // Twelve particles at 30-degree steps around a point 6 right of and 12
                        // below the runner's top-left corner.
                        double angle = i * Math.PI / 6.0;
                        int px = x + 6 + (int) (Math.cos(angle) * radius);
                        int py = y + 12 + (int) (Math.sin(angle) * radius);
                        int size = 2 + (i % 3);
                        // The fading alpha goes into the top byte, above a 24-bit colour that
                        // alternates between particles.
                        graphics.m_280509_(px, py, px + size, py + size, alpha << 24 | (i % 2 == 0 ? 0xFFE8A3 : 0x74BB42));
                    }
                }
            } else if (runner.ducking()) {
                // The ducking pose keeps the same head and replaces the body and legs with two
                // short feet just under it.
                graphics.m_280509_(x, y, x + 12, y + 9, 0xFF74BB42);
                graphics.m_280509_(x + 2, y + 2, x + 5, y + 5, 0xFF1A3313);
                graphics.m_280509_(x + 8, y + 2, x + 11, y + 5, 0xFF1A3313);
                graphics.m_280509_(x + 5, y + 4, x + 8, y + 8, 0xFF1A3313);
                graphics.m_280509_(x, y + 9, x + 4, y + 11, 0xFF467935);
                graphics.m_280509_(x + 8, y + 9, x + 12, y + 11, 0xFF467935);
            } else {
                graphics.m_280509_(x, y, x + 12, y + 9, 0xFF74BB42);
                graphics.m_280509_(x + 2, y + 2, x + 5, y + 5, 0xFF1A3313);
                graphics.m_280509_(x + 8, y + 2, x + 11, y + 5, 0xFF1A3313);
                graphics.m_280509_(x + 5, y + 4, x + 8, y + 8, 0xFF1A3313);
                graphics.m_280509_(x + 2, y + 9, x + 10, y + 18, 0xFF74BB42);
                // While the runner is started and on the ground, the two legs trade 2 pixels of
                // length every 8 distance units; in the air or before the start, stride is 0.
                int stride = runner.started() && runner.height() == 0 ? ((int) runner.distance() / 8) % 2 * 2 : 0;
                graphics.m_280509_(x, y + 18, x + 5, y + 24 - stride, 0xFF74BB42);
                graphics.m_280509_(x + 7, y + 18, x + 12, y + 22 + stride, 0xFF74BB42);
            }
            // Obstacle x is offset by the field's left edge of 20, and its bottom is measured
            // upward from the ground line, so raised obstacles float above it.
            int obstacle = 20 + (int) runner.obstacle();
            int bottom = 135 - runner.obstacleBottom();
            int top = bottom - runner.obstacleHeight();
            if (runner.phantom()) {
                // The wings shift 3 pixels down and back every 12 ticks.
                int flap = (runner.ticks() / 12) % 2 * 3;
                graphics.m_280509_(obstacle + 5, top + 3, obstacle + 20, bottom - 1, 0xFF465C89);
                graphics.m_280509_(obstacle, top + flap, obstacle + 9, top + flap + 3, 0xFF7F94C4);
                graphics.m_280509_(obstacle + 15, top + flap, obstacle + 24, top + flap + 3, 0xFF7F94C4);
                graphics.m_280509_(obstacle + 4, top + 5, obstacle + 7, top + 7, 0xFF82EF46);
            } else {
                // An obstacle exactly 18 high is drawn with the cactus colours; any other ground
                // obstacle is drawn in greys.
                boolean cactus = runner.obstacleHeight() == 18;
                graphics.m_280509_(obstacle, top, obstacle + runner.obstacleWidth(), bottom, cactus ? 0xFF467935 : 0xFF8E8E8E);
                graphics.m_280509_(obstacle + 2, top + 2, obstacle + 4, bottom - 2, cactus ? 0xFF76A853 : 0xFFB0B0B0);
                graphics.m_280509_(obstacle + 7, top + 3, obstacle + 9, bottom - 1, cactus ? 0xFF294822 : 0xFF626262);
            }
        } finally {
            graphics.m_280618_();
        }
        // Footer hint priority: retry once the run is finished, otherwise jump once it has
        // started, otherwise start.
        String key = runner.finished()
                ? "progressivevelocity.loading.retry"
                : runner.started() ? "progressivevelocity.loading.jump" : "progressivevelocity.loading.start";
        graphics.m_280653_(font, Component.m_237115_(key), 160, 157, 0xFFFFFF);
        graphics.m_280653_(
                font,
                Component.m_237115_(game.ranked()
                        ? "progressivevelocity.creeper.ranked"
                        : "progressivevelocity.creeper.practice"),
                160,
                170,
                0x9BA69B);
    }

    @Override
    public boolean keyPressed(int key) {
        return controls.press(key);
    }

    @Override
    public boolean keyReleased(int key) {
        return controls.release(key);
    }

    @Override
    public void suspend() {
        controls.reset();
        game.suspend();
    }

    @Override
    public void close() {
        controls.reset();
        game.close();
    }
}
