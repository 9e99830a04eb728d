// Stand-in for Minecraft's intermediary net.minecraft.class_635 (ClientHandshakePacketListenerImpl); the host creates this class.
package net.minecraft;

import java.time.Duration;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

public class class_635 extends ClientHandshakePacketListenerImpl {
    /** The connection under the name the intermediary accessor reads; the same object as the Mojang field. */
    private final class_2535 connection;

    public class_635(class_2535 connection, Minecraft minecraft, ServerData serverData, Screen parent,
            boolean newWorld, Duration worldLoadDuration, Consumer<Component> updateStatus) {
        super(connection, minecraft, serverData, parent, newWorld, worldLoadDuration, updateStatus);
        this.connection = connection;
    }

    public class_2535 method_48296() {
        return this.connection;
    }
}
