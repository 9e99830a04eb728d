/*
 * Plays a Creeper Run with a bot until it crashes and checks that replayInputs rebuilds its score.
 * It then checks that bad rules and bad logs are refused with their exact messages.
 */
package com.norrania.creeper;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CreeperRunModelTest {
    @Test
    void liveRunReplaysToTheSameScore() {
        var run = new CreeperRunModel(4);
        run.jump();
        for (int i = 0; i < 20_000 && !run.finished(); i++) {
            double gap = run.obstacle() - (CreeperRunModel.PLAYER_X + CreeperRunModel.PLAYER_WIDTH);
            // Under a phantom whose obstacleBottom is 14, the runner ducks while the gap is
            // between -30 and 40. Otherwise it stands and jumps when a non-phantom obstacle is
            // less than 25 ahead.
            if (run.phantom() && run.obstacleBottom() == 14) run.duck(gap < 40 && gap > -30);
            else {
                run.duck(false);
                if (!run.phantom() && gap < 25 && gap > 0) run.jump();
            }
            // Adds jump releases once height passes 20, so the log holds release inputs as well as
            // jumps.
            if (run.height() > 20) run.releaseJump();
            run.advance(i % 3 == 0 ? .02 : 1D / 120);
        }
        assertTrue(run.crashed());
        assertTrue(run.inputs().length > 3 && run.score() > 0);
        assertEquals(run.score(), CreeperRunModel.replayInputs(4, run.ticks(), run.inputs()));
        // A replay one tick past the crash is refused, so the tick count must end at the
        // collision.
        assertEquals("Run continued after collision", assertThrows(IllegalArgumentException.class,
                () -> CreeperRunModel.replayInputs(4, run.ticks() + 1, run.inputs())).getMessage());
    }

    @Test
    void refusedLogs() {
        // replayInputs refuses rules 1 and any rules past RULES, while rules 1 logs still go
        // through replay.
        refused("Unknown rules", 1, 10, 0);
        refused("Unknown rules", CreeperRunModel.RULES + 1, 10, 0);
        refused("Invalid run bounds", 5, 10, 1); // the log must open with a jump at tick 0
        refused("Invalid input order", 2, 10, 0, 3); // rules 2 has no jump release
        refused("Invalid input order", 5, 10, 0, 9, 4);
        refused("Impossible run input", 5, 10, 0, 4); // jump in the air
        refused("Impossible run input", 5, 10, 0, 6); // release of a duck never pressed
        refused("Impossible run input", 5, 10, 0, 3, 7); // jump released twice
        // Rules 1 logs are plain jump ticks.
        assertTrue(CreeperRunModel.replay(4, 100, new int[] {0}) > 0);
        assertEquals("Air jump", assertThrows(IllegalArgumentException.class,
                () -> CreeperRunModel.replay(4, 100, new int[] {0, 5})).getMessage());
        // Two jumps on tick 0 are refused too, though the message is not checked.
        assertThrows(IllegalArgumentException.class, () -> CreeperRunModel.replay(4, 100, new int[] {0, 0}));
    }

    private static void refused(String message, int rules, int ticks, int... inputs) {
        assertEquals(message, assertThrows(IllegalArgumentException.class,
                () -> CreeperRunModel.replayInputs(9, ticks, inputs, rules)).getMessage());
    }
}
