// Stand-in for Minecraft's net.minecraft.client.gui.Gui (the in-game HUD: its tick count and the chat).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    private final ChatComponent chat;
    private int tickCount;

    public Gui(Minecraft minecraft) {
        this.chat = new ChatComponent(minecraft);
    }

    public void tick(boolean paused) {
        if (paused) return;
        tickCount++;
        chat.tick();
    }

    /**
     * Draws only the chat; Minecraft's HUD also draws the hotbar, crosshair and overlays.
     */
    public void render(GuiGraphics graphics, float partialTick) {
        chat.render(graphics, tickCount, 0, 0);
    }

    public int getGuiTicks() { return tickCount; }

    public ChatComponent getChat() { return chat; }

    public int m_93079_() { return getGuiTicks(); }

    public ChatComponent m_93076_() { return chat; }
}
