package com.zenvotec.pvanish.protocol;

/** Computes backend tick rate from tick timestamps without sampling TPS itself. */
public final class TickRate {
    private long start;
    private int ticks;
    private boolean started;
    private double rate = Double.NaN;

    /** Records one completed server tick. The first tick starts the baseline. */
    public void tick(long nanoTime) {
        // The first call only sets the baseline and is not counted as a tick.
        if (!started) {
            started = true;
            start = nanoTime;
            return;
        }
        ticks++;
        long elapsed = nanoTime - start;
        // rate stays NaN until 5 seconds have passed since the baseline.
        if (elapsed < 5_000_000_000L) return;
        // The result is capped at 20. For example, 90 ticks over 5.0e9 ns gives 18.0.
        rate = Math.min(20, ticks * 1_000_000_000d / elapsed);
        ticks = 0;
        // The tick that closes a window becomes the start of the next one and is not counted
        // twice.
        start = nanoTime;
    }

    /** Returns TPS after one full observation window, otherwise NaN. */
    public double rate() {
        return rate;
    }
}
