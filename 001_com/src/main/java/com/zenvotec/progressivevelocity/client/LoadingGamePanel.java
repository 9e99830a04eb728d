/*
 * Contract for a loading minigame that LoadingGameScreen draws scaled, feeds key presses and
 * releases, suspends while the screen is inactive, and closes when the screen is removed.
 */
package com.zenvotec.progressivevelocity.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

interface LoadingGamePanel {
    void render(GuiGraphics graphics, Font font, int windowWidth, int windowHeight, float scale);

    boolean keyPressed(int keyCode);

    boolean keyReleased(int keyCode);

    void suspend();

    void close();
}
