/*
 * Simulates the creeper runner under five rules revisions: the player jumps, and from revision 2
 * also ducks, past obstacles that scroll left at a speed the revision sets. jump, duck and
 * releaseJump log packed tick * 4 + action entries, and advance turns elapsed time into
 * 1/120-second steps. replay rebuilds a revision-1 run from its jump ticks, and replayInputs
 * rebuilds a later revision from packed entries. Both start from the seed and return the score,
 * one point per 10 units of distance.
 */
package com.norrania.creeper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class CreeperRunModel {
    public static final int WIDTH = 280;
    public static final int PLAYER_X = 32;
    public static final int PLAYER_WIDTH = 12;
    public static final int PLAYER_HEIGHT = 24;
    public static final int RATE = 120;
    public static final int MAX_TICKS = 72_000;
    public static final int MAX_JUMPS = 1_024;
    public static final int RULES = 5;
    private static final double STEP = 1.0D / RATE;
    private final Random random;
    private final boolean modern;
    private final boolean responsive;
    private final boolean exponential;
    private final boolean relaxed;
    /**
     * Packed entries use action 0 for jump, 1 for duck, 2 for stand up and 3 for jump release.
     */
    private final List<Integer> inputs = new ArrayList<>();
    private boolean ducking;
    private boolean phantom;
    private boolean jumpHeld;
    private int obstacleBottom;
    private final List<Integer> jumps = new ArrayList<>();
    private double accumulator;
    private double distance;
    private double height;
    private double velocity;
    private double obstacle = WIDTH + 30;
    private int obstacleWidth = 12;
    private int obstacleHeight = 18;
    private int ticks;
    private int best;
    private boolean started;
    private boolean crashed;

    public CreeperRunModel(Random random) {
        this(random, RULES);
    }

    private CreeperRunModel(Random random, int rules) {
        if (rules < 1 || rules > RULES) throw new IllegalArgumentException("Unknown rules");
        this.random = random;
        // Each rules revision enables every feature of the earlier ones.
        modern = rules >= 2;
        responsive = rules >= 3;
        exponential = rules >= 4;
        relaxed = rules >= 5;
    }

    public CreeperRunModel(long seed) {
        this(new Random(seed));
    }

    public CreeperRunModel(long seed, int rules) {
        this(new Random(seed), rules);
    }

    public void jump() {
        // The game is marked started even when the jump below does not take effect, e.g. while
        // airborne.
        if (finished() || ducking || jumps.size() >= MAX_JUMPS || inputs.size() >= MAX_JUMPS) return;
        started = true;
        // A jump takes effect only on the ground and at most once per tick, and it sets the upward
        // velocity to 160.
        if (height == 0 && (jumps.isEmpty() || jumps.get(jumps.size() - 1) != ticks)) {
            velocity = 160;
            jumpHeld = true;
            jumps.add(ticks);
            inputs.add(ticks * 4);
        }
    }

    public void duck(boolean held) {
        // Only a change of duck state is logged, so duck and stand entries alternate.
        if (!modern || !started || finished() || ducking == held || inputs.size() >= MAX_JUMPS) return;
        ducking = held;
        inputs.add(ticks * 4 + (held ? 1 : 2));
        // From revision 3, ducking in mid-air caps velocity at -60, pushing the player down.
        if (responsive && held && height > 0) velocity = Math.min(velocity, -60D);
    }

    public void releaseJump() {
        if (!responsive || !started || finished() || !jumpHeld || inputs.size() >= MAX_JUMPS) return;
        jumpHeld = false;
        inputs.add(ticks * 4 + 3);
        // Releasing at a height of 12 or more caps upward velocity at 80, giving a lower hop.
        if (height >= PLAYER_WIDTH) velocity = Math.min(velocity, 80D);
    }

    public void advance(double seconds) {
        if (!started || finished() || !Double.isFinite(seconds) || seconds <= 0) return;
        if (seconds > .1D) {
            accumulator = 0;
            return;
        }
        accumulator += seconds;
        while (accumulator >= STEP && !finished()) {
            accumulator -= STEP;
            step();
        }
    }

    private void step() {
        double speed = speed();
        double previousObstacle = obstacle;
        // From revision 3, ducking triples gravity from 400 to 1200.
        double gravity = responsive && ducking ? 1200 : 400;
        if (responsive && !jumpHeld && height >= PLAYER_WIDTH) velocity = Math.min(velocity, 80D);
        height = Math.max(0, height + velocity * STEP - gravity * .5D * STEP * STEP);
        velocity = height == 0 ? 0 : velocity - gravity * STEP;
        distance += speed * STEP;
        obstacle -= speed * STEP;
        ticks++;
        // From revision 4 the test runs before any respawn and spans the obstacle's previous and
        // current positions, so a fast obstacle cannot skip past the player within one step.
        if (exponential && collides(previousObstacle)) crashed = true;

        // Once an obstacle is fully off the left edge it respawns 30 to 99 units past the right
        // edge, but never on a crash tick.
        if (!crashed && obstacle + obstacleWidth < 0) {
            obstacle = WIDTH + 30 + random.nextInt(70);
            boolean cactus = random.nextBoolean();
            obstacleWidth = cactus ? 12 : 18;
            obstacleHeight = cactus ? 18 : 12;
            // The phantom draw happens only from revision 2 and distance 550, so revisions consume
            // Random values differently and a run must replay under its own revision; a phantom is
            // 24 by 9 and floats with its bottom at 14 or 34.
            phantom = modern && distance >= 550 && random.nextInt(3) == 0;
            obstacleBottom = 0;
            if (phantom) {
                obstacleWidth = 24;
                obstacleHeight = 9;
                obstacleBottom = random.nextBoolean() ? 14 : 34;
            }
        }

        if (!exponential && collides(obstacle)) crashed = true;
        best = Math.max(best, score());
    }

    private boolean collides(double previousObstacle) {
        // The boxes are inset by 2 on the player and 1 on the obstacle. From revision 2 the
        // player's top must also clear the obstacle's bottom: a ducked player tops out at 0 + 11 -
        // 2 = 9 and slips under a phantom at 14, while a standing player reaches 22 and collides.
        // A phantom at 34 clears even a standing player.
        return PLAYER_X + PLAYER_WIDTH - 2 > obstacle + 1 && PLAYER_X + 2 < previousObstacle + obstacleWidth - 1
                && height + 2 < obstacleBottom + obstacleHeight
                && (!modern || height + playerHeight() - 2 > obstacleBottom);
    }

    public static int replay(long seed, int ticks, int[] jumps) {
        if (ticks < 1 || ticks > MAX_TICKS || jumps.length < 1 || jumps.length > MAX_JUMPS || jumps[0] != 0)
            throw new IllegalArgumentException("Invalid run bounds");
        // Jump ticks must start at 0, rise strictly and stay below ticks.
        for (int i = 0; i < jumps.length; i++)
            if (jumps[i] < 0 || jumps[i] >= ticks || i > 0 && jumps[i] <= jumps[i - 1])
                throw new IllegalArgumentException("Invalid jump order");
        CreeperRunModel game = new CreeperRunModel(new Random(seed), 1);
        int index = 0;
        for (int tick = 0; tick < ticks; tick++) {
            if (game.finished()) throw new IllegalArgumentException("Run continued after collision");
            if (index < jumps.length && jumps[index] == tick) {
                // An air jump is rejected here because jump would ignore it without an error.
                if (game.height != 0) throw new IllegalArgumentException("Air jump");
                game.jump();
                index++;
            }
            game.step();
        }
        return game.score();
    }

    public static int replayInputs(long seed, int ticks, int[] inputs) {
        return replayInputs(seed, ticks, inputs, RULES);
    }

    public static int replayInputs(long seed, int ticks, int[] inputs, int rules) {
        // Revision 1 runs go through replay, and revision 2 has no jump release, so action 3 is
        // refused for it.
        if (rules < 2 || rules > RULES) throw new IllegalArgumentException("Unknown rules");
        if (ticks < 1 || ticks > MAX_TICKS || inputs.length < 1 || inputs.length > MAX_JUMPS || inputs[0] != 0)
            throw new IllegalArgumentException("Invalid run bounds");
        for (int i = 0; i < inputs.length; i++)
            if (inputs[i] < 0 || inputs[i] / 4 >= ticks || rules == 2 && inputs[i] % 4 == 3
                    || i > 0 && inputs[i] / 4 < inputs[i - 1] / 4)
                throw new IllegalArgumentException("Invalid input order");
        CreeperRunModel game = new CreeperRunModel(new Random(seed), rules);
        int index = 0;
        for (int tick = 0; tick < ticks; tick++) {
            if (game.finished()) throw new IllegalArgumentException("Run continued after collision");
            while (index < inputs.length && inputs[index] / 4 == tick) {
                int before = game.inputs.size();
                switch (inputs[index++] % 4) {
                    case 0 -> game.jump();
                    case 1 -> game.duck(true);
                    case 2 -> game.duck(false);
                    case 3 -> game.releaseJump();
                    default -> { }
                }
                // Each entry must be accepted as in live play; e.g. a stand with no duck before it
                // fails here.
                if (game.inputs.size() != before + 1) throw new IllegalArgumentException("Impossible run input");
            }
            game.step();
        }
        return game.score();
    }

    public int[] inputs() {
        return inputs.stream().filter(input -> input / 4 < ticks).mapToInt(Integer::intValue).toArray();
    }

    public double speed() {
        // Revision 5 gains 1 every 480 ticks up to a cap of 165 at tick 43,200. Revision 4 doubles
        // every 7,200 ticks, reaching 180 after one minute, and StrictMath gives the same result
        // on every platform. Revisions 2 and 3 gain 1 per 100 distance up to 220, and revision 1
        // gains 1 per 150 up to 150.
        return relaxed ? Math.min(165, 75 + ticks / 480D)
                : exponential ? 90 * StrictMath.pow(2, ticks / 7200D)
                : modern ? Math.min(220, 90 + distance / 100D) : Math.min(150, 90 + distance / 150D);
    }

    public boolean ducking() {
        // Ducking while airborne is not reported, so an airborne player keeps its full hitbox
        // height.
        return ducking && height == 0;
    }

    public int playerHeight() {
        return ducking() ? 11 : PLAYER_HEIGHT;
    }

    public boolean phantom() {
        return phantom;
    }

    public int obstacleBottom() {
        return obstacleBottom;
    }

    public int[] jumps() {
        return jumps.stream().mapToInt(Integer::intValue).toArray();
    }

    public int ticks() {
        return ticks;
    }

    public double height() {
        return height;
    }

    public double obstacle() {
        return obstacle;
    }

    public double distance() {
        return distance;
    }

    public int obstacleWidth() {
        return obstacleWidth;
    }

    public int obstacleHeight() {
        return obstacleHeight;
    }

    public int score() {
        return (int) (distance / 10D);
    }

    public int best() {
        return best;
    }

    public boolean started() {
        return started;
    }

    public boolean crashed() {
        return crashed;
    }

    public boolean finished() {
        return crashed || ticks >= MAX_TICKS;
    }
}
