/*
 * Turns GLFW key presses and releases into jump and duck callbacks, with several keys per action.
 * A shared held-key set makes each action start only when its first key goes down and end only
 * when its last key comes up; reset empties it and ends both.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import org.lwjgl.glfw.GLFW;

final class RunnerControls {
    private static final Set<Integer> JUMP = Set.of(GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_W);
    private static final Set<Integer> DUCK = Set.of(GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_S);
    private final Set<Integer> held = new HashSet<>();
    private final Runnable jump;
    private final Runnable releaseJump;
    private final Consumer<Boolean> duck;

    RunnerControls(Runnable jump, Runnable releaseJump, Consumer<Boolean> duck) {
        this.jump = jump;
        this.releaseJump = releaseJump;
        this.duck = duck;
    }

    boolean press(int key) {
        Set<Integer> action = JUMP.contains(key) ? JUMP : DUCK.contains(key) ? DUCK : null;
        if (action == null) return false;
        boolean active = action.stream().anyMatch(this.held::contains);
        // The active check runs before adding, so a repeat press of a held key or a second key of
        // an already active action triggers nothing.
        if (this.held.add(key) && !active) {
            if (action == JUMP) {
                // A jump is skipped while any duck key is held.
                if (DUCK.stream().noneMatch(this.held::contains)) this.jump.run();
            } else {
                this.duck.accept(true);
            }
        }
        return true;
    }

    boolean release(int key) {
        Set<Integer> action = JUMP.contains(key) ? JUMP : DUCK.contains(key) ? DUCK : null;
        if (action == null) return false;
        // Holding W and Space then releasing Space leaves W held, so releaseJump waits.
        if (this.held.remove(key) && action.stream().noneMatch(this.held::contains)) {
            if (action == JUMP) {
                this.releaseJump.run();
            } else {
                this.duck.accept(false);
            }
        }
        return true;
    }

    void reset() {
        this.held.clear();
        this.releaseJump.run();
        this.duck.accept(false);
    }
}
