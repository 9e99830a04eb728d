// Stand-in for Minecraft's net.minecraft.client.gui.screens.ReceivingLevelScreen (shown while the level arrives).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(Component.translatable("multiplayer.downloadingTerrain"));
    }

    @Override public boolean m_6913_() { return false; }
}
