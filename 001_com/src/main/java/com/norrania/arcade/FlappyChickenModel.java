/*
 * Simulates the flappy game: the chicken falls under steady acceleration, a flap sets its velocity
 * to 43 upward, and one pillar with a random gap scrolls left and wraps round. Each pillar passed
 * scores 1, which narrows later gaps and speeds up the scroll.
 */
package com.norrania.arcade;

import java.util.Random;

public final class FlappyChickenModel extends ArcadeModel {
    public static final int WIDTH = 280;
    public static final int HEIGHT = 72;
    public static final int PLAYER_X = 48;
    public static final int SIZE = 9;
    public static final int PILLAR_WIDTH = 17;
    private double y = 32;
    private double velocity;
    private double pillarX = 240;
    private int gapTop;
    private int gapSize = 36;
    private int lastFlap = -1;
    private boolean counted;

    public FlappyChickenModel(Random random) {
        super(random);
        nextGap();
    }

    public void flap() {
        input(0);
    }

    @Override
    protected boolean apply(int action) {
        // Only action 0 flaps, at most once per tick, and the first flap also starts the game.
        if (action != 0 || lastFlap == ticks()) return false;
        started = true;
        velocity = -43;
        lastFlap = ticks();
        return true;
    }

    private void nextGap() {
        // E.g. score 9 gives a gap of 33, and gapTop is drawn from 7 to 32, so the gap ends at
        // least 7 above the floor.
        gapSize = Math.max(25, 36 - score / 3);
        gapTop = 7 + random.nextInt(HEIGHT - gapSize - 13);
    }

    @Override
    protected void step() {
        velocity += 67.5D / 60;
        y += velocity * STEP;
        pillarX -= speed() * STEP;
        // The chicken crashes on leaving the 0 to 72 band, or on overlapping the pillar while not
        // wholly inside the gap.
        if (y < 0 || y + SIZE > HEIGHT
                || pillarX < PLAYER_X + SIZE && pillarX + PILLAR_WIDTH > PLAYER_X
                && (y < gapTop || y + SIZE > gapTop + gapSize)) crashed = true;
        if (!crashed && !counted && pillarX + PILLAR_WIDTH < PLAYER_X) {
            counted = true;
            score++;
        }
        if (pillarX + PILLAR_WIDTH < 0) {
            pillarX = WIDTH + 20;
            nextGap();
            counted = false;
        }
    }

    public double speed() {
        // Speed reaches its cap of 80 at score 35.
        return Math.min(80, 38 + score * 1.2D);
    }

    public float tilt() {
        return (float) Math.max(-25, Math.min(75, velocity * 1.25D));
    }

    public int gapSize() {
        return gapSize;
    }

    public double y() {
        return y;
    }

    public double pillarX() {
        return pillarX;
    }

    public int gapTop() {
        return gapTop;
    }
}
