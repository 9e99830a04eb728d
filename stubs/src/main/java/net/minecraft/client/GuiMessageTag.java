// Stand-in for Minecraft's net.minecraft.client.GuiMessageTag (the marker drawn beside a chat line).
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public record GuiMessageTag(int indicatorColor, Component text, String logTag) {
    private static final GuiMessageTag SYSTEM = new GuiMessageTag(0xC0C0C0, null, "System");
    private static final GuiMessageTag SYSTEM_SINGLE_PLAYER = new GuiMessageTag(0xC0C0C0, null, "System");

    public static GuiMessageTag system() { return SYSTEM; }

    public static GuiMessageTag systemSinglePlayer() { return SYSTEM_SINGLE_PLAYER; }
}
