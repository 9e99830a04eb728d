// Stand-in for Minecraft's net.minecraft.client.gui.screens.ProgressScreen (progress of a long task).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ProgressScreen extends Screen {
    public ProgressScreen(boolean clearScreenAfterStop) {
        super(Component.empty());
    }
}
