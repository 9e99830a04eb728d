// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler (GLFW key and character callbacks).
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import org.lwjgl.glfw.GLFW;

/** Keys reach the open screen on the main window, and not while an overlay is up. */
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * This only forwards keys to the screen, and with no screen nothing happens; Minecraft instead
     * presses key bindings and also handles its debug and fullscreen keys.
     */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        if (window != minecraft.m_91268_().getWindow()) return;
        Screen screen = minecraft.f_91080_;
        if (screen == null || minecraft.m_91265_() != null) return;
        if (action == GLFW.GLFW_PRESS || action == GLFW.GLFW_REPEAT) screen.m_7933_(key, scanCode, modifiers);
        else if (action == GLFW.GLFW_RELEASE) screen.m_7920_(key, scanCode, modifiers);
    }

    public void charTyped(long window, int codePoint, int modifiers) {
        if (window != minecraft.m_91268_().getWindow()) return;
        Screen screen = minecraft.f_91080_;
        if (screen == null || minecraft.m_91265_() != null) return;
        if (Character.isBmpCodePoint(codePoint)) {
            screen.m_5534_((char) codePoint, modifiers);
        } else if (Character.isValidCodePoint(codePoint)) {
            screen.m_5534_(Character.highSurrogate(codePoint), modifiers);
            screen.m_5534_(Character.lowSurrogate(codePoint), modifiers);
        }
    }
}
