/*
 * Turns raw key press and release events into arcade actions for the selected game, firing a
 * callback only on the first press of each action. Space, plus Up/W in FLAPPY_CHICKEN, runs the
 * primary callback, while Up/W elsewhere and Down/S in MINECART pass a direction to the move
 * callback. The held-key set is shared by press and release and is cleared by reset.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntConsumer;

import org.lwjgl.glfw.GLFW;

/** Interprets physical held-key edges for arcade input. */
final class ArcadeControls {
    private final LoadingGame game;
    private final Runnable primary;
    private final IntConsumer move;
    private final Set<Integer> held = new HashSet<>();

    ArcadeControls(LoadingGame game, Runnable primary, IntConsumer move) {
        this.game = game;
        this.primary = primary;
        this.move = move;
    }

    boolean press(int key) {
        int action = action(key);
        if (action == 0) return false;
        // Checked before the key is added, so a second key bound to the same action is ignored.
        // For example, in FLAPPY_CHICKEN, holding Space and then pressing W does not run primary
        // again.
        boolean alreadyHeld = held.stream().anyMatch(other -> action(other) == action);
        if (held.add(key) && !alreadyHeld) {
            if (action == 2) primary.run(); else move.accept(action);
        }
        return true;
    }

    boolean release(int key) {
        if (action(key) == 0) return false;
        held.remove(key);
        return true;
    }

    /**
     * Returns 2 for primary, -1 or 1 as the move direction, and 0 for keys this game ignores.
     */
    private int action(int key) {
        if (key == GLFW.GLFW_KEY_SPACE) return 2;
        if (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_W)
            return game == LoadingGame.FLAPPY_CHICKEN ? 2 : -1;
        if (game == LoadingGame.MINECART
                && (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_S)) return 1;
        return 0;
    }

    void reset() {
        held.clear();
    }
}
