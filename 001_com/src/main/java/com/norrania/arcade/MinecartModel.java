/*
 * Simulates a three-lane cart run: obstacle waves scroll toward the cart, each blocking one lane,
 * or later two, and marking a free lane with an emerald. Action 0 starts the run, and actions 1
 * and 2 shift the cart one lane left or right. Passing a wave scores 1 and the emerald scores 3,
 * and a higher score raises the speed and pulls new waves closer.
 */
package com.norrania.arcade;

import java.util.Random;

public final class MinecartModel extends ArcadeModel {
    public static final int WIDTH = 280;
    public static final int PLAYER_X = 48;
    public static final int CART_WIDTH = 17;
    public static final int OBSTACLE_WIDTH = 15;
    private double obstacleX;
    private double distance;
    private int lane = 1;
    private int blockedLane;
    private int secondBlockedLane;
    private int emeraldLane;
    private boolean counted;
    private boolean collected;

    public MinecartModel(Random random) {
        super(random);
        nextWave();
    }

    public void start() {
        input(0);
    }

    public void move(int direction) {
        if (direction != 0) input(direction < 0 ? 1 : 2);
    }

    @Override
    protected boolean apply(int action) {
        if (action == 0) {
            if (started) return false;
            started = true;
            return true;
        }
        if (!started) return false;
        // A move past lane 0 or lane 2 is refused, so it is not logged.
        int next = Math.max(0, Math.min(2, lane + (action == 1 ? -1 : 1)));
        if (next == lane) return false;
        lane = next;
        return true;
    }

    private void nextWave() {
        obstacleX = WIDTH + 20 - Math.min(60, score);
        blockedLane = random.nextInt(3);
        // From score 12 a second lane is blocked with chance (score - 8)/24, e.g. 6/24 at score
        // 14; adding 1 or 2 mod 3 keeps it apart from the first blocked lane.
        secondBlockedLane = score >= 12 && random.nextInt(24) < Math.min(24, score - 8)
                ? (blockedLane + 1 + random.nextInt(2)) % 3 : -1;
        emeraldLane = (blockedLane + 1) % 3;
        // With two lanes blocked, this bump always lands on the one free lane.
        if (emeraldLane == secondBlockedLane) emeraldLane = (emeraldLane + 1) % 3;
        counted = false;
        collected = false;
    }

    @Override
    protected void step() {
        double movement = speed() * STEP;
        obstacleX -= movement;
        distance += movement;
        // The lane check runs on every overlapping tick, so switching into a blocked lane mid-pass
        // still crashes.
        if (obstacleX < PLAYER_X + CART_WIDTH && obstacleX + OBSTACLE_WIDTH > PLAYER_X) {
            if (blocked(lane)) crashed = true;
            else if (lane == emeraldLane && !collected) {
                collected = true;
                score += 3;
            }
        }
        if (!crashed && !counted && obstacleX + OBSTACLE_WIDTH < PLAYER_X) {
            counted = true;
            score++;
        }
        if (obstacleX + OBSTACLE_WIDTH < 0) nextWave();
    }

    public boolean blocked(int lane) {
        return lane == blockedLane || lane == secondBlockedLane;
    }

    public double speed() {
        return Math.min(135, 55 + score * .85D);
    }

    public double obstacleX() {
        return obstacleX;
    }

    public double distance() {
        return distance;
    }

    public int lane() {
        return lane;
    }

    public int emeraldLane() {
        return emeraldLane;
    }

    public boolean collected() {
        return collected;
    }
}
