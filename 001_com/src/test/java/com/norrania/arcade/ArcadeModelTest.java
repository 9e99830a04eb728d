/*
 * Checks each arcade model against its replay: a Flappy Chicken run and a Minecart run, driven by
 * simple bots over uneven frames, must replay from seed and input log to the same score. Bad or
 * impossible logs must be refused with their exact messages.
 */
package com.norrania.arcade;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import org.junit.jupiter.api.Test;

class ArcadeModelTest {
    @Test
    void liveRunsReplayToTheSameScore() {
        // Both models get seed 7, the seed later passed to ArcadeModel.replay, so the replay
        // rebuilds the same course.
        var flappy = new FlappyChickenModel(new Random(7));
        var cart = new MinecartModel(new Random(7));
        flappy.flap();
        cart.start();
        for (int i = 0; i < 3000; i++) {
            // The chicken flaps once y plus SIZE passes 6 short of gapTop plus gapSize. The cart
            // moves by its lane's difference from the emerald lane whenever its own lane is
            // blocked, and neither may crash in 3000 frames.
            if (flappy.y() + FlappyChickenModel.SIZE > flappy.gapTop() + flappy.gapSize() - 6) flappy.flap();
            if (cart.blocked(cart.lane())) cart.move(cart.emeraldLane() - cart.lane());
            // Every third frame is 0.02 s and the rest 1/120 s, so ticks come from mixed frame
            // lengths and the replay must still agree.
            double frame = i % 3 == 0 ? .02 : 1D / 120;
            flappy.advance(frame);
            cart.advance(frame);
        }
        int ticks = flappy.ticks();
        flappy.advance(.2); // a frame over 0.1 s is dropped
        assertEquals(ticks, flappy.ticks());
        int logged = flappy.inputs().length;
        flappy.flap(); // logged on a tick not yet stepped, so left out of the log
        assertEquals(logged, flappy.inputs().length);
        assertFalse(flappy.crashed() || cart.crashed());
        assertTrue(flappy.score() > 0 && cart.score() > 0);
        assertEquals(flappy.score(), ArcadeModel.replay(ArcadeGame.FLAPPY_CHICKEN, 7, flappy.ticks(), flappy.inputs()));
        assertEquals(cart.score(), ArcadeModel.replay(ArcadeGame.MINECART, 7, cart.ticks(), cart.inputs()));
    }

    @Test
    void refusedInputsAndLogs() {
        assertThrows(IllegalArgumentException.class, () -> ArcadeModel.create(ArcadeGame.CREEPER_RUN, 1));
        // In the pattern the test's comments show, an input is tick times four plus action: 40 is
        // tick 10 action 0, and 7 is tick 1 action 3. A log must open with input 0, so zero ticks,
        // an empty log or a first input of 4 all break the bounds.
        refused("Invalid arcade run bounds", ArcadeGame.MINECART, 0, 0);
        refused("Invalid arcade run bounds", ArcadeGame.MINECART, 10);
        refused("Invalid arcade run bounds", ArcadeGame.MINECART, 10, 4);
        refused("Invalid arcade input order", ArcadeGame.MINECART, 10, 0, 7); // action 3
        refused("Invalid arcade input order", ArcadeGame.MINECART, 10, 0, 40); // tick 10 of 10
        refused("Invalid arcade input order", ArcadeGame.MINECART, 10, 0, 9, 5); // tick goes back
        refused("Impossible arcade input", ArcadeGame.FLAPPY_CHICKEN, 10, 0, 0); // two flaps in one tick
        refused("Impossible arcade input", ArcadeGame.FLAPPY_CHICKEN, 10, 0, 6); // flappy has no lanes
        refused("Impossible arcade input", ArcadeGame.MINECART, 10, 0, 1, 5); // past the edge lane
        // An unflapped chicken falls and crashes long before the tick limit.
        refused("Run continued after completion", ArcadeGame.FLAPPY_CHICKEN, ArcadeModel.MAX_TICKS, 0);

        var cart = new MinecartModel(new Random(3));
        cart.start();
        // start plus MAX_INPUTS minus 1 moves fill the log, and the moves alternate left and right
        // so none leaves the lanes. A finished run steps no ticks, so ticks stays 0.
        for (int i = 1; i < ArcadeModel.MAX_INPUTS; i++) cart.move(i % 2 == 1 ? -1 : 1);
        assertTrue(cart.finished()); // a full log ends the run
        cart.advance(.05);
        assertEquals(0, cart.ticks());
    }

    private static void refused(String message, ArcadeGame game, int ticks, int... inputs) {
        assertEquals(message, assertThrows(IllegalArgumentException.class,
                () -> ArcadeModel.replay(game, 5, ticks, inputs)).getMessage());
    }
}
