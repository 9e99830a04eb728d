// Stand-in for Minecraft's net.minecraft.client.gui.screens.DisconnectedScreen (why the connection ended).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * Adds no back button, unlike Minecraft's disconnected screen.
 */
public class DisconnectedScreen extends Screen {
    private final Screen parent;
    private final Component reason;

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
        this.reason = reason;
    }

    public Screen parent() { return parent; }

    public Component reason() { return reason; }

    @Override public boolean m_6913_() { return false; }
}
