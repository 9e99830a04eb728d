// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: one frame of the HUD, then the overlay or else the screen.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class GameRenderer {
    private final Minecraft minecraft;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(float partialTick, long nanos, boolean renderLevel) {
        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.m_91269_().bufferSource());
        if (renderLevel && minecraft.f_91073_ != null) minecraft.f_91065_.render(graphics, partialTick);
        if (minecraft.m_91265_() != null) {
            // The mouse position is fixed at 0, 0 here, whereas the game passes the cursor
            // position scaled to the GUI.
            minecraft.m_91265_().render(graphics, 0, 0, partialTick);
        } else if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_88315_(graphics, 0, 0, partialTick);
        }
        graphics.flush();
    }
}
