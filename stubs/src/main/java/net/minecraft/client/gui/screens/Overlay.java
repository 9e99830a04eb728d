// Stand-in for Minecraft's net.minecraft.client.gui.screens.Overlay (drawn over everything, e.g. while loading).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;

public abstract class Overlay {
    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public boolean isPauseScreen() { return true; }
}
