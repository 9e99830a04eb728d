/*
 * Runs the fixed-step simulation that the arcade games share and logs each accepted input.
 * Subclasses supply apply, which reports whether an action changed state, and step, which advances
 * one tick. advance turns elapsed time into ticks, and replay rebuilds a run from its seed and
 * packed inputs and returns the score. Both paths step the same seeded Random in the same order,
 * so equal inputs give equal scores.
 */
package com.norrania.arcade;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class ArcadeModel {
    public static final int RULES = 1;
    public static final int RATE = 120;
    public static final int MAX_TICKS = 72_000;
    public static final int MAX_INPUTS = 1_024;
    protected static final double STEP = 1.0D / RATE;

    protected final Random random;
    protected boolean started;
    protected boolean crashed;
    protected int score;
    private int ticks;
    private double accumulator;
    private final List<Integer> inputs = new ArrayList<>();

    protected ArcadeModel(Random random) {
        this.random = random;
    }

    public static ArcadeModel create(ArcadeGame game, long seed) {
        return switch (game) {
            case FLAPPY_CHICKEN -> new FlappyChickenModel(new Random(seed));
            case MINECART -> new MinecartModel(new Random(seed));
            default -> throw new IllegalArgumentException("Not an arcade game");
        };
    }

    public final void input(int action) {
        // Actions outside 0 to 2, and actions that apply rejects, are dropped without being
        // logged, so the log holds only actions that changed the game.
        if (finished() || action < 0 || action > 2 || !apply(action)) return;
        // Each recorded input packs its tick and action as tick * 4 + action.
        inputs.add(ticks * 4 + action);
    }

    protected abstract boolean apply(int action);

    protected abstract void step();

    public final void advance(double seconds) {
        if (!started || finished() || !Double.isFinite(seconds) || seconds <= 0) return;
        // A gap over 0.1 seconds, which is 12 ticks, drops the backlog instead of simulating it,
        // so a stall pauses the game.
        if (seconds > .1D) {
            accumulator = 0;
            return;
        }
        accumulator += seconds;
        // E.g. 0.02 seconds on an empty accumulator runs two steps of 1/120 and carries about
        // 0.0033 to the next call.
        while (accumulator >= STEP && !finished()) {
            accumulator -= STEP;
            step();
            ticks++;
        }
    }

    public final boolean started() {
        return started;
    }

    public final boolean crashed() {
        return crashed;
    }

    public final boolean finished() {
        return crashed || ticks >= MAX_TICKS || inputs.size() >= MAX_INPUTS;
    }

    public final int score() {
        return score;
    }

    public final int best() {
        return score;
    }

    public final int ticks() {
        return ticks;
    }

    public final int[] inputs() {
        // Inputs logged at the current tick, whose step has not run yet, are left out; this
        // matches replay's rule that each input falls before the final tick.
        return inputs.stream().filter(input -> input / 4 < ticks).mapToInt(Integer::intValue).toArray();
    }

    public static int replay(ArcadeGame game, long seed, int ticks, int[] inputs) {
        // A run must start with action 0 at tick 0, which packs to 0.
        if (ticks < 1 || ticks > MAX_TICKS || inputs.length < 1 || inputs.length > MAX_INPUTS || inputs[0] != 0)
            throw new IllegalArgumentException("Invalid arcade run bounds");
        // Each entry needs a tick before the end and an action from 0 to 2; ticks may repeat but
        // never go down.
        for (int i = 0; i < inputs.length; i++)
            if (inputs[i] < 0 || inputs[i] / 4 >= ticks || inputs[i] % 4 > 2 || i > 0 && inputs[i] / 4 < inputs[i - 1] / 4)
                throw new IllegalArgumentException("Invalid arcade input order");
        ArcadeModel model = create(game, seed);
        int index = 0;
        for (int tick = 0; tick < ticks; tick++) {
            if (model.finished()) throw new IllegalArgumentException("Run continued after completion");
            while (index < inputs.length && inputs[index] / 4 == tick) {
                int before = model.inputs.size();
                model.input(inputs[index++] % 4);
                // Each entry must be accepted exactly as in live play, so an input that apply
                // would reject makes the whole run invalid.
                if (model.inputs.size() != before + 1) throw new IllegalArgumentException("Impossible arcade input");
            }
            model.step();
            model.ticks++;
        }
        return model.score();
    }
}
