// Stand-in for Minecraft's net.minecraft.client.gui.screens.GenericDirtMessageScreen (a plain message while something loads).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class GenericDirtMessageScreen extends Screen {
    public GenericDirtMessageScreen(Component message) {
        super(message);
    }

    @Override public boolean m_6913_() { return false; }
}
